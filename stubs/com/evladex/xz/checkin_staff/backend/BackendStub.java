/*
 * Stands in for the app's backend, PhpService.URIAPI (an interface.php taking form posts with a
 * "method" field), which can't be had. A JDK HttpServer on loopback that keeps its state in memory,
 * seeded from seed.json beside this class (read from the class path). Replies are UTF-8 JSON:
 * {"errcode":0,"errmsg":...} plus the method's fields on success, {"errcode":1,"errmsg":...} on an
 * error, as ParentResult reads them. Check flags: "0" check in, "1" check out. Times are
 * "yyyy-MM-dd HH:mm:ss"; in the seed "-N HH:mm:ss" means N days ago.
 */
package com.evladex.xz.checkin_staff.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BackendStub {
	public static class Ap { public String ap_name, ap_mac; }
	/** photo / outphoto 1: every Wi-Fi / outside check asks for a photo, with decsname as its suggested comment; out 1: outside checks open. */
	public static class Company { public String comid, name, ontime, offtime, decsname; public List<Ap> ap; public int photo, outphoto, out; }
	public static class Staff { public String id, name, mobile, comid, initial; }
	public static class Check { public String uid, flag, time, location, wifimac; public int out; }
	public static class Photo { public int cameraId; public String uid, flag, title, decsname, imgdesc; public byte[] image; }
	public static class Notice { public String noticeid, comid, title, content, name, createtime; public Set<String> readers = new HashSet<String>(); }
	public static class Note { public String smid, uid, comid, type, title, content, name, createtime, backcontent = "", backcreatetime = "", backname = ""; }
	public static class Version { public String version, memo, file; }
	/** A leave request: uid is the sender's id; disname/disuid whom it is for; type 0 personal, 1 sick. */
	public static class Leave { public String uid, disname, disuid, type, starttime, stoptime, changestarttime, changestoptime, createtime; }

	private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
	private static final String NO_USER = "用户不存在";

	public List<Company> companies;
	public List<Staff> staff;
	public List<Check> checks;
	public List<Photo> photos = new ArrayList<Photo>();
	public List<Notice> notices;
	public List<Note> notes;
	public List<Leave> leaves = new ArrayList<Leave>();
	/** Newest version per client ("staff"); its file is served from files. */
	public Map<String, Version> versions;
	/** Files served by GET /name (the update download); tests put them here. */
	public Map<String, byte[]> files = new HashMap<String, byte[]>();
	/** Every request's form fields, in order. */
	public List<Map<String, String>> requests = new ArrayList<Map<String, String>>();
	/** http://127.0.0.1:port/interface.php, once started. */
	public transient String url;
	private transient HttpServer server;
	private int seq = 100;

	/** Starts a freshly seeded backend on the port (0 = a free one). */
	public static BackendStub start(int port) throws IOException {
		BackendStub s = GSON.fromJson(new InputStreamReader(BackendStub.class.getResourceAsStream("seed.json"), "UTF-8"), BackendStub.class);
		for (Check k : s.checks) k.time = relative(k.time);
		for (Notice n : s.notices) n.createtime = relative(n.createtime);
		for (Note n : s.notes) { n.createtime = relative(n.createtime); n.backcreatetime = relative(n.backcreatetime); }
		s.server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		s.server.createContext("/", s::handle);
		s.server.start();
		s.url = "http://127.0.0.1:" + s.server.getAddress().getPort() + "/interface.php";
		return s;
	}

	public void stop() {
		server.stop(0);
	}

	private void handle(HttpExchange ex) throws IOException {
		byte[] body = read(ex.getRequestBody());
		String path = ex.getRequestURI().getPath();
		if (!path.endsWith("/interface.php")) {
			byte[] file = files.get(path.substring(1));
			send(ex, file == null ? 404 : 200, file == null ? new byte[0] : file, "application/octet-stream");
			return;
		}
		Map<String, String> p = new HashMap<String, String>();
		Map<String, byte[]> uploads = new HashMap<String, byte[]>();
		String type = ex.getRequestHeaders().getFirst("Content-Type");
		if (type != null && type.startsWith("multipart/")) {
			parts(body, type.substring(type.indexOf("boundary=") + 9), p, uploads);
		} else {
			for (String kv : new String(body, "UTF-8").split("&")) {
				int i = kv.indexOf('=');
				if (i > 0) p.put(URLDecoder.decode(kv.substring(0, i), "UTF-8"), URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
			}
		}
		Object reply;
		synchronized (this) {
			requests.add(p);
			try {
				reply = answer(p, uploads);
			} catch (RuntimeException e) {
				reply = err(e.getMessage() != null ? e.getMessage() : e.toString());
			}
		}
		send(ex, 200, GSON.toJson(reply).getBytes("UTF-8"), "application/json; charset=UTF-8");
	}

	private Object answer(Map<String, String> p, Map<String, byte[]> uploads) {
		String m = String.valueOf(p.get("method"));
		switch (m) {
		case "getcomid": {
			for (Company c : companies) for (Ap a : c.ap)
				if (a.ap_mac.equalsIgnoreCase(p.get("ap_mac")) || a.ap_name.equals(String.valueOf(p.get("ap_ssid")).replace("\"", ""))) return ok("data", c.comid);
			return err("未找到该WiFi所属的单位");
		}
		case "eLogin4": {
			Company c = company(p.get("comid"));
			Staff s = null;
			for (Staff t : staff) if (c != null && t.comid.equals(c.comid) && t.name.equals(p.get("name"))) s = t;
			String error = c == null ? "单位号不存在" : s == null ? "该单位没有此员工" : !s.mobile.equals(p.get("mobile")) ? "手机号与姓名不符" : null;
			if (error != null) return ok("status", 0, "error", error);
			return ok("status", 1, "data", map("id", s.id, "name", s.name, "mobile", s.mobile, "comid", s.comid, "ap", c.ap));
		}
		case "check4": case "check5": case "out4": case "out5":
			return check(m, p);
		case "checkstatus": {
			Check last = last(need(staff(p.get("id")), NO_USER).id);
			return ok("data", map("onoffstatus", last == null || last.flag.equals("1") ? 1 : 0));
		}
		case "calloutcheck": {
			Check last = last(need(staff(p.get("staffid")), NO_USER).id);
			return ok("data", map("flag", last == null ? 1 : Integer.parseInt(last.flag), "time", last == null ? "" : last.time));
		}
		case "checkfunction":
			return ok("data", company(need(staff(p.get("staffid")), NO_USER).comid).out);
		case "checklist2": {
			List<Map<String, Object>> days = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> d : days(p.get("id"), null, 0))
				if (!"1".equals(p.get("type")) || d.get("exception_on").equals(1) || d.get("exception_off").equals(1)) days.add(d);
			return page(days, p);
		}
		case "checklist":
			return ok("data", days(p.get("id"), p.get("ap_mac"), num(p.get("day"), 60)));
		case "callout": {
			Staff s = need(staff(p.get("staffid")), NO_USER);
			List<Map<String, String>> rows = GSON.fromJson(p.get("data"), new TypeToken<List<Map<String, String>>>() {}.getType());
			for (Map<String, String> r : rows) {
				addCheck(s.id, "0", r.get("ontime"), 0, null, null);
				if (r.get("offtime") != null && !r.get("offtime").isEmpty()) addCheck(s.id, "1", r.get("offtime"), 0, null, null);
			}
			return ok("errmsg", "上传成功" + rows.size() + "条");
		}
		case "uploadInspectionImage": case "uploadOutImage": {
			Photo ph = null;
			for (Photo x : photos) if (String.valueOf(x.cameraId).equals(p.get("id"))) ph = x;
			need(ph, "拍照任务不存在").imgdesc = p.get("imgdesc");
			ph.image = need(uploads.get("uploadimage"), "没有收到图片");
			return ok("errmsg", "上传成功");
		}
		case "getAnnouncement2":
			return page(notices(need(staff(p.get("id")), NO_USER), null), p);
		case "getnotes":
			return ok("data", notices(need(staff(p.get("id")), NO_USER), date(System.currentTimeMillis() - num(p.get("day"), 60) * 86400000L)));
		case "getnotice": {
			for (Company c : companies) for (Ap a : c.ap)
				if (a.ap_mac.equalsIgnoreCase(p.get("ap_mac"))) {
					Staff none = new Staff();
					none.comid = c.comid;
					return ok("data", notices(none, null));
				}
			return err("未找到该WiFi所属的单位");
		}
		case "getAnnouncementInfo2": {
			need(staff(p.get("staffID")), NO_USER);
			for (Notice n : notices) if (n.noticeid.equals(p.get("noticeID"))) {
				n.readers.add(p.get("staffID"));
				return ok("data", notice(n, p.get("staffID")));
			}
			return err("公告不存在");
		}
		case "getNumOfUnread": {
			Staff s = need(staff(p.get("staffID")), NO_USER);
			int count = 0;
			for (Notice n : notices) if (n.comid.equals(s.comid) && !n.readers.contains(s.id)) count++;
			return ok("data", map("count", count));
		}
		case "staffsm": {
			Staff s = need(staff(p.get("uid")), NO_USER);
			List<Note> list = new ArrayList<Note>();
			for (Note n : notes) if (n.uid.equals(s.id) || !"1".equals(p.get("type")) && n.comid.equals(s.comid) && "1".equals(n.type)) list.add(n);
			Collections.sort(list, (a, b) -> b.createtime.compareTo(a.createtime));
			return page(list, p);
		}
		case "smInfo":
			for (Note n : notes) if (n.smid.equals(p.get("smid"))) return ok("data", n);
			return err("纸条不存在");
		case "smallmessage": {
			Staff s = need(staff(p.get("uid")), NO_USER);
			Note n = new Note();
			n.smid = String.valueOf(++seq);
			n.uid = s.id;
			n.comid = s.comid;
			n.name = s.name;
			n.type = p.get("type");
			n.title = p.get("title");
			n.content = p.get("content");
			n.createtime = date(System.currentTimeMillis());
			notes.add(n);
			return ok("errmsg", "发送成功", "data", n.smid);
		}
		case "leave": {
			Staff s = null;
			for (Staff t : staff) if (t.name.equals(p.get("name")) && t.comid.equals(p.get("comid"))) s = t;
			Leave l = GSON.fromJson(GSON.toJson(p), Leave.class);
			l.uid = need(s, NO_USER).id;
			l.createtime = date(System.currentTimeMillis());
			leaves.add(l);
			return ok("errmsg", "提交成功");
		}
		case "addressbook": {
			List<Staff> list = new ArrayList<Staff>();
			for (Staff s : staff) if (s.comid.equals(need(company(p.get("comid")), "单位号不存在").comid)) list.add(s);
			return ok("data", list);
		}
		case "getversion": {
			Version v = need(versions.get(p.get("client")), "未知的客户端");
			return ok("data", map("version", v.version, "memo", v.memo, "url", url.replace("interface.php", v.file)));
		}
		default:
			return err("未知的method: " + m);
		}
	}

	/** check4/check5 (office Wi-Fi) and out4/out5 (outside); the 5s say whether a photo is wanted. */
	private Object check(String m, Map<String, String> p) {
		Staff s = need(staff(p.get("id")), NO_USER);
		Company c = company(s.comid);
		boolean out = m.startsWith("out");
		Ap ap = null;
		for (Ap a : c.ap) if (a.ap_mac.equalsIgnoreCase(p.get("wifimac"))) ap = a;
		if (out && c.out != 1) return err("单位未开通外勤考勤");
		if (!out && ap == null) return err("未连接单位WiFi，无法考勤");
		String location = out ? (p.get("addressjson") != null ? p.get("addressjson") : p.get("longitude") + "," + p.get("latitude")) : ap.ap_name;
		Check k = addCheck(s.id, "1".equals(p.get("flag")) ? "1" : "0", date(System.currentTimeMillis()), out ? 1 : 0, location, p.get("wifimac"));
		boolean on = k.flag.equals("0");
		String msg = (out ? "外勤" : "") + (on ? "签到成功" : "签退成功") + (!exception(k, c) ? "" : on ? "，您已迟到" : "，您属于早退");
		if (m.endsWith("4")) return ok("errmsg", msg);
		Map<String, Object> data = map("photo", 0);
		if ((out ? c.outphoto : c.photo) == 1) {
			Photo ph = new Photo();
			ph.cameraId = ++seq;
			ph.uid = s.id;
			ph.flag = k.flag;
			ph.title = out ? "外勤拍照" : "抽查拍照";
			ph.decsname = c.decsname;
			photos.add(ph);
			data = map("photo", 1, "cameraId", ph.cameraId, "title", ph.title, "decsname", ph.decsname, "flag", k.flag);
		}
		return ok("errmsg", msg, "data", data);
	}

	private Check addCheck(String uid, String flag, String time, int out, String location, String wifimac) {
		Check k = new Check();
		k.uid = uid;
		k.flag = flag;
		k.time = time;
		k.out = out;
		k.location = location;
		k.wifimac = wifimac;
		checks.add(k);
		return k;
	}

	/** A check-in after ontime is late, a check-out before offtime early. */
	private static boolean exception(Check k, Company c) {
		String hm = k.time.substring(11, 16);
		return k.flag.equals("0") ? hm.compareTo(c.ontime) > 0 : hm.compareTo(c.offtime) < 0;
	}

	/** Day records, newest day first: the day's first check-in and last check-out, since the given number of days (0 all), on one router (null any). */
	private List<Map<String, Object>> days(String uid, String apMac, int day) {
		Company c = company(need(staff(uid), NO_USER).comid);
		String since = day > 0 ? date(System.currentTimeMillis() - day * 86400000L).substring(0, 10) : "";
		TreeMap<String, Check[]> byDay = new TreeMap<String, Check[]>(Collections.reverseOrder());
		for (Check k : checks) {
			if (!k.uid.equals(uid) || apMac != null && !apMac.equalsIgnoreCase(k.wifimac) || k.time.compareTo(since) < 0) continue;
			Check[] d = byDay.get(k.time.substring(0, 10));
			if (d == null) byDay.put(k.time.substring(0, 10), d = new Check[2]);
			int i = Integer.parseInt(k.flag);
			if (d[i] == null || (i == 0) == (k.time.compareTo(d[i].time) < 0)) d[i] = k;
		}
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		for (Map.Entry<String, Check[]> e : byDay.entrySet()) {
			Check on = e.getValue()[0], off = e.getValue()[1];
			boolean late = on != null && exception(on, c), early = off != null && exception(off, c);
			list.add(map("TodayTime", e.getKey(), "ontime", c.ontime, "offtime", c.offtime,
					"CheckOnTime", on == null ? "" : on.time, "CheckOffTime", off == null ? "" : off.time,
					"on", on == null ? "0" : late ? "2" : "1", "off", off == null ? "0" : early ? "2" : "1",
					"onstatus", on == null ? "未签到" : late ? "迟到" : "正常", "offstatus", off == null ? "未签退" : early ? "早退" : "正常",
					"exception_on", late ? 1 : 0, "exception_off", early ? 1 : 0,
					"out_on", on == null ? 0 : on.out, "out_off", off == null ? 0 : off.out,
					"location_on", on == null ? "" : on.location, "location_off", off == null ? "" : off.location));
		}
		return list;
	}

	/** The notices of the staff member's company since the given time (null all), newest first, with his read state. */
	private List<Map<String, Object>> notices(Staff s, String since) {
		List<Notice> list = new ArrayList<Notice>();
		for (Notice n : notices) if (n.comid.equals(s.comid) && (since == null || n.createtime.compareTo(since) >= 0)) list.add(n);
		Collections.sort(list, (a, b) -> b.createtime.compareTo(a.createtime));
		List<Map<String, Object>> result = new ArrayList<Map<String, Object>>();
		for (Notice n : list) result.add(notice(n, s.id));
		return result;
	}

	private static Map<String, Object> notice(Notice n, String staffId) {
		return map("noticeid", n.noticeid, "isread", n.readers.contains(staffId) ? 1 : 0, "title", n.title, "content", n.content, "name", n.name, "createtime", n.createtime);
	}

	private Staff staff(String id) {
		for (Staff s : staff) if (s.id.equals(id)) return s;
		return null;
	}

	private Company company(String comid) {
		for (Company c : companies) if (c.comid.equals(comid)) return c;
		return null;
	}

	private Check last(String uid) {
		Check last = null;
		for (Check k : checks) if (k.uid.equals(uid) && (last == null || k.time.compareTo(last.time) >= 0)) last = k;
		return last;
	}

	private static Map<String, Object> page(List<?> all, Map<String, String> p) {
		int size = num(p.get("pageSize"), 20), from = (num(p.get("pageNum"), 1) - 1) * size;
		return from < all.size() ? ok("data", all.subList(from, Math.min(all.size(), from + size))) : ok("error", "没有更多数据了");
	}

	private static <T> T need(T t, String error) {
		if (t == null) throw new IllegalStateException(error);
		return t;
	}

	private static int num(String s, int otherwise) {
		return s == null || s.isEmpty() ? otherwise : Integer.parseInt(s.trim());
	}

	private static String date(long millis) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(millis));
	}

	private static String relative(String time) {
		return time == null || !time.startsWith("-") ? time
				: date(System.currentTimeMillis() - Integer.parseInt(time.substring(1, time.indexOf(' '))) * 86400000L).substring(0, 11) + time.substring(time.indexOf(' ') + 1);
	}

	private static Map<String, Object> map(Object... kv) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
		return m;
	}

	private static Map<String, Object> ok(Object... kv) {
		Map<String, Object> m = map("errcode", 0, "errmsg", "");
		m.putAll(map(kv));
		return m;
	}

	private static Map<String, Object> err(String errmsg) {
		return map("errcode", 1, "errmsg", errmsg);
	}

	/** multipart/form-data: text fields into p, files into uploads. */
	private static void parts(byte[] body, String boundary, Map<String, String> p, Map<String, byte[]> uploads) throws IOException {
		String all = new String(body, "ISO-8859-1");
		for (String part : all.split(Pattern.quote("--" + boundary.replace("\"", "")))) {
			int h = part.indexOf("\r\n\r\n");
			Matcher name = Pattern.compile("; name=\"([^\"]*)\"").matcher(part);
			if (h < 0 || !name.find() || name.start() > h) continue;
			byte[] value = part.substring(h + 4, part.length() - 2).getBytes("ISO-8859-1");
			if (part.substring(0, h).contains("filename=")) uploads.put(name.group(1), value);
			else p.put(name.group(1), new String(value, "UTF-8"));
		}
	}

	private static byte[] read(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
		return out.toByteArray();
	}

	private static void send(HttpExchange ex, int code, byte[] body, String type) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
		OutputStream os = ex.getResponseBody();
		os.write(body);
		os.close();
	}
}

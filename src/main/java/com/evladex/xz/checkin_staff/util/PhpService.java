/*
 * Wraps every call the app makes to one form-posting HTTP endpoint, choosing the server operation
 * through a "method" field on each request. Two calling styles sit side by side. The blocking
 * methods build a UTF-8 form body, execute it with a fresh DefaultHttpClient, parse a 200 reply
 * through GsonUtils, and return the parsed object or null. The asynchronous ones fill
 * RequestParams, post them through the client from MyApp.getClientInstance(), and leave the reply
 * to the caller's handler. Several public methods walk the user's access points and merge
 * per-point lists fetched by private helpers, and within the class the only shared state is
 * URIAPI.
 */
package com.evladex.xz.checkin_staff.util;

import android.util.Log;

import com.evladex.xz.checkin_staff.entry.CheckStateResult;
import com.evladex.xz.checkin_staff.entry.Notice;
import com.evladex.xz.checkin_staff.entry.NoticeResult;
import com.evladex.xz.checkin_staff.entry.OfficeResult;
import com.evladex.xz.checkin_staff.entry.Record;
import com.evladex.xz.checkin_staff.entry.RecordResult;
import com.evladex.xz.checkin_staff.entry.Route;
import com.evladex.xz.checkin_staff.entry.SimpleResult;
import com.evladex.xz.checkin_staff.entry.User;
import com.evladex.xz.checkin_staff.ui.MyApp;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

public class PhpService {
	/**
	 * Read on every call rather than captured, so assigning a new address here redirects all later
	 * blocking and asynchronous requests alike, since the field is public, static and not final.
	 */
	public static String URIAPI = "https://api.checkin.example/interface.php";
	/**
	 * 根据WIFI获取公司UID
	 */
	public static String getCompanyId(String wifiName,String wifimac) {
        // Blocking lookup: sends the network name and access point MAC with method getcomid and
        // returns only the data field of the parsed SimpleResult. A non-200 status or anything
        // thrown inside the try gives null. Because execute waits for the reply, Android requires
        // this to run off the main thread.
        HttpPost httpRequest = new HttpPost(URIAPI);  
        // Fields go out in insertion order as an application/x-www-form-urlencoded body, and
        // UrlEncodedFormEntity escapes values such as network names with spaces or non-ASCII
        // characters using UTF-8.
        List <NameValuePair> params = new ArrayList<NameValuePair>(); 
        params.add(new BasicNameValuePair("method", "getcomid"));
        params.add(new BasicNameValuePair("ap_ssid", wifiName));
        params.add(new BasicNameValuePair("ap_mac", wifimac));
        
        // Encoding, executing, reading the body and parsing all sit in one try. A network error,
        // an encoding error or a parse error therefore ends the same way: logged under tag xin and
        // turned into the null at the end.
        try   
        {  
            //发出HTTP request  
            httpRequest.setEntity(new UrlEncodedFormEntity(params,"UTF-8"));    
            //取得HTTP response  
            HttpResponse httpResponse=new DefaultHttpClient().execute(httpRequest);  
            Log.i("xin", "statecode="+httpResponse.getStatusLine().getStatusCode());
            // Only status 200 reads the body. Any other status, for example 500, falls past this
            // block straight to the null return.
            if(httpResponse.getStatusLine().getStatusCode()==HttpStatus.SC_OK)   
            {  
                //若状态码为200 ok  
                //取出回应字串  
                String strResult = EntityUtils.toString(httpResponse.getEntity());  
                Log.i("xin", "result="+strResult);
                SimpleResult result = GsonUtils.fromJson(strResult, SimpleResult.class);
                Log.i("xin", "user="+result);
                // A reply whose data field is empty also returns null here, so a caller sees the
                // same value for "no company" and for a failed request.
                return result.getData();
            }   
        }catch(Exception e){
        	Log.e("xin", "realut="+e.toString());
        }
		return null;  
	}
	/**
	 * 发送考勤信息
	 */
	public static OfficeResult officeAction(String userid,String mac,String apmac,String flag,String appver,String os,String wifimac) {
        // Blocking check-in post with method check4. It sends the user id, phone MAC, access point
        // MAC, the caller's flag, the connected network MAC, app version, OS and a fixed logintype
        // of android. Null means no 200 reply or an exception.
        HttpPost httpRequest = new HttpPost(URIAPI);  
        List <NameValuePair> params = new ArrayList<NameValuePair>(); 
        params.add(new BasicNameValuePair("method", "check4"));
        params.add(new BasicNameValuePair("id", userid));
        params.add(new BasicNameValuePair("mac", mac));
        params.add(new BasicNameValuePair("ap_mac", apmac));
        params.add(new BasicNameValuePair("flag", flag));
        params.add(new BasicNameValuePair("wifimac", wifimac));
        params.add(new BasicNameValuePair("loginappversion", appver));
        params.add(new BasicNameValuePair("loginOS", os));
        params.add(new BasicNameValuePair("logintype", "android"));
        
        
        try   
        {  
            //发出HTTP request  
            httpRequest.setEntity(new UrlEncodedFormEntity(params,"UTF-8"));    
            //取得HTTP response  
            HttpResponse httpResponse=new DefaultHttpClient().execute(httpRequest);  
            Log.i("xin", "statecode="+httpResponse.getStatusLine().getStatusCode());
            if(httpResponse.getStatusLine().getStatusCode()==HttpStatus.SC_OK)   
            {  
                //若状态码为200 ok  
                //取出回应字串  
                String strResult = EntityUtils.toString(httpResponse.getEntity());  
                Log.i("xin", "result="+strResult);
                OfficeResult result = GsonUtils.fromJson(strResult, OfficeResult.class);  
                Log.i("xin", "user="+result);
                // Returns the whole OfficeResult rather than one field, so a 200 reply carrying an
                // error message still reaches the caller as a non-null object it must inspect.
                return result;  
            }   
        }catch(Exception e){
        	Log.e("xin", "realut="+e.toString());
        }
        
		return null;  
	}
	
	/**
	 * 外勤
	 */
	public static OfficeResult outAction(String userid,String username,String sn,String mobile,String mac,String longitude,String latitude,String flag,String address,String appver,String os,String wifimac) {
        // Blocking field check with method out4. It carries identity, coordinates as strings, the
        // address JSON under addressjson, and the same flag, network MAC, version, OS and
        // logintype fields as officeAction.
        HttpPost httpRequest = new HttpPost(URIAPI);  
        List <NameValuePair> params = new ArrayList<NameValuePair>(); 
        params.add(new BasicNameValuePair("method", "out4"));
        params.add(new BasicNameValuePair("id", userid));
        params.add(new BasicNameValuePair("name", username));
        params.add(new BasicNameValuePair("mobile", mobile));
        params.add(new BasicNameValuePair("mac", mac));
        params.add(new BasicNameValuePair("longitude", longitude));
        params.add(new BasicNameValuePair("latitude", latitude));
        params.add(new BasicNameValuePair("addressjson", address));
        params.add(new BasicNameValuePair("flag", flag));
        params.add(new BasicNameValuePair("wifimac", wifimac));
        params.add(new BasicNameValuePair("loginappversion", appver));
        params.add(new BasicNameValuePair("loginOS", os));
        params.add(new BasicNameValuePair("logintype", "android"));
        try   
        {  
            //发出HTTP request  
            httpRequest.setEntity(new UrlEncodedFormEntity(params,"UTF-8"));    
            //取得HTTP response  
            HttpResponse httpResponse=new DefaultHttpClient().execute(httpRequest);  
            Log.i("xin", "statecode="+httpResponse.getStatusLine().getStatusCode());
            if(httpResponse.getStatusLine().getStatusCode()==HttpStatus.SC_OK)   
            {  
                //若状态码为200 ok  
                //取出回应字串  
                String strResult = EntityUtils.toString(httpResponse.getEntity());  
                Log.i("xin", "result="+strResult);
                OfficeResult result = GsonUtils.fromJson(strResult, OfficeResult.class);  
                // Logs the parsed error message rather than the whole object, unlike the sibling
                // methods.
                Log.i("xin", "user="+result.getErrmsg());
                return result;  
            }   
        }catch(Exception e){
        	Log.e("xin", "realut="+e.toString());
        }
        
		return null; 
	}
	/**
	 * 获取消息列表
	 */
	private static List<Notice> getNotes(String uid) {
        // Fetches one user's personal notes with method getnotes, the user id, and a fixed day
        // value of "60". Returns the data list from NoticeResult, or null on a non-200 status or
        // any exception.
        HttpPost httpRequest = new HttpPost(URIAPI);  
        List <NameValuePair> params = new ArrayList<NameValuePair>(); 
        params.add(new BasicNameValuePair("method", "getnotes"));
        params.add(new BasicNameValuePair("id", uid));
        params.add(new BasicNameValuePair("day", "60"));
        
        try   
        {  
            //发出HTTP request  
            httpRequest.setEntity(new UrlEncodedFormEntity(params,"UTF-8"));    
            //取得HTTP response  
            HttpResponse httpResponse=new DefaultHttpClient().execute(httpRequest);  
            Log.i("xin", "statecode="+httpResponse.getStatusLine().getStatusCode());
            if(httpResponse.getStatusLine().getStatusCode()==HttpStatus.SC_OK)   
            {  
                //若状态码为200 ok  
                //取出回应字串  
                String strResult = EntityUtils.toString(httpResponse.getEntity());  
                Log.i("xin", "result="+strResult);
                NoticeResult result = GsonUtils.fromJson(strResult, NoticeResult.class);
                Log.i("xin", "user="+result);
                return result.getData();  
            }   
        }catch(Exception e){
        	Log.e("xin", "realut="+e.toString());
        }
        
		return null;  
	}
	
	/**
	 * 获取所有消息列表
	 * @param user 当前用户
	 * @return 消息列表，请求失败时为null
	 */
	public static List<Notice> getAllNotes(User user) {
		// user must not be null, because its id is read before any request is made.
		String id = user.getId();
		// The helper's list is copied into this fresh ArrayList, so the caller gets a new list
		// object rather than the one built from the parsed reply.
		List<Notice> result = new ArrayList<Notice>();
		List<Notice> rs = getNotes(id);
		// Failure is passed on as null rather than an empty list, so callers must tell a failed
		// fetch (null) from a user with no notes (empty list).
		if (rs == null) {
			return null;
		} else {
			// 若拿到正确的返回值则添加
			result.addAll(rs);
			Log.i("hh", "list" + result.size());
			}
		return result;
	}
	/**
	 * 获取所有公告列表
	 */
	public static List<Notice> getNotice(User user) {
		// Collects announcements from every access point attached to the user, making one blocking
		// request per point in list order.
		List<Route> routes = user.getAp();
		List<Notice> result = null;
		// A null access point list gives null, while an empty list gives an empty result without
		// any request.
		if(routes == null){
			return null;
		}
		
		result = new ArrayList<Notice>();
		// The result keeps the order of user.getAp(), with each point's notices in the order the
		// reply listed them. A notice returned for two points appears twice, since nothing removes
		// duplicates.
		for(int i = 0; i < routes.size(); i++){
			Route route = routes.get(i);
			String wifimac = route.getAp_mac();
			List<Notice> rs = getAPNotice(wifimac);
			// A failed point is skipped rather than fatal. For example, with points A and B where
			// A returns 2 notices and B fails, the result holds A's 2 notices.
			if(rs != null){
				result.addAll(rs);
			}
		}
		return result;
	}
	/**
	 * 获取单个WIFI的公告列表
	 * @param wifimac WIFI的MAC地址
	 * @return 公告列表，请求失败时为null
	 */
	private static List<Notice> getAPNotice(String wifimac) {
        // Fetches announcements for one access point with method getnotice, keyed only by its MAC;
        // no user id is sent.
        HttpPost httpRequest = new HttpPost(URIAPI);  
        List <NameValuePair> params = new ArrayList<NameValuePair>(); 
        params.add(new BasicNameValuePair("method", "getnotice"));
        params.add(new BasicNameValuePair("ap_mac", wifimac));
        
        try   
        {  
            //发出HTTP request  
            httpRequest.setEntity(new UrlEncodedFormEntity(params,"UTF-8"));    
            //取得HTTP response  
            HttpResponse httpResponse=new DefaultHttpClient().execute(httpRequest);  
            Log.i("xin", "statecode="+httpResponse.getStatusLine().getStatusCode());
            if(httpResponse.getStatusLine().getStatusCode()==HttpStatus.SC_OK)   
            {  
                //若状态码为200 ok  
                //取出回应字串  
                String strResult = EntityUtils.toString(httpResponse.getEntity());  
                Log.i("xin", "result="+strResult);
                NoticeResult result = GsonUtils.fromJson(strResult, NoticeResult.class);
                Log.i("xin", "user="+result);
                return result.getData();  
            }   
        }catch(Exception e){
        	Log.e("xin", "realut="+e.toString());
        }
        
		return null; 
	}
	/**
	 * 获取所有wifi的考勤记录
	 * @param user 当前用户
	 * @return 考勤记录，任一WIFI请求失败时为null
	 */
	public static List<Record> getAPCheckRecord(User user) {
		List<Route> routes = user.getAp();
		String id = user.getId();
		// A null access point list gives null, while an empty one gives an empty list without any
		// request.
		if(routes == null){
			return null;
		}
		
		List<Record> result = new ArrayList<Record>();
		// 循环所有WIFI
		for(int i = 0; i < routes.size(); i++){
			// 获取单个WIFI
			Route route = routes.get(i);
			String wifimac = route.getAp_mac();
			// 获取单个WIFI的考勤记录，若为空则返回null
			List<Record> rs = getAPRecord(id,wifimac);
			// Any single failure aborts the whole merge. For example, with points A and B where A
			// returns 3 records and B fails, the loop returns null at B and A's 3 records are
			// dropped, unlike getNotice, which skips failures.
			if(rs == null){
				return null;
			}else{
				// 若拿到正确的返回值则添加
				result.addAll(rs);
				}
			}
		return result;
	}
	
	/**
	 * Blocking request for one access point's records, using method checklist with the point's
	 * MAC, the user id and a fixed day value of "60". A 200 reply whose parsed data is null also
	 * yields null, so getAPCheckRecord treats it the same as a network failure.
	 */
	private static List<Record> getAPRecord(String id,String wifimac) {
        HttpPost httpRequest = new HttpPost(URIAPI);  
        List <NameValuePair> params = new ArrayList<NameValuePair>(); 
        params.add(new BasicNameValuePair("method", "checklist"));
        params.add(new BasicNameValuePair("ap_mac", wifimac));
        params.add(new BasicNameValuePair("id", id));
        params.add(new BasicNameValuePair("day", "60"));
        
        try   
        {  
            //发出HTTP request  
            httpRequest.setEntity(new UrlEncodedFormEntity(params,"UTF-8"));    
            //取得HTTP response  
            HttpResponse httpResponse=new DefaultHttpClient().execute(httpRequest);  
            Log.i("xin", "statecode="+httpResponse.getStatusLine().getStatusCode());
            if(httpResponse.getStatusLine().getStatusCode()==HttpStatus.SC_OK)   
            {  
                //若状态码为200 ok  
                //取出回应字串  
                String strResult = EntityUtils.toString(httpResponse.getEntity());  
                Log.i("xin", "result="+strResult);
                RecordResult result = GsonUtils.fromJson(strResult, RecordResult.class);
                Log.i("xin", "user="+result);
                if(result.getData() != null){
                	return result.getData();  
                }
            }   
        }catch(Exception e){
        	Log.e("xin", "realut="+e.toString());
        }
        
		return null; 
	}

	/**
	 * 获取当前考勤状态
	 * @param id 用户id
	 * @return 考勤状态，请求失败时为null
	 */
	public static CheckStateResult getCheckState(String id) {
        // Blocking form of the check-state query. It shares method checkstatus and the id field
        // with the asynchronous overload below, which takes a handler as a second argument, but
        // this one returns the parsed CheckStateResult directly or null.
        HttpPost httpRequest = new HttpPost(URIAPI);  
        List <NameValuePair> params = new ArrayList<NameValuePair>(); 
        params.add(new BasicNameValuePair("method", "checkstatus"));
        params.add(new BasicNameValuePair("id", id));
        
        try   
        {  
            //发出HTTP request  
            httpRequest.setEntity(new UrlEncodedFormEntity(params,"UTF-8"));    
            //取得HTTP response  
            HttpResponse httpResponse=new DefaultHttpClient().execute(httpRequest);  
            Log.i("xin", "statecode="+httpResponse.getStatusLine().getStatusCode());
            if(httpResponse.getStatusLine().getStatusCode()==HttpStatus.SC_OK)   
            {  
                //若状态码为200 ok  
                //取出回应字串  
                String strResult = EntityUtils.toString(httpResponse.getEntity());  
                Log.e("xin", "result="+strResult);
                CheckStateResult result = GsonUtils.fromJson(strResult, CheckStateResult.class);
                Log.i("xin", "user="+result);
                return result;  
            }   
        }catch(Exception e){
        	Log.e("xin", "realut="+e.toString());
        }
        
		return null; 
	}
	/**
	 * 获取所有考勤记录
	 */
	public static List<Record> getCheckRecord(User user) {
		// Same copy-or-null pattern as getAllNotes, fed by a single request that sends no ap_mac
		// instead of one request per access point.
		String id = user.getId();
		List<Record> result = new ArrayList<Record>();
		List<Record> rs = getChkRecord(id);
		if (rs == null) {
			return null;
		} else {
			// 若拿到正确的返回值则添加
			result.addAll(rs);
			}
		return result;
	}

	/**
	 * 获取考勤记录
	 */
	private static List<Record> getChkRecord(String id) {
        // Same checklist method and fixed day value as getAPRecord, but without the ap_mac field.
        // A 200 reply with null data comes back as null, not as an empty list.
        HttpPost httpRequest = new HttpPost(URIAPI);  
        List <NameValuePair> params = new ArrayList<NameValuePair>(); 
        params.add(new BasicNameValuePair("method", "checklist"));
        params.add(new BasicNameValuePair("id", id));
        params.add(new BasicNameValuePair("day", "60"));
        
        try   
        {  
            //发出HTTP request  
            httpRequest.setEntity(new UrlEncodedFormEntity(params,"UTF-8"));    
            //取得HTTP response  
            HttpResponse httpResponse=new DefaultHttpClient().execute(httpRequest);  
            Log.i("xin", "statecode="+httpResponse.getStatusLine().getStatusCode());
            if(httpResponse.getStatusLine().getStatusCode()==HttpStatus.SC_OK)   
            {  
                //若状态码为200 ok  
                //取出回应字串  
                String strResult = EntityUtils.toString(httpResponse.getEntity());  
                Log.i("xin", "result="+strResult);
                RecordResult result = GsonUtils.fromJson(strResult, RecordResult.class);
                Log.i("xin", "user="+result);
                if(result.getData() != null){
                	return result.getData();  
                }
            }   
        }catch(Exception e){
        	Log.e("xin", "realut="+e.toString());
        }
        
		return null; 
	}
	
//	-----------------------------------------------http--------------------------------------------------------
	/**
	 * 通讯录
	 * @param comid 公司id
	 * @param responseHandler 异步回调的handler
	 */
	public static void addressbook(String comid, ResponseHandlerInterface responseHandler) {
		// Asynchronous: the method returns once the post is handed to the client, and the reply,
		// success or failure, reaches only responseHandler. Here it sends method addressbook with
		// the company id under comid.
		RequestParams params = new RequestParams();
		AsyncHttpClient client = MyApp.getClientInstance();
		params.put("comid",comid);
		params.put("method", "addressbook");
		client.post(URIAPI, params, responseHandler);
	}
	/**
	 * 通知公告
	 * @param userId 用户名
	 * @param pageNum 页数
	 * @param responseHandler 异步回调的handler
	 */
	public static void getAnnouncement(String userId, String pageNum,ResponseHandlerInterface responseHandler) {
		// Paged announcement list via method getAnnouncement2. pageNum is forwarded as given,
		// while the page size always comes from XContants.PAGE_COUNT, so callers choose only which
		// page.
		RequestParams params = new RequestParams();
		AsyncHttpClient client = MyApp.getClientInstance();
		params.put("method", "getAnnouncement2");
		params.put("id",userId);
		params.put("pageNum",pageNum);
		params.put("pageSize",XContants.PAGE_COUNT);
		client.post(URIAPI, params, responseHandler);
	}
	/**
	 * 个人消息
	 * @param smid 消息id
	 * @param responseHandler 异步回调的handler
	 */
	public static void noteDetail(String smid,  ResponseHandlerInterface responseHandler) {
		// Fetches one message by its smid with method smInfo; no user field is sent.
		RequestParams params = new RequestParams();
		AsyncHttpClient client = MyApp.getClientInstance();
		params.put("method", "smInfo");
		params.put("smid", smid);
		client.post(URIAPI, params, responseHandler);
	}
	/**
	 * 考勤状态
	 * @param userId 用户id
	 * @param responseHandler 异步回调的handler
	 */
	public static void getCheckState(String userId, ResponseHandlerInterface responseHandler) {
		// Asynchronous twin of getCheckState(String), with the same method and id field, but the
		// caller's handler parses the reply.
		RequestParams params = new RequestParams();
		AsyncHttpClient client = MyApp.getClientInstance();
		params.put("method", "checkstatus");
		params.put("id",userId);
		client.post(URIAPI, params, responseHandler);
	}
	/**
	 * 公告详情
	 * @param noticeId 公告id
	 * @param userId 用户id
	 * @param readFlag 未使用
	 * @param responseHandler 异步回调的handler
	 */
	public static void noticeDetail(String noticeId, String userId,int readFlag,  ResponseHandlerInterface responseHandler) {
		// Sends the notice id as noticeID and the user id as staffID under method
		// getAnnouncementInfo2.
		RequestParams params = new RequestParams();
		AsyncHttpClient client = MyApp.getClientInstance();
		params.put("method", "getAnnouncementInfo2");
		params.put("noticeID", noticeId);
		params.put("staffID", userId);
		client.post(URIAPI, params, responseHandler);
	}
	/**
	 * 获取所有消息或者个人消息
	 * @param userId 用户id
	 * @param type 0为所有消息 1为个人消息
	 * @param pageNum 页数
	 */
	public static void getNote(String userId, String type,String pageNum, ResponseHandlerInterface responseHandler) {
		// Shared by getAllNote and getSelfNote, which differ only in the type string. The user id
		// goes out as uid here, while most other calls use id or staffID.
		RequestParams params = new RequestParams();
		AsyncHttpClient client = MyApp.getClientInstance();
		params.put("method", "staffsm");
		params.put("uid", userId);
		params.put("type",type);
		params.put("pageNum",pageNum);
		params.put("pageSize",XContants.PAGE_COUNT);
		client.post(URIAPI, params, responseHandler);
	}
	/**
	 * 获取所有消息
	 * @param userId 用户id
	 * @param pageNum 页数
	 */
	public static void getAllNote(String userId, String pageNum, ResponseHandlerInterface responseHandler) {
		// Delegates to getNote with type "0"; paging and page size are handled there.
		getNote(userId, "0", pageNum, responseHandler);
	}
	/**
	 * 获取个人消息
	 * @param userId 用户id
	 * @param pageNum 页数
	 */
	public static void getSelfNote(String userId, String pageNum, ResponseHandlerInterface responseHandler) {
		// Delegates to getNote with type "1"; paging and page size are handled there.
		getNote(userId, "1", pageNum, responseHandler);
	}	/**
	 * 发送消息
	 * @param userId 用户名
	 * @param type 消息类型
	 */
	public static void smallmessage(String userId,String title,String content, String type, ResponseHandlerInterface responseHandler) {
		// Posts a new message with method smallmessage. Title, content and type are forwarded
		// exactly as given, with no trimming or checks here.
		RequestParams params = new RequestParams();
		AsyncHttpClient client = MyApp.getClientInstance();
		params.put("method", "smallmessage");
		params.put("uid", userId);
		params.put("title",title);
		params.put("content",content);
		params.put("type",type);
		client.post(URIAPI, params, responseHandler);
	}
	/**
	 * 获取未读消息数
	 * @param userId 用户名
	 * @param comid 公司id
	 */
	public static void getNumOfUnread(String userId,String comid, ResponseHandlerInterface responseHandler) {
		// Unread count query with method getNumOfUnread, keyed by staffID together with comid.
		RequestParams params = new RequestParams();
		AsyncHttpClient client = MyApp.getClientInstance();
		params.put("method", "getNumOfUnread");
		params.put("staffID", userId);
		params.put("comid",comid);
		client.post(URIAPI, params, responseHandler);
	}
	/**
	 * 登录
	 * @param name 用户名
	 * @param uid 公司id
	 * @param mobile 手机号
	 * @param phoneMac 手机MAC地址
	 * @param wifiName wifi名
	 * @param wifiMac wifiMAC地址
	 * @param responseHandler 异步回调的handler
	 */
	public static void login(String name,String uid,String mobile, String phoneMac,String wifiName,String wifiMac, ResponseHandlerInterface responseHandler) {
		// Login with method eLogin4. The parameter named uid is sent as comid, and the network
		// name and MAC go out as ap_ssid and ap_mac, the same keys getCompanyId uses.
		RequestParams params = new RequestParams();
		AsyncHttpClient client = MyApp.getClientInstance();
		params.put("method", "eLogin4");
		params.put("name", name);
		params.put("comid",uid);
		params.put("mobile",mobile);
		params.put("mac",phoneMac);
		params.put("ap_ssid",wifiName);
		params.put("ap_mac",wifiMac);
		client.post(URIAPI, params, responseHandler);
	}
	/**
	 * 请假申请
	 * @param name 申请人姓名
	 * @param uid 公司id
	 * @param mobile 申请人手机号
	 * @param disName 请假人姓名
	 * @param disUid 请假人工号
	 * @param type 0 事假 1 病假
	 * @param startTime 请假开始时间
	 * @param stopTime 请假截止时间
	 * @param changeStartTime 更改日的开始时间
	 * @param changeStopTime 更改日的停止时间
	 */
	public static void leave(String name,String uid,String mobile,String disName,String disUid,int type,String startTime,String stopTime,String changeStartTime,String changeStopTime, ResponseHandlerInterface responseHandler) {
		// Leave request with method leave. type is an int that RequestParams sends as text, so 1
		// becomes "1". The four time strings are forwarded unformatted, so their format is
		// entirely the caller's.
		RequestParams params = new RequestParams();
		AsyncHttpClient client = MyApp.getClientInstance();
		params.put("method", "leave");
		params.put("name", name);
		params.put("comid",uid);
		params.put("mobile",mobile);
		params.put("disname",disName);
		params.put("disuid",disUid);
		params.put("type",type);
		params.put("starttime",startTime);
		params.put("stoptime",stopTime);
		params.put("changestarttime",changeStartTime);
		params.put("changestoptime",changeStopTime);
		client.post(URIAPI, params, responseHandler);
	}
	/**
	 * 考勤记录
	 * @param userId 用户id
	 * @param type 0 所有 1 异常
	 * @param pageNum	页数
	 */
	public static void checkList(String userId,String type,String pageNum, ResponseHandlerInterface responseHandler) {
		// Paged records via method checklist2, with page size from XContants.PAGE_COUNT. The two
		// wrappers below fix type to "0" or "1".
		RequestParams params = new RequestParams();
		AsyncHttpClient client = MyApp.getClientInstance();
		params.put("method", "checklist2");
		params.put("id", userId);
		params.put("type",type);
		params.put("pageNum",pageNum);
		params.put("pageSize",XContants.PAGE_COUNT);
		client.post(URIAPI, params, responseHandler);
	}
	/**
	 * 全部考勤记录
	 * @param userId 用户id
	 * @param pageNum 页数
	 */
	public static void checkAllList(String userId,String pageNum,ResponseHandlerInterface responseHandler){
		// Delegates to checkList with type "0".
		checkList(userId, "0", pageNum, responseHandler);
	}
	/**
	 * 异常考勤记录
	 * @param userId 用户id
	 * @param pageNum 页数
	 */
	public static void checkExceptionList(String userId,String pageNum,ResponseHandlerInterface responseHandler){
		// Delegates to checkList with type "1".
		checkList(userId, "1", pageNum, responseHandler);
	}
	/**
	 * 外勤签到
	 * @param staffid	    签到用户ID
	 */
	public static TimeFlag getOnOffResult(String staffid) {
        // Blocking query with method calloutcheck keyed by staffid. Returns only the data field of
        // OnOffResult, typed as TimeFlag, or null on a non-200 status or any exception.
        HttpPost httpRequest = new HttpPost(URIAPI);  
        List <NameValuePair> params = new ArrayList<NameValuePair>(); 
        params.add(new BasicNameValuePair("method", "calloutcheck"));
        params.add(new BasicNameValuePair("staffid", staffid));
        
        try   
        {  
            //发出HTTP request  
            httpRequest.setEntity(new UrlEncodedFormEntity(params,"UTF-8"));    
            //取得HTTP response  
            HttpResponse httpResponse=new DefaultHttpClient().execute(httpRequest);  
            Log.i("xin", "statecode="+httpResponse.getStatusLine().getStatusCode());
            if(httpResponse.getStatusLine().getStatusCode()==HttpStatus.SC_OK)   
            {  
                //若状态码为200 ok  
                //取出回应字串  
                String strResult = EntityUtils.toString(httpResponse.getEntity());  
                Log.i("xin", "result="+strResult);
                OnOffResult result = GsonUtils.fromJson(strResult, OnOffResult.class);
                Log.i("xin", "user="+result);
                return result.getData();  
            }   
        }catch(Exception e){
        	Log.e("xin", "realut="+e.toString());
        }
        
		return null; 
	}
	/**
	 * 检查功能是否开启
	 * @param staffid  用户ID 
	 */
	public static FunctionResult checkfunction(String staffid) {
        // Blocking query with method checkfunction keyed by staffid. Returns the whole
        // FunctionResult rather than one field, or null on a non-200 status or exception.
        HttpPost httpRequest = new HttpPost(URIAPI);  
        List <NameValuePair> params = new ArrayList<NameValuePair>(); 
        params.add(new BasicNameValuePair("method", "checkfunction"));
        params.add(new BasicNameValuePair("staffid", staffid));
        
        try   
        {  
            //发出HTTP request  
            httpRequest.setEntity(new UrlEncodedFormEntity(params,"UTF-8"));    
            //取得HTTP response  
            HttpResponse httpResponse=new DefaultHttpClient().execute(httpRequest);  
            Log.i("xin", "statecode="+httpResponse.getStatusLine().getStatusCode());
            if(httpResponse.getStatusLine().getStatusCode()==HttpStatus.SC_OK)   
            {  
                //若状态码为200 ok  
                //取出回应字串  
                String strResult = EntityUtils.toString(httpResponse.getEntity());  
                Log.i("xin", "result="+strResult);
                FunctionResult result = GsonUtils.fromJson(strResult, FunctionResult.class);
                Log.i("xin", "user="+result);
                return result;  
            }   
        }catch(Exception e){
        	Log.e("xin", "realut="+e.toString());
        }
        
		return null; 
	}
	/**
	 *	离线数据上传
	 * @param staffid	 用户ID
	 * @param num		 离线数据记录数
	 * @param json		 json数据
	 * 
	 * */
	public static void upLoad(String staffid,int num,String json,AsyncHttpResponseHandler responseHandler) {
		// Posts offline records with method callout. num is sent under the key flag, and json
		// under data. The handler parameter is the concrete AsyncHttpResponseHandler rather than
		// the interface the other asynchronous calls take.
		RequestParams params = new RequestParams();
		AsyncHttpClient client = MyApp.getClientInstance();
		params.put("staffid", staffid);
		params.put("flag", num);
		params.put("data", json);
		params.put("method", "callout");
		client.post(URIAPI, params, responseHandler);
	}
	/**
	 * 室内考勤
	 * @param userId 用户id
     * @param  ap_mac	考勤WiFi编号
     * @param  name   	用户名字
     * @param  mobile	手机号 
     * @param  flag	    考勤状态
     * @param   mac        	手机mac
     * @param   wifimac    	手机连接wifi的mac 
     * @param loginOS 访问终端
     * @param loginappversion 访问的客户端版本
	 */
	public static void checkHouseInnerCamera(String userId,String ap_mac,String name,String mobile,String flag,String mac,String wifimac,String loginOS,String loginappversion ,ResponseHandlerInterface responseHandler) {
        // Asynchronous indoor check with method check5. It sends the same fields as officeAction
        // plus name and mobile, but the reply goes to the handler instead of being parsed here.
        RequestParams params = new RequestParams();
        AsyncHttpClient client = MyApp.getClientInstance();
        params.put("method", "check5");
        params.put("id",userId);
        params.put("ap_mac",ap_mac);
        params.put("name",name);
        params.put("mobile",mobile);
        params.put("flag",flag);
        params.put("mac",mac);
        params.put("wifimac",wifimac);
        params.put("logintype","android");
        params.put("loginOS",loginOS);
        params.put("loginappversion",loginappversion);
        client.post(URIAPI, params, responseHandler);
    }
	/**
	 * 室外外勤
	 * @param userId 用户id
	 * @param name 用户名
	 * @param mobile 手机号
	 * @param flag 考勤状态
	 * @param mac 手机mac
	 * @param longitude 手机经度
	 * @param latitude 手机纬度
	 * @param addressjson 地址json
	 * @param wifimac 连接WiFiMac
	 * @param loginOS 终端系统
	 * @param loginappversion  应用版本
	 * @param responseHandler  异步回调的handler
	 */
	public static void checkHouseOutterCamera(String userId,String name,String mobile,String flag,String mac,String longitude,String latitude,String addressjson,String wifimac,String loginOS,String loginappversion ,ResponseHandlerInterface responseHandler) {
		// Asynchronous counterpart of outAction, using method out5 and the same field names.
		// Coordinates stay strings, so their formatting is set by the caller.
		RequestParams params = new RequestParams();
		AsyncHttpClient client = MyApp.getClientInstance();
		params.put("method", "out5");
		params.put("id",userId);
		params.put("name",name);
		params.put("mobile",mobile);
		params.put("flag",flag);
		params.put("mac",mac);
		params.put("longitude",longitude);
		params.put("latitude",latitude);
		params.put("addressjson",addressjson);
		params.put("wifimac",wifimac);
		params.put("logintype","android");
		params.put("loginOS",loginOS);
		params.put("loginappversion",loginappversion);
		client.post(URIAPI, params, responseHandler);
	}
	
	/** 
	 * 上传考勤图片
	 */
	public static  void uploadCheckImage(String id,String imgdesc,File uploadimage,ResponseHandlerInterface responseHandler) {
		// Putting a File into RequestParams declares FileNotFoundException, which is why the try
		// exists. If the file is missing, the exception fires before client.post, so nothing is
		// sent and the handler is never called.
		try {
	       RequestParams params = new RequestParams();
	       AsyncHttpClient client = MyApp.getClientInstance();
	       params.put("method", "uploadInspectionImage");
	       // flag is fixed at 1 here, while uploadOutImage takes it from the caller; adding the
	       // File makes the request a multipart upload.
	       params.put("flag", 1);
	       params.put("id",id);
	       params.put("imgtitle","抽查拍照");
	       params.put("imgdesc",imgdesc);
	       params.put("uploadimage",uploadimage);
	       client.post(URIAPI, params, responseHandler);
	
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			Log.e("xin","上传图片---FileNotFoundException");
		}
	}
	/**
	 * 上传外勤图片
	 */
	public static void uploadOutImage(String flag,String id,String imgdesc,File uploadimage,ResponseHandlerInterface responseHandler){
		// Same multipart upload as uploadCheckImage, but with method uploadOutImage, a
		// caller-supplied flag and its own fixed title. A missing file is only logged, and no
		// callback follows.
		try {
			RequestParams params = new RequestParams();
			AsyncHttpClient client = MyApp.getClientInstance();
			params.put("method", "uploadOutImage");
			params.put("flag", flag);
			params.put("id", id);
			params.put("imgtitle", "外勤拍照");
			params.put("imgdesc", imgdesc);
			params.put("uploadimage", uploadimage);
			client.post(URIAPI, params, responseHandler);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			Log.e("xin","上传图片---FileNotFoundException");
		}
	}
}

/*
 * Static helpers that pack strings, digit strings and timestamps into byte buffers, parse and
 * format dates in several patterns, read Wi-Fi details, post status-bar notifications, show a
 * loading dialog and load images into views. The class holds no fields, so methods share no state
 * of their own. The fill methods write into an array the caller owns, at a caller-given offset,
 * and never resize it. The two notification methods use fixed ids 101 and 102, and
 * clearNoticeNotification cancels 101. loadImage configures the image-loader singleton through
 * initImageLoader before each display request.
 */
package com.evladex.xz.checkin_staff.util;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.DhcpInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.evladex.xz.checkin_staff.second.R;
import com.evladex.xz.checkin_staff.ui.NoticeActivity;
import com.evladex.xz.checkin_staff.ui.SoftIntrusionActivity;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DefaultConfigurationFactory;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.nio.charset.Charset;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class XUtils {
	
	/**
	 * Returns the MAC address that the Wi-Fi manager reports in the current connection info,
	 * exactly as the platform gives it.
	 */
	public static String getPhoneMac(Context context){
		WifiManager wifi = (WifiManager) context.getSystemService(context.WIFI_SERVICE);
		WifiInfo info = wifi.getConnectionInfo();
		return info.getMacAddress();
	}
	
	/**
	 * Strips '-' and ':' separators so either notation ends up as bare hex, e.g. "AA-BB-CC" and
	 * "AA:BB:CC" both give "AABBCC"; null passes through unchanged.
	 */
	public static String formatMac(String mac){
		if(mac == null)
			return null;
		if(mac.contains("-")){//查找字符串中是否含有指定字符
			Log.w("xin","contains -");
			mac = mac.replace("-", "");//用""替代“-”
		}
		if(mac.contains(":")){
			Log.w("xin","contains :");
			mac = mac.replace(":", "");//用""替代“:”
		}
		return mac;
		
	}
	
	/**
	 * Copies the GBK encoding of data into b from start, stopping after length bytes or at the end
	 * of the encoding. If the text is shorter, the remaining bytes keep their old values, so the
	 * caller must pre-clear the buffer when it needs zero padding.
	 */
	public static void fillData(byte[] b,String data,int start,int length){
		Log.v("xin", "fillData  data="+data);
		 byte[] db = data.getBytes(Charset.forName("gbk"));
		for(int i=0;i<db.length&&(i<length);i++)
			b[start+i]=db[i];
	}

	/**
	 * Writes each decimal digit of data as a separate byte value, most significant first,
	 * right-aligned in a field of length bytes. Trace "2023", length 4: temp starts at 3;
	 * 2023/1000 gives 2, then 23/100 gives 0, 23/10 gives 2, 3/1 gives 3, so the bytes are
	 * 2,0,2,3.
	 */
	public static void fillIntData(byte[] b,String data,int start,int length){
		Log.w("xin", "fillData  data="+data);
		int data2=Integer.parseInt(data);//字符转数字
		int y=data2;//余数，初值即为完整数
		int temp=data.length()-1;//当前位的指数
		int k=0;//余数次数计数
		int j;
		while(temp>=0&&(k<length)){
			// j is the current digit; y is recomputed from the full value each time, which gives
			// the same remainder as dividing y down step by step.
			j=(int) (y/Math.pow(10, temp));
			y=(int) (data2%Math.pow(10, temp));
			// When data has fewer digits than the field, the digits are shifted to the right end.
			// For example, "12" in 4 bytes puts 1 at start+2 and 2 at start+3, leaving start and
			// start+1 untouched. When data is longer, only the leading length digits are written.
			if(data.length()<length){
				int validstart=start+length-data.length();
				b[validstart+k]=(byte) j;
			}else{
				b[start+k]=(byte) j;
			}
			
			temp--;
			k++;
		}

	}
	/**
	 * Copies the characters of data into b as raw byte values, reading from the last character
	 * backwards while writing forwards, so the field holds the text reversed. "AB" with length 4
	 * puts 'B' at start+2 and 'A' at start+3.
	 */
	public static void fillIntData2(byte[] b,String data,int start,int length){
		Log.w("xin", "fillData  data="+data);
		int temp=data.length()-1;//当前字符下标，从末尾开始
		int k=0;//写入次数计数
		char c;
		// Each char is cast straight to byte, so only its low 8 bits survive; this suits ASCII
		// text.
		while(temp>=0&&(k<length)){
			c=data.charAt(temp);
			if(data.length()<length){
				int validstart=start+length-data.length();
				b[validstart+k]=(byte) c;
			}else{
				b[start+k]=(byte) c;
			}
			
			temp--;
			k++;
		}

	}

	/**
	 * Writes the current local time into 7 bytes at start: year hundreds, year remainder, month,
	 * day, hour (0-23), minute and second. A year value of 1234 would give the bytes 12 and 34.
	 */
	public static void fillTime(byte[] b,int start){
		Calendar calendar = Calendar.getInstance();
		int year = calendar.get(Calendar.YEAR);
		// Calendar months are 0-based, so 1 is added to store 1-12.
		int month = 1+calendar.get(Calendar.MONTH);
		int day = calendar.get(Calendar.DATE);
		
		int hours = calendar.get(Calendar.HOUR_OF_DAY);
		int minutes = calendar.get(Calendar.MINUTE);
		int seconds = calendar.get(Calendar.SECOND);
		
		b[start]=(byte) (year/100);
		b[start+1]=(byte) (year%100);
		b[start+2]=(byte) month;
		b[start+3]=(byte) day;
		b[start+4]=(byte) hours;
		b[start+5]=(byte) minutes;
		b[start+6]=(byte) seconds;
		
	}
	
	/**
	 * Same 7-byte layout as the other fillTime, but taken from a "yyyy-MM-dd HH:mm" string.
	 * Because that pattern has no seconds, the last byte is always 0. If the text does not parse,
	 * nothing is written.
	 */
	public static void fillTime(byte[] b,String date,int start){
		//高位先传
		Calendar c=stringToCalendar(date);
		if(c!=null){
		int year = c.get(Calendar.YEAR);
		int month = 1+c.get(Calendar.MONTH);
		int day = c.get(Calendar.DATE);
		
		int hours = c.get(Calendar.HOUR_OF_DAY);
		int minutes = c.get(Calendar.MINUTE);
		int seconds = c.get(Calendar.SECOND);
		
		b[start]=(byte) (year/100);
		b[start+1]=(byte) (year%100);
		b[start+2]=(byte) month;
		b[start+3]=(byte) day;
		b[start+4]=(byte) hours;
		b[start+5]=(byte) minutes;
		b[start+6]=(byte) seconds;
		}
	}
	


		/**
		 * Shows a modal dialog whose text is set from the argument. It returns the dialog so the
		 * caller can dismiss it later.
		 */
		public static Dialog showRequestDialog(Context context, String rquest) {
			Dialog dialogProgress = new Dialog(context, R.style.dialog);
			dialogProgress.setContentView(R.layout.dialog_layout2);
	        
	       WindowManager.LayoutParams layoutParams;
	       Window dialogWindow = dialogProgress.getWindow();
	
	       layoutParams = dialogWindow.getAttributes();
	
	       // The dialog width is set to 60% of the screen width in pixels, e.g. 1080 becomes 648.
	       layoutParams.width = (int) (getScreenWidth(context)*0.6);
	
	       TextView tvLoad = (TextView)dialogProgress.findViewById(R.id.tvLoad);
	       tvLoad.setText(rquest);
	       
	       dialogProgress.show();
	       return dialogProgress;
		}
		
		/**
		* 获取屏幕宽度
		*/
		public static int getScreenWidth(Context context) {
		// Width in pixels of the default display, read through WindowManager.
		WindowManager wManager = (WindowManager) context.getSystemService(context.WINDOW_SERVICE);
		Display display = wManager.getDefaultDisplay(); 
		return display.getWidth();

		}
		
		/**
		 * 讲时间字符串转化成calender 对象
		 * @param sDate
		 * @return
		 */
		public static Calendar stringToCalendar(String sDate){
			// c stays null unless parsing succeeds, so callers must check for null; fillTime does
			// this.
			Calendar c = null;
			try {
				// The pattern takes minutes as its finest unit; a string that carries seconds
				// after the minutes still parses, and the seconds are ignored.
				SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
				Date date = format.parse(sDate);
				c = Calendar.getInstance();
				c.setTime(date);
				  
				 
			} catch (ParseException e1) {
					e1.printStackTrace();
			}  
			return c;
		}
		public static String getDateStringFromDate(Date date){
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
			return format.format(date);
		}
			
		
		/**
		 * Formatting to "yyyy-MM-dd" and parsing back drops the time of day, giving midnight of
		 * the same day in the default time zone.
		 */
		public static Date getDateFromDate(Date date){
			String s = getDateStringFromDate(date);
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
			Date d = null;
			try {
				d = format.parse(s);
			} catch (ParseException e) {
				e.printStackTrace();
			}
			return d;
		}
		
		/**
		 * Returns null when strDate is not in "yyyy-MM-dd" form.
		 */
		public static Date getDateFromString(String strDate){
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
			Date d = null;
			try {
				d = format.parse(strDate);
			} catch (ParseException e) {
				e.printStackTrace();
			}
			return d;
		}
		/**
		 * Expects full "yyyy-MM-dd HH:mm:ss" text and returns null when it fails to parse.
		 */
		public static Date getWholeDateFromString(String strDate){
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			Date d = null;
			try {
				d = format.parse(strDate);
			} catch (ParseException e) {
				e.printStackTrace();
			}
			return d;
		}
		/**
		 * Only the 24-hour time of day is kept; the date part is dropped.
		 */
		public static String getTimeStringFromDate(Date date){
			SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss");
			return format.format(date);
		}
		
		//----------------------------------------------------------
		/**
		 * 比较时间 时间2 在时间1 之后
		 * 时间格式为yyyy-MM-dd HH:mm
		 * @param s1
		 * @param s2
		 * @return
		 */
		public static boolean compareStringDate(String s1,String s2){
			// Both strings use stringToDate, so they must follow "yyyy-MM-dd HH:mm".
			Date d1 = stringToDate(s1);
			Date d2 = stringToDate(s2);
			if(d1 == null || d2 == null){
				//两个时间有问题
				return false;
			}
			// The comparison is strict: equal times return false, just as unparseable input does.
			if(d2.after(d1)){
				return true;
			}
			return false;
		}
		/**
		 * 讲时间字符串转化成Date 对象
		 * @param sDate
		 * @return
		 */
		public static Date stringToDate(String sDate){
			Date date = null;
			try {
				SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
				date = format.parse(sDate); 
			} catch (ParseException e1) {
					e1.printStackTrace();
			}  
			return date;
		}
		
		public static String date2String(Date date){
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			return format.format(date);
		}	
		/**
		 * Trims trailing zero bytes by scanning from the end for the last nonzero byte.
		 * {1,0,2,0,0} gives {1,0,2}, so zeros inside the data are kept. An empty or all-zero array
		 * returns null, not an empty array.
		 */
		public static byte[] getValidByte(byte[] b){
			int length = 0;
			for(int i = b.length-1;i>=0;i--){
				byte c = b[i];
				if(c != 0){
					length = i+1;
					break;
				}
			}
			
			byte[] data ;
			if(length == 0){
				data = null;
			}else{
				data = new byte [length];
				for(int i = 0;i<data.length;i++){
					data[i] = b[i];
				}
			}
			
			return data;
		}
		//----------------------------------------------------------
//		通知：新产生公告时拉出
		@SuppressWarnings("deprecation")
		public static void showNoticeNotification(Context context, String notice) {
			// 创建一个NotificationManager的引用
			Log.i("xin", "showVerifyNotification");
			// Builds the notice notification with the app name as ticker text, and lights plus
			// sound or vibration chosen from the stored preferences.
			NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
			// 定义Notification的各种属性
			Notification notification = new Notification(R.drawable.icon_n, context.getResources().getString(R.string.app_name), System.currentTimeMillis());

			//基本属性
			//FLAG_AUTO_CANCEL		该通知能被状态栏的清除按钮给清除掉
			//FLAG_NO_CLEAR			该通知不能被状态栏的清除按钮给清除掉
			//FLAG_ONGOING_EVENT	通知放置在正在运行
			//FLAG_SHOW_LIGHTS		三色灯提醒，在使用三色灯提醒时候必须加该标志符
			notification.flags |= Notification.FLAG_SHOW_LIGHTS;
			//添加声音提示
			boolean isSilent= SPUtil.getBooleanValue(context, XContants.SING_SILENT);
			boolean isVibration= SPUtil.getBooleanValue(context, XContants.SING_VIBRATION);
			// When the silent flag is set and vibration is off, none of the branches match, so
			// defaults stays 0 and the notification has neither sound nor vibration.
			if(isSilent && isVibration)//静音时只振动
				notification.defaults=Notification.DEFAULT_VIBRATE;
			
			else if(!isSilent && isVibration)// 表示有声音也有振动
				notification.defaults=Notification.DEFAULT_SOUND|Notification.DEFAULT_VIBRATE;
				
			else if(!isSilent && !isVibration)//表示有声音但是没有振动
				notification.defaults=Notification.DEFAULT_SOUND;
				
			//开启呼吸灯
			notification.ledARGB=Color.BLUE;
			// LED colour and on-time only take effect because FLAG_SHOW_LIGHTS was set above.
			notification.ledOnMS=5000;

			// 定义下拉通知栏时要展现的内容信息
			CharSequence contentTitle = "考勤";
			CharSequence contentText = "您有新的公告";
			Intent notificationIntent = new Intent(context, NoticeActivity.class);
			notificationIntent.putExtra("service", 0);
			notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
			// FLAG_UPDATE_CURRENT makes a reposted notice refresh the extras of the existing
			// PendingIntent instead of keeping the old ones.
			PendingIntent contentItent = PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
			notification.setLatestEventInfo(context, contentTitle, contentText, contentItent);

			// 用mNotificationManager的notify方法通知用户生成标题栏消息通知
			notificationManager.notify(101, notification);
					
		}
		
		//清除通知栏
		public static void clearNoticeNotification(Context context){
			NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
			// Id 101 must match the id used by showNoticeNotification, or the notice will stay in
			// the status bar.
			nm.cancel(101); 
		}

//		软闹钟警报时通知拉出
		public static void showAlertNotification(Context context, String alert_title) {
			// Uses id 102, separate from the notice id 101, so an alarm and a notice can be shown
			// together without replacing each other. Sound and vibration follow the same
			// preference rules as the notice.
			NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
			Notification notification = new Notification(R.drawable.icon_n, context.getResources().getString(R.string.app_name), System.currentTimeMillis());

			boolean isSilent= SPUtil.getBooleanValue(context, XContants.SING_SILENT);
			boolean isVibration= SPUtil.getBooleanValue(context, XContants.SING_VIBRATION);
			
			if(isSilent && isVibration)//静音时只振动
				notification.defaults=Notification.DEFAULT_VIBRATE;
			
			else if(!isSilent && isVibration)// 表示有声音也有振动
				notification.defaults=Notification.DEFAULT_SOUND|Notification.DEFAULT_VIBRATE;
				
			else if(!isSilent && !isVibration)//表示有声音但是没有振动
				notification.defaults=Notification.DEFAULT_SOUND;

			Intent intent = new Intent(context, SoftIntrusionActivity.class);
			PendingIntent pi = PendingIntent.getActivity(context, 0, intent, 0);
			notification.setLatestEventInfo(context, "闹钟提醒", alert_title, pi);

			nm.notify(102, notification);
		}
		
		/* 获取Wifi名称 */
		public static String getWifiSSID(Context context) {  
			WifiManager mWifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);  
			WifiInfo mWifiInfo = mWifiManager.getConnectionInfo();  
			// Returns null when there is no connection info.
			return mWifiInfo == null ? null : mWifiInfo.getSSID();  
		}  
		
		//获取wayip
		public static String getWayIp(Context context){
			WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
			DhcpInfo di = wm.getDhcpInfo();	
			long wayIpL = di.gateway;
			
			StringBuffer sb=new StringBuffer();           
			sb.append(String.valueOf((int) (wayIpL & 0xff)));           
			sb.append('.');           
			sb.append(String.valueOf((int) ((wayIpL >> 8) & 0xff)));           
			sb.append('.');            
			sb.append(String.valueOf((int) ((wayIpL >> 16) & 0xff)));            
			sb.append('.');          
			sb.append(String.valueOf((int) ((wayIpL >> 24) & 0xff)));          
			String wayIP=sb.toString();    
			
			Log.i("xin","wayIP="+wayIP);
			return wayIP;
		}
		/**
		 * 根据域名获取ip地址
		 * 
		 */
		public static String urlToIp(String urlStr) {  
			// Returns null when the name cannot be resolved.
			String ip=null;
			try {  
				InetAddress iAddress = InetAddress.getByName(urlStr);  
				ip = iAddress.getHostAddress();  
				System.out.println(ip);  
			} catch (UnknownHostException e) {  
				e.printStackTrace();  
				System.out.println("e" + e);  
			} 
			return ip;
		}  
		

		/**
		 * Finds the BSSID of the current network by matching its SSID against the latest scan
		 * results. It returns the first match, or null if the network is not in the scan list.
		 */
		public static String getRountMac(Context context){
			WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
			WifiInfo info = wm.getConnectionInfo();	
			List<ScanResult> wifiList = wm.getScanResults();
			Log.i("xin","wifi ssid="+info.getSSID());
			String wifiName = info.getSSID();
			// Connection info may return the SSID wrapped in double quotes, while scan results do
			// not, so the quotes are removed before comparing.
			if(wifiName.contains("\"")){
				wifiName = wifiName.replace("\"", "");
			}
			Log.i("xin","wifiName="+wifiName);
			for (int index=0;index<wifiList.size();index++)
	        {
				ScanResult result=wifiList.get(index);
				Log.d("xin","ssid="+result.SSID);
				// If several access points share the SSID, the first one in scan order wins, which
				// need not be the one actually connected.
				if (result.SSID.equals(wifiName))
	            {
					Log.w("xin","bssid="+result.BSSID);
					return result.BSSID;
	            }
	        }
			return null;
		}
		
		public static void byteToString(byte[] data){
			// Only logs the array contents; nothing is returned.
			String s = Arrays.toString(data);
			Log.i("bytearray","byte[]  2进制数据:"+s);
		}
		
		public static void print(byte[] data){
		}
		
		public static void initImageLoader(Context context) {
			// Configures the global ImageLoader: lower thread priority, one cached size per image
			// in memory, disk cache names from MD5, and LIFO order so the newest requests load
			// first.
			ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
					context)
					.threadPriority(Thread.NORM_PRIORITY - 2)
					.denyCacheImageMultipleSizesInMemory()
					.diskCacheFileNameGenerator(new Md5FileNameGenerator())
					.tasksProcessingOrder(QueueProcessingType.LIFO)
					.writeDebugLogs()
					.build();

			ImageLoader.getInstance().init(config);
		}

		public static void loadImage(Context context, String image_url, ImageView image) {
			// Runs before every load so the singleton is configured before first use.
			initImageLoader(context);
			 ImageLoader imageLoader= ImageLoader.getInstance();

			// The launcher icon is shown while loading, for empty URIs and on failure. Both memory
			// and disk caching are on.
			DisplayImageOptions options = new DisplayImageOptions.Builder()
					.showImageOnLoading(R.drawable.ic_launcher) // 设置图片在下载期间显示的图片
					.showImageForEmptyUri(R.drawable.ic_launcher)// 设置图片Uri为空或是错误的时候显示的图片
					.showImageOnFail(R.drawable.ic_launcher) // 设置图片加载/解码过程中错误时候显示的图片
					.cacheInMemory(true)// 设置下载的图片是否缓存在内存中
					.cacheOnDisk(true)// 设置下载的图片是否缓存在SD卡中
					.considerExifParams(true) // 是否考虑JPEG图像EXIF参数（旋转，翻转）
					.displayer(DefaultConfigurationFactory.createBitmapDisplayer())// 默认显示方式
					.build();// 构建完成
			
			Log.i("xin","logo="+image_url);
			imageLoader.displayImage(image_url, image,
					options, new ImageLoadingListener() {
						@Override
						public void onLoadingStarted(String imageUri, View view) {
							Log.i("xin", "onLoadingStarted");
						}

						@Override
						public void onLoadingFailed(String imageUri, View view,
								FailReason failReason) {
							Log.i("xin", "onLoadingFailed imageUri="+imageUri);
						}

						@Override
						public void onLoadingComplete(String imageUri,
								View view, Bitmap loadedImage) {
							Log.i("xin", "onLoadingComplete");
							// The loaded bitmap is also set directly on the target view inside
							// this callback.
							ImageView imageView = (ImageView) view;
							imageView.setImageBitmap(loadedImage);
						}

						@Override
						public void onLoadingCancelled(String imageUri,
								View view) {
							Log.i("xin", "onLoadingCancelled");
						}
					});
		}
}

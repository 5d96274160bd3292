/*
 * Process-wide Application that holds shared singletons. These are itself in a static field, a
 * lazily created HTTP client, the alert database helper and an image worker. onCreate creates the
 * database helper, starts the map manager, and switches analytics and push into debug mode before
 * initialising push. MyGeneralListener turns map network and permission callbacks into toasts and
 * records whether the map key was accepted in m_bKeyRight.
 */
package com.evladex.xz.checkin_staff.ui;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.MKGeneralListener;
import com.evladex.xz.checkin_staff.netimage.DiskLruUtils;
import com.evladex.xz.checkin_staff.netimage.ImageCache;
import com.evladex.xz.checkin_staff.netimage.ImageFetcher;
import com.evladex.xz.checkin_staff.netimage.ImageResizer;
import com.evladex.xz.checkin_staff.util.AlertDBHelper;
import com.loopj.android.http.AsyncHttpClient;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.umeng.analytics.MobclickAgent;

public class MyApp extends Application {

	// ImageCache的目录名称
	private static final String IMAGE_CACHE_DIR = "thumbs";
	// 系统缩略图缩放尺寸
	private int mImageThumbSize;
	// 图片缩放工具
	private ImageResizer mImageWorker;
	// 单位名称
	public static String companyName = "";

	public static Bitmap companyBitmap;

	/**
	 * Written by MyGeneralListener.onGetPermissionState.
	 */
	public  boolean m_bKeyRight = true;

	/**
	 * Null until onCreate runs.
	 */
	private static MyApp mInstance = null;

	public static BMapManager mBMapManager = null;

	private static AsyncHttpClient client = null;
	private AlertDBHelper dbHelper;

	@Override
	public void onCreate() {
		super.onCreate();
		getAlertInstance();
		// Must be set before initEngineManager, because its failure toast and the listener both
		// call getInstance().
		mInstance = this;
		// 初始化地图
		initEngineManager(this);
		// 友盟统计
		MobclickAgent.setDebugMode(true);
		// 极光推送
		JPushInterface.setDebugMode(true);
		JPushInterface.init(this);
	}

	public MyApp() {
		super();
	}

	/**
	 * synchronized so concurrent first callers still share a single client.
	 */
	public static synchronized AsyncHttpClient getClientInstance() {
		if (client == null) {
			client = new AsyncHttpClient();
		}
		return client;
	}

	/**
	 * Lazy, but onCreate calls it first, so the helper exists from startup.
	 */
	public AlertDBHelper getAlertInstance() {
		if (dbHelper == null) {
			dbHelper = new AlertDBHelper(this);
		}
		return dbHelper;
	}

	private void initImageCache() {
		ImageCache.ImageCacheParams cacheParams = new ImageCache.ImageCacheParams(IMAGE_CACHE_DIR);
		// Uses a third of the memory class (in MB) in bytes. Multiplication happens before
		// division: a memory class of 48 gives 1048576 * 48 / 3 = 16777216 bytes.
		cacheParams.memCacheSize = 1024 * 1024 * DiskLruUtils.getMemoryClass(this) / 3;
		mImageWorker = new ImageFetcher(this, mImageThumbSize);
		mImageWorker.setImageCache(ImageCache.findOrCreateCache(this, cacheParams));

	}

	/**
	 * Configures the shared loader: lower thread priority, one cached size per image in memory,
	 * MD5 disk file names, and LIFO so the newest requests load first.
	 */
	public static void initImageLoader(Context context) {
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context).threadPriority(Thread.NORM_PRIORITY - 2).denyCacheImageMultipleSizesInMemory()
				.diskCacheFileNameGenerator(new Md5FileNameGenerator()).tasksProcessingOrder(QueueProcessingType.LIFO).writeDebugLogs().build();
		ImageLoader.getInstance().init(config);
	}

	/**
	 * Builds the worker and its cache on the first call.
	 */
	public ImageResizer getmImageWorker() {
		if (mImageWorker == null)
			initImageCache();
		return mImageWorker;
	}

	public void initEngineManager(Context context) {
		// The static manager is reused, but init is called again on every call.
		if (mBMapManager == null) {
			mBMapManager = new BMapManager(context);
		}

		if (!mBMapManager.init(new MyGeneralListener())) {
			Toast.makeText(MyApp.getInstance().getApplicationContext(), "BMapManager  初始化错误!", Toast.LENGTH_LONG).show();
		}
	}

	public static MyApp getInstance() {
		return mInstance;
	}

	public static class MyGeneralListener implements MKGeneralListener {

		@Override
		public void onGetNetworkState(int iError) {
			// 2: 网络连接错误，3: 网络数据错误
			if (iError == 2) {
				Toast.makeText(MyApp.getInstance().getApplicationContext(), "您的网络出错啦！", Toast.LENGTH_LONG).show();
			} else if (iError == 3) {
				Toast.makeText(MyApp.getInstance().getApplicationContext(), "输入正确的检索条件！", Toast.LENGTH_LONG).show();
			}
		}

		@Override
		public void onGetPermissionState(int iError) {
			// 0 means the key was accepted; any other code marks it invalid and is shown in the
			// toast.
			if (iError != 0) {
				Toast.makeText(MyApp.getInstance().getApplicationContext(), "请在 MyApp.java文件输入正确的授权Key,并检查您的网络连接是否正常！error: " + iError, Toast.LENGTH_LONG).show();
				MyApp.getInstance().m_bKeyRight = false;
			} else {
				MyApp.getInstance().m_bKeyRight = true;
				Toast.makeText(MyApp.getInstance().getApplicationContext(), "key认证成功", Toast.LENGTH_LONG).show();
			}
		}

	}
}

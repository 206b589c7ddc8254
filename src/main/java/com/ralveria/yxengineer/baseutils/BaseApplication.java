/*
 * Acts as the process-wide application object. onCreate records the instance for static access,
 * installs the crash handler and configures the shared image loader before any activity uses it.
 * It also keeps a list of activities that callers register and unregister. That list is searched
 * by class name or walked to finish every entry, and exit also ends the process.
 */
package com.ralveria.yxengineer.baseutils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.http.RequestQueue;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.util.LinkedList;
import java.util.List;

public class BaseApplication extends Application {
	/**
	 * Null until onCreate or setApplication runs, so getApplication cannot be relied on any
	 * earlier.
	 */
	private static BaseApplication instance;
	private static ImageLoader iamgeLoader;
	private RequestQueue mRequestQueue;
	private CrashHandler crashHandler;
	/**
	 * Activities in registration order; add does not check for duplicates, so an activity
	 * registered twice is still listed once after a single removeActivity.
	 */
	private List<Activity> activityList = new LinkedList<Activity>();

    public static BaseApplication getApplication(){
        return instance;
    }
    
    public static void setApplication(BaseApplication application){        
        instance = application;
    }

	@Override
	public void onCreate() {
		super.onCreate();
        instance=this;
		crashHandler = CrashHandler.getInstance();
		// 注册crashHandler
		crashHandler.init(getApplicationContext());
		initImageLoader(getApplicationContext());
	}

	private static void initImageLoader(Context context) {
		StorageUtils.getOwnCacheDirectory(context,
				"wanbu/iamgeloader");// 缓存在app的目录
		// RGB_565 stores 2 bytes per pixel instead of the 4 used by ARGB_8888, halving bitmap
		// memory but dropping the alpha channel.
		DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
				.cacheInMemory(true).cacheOnDisc(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.considerExifParams(false).build();

		// The disc cache is capped at 50 * 1024 * 1024 = 52,428,800 bytes and 100 files, and
		// images load on two threads.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				context).denyCacheImageMultipleSizesInMemory()

		.discCacheFileNameGenerator(new Md5FileNameGenerator())

		.defaultDisplayImageOptions(defaultOptions).discCacheSize(50 * 1024 * 1024)

		.discCacheFileCount(100).memoryCache(new WeakMemoryCache())

		.memoryCache(new LruMemoryCache(2 * 1024 * 1024))

		.memoryCacheSize(2 * 1024 * 1024)

		.memoryCacheSizePercentage(13)

		.threadPoolSize(2).writeDebugLogs()

		.build(); // 方法用来构建ImageLoaderConfiguration

		ImageLoader.getInstance().init(config);
	}

	public void removeActivity(Activity a) {
		if (activityList.contains(a)) {
			activityList.remove(a);
		}

	}

	public void addActivity(Activity activity) {
		activityList.add(activity);
	}

	/**
	 * Returns the first registered activity whose getLocalClassName equals the argument exactly,
	 * or null for a null or empty name or when nothing matches.
	 */
	public Activity findActivityByName(String activityName) {
		Activity a = null;
		if(activityName == null || "".equals(activityName))
			return a;
		
		for (int i = 0; i < activityList.size(); i++) {
			Activity activity = activityList.get(i);
			String localClassName = activity.getLocalClassName();
			if (localClassName.equals(activityName)) {
				a = activity;
				break;
			}
		}
		return a;

	}

	public static ImageLoader getImageLoaderIntance() {
		if (null == iamgeLoader) {
			iamgeLoader = ImageLoader.getInstance();

		}
		return iamgeLoader;
	}

	/**
	 * Finishes each tracked activity but leaves it in the list; only removeActivity takes entries
	 * out.
	 */
	public void removeAllActivity() {
		for (Activity activity : activityList) {
			activity.finish();
		}
	}
	/**
	 * Imageloader的配置项 出错图片，空url,来自内存，来自磁盘
	 * @param imgRid 空url和出错时显示的图片
	 */
	public static DisplayImageOptions getOptions(int imgRid) {
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(imgRid).showImageOnFail(imgRid)
				.cacheInMemory(true).cacheOnDisc(true)
				.considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build();
		return options;
	}


	
	public void addActivitys(Activity activity) {
		activityList.add(activity);
	}
	
	// 遍历所有Activity并finish
	public void exit() {
		// Any exception thrown while finishing is swallowed, and the finally block still calls
		// System.exit(0), so the process ends either way.
		try
		{
			for (Activity activity : activityList)
			{
				if (activity != null)
					activity.finish();
			}
		} catch (Exception e)
		{
			
		} finally
		{
			System.exit(0);
		}
	}
}

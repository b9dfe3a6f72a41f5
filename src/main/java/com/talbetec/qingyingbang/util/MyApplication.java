/*
 * Sets up process-wide services when the app starts: a crash handler, the image loader, ShareSDK,
 * the RtSdk native libraries and FIR, then the LeCloud player, but only in the main process. It
 * keeps the application Context and the loader in static fields for other code. It also exposes
 * cdeInitSuccess, which the player listener callbacks update as the service starts, fails or
 * disconnects. mContext must be set before initImageLoader runs, because the loader configuration
 * reads it.
 */
package com.talbetec.qingyingbang.util;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.util.Log;

import cn.sharesdk.framework.ShareSDK;

import com.talbetec.qingyingbang.R;
import com.gensee.room.RtSdk;
import com.lecloud.sdk.config.LeCloudPlayerConfig;
import com.lecloud.sdk.listener.OnInitCmfListener;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.UsingFreqLimitedMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.decode.BaseImageDecoder;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.utils.StorageUtils;

import im.fir.sdk.FIR;

import java.io.File;
import java.util.Iterator;
import java.util.List;

public class MyApplication extends Application {


	public static int checkindex = 0 ;
    public static String upFlag;
    public static String versionDesc;
    public static String downUrl;

	/**
	 * 全局异常捕获
	 */
	CrashHandler catchHandler;
	public static Context mContext;
	private static ImageLoader mImageLoader;

    /**
     * Looks up the name of the process with the given pid among the running app processes; returns
     * null when that list is unavailable or no entry has the pid.
     */
    public static String getProcessName(Context cxt, int pid) {
        ActivityManager am = (ActivityManager) cxt
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningApps = am.getRunningAppProcesses();
        if (runningApps == null) {
            return null;
        }
        for (ActivityManager.RunningAppProcessInfo procInfo : runningApps) {
            if (procInfo.pid == pid) {
                return procInfo.processName;
            }
        }
        return null;
    }

    /**
     * Set true only by onCdeStartSuccess and cleared on start failure or disconnect; it stays
     * false until the first callback arrives.
     */
    public static boolean cdeInitSuccess;

	@Override
	public void onCreate() {
		// Must come first, because initImageLoader below reads mContext to build its cache
		// directory and configuration.
		mContext = getApplicationContext();
		catchHandler = CrashHandler.getInstance();
		catchHandler.init(getApplicationContext());
		// 初始化imageLoader
		initImageLoader();
		// 初始化shareSDK
		ShareSDK.initSDK(this);
		// 加载RtSdk本地库
		RtSdk.loadLibrarys();
        FIR.init(this);

        String processName = getProcessName(this, android.os.Process.myPid());
        // An app with extra processes runs onCreate in each one; comparing the package name with
        // the current process name limits the player setup to the main process, and a null name
        // from getProcessName fails the check.
        if (getApplicationInfo().packageName.equals(processName)) {// 在主进程初始化
            SharedPreferences sp = getSharedPreferences("host", Context.MODE_PRIVATE);
            // Falls back to 1 when no "host" value has been saved in the host preferences.
            int hostType = sp.getInt("host", 1);
            try {
                LeCloudPlayerConfig.setHostType(hostType);
                LeCloudPlayerConfig.setmInitCmfListener(new OnInitCmfListener() {
                    @Override
                    public void onCmfCoreInitSuccess() {

                    }

                    @Override
                    public void onCmfCoreInitFail() {

                    }

                    @Override
                    public void onCdeStartSuccess() {
                        cdeInitSuccess=true;
                        Log.d("huahua", "onCdeStartSuccess: ");
                    }

                    @Override
                    public void onCdeStartFail() {
                        cdeInitSuccess=false;
                        Log.d("huahua", "onCdeStartFail: ");
                    }

                    @Override
                    public void onCmfDisconnected() {
                        // Clears the flag, then calls init again so the service can restart; an
                        // exception here is only printed.
                        try {
                            cdeInitSuccess=false;
                            LeCloudPlayerConfig.init(getApplicationContext());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                // Any exception from the host type, the listener or init is printed, and startup
                // continues.
                LeCloudPlayerConfig.init(getApplicationContext());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
		super.onCreate();
	}

	public static Context getmContext() {
		return mContext;
	}

	/**
	 * 初始化ImageLoader
	 */
	public static ImageLoader initImageLoader() {
		// Builds the global loader. Images are cached on disk under electric/Cache in the
		// directory from StorageUtils and also in memory, and they are decoded as RGB_565. A
		// missing or failed image shows head_max. Up to three threads load images, newest request
		// first. The same singleton is initialized and returned.
		File cacheDir = StorageUtils.getOwnCacheDirectory(mContext,
				"electric/Cache");// 获取到缓存的目录地址
		// 创建配置ImageLoader(所有的选项都是可选的,只使用那些你真的想定制)，这个可以设定在APPLACATION里面，设置为全局的配置参数
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.head_max)
				.showImageOnFail(R.drawable.head_max).cacheInMemory(true)// 设置下载的图片是否缓存在内存中
				.bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)// 设置图片以如何的编码方式显示
				.cacheOnDisk(true)
				.build();
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				mContext)
				.defaultDisplayImageOptions(options)
				.threadPoolSize(3)
				// 线程池内加载的数量
				.diskCacheFileNameGenerator(new Md5FileNameGenerator())
				.threadPriority(3)
				.diskCacheSize(50 * 1024 * 1024) // 50 Mb sd卡(本地)缓存的最大值
				.diskCacheFileCount(100)// 可以缓存的文件数量
				.diskCache(new UnlimitedDiscCache(cacheDir))
				// 可自定义缓存路径
				.memoryCache(new UsingFreqLimitedMemoryCache(16 * 1024 * 1024)) // 内存缓存的最大值
				.memoryCacheSizePercentage(12) // 内存缓存区的大小的百分比
				.diskCacheFileNameGenerator(new HashCodeFileNameGenerator())
				.imageDownloader(new BaseImageDownloader(mContext))
				.imageDecoder(new BaseImageDecoder(true))
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				.build();
		ImageLoader.getInstance().init(config);
		mImageLoader = ImageLoader.getInstance();

		return mImageLoader;
	}
}

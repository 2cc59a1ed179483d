/*
 * Custom Application that installs multidex, publishes itself as a static singleton, records the
 * screen size, creates the app's storage folders and starts the push, share and web-view SDKs. The
 * steps in onCreate run in order. getInstance returns null, and the stored width and height stay
 * 0, until onCreate has run.
 */
package com.zenvabex.asiangameshz.base;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.StrictMode;
import android.support.multidex.MultiDex;
import android.util.DisplayMetrics;

import cn.jpush.android.api.JPushInterface;

import com.zenvabex.asiangameshz.config.ProjectConfig;
import com.mob.MobSDK;
import com.tencent.smtt.sdk.QbSdk;

import java.io.File;

public class BaseApplication extends Application {
	private static BaseApplication mApplication = null;

	private int mWidth;

	private int mHeight;

	public static BaseApplication getInstance() {
		return mApplication;
	}

	private CustomActivityManager mActivityManager = null;

	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		// Runs in attachBaseContext, before onCreate, so classes in secondary dex files can be
		// loaded by everything onCreate touches.
		MultiDex.install(this);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Set before anything else here so that callers of getInstance, such as UserInfoManager,
		// get this instance rather than null.
		mApplication = this;
		mActivityManager = new CustomActivityManager();
		initResolution();
		initFileDir();
		QbSdk.initX5Environment(this, null);
		JPushInterface.setDebugMode(true);
		JPushInterface.init(this);
		MobSDK.init(this);
		StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
		StrictMode.setVmPolicy(builder.build());
		if (Build.VERSION.SDK_INT >= 18) {
			builder.detectFileUriExposure();
		}
	}

	public CustomActivityManager getActivityManager() {
		return mActivityManager;
	}


	/**
	 * Reads the display size once at startup; mWidth and mHeight are not refreshed later, for
	 * example after a rotation.
	 */
	private void initResolution() {
		DisplayMetrics dm = getResources().getDisplayMetrics();
		mWidth = dm.widthPixels;
		mHeight = dm.heightPixels;
	}

	/**
	 * Creates each folder from ProjectConfig only if it does not exist yet. mkdirs also creates
	 * any missing parents, and its boolean result is not checked.
	 */
	public void initFileDir() {
		File appFile = new File(ProjectConfig.APP_PATH);
		if (!appFile.exists()) {
			appFile.mkdirs();
		}
		// 文件缓存目录
		final File cacheFile = new File(ProjectConfig.DIR_CACHE);
		if (!cacheFile.exists()) {
			cacheFile.mkdirs();
		}

		// 更新下载文件缓存目录
		File upDataCacheFile = new File(ProjectConfig.DIR_UPDATE);
		if (!upDataCacheFile.exists()) {
			upDataCacheFile.mkdirs();
		}
		// 日志记录
		File logCacheFile = new File(ProjectConfig.LOGCAT_DIR);
		if (!logCacheFile.exists()) {
			logCacheFile.mkdirs();
		}
		// 图片缓存
		File imageCacheFile = new File(ProjectConfig.DIR_IMG);
		if (!imageCacheFile.exists()) {
			imageCacheFile.mkdirs();
		}
		// 视频缓存
		File videoCacheFile = new File(ProjectConfig.DIR_VIDEO);
		if (!videoCacheFile.exists()) {
			videoCacheFile.mkdirs();
		}
		// 音频缓存
		File audioCacheFile = new File(ProjectConfig.DIR_AUDIO);
		if (!audioCacheFile.exists()) {
			audioCacheFile.mkdirs();
		}
	}

	public int getmWidth() {
		return mWidth;
	}

	public int getmHeight() {
		return mHeight;
	}
}

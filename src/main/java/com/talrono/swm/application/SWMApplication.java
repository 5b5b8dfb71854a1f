/*
 * Holds process-wide state on a static instance that onCreate assigns first, alongside static
 * preferences and the image loader. onCreate then configures the image loader, starts the push,
 * share and chat SDKs, and asks once for the device location. The location listener stores
 * latitude and longitude as strings and sets cityName only while it is still empty, then stops the
 * client. Other code reads this state through swmapp.
 */
package com.talrono.swm.application;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;
import cn.sharesdk.framework.ShareSDK;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.location.LocationClientOption.LocationMode;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.talrono.swm.bean.TypeBean;
import com.talrono.swm.bean.UserBean;

import io.rong.imkit.RongIM;

import java.util.ArrayList;
import java.util.List;

/**
 * 全局数据：登录用户、当前城市与位置、分类、图片加载器与系统设置
 */
public class SWMApplication extends Application {
	/**
	 * Assigned in onCreate, so it is null before the application object has been created.
	 */
	public static SWMApplication swmapp;
	/** 系统设置（isguide5、receive_push、username、pwd、guideperson、guidefriend） */
	public static SharedPreferences systemSet;
	public static ImageLoader imageLoader;

	/** 当前登录用户，未登录为null */
	public UserBean userbean;
	/** 当前城市，定位后填写，可在城市列表中切换 */
	public String cityID;
	/**
	 * Starts empty rather than null so the location callback's isEmpty check can fill it; a city
	 * set earlier is never overwritten.
	 */
	public String cityName = "";
	/** 定位坐标（bd09ll） */
	public String latitude;
	public String longitude;
	/** 首页加载的分类 */
	public List<TypeBean> typelist = new ArrayList<TypeBean>();
	public boolean isRongYunLogin = false;

	private LocationClient locationClient;

	@Override
	public void onCreate() {
		super.onCreate();
		swmapp = this;
		systemSet = getSharedPreferences("swm_system_set", Context.MODE_PRIVATE);
		initImageLoader();
		JPushInterface.setDebugMode(false);
		JPushInterface.init(this);
		ShareSDK.initSDK(this);
		RongIM.init(this);
		initLocation();
	}

	private void initImageLoader() {
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory()
				.diskCacheFileNameGenerator(new Md5FileNameGenerator())
				.diskCacheSize(50 * 1024 * 1024)
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				.build();
		imageLoader = ImageLoader.getInstance();
		// Guards against configuring the shared ImageLoader singleton a second time.
		if (!imageLoader.isInited()) {
			imageLoader.init(config);
		}
	}

	/**
	 * 启动时定位一次，填写坐标和城市（城市未选择时）
	 */
	private void initLocation() {
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(LocationMode.Hight_Accuracy);
		option.setCoorType("bd09ll");
		option.setIsNeedAddress(true);
		// A scan span of 0 asks for a single fix rather than periodic updates.
		option.setScanSpan(0);
		locationClient = new LocationClient(this);
		locationClient.setLocOption(option);
		locationClient.registerLocationListener(new BDLocationListener() {
			@Override
			public void onReceiveLocation(BDLocation location) {
				if (location == null) {
					return;
				}
				latitude = String.valueOf(location.getLatitude());
				longitude = String.valueOf(location.getLongitude());
				if (TextUtils.isEmpty(cityName) && location.getCity() != null) {
					cityName = location.getCity();
				}
				// Stopped after the first fix so the location client does not keep running.
				locationClient.stop();
			}
		});
		locationClient.start();
	}
}

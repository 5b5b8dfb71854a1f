/*
 * Runs a nearby-friend search screen. Once created, it plays a looping search sound and starts
 * periodic location updates. Each location fix goes through a Handler to initData, which posts the
 * user's coordinates with status "1" on a pool thread. CallBackListener merges each reply into the
 * shared list without duplicate user ids and refreshes the adapter and the count label. Leaving by
 * the back view or the back key calls CloseSearch, which stops locating and, for a logged-in user,
 * posts status "2"; onDestroy releases the player and stops locating again.
 */
package com.talrono.swm.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.location.LocationClientOption.LocationMode;
import com.google.gson.annotations.Expose;
import com.talrono.swm.R;
import com.talrono.swm.adapter.NearFriendAdapter;
import com.talrono.swm.application.SWMApplication;
import com.talrono.swm.bean.NearFriendBean;
import com.talrono.swm.bean.NearFriendListBean;
import com.talrono.swm.tool.Constant;
import com.talrono.swm.tool.TNTResult;
import com.talrono.swm.tool.UtilTool;
import com.talrono.technology.animation.AminActivity;
import com.talrono.technology.util.analytical.JsonHelper;
import com.talrono.technology.util.http.TNTHttpRequest;
import com.talrono.technology.util.http.ThreadPoolUtils;
import com.talrono.technology.view.listview.ylist.PullToRefreshBase.Mode;
import com.talrono.technology.view.listview.ylist.PullToRefreshListView;
import com.talrono.technology.view.toast.ToastStandard;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 附近好友
 * 
 */

public class NearFriendActivity extends Activity implements
		OnItemClickListener {
	/**
	 * These fields are package-private because the generated injector in the same package assigns
	 * them directly; they are non-null only after ButterKnife.inject runs in onCreate.
	 */
	@InjectView(R.id.search_res)
	TextView search_res;
	@InjectView(R.id.pull_refresh_list)
	PullToRefreshListView mPullRefreshListView;
	private ListView dataListView;
	private NearFriendAdapter nearAdapter = null;
	/**
	 * Shared by setResult and the callback. The first reply with a non-null list replaces it, and
	 * later replies only append to it, so the adapter built on it sees those additions.
	 */
	private List<NearFriendBean> list = new ArrayList<NearFriendBean>();
	private LocationClient locationClient;
	public FriendLocationListener locationListener;
	/**
	 * Holds the last fix from the location listener. It stays 0.0 until the first fix arrives, and
	 * getData sends it as a string.
	 */
	private double latitude;
	private double longitude;

	@OnClick(R.id.back)
	void backListener() {
		CloseSearch();
		finish();
		AminActivity amin = new AminActivity(this);
		amin.ExitActivity();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.near_friend_list_activity);
		// This must come after setContentView so the views exist, and before initView, which
		// dereferences the injected fields.
		ButterKnife.inject(this);
		initView();
		initPosition();
		initBeepSound();
	}

	private void initView() {
		// Pull gestures are disabled, so new rows arrive only from requests driven by location
		// updates.
		mPullRefreshListView.setMode(Mode.DISABLED);
		dataListView = mPullRefreshListView.getRefreshableView();
		dataListView.setOnItemClickListener(this);
		// Shows a count of 0 until the first reply arrives.
		setResult();
	}

	private MediaPlayer mediaPlayer;
	private final MediaPlayer.OnCompletionListener beepListener = new MediaPlayer.OnCompletionListener() {
		@Override
		@SuppressLint("NewApi")
		public void onCompletion(MediaPlayer mediaPlayer) {
			mediaPlayer.seekTo(0);
		}
	};
	private static final float BEEP_VOLUME = 0.5f;

	private void initBeepSound() {
		if (mediaPlayer == null) {
			// play the searching sound on the music stream
			setVolumeControlStream(AudioManager.STREAM_MUSIC);
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mediaPlayer.setOnCompletionListener(beepListener);

			AssetFileDescriptor file = getResources().openRawResourceFd(
					R.raw.search);
			try {
				mediaPlayer.setDataSource(file.getFileDescriptor(),
						file.getStartOffset(), file.getLength());
				file.close();
				mediaPlayer.setVolume(BEEP_VOLUME, BEEP_VOLUME);
				// Looping keeps the sound playing until onDestroy stops and releases the player.
				mediaPlayer.setLooping(true);
				mediaPlayer.prepare();

				mediaPlayer.start();
			} catch (IOException e) {
				// If the raw resource cannot be loaded, the player is dropped so the screen runs
				// silently.
				mediaPlayer.release();
				mediaPlayer = null;
			}

		}

	}

	private void setResult() {
		// For example, after replies that added 3 distinct users, the label shows 3.
		search_res.setText("已搜索到 " + list.size() + " 个用户，持续搜索中.....");
	}

	private void initPosition() {
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(LocationMode.Hight_Accuracy);//设置定位模式
		option.setCoorType("bd09ll");//返回的定位结果是百度经纬度,默认值gcj02
		option.setIsNeedAddress(true);
		// Requests a fix about every 10000 ms, and every fix triggers another search request.
		option.setScanSpan(10000);
		locationClient = new LocationClient(getApplicationContext());     //声明LocationClient类
		locationClient.setLocOption(option);
		locationListener = new FriendLocationListener();
		locationClient.registerLocationListener(locationListener);    //注册监听函数
		locationClient.start();
	}

	private void initData() {
		TNTHttpRequest InitTypePost = new TNTHttpRequest(
				"https://www.shop.example/new/wap.php?ctl=user&act=near_addfrient",
				new CallBackListener(), this,
				UtilTool.postDate(getData("1")), 0, null);
		ThreadPoolUtils.execute(InitTypePost);
	}

	private String getData(String status) {
		String json = "";
		NearFriendSearch bean = new NearFriendSearch();
		if (UtilTool.islogin()) {
			// When the user is not logged in, userid stays null and only status and coordinates
			// carry values.
			bean.userid = SWMApplication.swmapp.userbean.user_id;
		}
		bean.status = status;
		bean.latitude = latitude + "";
		bean.longitude = longitude + "";
		json = JsonHelper.toJson(bean);
		return json;
	}

	private class NearFriendSearch {
		@Expose
		public String status;
		@Expose
		public String userid;
		@Expose
		public String latitude;
		@Expose
		public String longitude;
	}

	private class CallBackListener extends TNTResult {
		@Override
		public void Back(String result) {
			super.Back(result);
			NearFriendListBean bean = JsonHelper.parseObject(result,
					NearFriendListBean.class);
			// A reply is ignored unless it parses and its result equals Constant.Result_OK.
			if (bean != null && bean.result != null && bean.result.equals(Constant.Result_OK)) {
				// This branch runs until some reply brings a non-empty list, so the else branch
				// runs only after nearAdapter has been created here.
				if (list.size() == 0) {
					if (bean.list != null) {
						list = bean.list;
					}
					nearAdapter = new NearFriendAdapter(list, NearFriendActivity.this);
					dataListView.setAdapter(nearAdapter);
					setResult();
				} else {
					if (bean.list != null) {
						// Deduplicates by userid. For example, if list holds A and B and the reply
						// brings A and C, only C is appended and the count becomes 3.
						for (NearFriendBean pr : bean.list) {
							boolean ishas = false;
							for (NearFriendBean nf : list) {
								if (pr.userid.equals(nf.userid)) {
									ishas = true;
									break;
								}
							}
							if (!ishas) {
								list.add(pr);
							}
						}
						// The adapter's lmap is emptied before the redraw picks up the appended
						// rows.
						nearAdapter.lmap.clear();
						nearAdapter.notifyDataSetChanged();
						setResult();
					}

				}
			}
		}

		@Override
		public void ErrorData(String result) {
			super.ErrorData(result);
			ToastStandard.toast(NearFriendActivity.this, "加载数据失败",
					ToastStandard.Error);
		}

	}

	public class FriendLocationListener implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {

			latitude = location.getLatitude(); //获取纬度信息
			longitude = location.getLongitude(); //获取经度信息
			// Hands the request off to the handler instead of issuing it inside the location
			// callback.
			handler.sendEmptyMessageDelayed(0, 0);
		}


	}

	/**
	 * Created as a field, so it binds to the looper of the thread that constructs the activity,
	 * and initData runs there.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			initData();
		}

	};

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Does the same as the back view: it ends the search, closes the screen and plays the exit
		// animation.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			CloseSearch();
			finish();
			AminActivity amin = new AminActivity(this);
			amin.ExitActivity();
		}
		return false;
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		// 声音加载失败时mediaPlayer为null
		if (mediaPlayer != null) {
			if (mediaPlayer.isPlaying()) {
				mediaPlayer.stop();
			}
			mediaPlayer.release();
		}
		// 旋转或被系统销毁时没有经过CloseSearch，也要停止定位
		locationClient.stop();
		super.onDestroy();

	}

	/**
	 * This is reached only from the two back paths; onDestroy stops locating separately, so a
	 * search that ends without going through CloseSearch never sends status "2".
	 */
	private void CloseSearch() {
		// 停止定位，并通知服务器结束附近好友搜索
		locationClient.stop();
		if (UtilTool.islogin()) {
			TNTHttpRequest InitTypePost = new TNTHttpRequest(
					"https://www.shop.example/new/wap.php?ctl=user&act=near_addfrient",
					null, this,
					UtilTool.postDate(getData("2")), 0, null);
			ThreadPoolUtils.execute(InitTypePost);
		}

	}
}

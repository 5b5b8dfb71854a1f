/*
 * Shake screen. onCreate binds views, registers this activity with ShakeDetector and prepares a
 * short sound. Each detected shake plays the sound and calls getCode, which stops detection, shows
 * a loading dialog and runs the shake request on a worker pool. CallBackListener parses the reply
 * into a ShakeResultBean. On success it fills the result panel, hides root_lay and makes the panel
 * open DetailsActivity for that code; otherwise it shows root_lay with a toast. Either way it
 * restarts detection unless the screen is finishing.
 */
package com.talrono.swm.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.talrono.swm.R;
import com.talrono.swm.application.SWMApplication;
import com.talrono.swm.bean.ShakeResultBean;
import com.talrono.swm.tool.Constant;
import com.talrono.swm.tool.TNTResult;
import com.talrono.swm.view.shakedetector.library.ShakeDetector;
import com.talrono.technology.animation.AminActivity;
import com.talrono.technology.util.analytical.JsonHelper;
import com.talrono.technology.util.http.TNTHttpRequest;
import com.talrono.technology.util.http.ThreadPoolUtils;
import com.talrono.technology.view.dialog.LoadDialog;
import com.talrono.technology.view.toast.ToastStandard;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;

/**
 * 摇一摇
 */
public class ShakeActivity extends Activity implements ShakeDetector.OnShakeListener{

	@InjectView(R.id.peoples)
	TextView peoples;//分享人数
	@InjectView(R.id.tcode)
	ImageView tcode;//图片
	@InjectView(R.id.tipe)
	TextView tipe;//标题
	@InjectView(R.id.shake_res)
	RelativeLayout shake_res;//结果展示页布局
	@InjectView(R.id.integral)
	TextView integral;//剩余积分
	@InjectView(R.id.shake_btu)
	Button shake_btu;
	@InjectView(R.id.result_lay)
	LinearLayout result_lay;
	@InjectView(R.id.logo)
	ImageView logo;
	@InjectView(R.id.root_lay)
	LinearLayout root_lay;
	private Dialog dialog;
	private MediaPlayer mediaPlayer;
	/**
	 * Half volume, applied to both channels in initBeepSound.
	 */
	private static final float BEEP_VOLUME = 0.50f;
	/**
	 * Rewinds the player after each play, so the next playBeepSound starts the sound from its
	 * beginning.
	 */
	private final MediaPlayer.OnCompletionListener beepListener = new MediaPlayer.OnCompletionListener() {
		@Override
		@SuppressLint("NewApi")
		public void onCompletion(MediaPlayer mediaPlayer) {
			mediaPlayer.seekTo(0);
		}
	};
	
	@OnClick(R.id.back)
	void backListener(){
		// Finishes first and then runs the exit transition; the back key uses the same pair.
		finish();
		new AminActivity(ShakeActivity.this).ExitActivity();
	}
	
	@OnClick(R.id.shake_btu)
	void shake_btuListener(){
		// Starts shake detection again through ShakeDetector.
		ShakeDetector.start();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shake_activity);
		ButterKnife.inject(this);
		initView();
		initBeepSound();
	}

	private void initView() {
		// updateConfiguration runs only when create returns true.
		if (ShakeDetector.create(this,this)) {
			ShakeDetector.updateConfiguration(2, 2);
		} 
		
	}

	private void initBeepSound() {
		// The null check makes this a one-time setup. Routing the volume keys to the music stream
		// lets them adjust this sound while the screen is in front.
		if (mediaPlayer == null) {
			// play on the music stream
			setVolumeControlStream(AudioManager.STREAM_MUSIC);
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mediaPlayer.setOnCompletionListener(beepListener);

			// Opens the raw sound resource as a descriptor with an offset and length, which
			// setDataSource takes as one range.
			AssetFileDescriptor file = getResources().openRawResourceFd(
					R.raw.shake_sound_male);
			try {
				mediaPlayer.setDataSource(file.getFileDescriptor(),
						file.getStartOffset(), file.getLength());
				// The descriptor is closed as soon as its range has been handed to the player.
				file.close();
				mediaPlayer.setVolume(BEEP_VOLUME, BEEP_VOLUME);
				// prepare is synchronous, so the player is ready before the first shake arrives.
				mediaPlayer.prepare();
			} catch (IOException e) {
				// On a read failure the player is dropped, so shakes still send the request but
				// make no sound.
				mediaPlayer = null;
			}
		}
	}

	private void playBeepSound() {
		// Skips the sound when initBeepSound left mediaPlayer null.
		if (mediaPlayer != null) {
			mediaPlayer.start();
		}
	}
	
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event)  
    {  
         // The back key closes the screen the same way as the back view.
         if (keyCode == KeyEvent.KEYCODE_BACK) {  
        	 finish();
        	 new AminActivity(ShakeActivity.this).ExitActivity();
               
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
	  super.onDestroy();   
	  // Stops shake detection when the screen is destroyed.
	  ShakeDetector.stop();
	 } 
	
	
	@Override
	public void OnShake() {
		
		// The sound plays before the request starts, so the user hears feedback before the network
		// call.
		playBeepSound();
		getCode();
	}

	
	private void getCode(){
		// Detection stays off until this request is answered, so no second shake replaces the
		// dialog field that the callbacks dismiss.
		ShakeDetector.stop();
		// Kept in the field so whichever callback runs later can dismiss it.
		dialog = LoadDialog.createProgressDialog(ShakeActivity.this, R.string.load_data);
		// Unlike the cart request, no request body is passed here; the reply goes to a new
		// CallBackListener.
		TNTHttpRequest InitPost = new TNTHttpRequest("https://www.shop-host.example/new/wap.php?ctl=index&act=shake", new CallBackListener(), ShakeActivity.this, null, 0, null);
		ThreadPoolUtils.execute(InitPost);
	}
	
	
	private class CallBackListener extends TNTResult{

		@Override
		public void Back(String result) {
			
			// Detection is stopped while the result is shown and restarted at the end, in both
			// Back and ErrorData, unless the screen is closing.
			ShakeDetector.stop();
			LoadDialog.dissmis(dialog);
			// A result equal to Constant.Result_OK counts as a hit; any other value takes the miss
			// branch.
			ShakeResultBean bean = JsonHelper.parseObject(result, ShakeResultBean.class);
			if(bean.result.equals(Constant.Result_OK)){
				ImageViewAware iavlogo = new ImageViewAware(logo);
				// Both image paths in the reply are relative and get the same site prefix. logo
				// and tcode use different display options from Constant.
				SWMApplication.imageLoader.displayImage("http://www.shop-host.example/new/"+bean.thumb, iavlogo, Constant.code_options); 
				ImageViewAware iav = new ImageViewAware(tcode);
				SWMApplication.imageLoader.displayImage("http://www.shop-host.example/new/"+bean.tcode_file, iav, Constant.shake_options); 
				tipe.setText(bean.title);
				integral.setText("剩余积分："+bean.now_integral);
				peoples.setText("分享人数："+bean.peoples);
				result_lay.setVisibility(View.VISIBLE);
				
				// A new LookTcode is made for each hit, so the panel always opens the code from
				// the latest reply.
				result_lay.setOnClickListener(new LookTcode(bean));
				// A hit shows result_lay and hides root_lay; the miss and error branches do the
				// reverse.
				root_lay.setVisibility(View.GONE);
			}else{
				result_lay.setVisibility(View.GONE);
				root_lay.setVisibility(View.VISIBLE);
				ToastStandard.toast(ShakeActivity.this, "没有摇到二维码！继续努力少年！", ToastStandard.Success);
			}
			
			
			// 页面已关闭就不再开始检测
			if (!isFinishing())
				ShakeDetector.start();
		}

		@Override
		public void ErrorData(String result) {
			// Mirrors the miss branch of Back: the same layout swap, the same toast and the same
			// conditional restart.
			ShakeDetector.stop();
			result_lay.setVisibility(View.GONE);
			root_lay.setVisibility(View.VISIBLE);
			LoadDialog.dissmis(dialog);
			ToastStandard.toast(ShakeActivity.this, "没有摇到二维码！继续努力少年！", ToastStandard.Success);
			if (!isFinishing())
				ShakeDetector.start();
		}
		
	}
	
	/**
	 * Opens DetailsActivity for the shaken code, passing its id as "codeid".
	 */
	private class LookTcode implements View.OnClickListener{
		
		/**
		 * The reply whose id the click passes on.
		 */
		private ShakeResultBean bean;
		
		public LookTcode(ShakeResultBean bean){
			this.bean = bean;
		}
		
		@Override
		public void onClick(View v) {
			
			Intent intent = new Intent(ShakeActivity.this,DetailsActivity.class);
			intent.putExtra("codeid", bean.id);
			startActivity(intent);
			new AminActivity(ShakeActivity.this).EnderOutNullActivity();
			
		}
		
	}
	
}

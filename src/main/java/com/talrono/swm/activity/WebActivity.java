/*
 * Shows the page named by the "web_url" intent extra in a WebView and lets the user share it. Load
 * progress flows from the WebChromeClient through mhandler into the progress bar. The page title
 * goes both to the title view and to the title field that every share text uses. The share button
 * opens a bottom dialog whose buttons build ShareSDK parameters from the WebView's current URL and
 * that title. Sina Weibo first authorizes; handler then shows a preview dialog whose confirm runs
 * the share, and the outcome comes back through handler as a toast.
 */
package com.talrono.swm.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.system.email.Email;
import cn.sharesdk.system.text.ShortMessage;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.tandong.bottomview.view.BottomView;
import com.talrono.swm.R;
import com.talrono.swm.application.SWMApplication;
import com.talrono.swm.tool.UtilTool;
import com.talrono.technology.animation.AminActivity;
import com.talrono.technology.util.download.NumberProgressBar;
import com.talrono.technology.view.dialog.BottomDialog;
import com.talrono.technology.view.dialog.CustomDialog;
import com.talrono.technology.view.toast.ToastStandard;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

/*
 * 浏览网站页面
 */
@SuppressLint({"JavascriptInterface", "SetJavaScriptEnabled"})
public class WebActivity extends Activity{
	 @InjectView(R.id.show_web) WebView web;	
	 @InjectView(R.id.title) TextView titleview;
	 @InjectView(R.id.speed_progress) NumberProgressBar speed_progress;
	 @InjectView(R.id.share) LinearLayout share;
	 // Starts as the "web_url" extra and is overwritten with each link followed in
	 // shouldOverrideUrlLoading; the share code reads web.getUrl() rather than this field.
	 private String url;

	 private BottomView shareDialog;
	 private Dialog dialog;
	 // Used in the share texts until onReceivedTitle replaces it with the page title (the
	 // WebView has none before that).
	 private String title="给你脸";
	 // Message codes for handler: Sina_WeiBo after Weibo authorization succeeds, and Complete and
	 // Error after the Weibo share itself finishes.
	 public static final int Sina_WeiBo = 11;
	 public static final int Complete = 12;
	 public static final int Error = 13;
	 private String imgurl=null;
	 
	 
	 // Receives load progress as msg.what, from 0 to 100. At 100 the bar is hidden and reset to 0,
	 // so when onPageStarted shows it for the next page it starts empty rather than full.
	 private Handler mhandler = new Handler() {
			public void handleMessage(Message msg) {
				speed_progress.setProgress(msg.what); 
				if (msg.what ==100) {
					speed_progress.setVisibility(View.GONE);
					speed_progress.setProgress(0);
				}
			};
		};

	@OnClick(R.id.share)
	void shareListener() {
		creatShareView();
	   }
	 
		 
 	
	 /**关闭当前页面*/ @OnClick(R.id.back) void backListener() { 
    	 // Closes without stepping back through WebView history, unlike the back key, then plays
    	 // the exit transition.
    	 finish();
   	     new AminActivity(WebActivity.this).ExitActivity();  
	  }
	    
	    @Override
	    protected void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        setContentView(R.layout.address_show);
	        // Must follow setContentView because the injector looks the views up in that layout,
	        // and must precede initView, which uses the injected fields.
	        ButterKnife.inject(this);
	        initView();  
	       }
	    
	    private void initView() { 
	   	 // The starting address; it is loaded at the end of this method, after all clients and
	   	 // listeners are attached.
	   	 url=getIntent().getStringExtra("web_url");
	   	 speed_progress.setProgressTextVisibility(NumberProgressBar.ProgressTextVisibility.Invisible);
	   	 web.getSettings().setJavaScriptEnabled(true); 
	   	 web.getSettings().setSupportZoom(true);
	   	 web.getSettings().setBuiltInZoomControls(true);
	   	 web.getSettings().setLoadWithOverviewMode(true);
	   	 // With overview mode, a page is laid out at its own viewport width and zoomed out to fit
	   	 // the screen, while pinch zoom stays available through the built-in controls.
	   	 web.getSettings().setUseWideViewPort(true);
	   	 //监听链接
	   	 web.setWebViewClient(new WebViewClient(){
				@Override  
			     public boolean shouldOverrideUrlLoading(WebView view, String url) {  
			      // Every link opens inside this WebView instead of an outside browser; returning
			      // true tells the WebView the navigation was handled here.
			      view.loadUrl(url);

			     	WebActivity.this.url=url;
					
			         return true;  
			     }
				  // Shows the bar at each page start; mhandler hides it again when progress
				  // reaches 100.
				  public void onPageStarted(WebView view, String url, Bitmap favicon){
					  speed_progress.setVisibility(View.VISIBLE);
					  super.onPageStarted(view, url, favicon);  
			 }  
			});  
	   	 
	   	 //监听下载连接
	   	 web.setDownloadListener(new DownloadListener() {
			public void onDownloadStart(String url, String userAgent,
					String contentDisposition, String mimetype,
					long contentLength) {
				// Download links are handed to whatever app handles ACTION_VIEW for the URL
				// instead of being fetched here.
				Uri uri = Uri.parse(url);  
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);  
                WebActivity.this.startActivity(intent); 
			}
		});
	   	 web.setWebChromeClient(new WebChromeClient() {
				public void onProgressChanged(WebView view, int newProgress) {
					// Progress reaches the bar through mhandler rather than being set directly;
					// the percentage travels in msg.what.
					Message msg = new Message();
					msg.what = newProgress;
					mhandler.sendMessage(msg);
				}

				public void onReceivedTitle(WebView view, String title) {
					// Stored for the share texts.
					WebActivity.this.title=title;
					titleview.setText(title);
				}
			});
         web.loadUrl(url);
	 }  
	    
	    
	    /**创建分享按钮*/
	    private void creatShareView()
	    {    
	    	  // Each call shows a new bottom dialog and binds every listener again. The URL is read
	    	  // from the WebView and the title from the field at click time, so they match the page
	    	  // then showing.
	    	  shareDialog=BottomDialog.show(this, R.layout.bottom_share_view, true);
	    	  
	    	  // Each lookup goes through the dialog's own view, because these buttons belong to
	    	  // the bottom_share_view layout and not to the activity's layout.
	    	  ImageView shareqzone=(ImageView)shareDialog.getView().findViewById(R.id.shareqzone);
	    	  ImageView sharewx=(ImageView)shareDialog.getView().findViewById(R.id.sharewx);
	    	  ImageView sharewxring=(ImageView)shareDialog.getView().findViewById(R.id.sharewxring);
	    	  ImageView sharesina=(ImageView)shareDialog.getView().findViewById(R.id.sharesina);
	    	  ImageView shareemil=(ImageView)shareDialog.getView().findViewById(R.id.shareemil);
	    	  ImageView sharedx=(ImageView)shareDialog.getView().findViewById(R.id.sharedx);
	    	  ImageView share_qq=(ImageView)shareDialog.getView().findViewById(R.id.share_qq);
	    	  
	    	  Button cal_button=(Button)shareDialog.getView().findViewById(R.id.cal_button);
	    	  
	    	//QQ空间分享
	    	  shareqzone.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
			    	QZone.ShareParams sp=new  QZone.ShareParams();
					sp.setTitle(title);
					sp.setTitleUrl(web.getUrl());
					sp.setText(title);
					// The returned path is attached as the share image. QZone, both WeChat
					// targets, email and the Weibo preview all make the same call with the same
					// "qqfx" name.
					String imagePath = UtilTool.saveBitmap(web, "qqfx");
					sp.imagePath = imagePath;
					sp.setSite("给你脸");	
					sp.setSiteUrl("http://www.app.example/");
					final Platform qzone = 	ShareSDK.getPlatform(QZone.NAME);
					//设置分享回调函数
					qzone.setPlatformActionListener(new ShareDKListener());
					//执行分享
					qzone.share(sp);
				}
			 });
	    	  
	    	  
	    	//QQ分享
	    	  share_qq.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
			    	// The QQ share carries a title, link and text but, unlike QZone, no image.
			    	QQ.ShareParams qqsp = new QQ.ShareParams();
			    	qqsp.setTitle(title);
			    	qqsp.setTitleUrl(web.getUrl());
			    	qqsp.setText(title);
			    	Platform qq = ShareSDK.getPlatform(QQ.NAME);
					//第二步：设置分享回调函数
				    qq.setPlatformActionListener(new ShareDKListener());
					//第三步：执行分享
				    qq.share(qqsp);
				}
			 });
	    	  
	    	  
	    	//微信分享
	    	  sharewx.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Platform.ShareParams wx = new Platform.ShareParams();
					// Both WeChat targets and Weibo share as a web page.
					wx.setShareType(Platform.SHARE_WEBPAGE);
					 wx.setTitle(title);
					 wx.setText(title);
					 wx.setUrl(web.getUrl());
					String imagePath = UtilTool.saveBitmap(web, "qqfx");
					wx.imagePath = imagePath;
				    Platform weixin = ShareSDK.getPlatform(Wechat.NAME);
				    //第二步：设置分享回调函数
				    weixin.setPlatformActionListener(new ShareDKListener());
					//第三步：执行分享
				    weixin.share(wx);
				}
			 });
	    	  
	    	  
	    	//微信朋友圈分享
	    	  sharewxring.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Platform.ShareParams wxpyq = new Platform.ShareParams();
					wxpyq.setShareType(Platform.SHARE_WEBPAGE);
					 wxpyq.setTitle(title);
					 wxpyq.setText(title);
					 wxpyq.setUrl(web.getUrl());
					String imagePath = UtilTool.saveBitmap(web, "qqfx");
					wxpyq.imagePath = imagePath;
				    Platform weixin = ShareSDK.getPlatform(WechatMoments.NAME);
				    //第二步：设置分享回调函数
				    weixin.setPlatformActionListener(new ShareDKListener());
					//第三步：执行分享
				    weixin.share(wxpyq);
				}
			 });
	    	  
	    	  
	    	//新浪微博分享：先授权，授权成功后再弹出分享框
	    	  sharesina.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Only authorizes here. SinaWBResultListener turns a successful authorization
					// into a Sina_WeiBo message, and the actual share happens from the preview
					// dialog that handler then shows.
					Platform weibo = ShareSDK.getPlatform(SinaWeibo.NAME);
					weibo.setPlatformActionListener(new SinaWBResultListener());
					//授权
					weibo.authorize();
				}
			 });
	    	  
	    	  
	    	//短信分享
	    	  sharedx.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
			         Platform.ShareParams sms = new Platform.ShareParams();
			   		    sms.setAddress("");
				        sms.setTitle("");
				        sms.setText("分享自给你脸（www.app.example），【"+title+"】"+web.getUrl());
			       Platform  duanxin = ShareSDK.getPlatform(ShortMessage.NAME);
		    	   //第二步：设置分享回调函数
		    	    duanxin.setPlatformActionListener(new ShareDKListener());
					//第三步：执行分享
		    	    duanxin.share(sms);
				}
			 });
	    	  
	    	  
	    	//邮箱分享
	    	  shareemil.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
			        Platform.ShareParams emil = new Platform.ShareParams();
			   		    emil.setAddress("");
			   		    // The bracketed title becomes the subject; the body repeats it after a
			   		    // short prefix and ends with the URL.
			   		    emil.setTitle("【"+title+"】");
				        emil.setText("分享自给你脸，【"+title+"】"+web.getUrl());
		    	        String imagePath = UtilTool.saveBitmap(web, "qqfx");
		    	        emil.imagePath = imagePath;
				  Platform emilshare 	= ShareSDK.getPlatform(Email.NAME);
		    	   //第二步：设置分享回调函数
		    	  emilshare.setPlatformActionListener(new ShareDKListener());
					//第三步：执行分享
		    	    emilshare.share(emil);
				}
			 });
	    	  
	    	  
	    	  cal_button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Only closes the sheet; no share is started.
					shareDialog.dismissBottomView();
				}
			 });
	    }
	    
	    
	    
	    @Override
	    public boolean onKeyDown(int keyCode, KeyEvent event)
	    {
	        // super.onKeyDown is never called, so for back the activity's default handling does
	        // not run. With history, the WebView goes back and the bar reappears for that load;
	        // otherwise the activity finishes with the exit transition. Other keys return false
	        // and are left unhandled.
	        boolean handled = false;      
	        if (keyCode == KeyEvent.KEYCODE_BACK)
	        {    
	        	 if(web.canGoBack()){
	        		 speed_progress.setVisibility(View.VISIBLE);
	        		 web.goBack(); 
	        	 }
	        	else{
	        		finish();
	        		   new AminActivity(this).ExitActivity();
	        	}
                handled = true;    
	        }
           return handled;
	   } 
	    
	    @Override
	    public void onResume() {
	        super.onResume();
	        // WebView pause and resume follow the activity's own, and the analytics agent records
	        // the session around them.
	        web.onResume();
	        MobclickAgent.onResume(this);
	    }
	    
	    @Override
	    public void onPause() {
	        super.onPause();
	        web.onPause();
	        MobclickAgent.onPause(this);
	    }
	    
	    
	    
	    // Gets the result of the actual Weibo share and posts Complete or Error to handler, which
	    // shows the toast; a cancel produces no message.
	    private class SinaWBListener implements PlatformActionListener{
			@Override
			public void onCancel(Platform arg0, int arg1) {
			}
			@Override
			public void onComplete(Platform arg0, int arg1,
					HashMap<String, Object> arg2) {
				Message msg=new Message();
			    msg.what=Complete;
			    handler.sendMessage(msg);
			}
			@Override
			public void onError(Platform arg0, int arg1, Throwable arg2) {
				Message msg=new Message();
			    msg.what=Error;
			    handler.sendMessage(msg);
			}
	    }
		
	  
	  
	   	  //分享状态
	    private class ShareDKListener implements PlatformActionListener {
			@Override
			public void onCancel(Platform arg0, int arg1) {
			}
			@Override
			public void onComplete(Platform arg0, int arg1,
					HashMap<String, Object> arg2) {
			}
			@Override
			public void onError(Platform arg0, int arg1, Throwable arg2) {
			}
		}
	    
	    
	    
	    // Gets the Weibo authorization result. Success posts Sina_WeiBo to open the preview
	    // dialog, failure shows a toast at once, and cancel does nothing.
	    private class SinaWBResultListener implements PlatformActionListener{
			@Override
			public void onCancel(Platform arg0, int arg1) {
			}
			@Override
			public void onComplete(Platform arg0, int arg1,
					HashMap<String, Object> arg2) {
				Message msg=new Message();
				msg.what=Sina_WeiBo;
				handler.sendMessage(msg);
			   
			}
			@Override
			public void onError(Platform arg0, int arg1, Throwable arg2) {
				 ToastStandard.toast(WebActivity.this, "新浪微博授权失败!", ToastStandard.Error);
			}
		}
	    
	    // Created during construction without a Looper argument, so it handles messages on the
	    // main thread's looper. The dialog and toasts it shows therefore run on the UI thread,
	    // whichever thread posts the message.
	    public Handler handler = new Handler() {
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
					switch(msg.what){
					case Sina_WeiBo:
					 	// Builds the preview from a captured page image and the share text and
					 	// shows it through CustomDialog. Its click listener performs the share
					 	// with that text plus the URL and the same image path.
					 	LayoutInflater inflater1 = (LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);
					 	View views=inflater1.inflate(R.layout.sinawb_show, null);
					 	ImageView img=(ImageView) views.findViewById(R.id.shareimg);
					 	// Captured once here and reused by the click listener, so the posted image
					 	// matches the one in the preview.
					 	String imagePath = UtilTool.saveBitmap(web, "qqfx");
					 	SWMApplication.imageLoader.displayImage("file:///"+imagePath, img); 
					    TextView sharetext=(TextView) views.findViewById(R.id.sharetext);
					    sharetext.setText("我正在使用#给你脸#客户端，分享《"+title+"》");
					 	CustomDialog.CreateViewDialog(WebActivity.this,"分享到新浪微博",
							    new android.content.DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										Platform weibo = 	ShareSDK.getPlatform(SinaWeibo.NAME);
										SinaWeibo.ShareParams   swbd= new  SinaWeibo.ShareParams();
										swbd.setShareType(Platform.SHARE_WEBPAGE);
										swbd.setText("我正在使用#给你脸#客户端，分享《"+title+"》  "+web.getUrl());	
										swbd.imagePath = imagePath;
										//第二步：设置分享回调函数
										weibo.setPlatformActionListener(new SinaWBListener());
										//第三步：执行分享
										weibo.share(swbd);
									}
								},views ,"分享");
					 	break;
					case Complete:
						ToastStandard.toast(WebActivity.this, "分享成功!", ToastStandard.Success);
						break;
					case Error:
						ToastStandard.toast(WebActivity.this, "分享失败!", ToastStandard.Error);
						break;
					}
			}};

}

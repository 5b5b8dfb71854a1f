/*
 * Shows a web page, whose address comes from the launching intent under "web_url", in a WebView
 * with a progress bar and the page title, and offers a bottom panel for sharing the current page
 * to several social and system channels. Load progress flows from the chrome client through
 * mhandler to the bar. The received title is stored in the title field, which every share text
 * reads. Shares take the address from the WebView at click time, and most attach a fresh snapshot
 * from UtilTool.saveBitmap. Weibo works in two steps: a successful authorization posts to handler,
 * which shows a preview dialog and shares on confirm.
 */
package com.talrono.swm.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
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

/**
 * 网页显示与分享
 * 
 */
@SuppressLint({"JavascriptInterface","SetJavaScriptEnabled"})
public class WebPlayActivity extends Activity {
	// Holds the panel most recently shown by creatShareView so its cancel button can dismiss it;
	// each share click replaces it.
	private BottomView shareDialog;
	@InjectView(R.id.show_web) 
	WebView web;// 网页容器
	@InjectView(R.id.title)
	TextView titleview;//标题显示
	@InjectView(R.id.speed_progress)
	NumberProgressBar speed_progress;//进度条
	@InjectView(R.id.share)
	LinearLayout share;//分享
	// Fallback used by the share texts until onReceivedTitle supplies the page's own title.
	private String title="给你脸";
	private String imgurl=null;//分享图片路径
	private Dialog dialog;
	// Starts as the intent's address and is overwritten with each link followed inside the page;
	// the share actions read web.getUrl() instead of this field.
	private String url;//链接地址
	@OnClick(R.id.share)
	void shareListener(){
		creatShareView();
	}
	@OnClick(R.id.back)
	void backListener(){
		finish();
		new AminActivity(this).ExitActivity();
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.address_show);
		// Must run before initView, which dereferences web and speed_progress; both are null until
		// injection binds them.
		ButterKnife.inject(this);
		initView();		
		
	}
	
	//初始化界面模块
	private void initView() {
		url=this.getIntent().getStringExtra("web_url");
		// Only the bar is drawn; the numeric percentage label is hidden.
		speed_progress.setProgressTextVisibility(NumberProgressBar.ProgressTextVisibility.Invisible);// 设置不显示进度条的拦
		web.getSettings().setJavaScriptEnabled(true);// 支持js功能
		web.getSettings().setSupportZoom(true);// 支持缩放功能
		web.setWebViewClient(new WebViewClient() {// 设置浏览器可再应用内打开地址
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Loading the link here and returning true keeps navigation inside this WebView
				// rather than handing it to another app.
				view.loadUrl(url);
				WebPlayActivity.this.url=url;
				return true;
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				// Re-shown at every page start because mhandler hides it when a load reaches 100.
				speed_progress.setVisibility(View.VISIBLE);// 进度条显示出来
				super.onPageStarted(view, url, favicon);
			}
		});

		// 设置下载监听
		web.setDownloadListener(new DownloadListener() {

			@Override
			public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
					long contentLength) {
				// 用默认的浏览器进行下载
				Uri uri = Uri.parse(url);
				// Downloads are not handled in the WebView but passed to whatever activity handles
				// ACTION_VIEW for that URI.
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(intent);
			}
		});

		// 设置当前进度
		web.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// The percentage (0 to 100) travels in msg.what, so mhandler updates the bar on
				// the main thread that created it.
				Message msg = new Message();
				msg.what = newProgress;
				mhandler.sendMessage(msg);
			}

			// 设置标题的值
			@Override
			public void onReceivedTitle(WebView view, String title) {
				// Kept in the field because the share texts read title, not the WebView, which has
				// none before the first page gives it.
				WebPlayActivity.this.title = title;
				// The text view and the title field are updated together, so the header and later
				// shares show the same title.
				titleview.setText(title);
			}

		});// 设置进度条变化

		web.loadUrl(url);
		
	}
	
	//进度条线程监听
	private Handler mhandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// For example, 45 sets the bar to 45 and leaves it visible. At 100 the bar is hidden
			// and reset to 0, so the next page starts empty.
			speed_progress.setProgress(msg.what);
			if (msg.what == 100) {
				speed_progress.setVisibility(View.GONE);// 进度条隐藏
				speed_progress.setProgress(0);// 重新设置为0
			}

		}
	};
	
	//分享监测线程
	public static final int Sina_WeiBo=11;//新浪微博授权成功
	// These codes are what the Weibo listeners post to handler, and the switch below dispatches on
	// them, so the values must stay distinct.
	public static final int Complete=12;//新浪微博分享成功
	public static final int Error=13;//新浪微博分享失败
	// Created as a field while the activity is constructed, so its messages are handled on the
	// main thread whatever thread the platform callbacks run on.
	public Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// Sina Weibo flow: authorize, then a Sina_WeiBo message arrives here, then a preview
			// dialog appears, then sharing on confirm. The result comes back as Complete or Error.
			case Sina_WeiBo:
				LayoutInflater inflater=(LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				View view=inflater.inflate(R.layout.sinawb_show, null);
				ImageView img=(ImageView)view.findViewById(R.id.shareimg);
				// The preview and the shared post use the same saved snapshot path, so what the
				// user confirms is the image that gets sent.
				final String imagePath=UtilTool.saveBitmap(web, "qqfx");
				SWMApplication.imageLoader.displayImage("file:///"+imagePath, img);
				TextView sharetext=(TextView)view.findViewById(R.id.sharetext);
				sharetext.setText("我正在使用#给你脸#客户端，分享《"+title+"》");
				CustomDialog.CreateViewDialog(WebPlayActivity.this, "分享到新浪微博", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Platform weibo=ShareSDK.getPlatform(SinaWeibo.NAME);
						SinaWeibo.ShareParams sp=new SinaWeibo.ShareParams();
						sp.setShareType(Platform.SHARE_WEBPAGE);
						// The title and the URL are read when the user confirms, not when the
						// dialog opened, so a title that arrives in between is used.
						sp.setText("我正在使用#给你脸#客户端，分享《"+title+"》  "+web.getUrl());
						sp.imagePath=imagePath;
						// The share uses SinaWBListener, replacing the authorization listener, so
						// the result now arrives as Complete or Error.
						weibo.setPlatformActionListener(new SinaWBListener());
						weibo.share(sp);
					}
				}, view, "分享");
				
				
				break;
			case Complete:
				ToastStandard.toast(WebPlayActivity.this, "分享成功!", ToastStandard.Success);
				break;
			case Error:
				ToastStandard.toast(WebPlayActivity.this, "分享失败!", ToastStandard.Error);
				break;

			default:
				break;
			}
			
		};
	};
	/**
	 *点击返回按钮,如果WebView记录中有上一次的网址，则WebView返回到浏览上一次的网页并且不结束程序；当 webView.goBack()执行到第一条时,
	 * 就finish()
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes the back key in both branches. Other keys return false and are
		// left unhandled here.
		if ((keyCode == KeyEvent.KEYCODE_BACK)) {
			if (web.canGoBack()) {
				// The bar is shown at once so feedback appears before the previous page starts
				// loading.
				speed_progress.setVisibility(View.VISIBLE);
				web.goBack(); // goBack()表示返回webView的上一页面
			} else {
				finish();
				new AminActivity(this).ExitActivity();
			}

			return true;
		}
		return false;
	}
	
	//显示分享面板
    private void creatShareView() {
    	// A new panel with new listeners is built on every share click; nothing is reused from
    	// earlier panels.
    	shareDialog=BottomDialog.show(this, R.layout.bottom_share_view,true);
    	ImageView shareqzone= (ImageView)shareDialog.getView().findViewById(R.id.shareqzone);
    	ImageView sharewx= (ImageView)shareDialog.getView().findViewById(R.id.sharewx);
    	ImageView sharewxring= (ImageView)shareDialog.getView().findViewById(R.id.sharewxring);
    	ImageView sharesina= (ImageView)shareDialog.getView().findViewById(R.id.sharesina);
    	ImageView shareemil= (ImageView)shareDialog.getView().findViewById(R.id.shareemil);
    	ImageView sharedx= (ImageView)shareDialog.getView().findViewById(R.id.sharedx);
    	ImageView share_qq= (ImageView)shareDialog.getView().findViewById(R.id.share_qq);
    	Button cal_button= (Button)shareDialog.getView().findViewById(R.id.cal_button);
    	//分享空间
    	shareqzone.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				QZone.ShareParams sp = new QZone.ShareParams();
				sp.setTitle(title);
				sp.setTitleUrl(web.getUrl());
				sp.setText(title);
				// The snapshot is taken at click time, so it reflects what the WebView shows at
				// that moment.
				String imagePath=UtilTool.saveBitmap(web, "qqfx");
				sp.imagePath=imagePath;
				sp.setSite("给你脸");
				sp.setSiteUrl("http://www.app-site.example/");
				Platform qzone = ShareSDK.getPlatform(QZone.NAME);
				qzone.setPlatformActionListener(new ShareDKListener()); // 设置分享事件回调
				// 执行图文分享
				qzone.share(sp);
			}
		});
    	//分享qq
    	share_qq.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				QQ.ShareParams qqsp = new QQ.ShareParams();
                qqsp.setTitle(title);
                qqsp.setTitleUrl(web.getUrl());
                qqsp.setText(title);
                // QQ is given both a fixed remote icon address and the local snapshot path.
                qqsp.setImageUrl("http://www.app-site.example/new/public/tcode/iconswm.png");
                String imagePath=UtilTool.saveBitmap(web, "qqfx");
                qqsp.imagePath=imagePath;
                Platform qq = ShareSDK.getPlatform(QQ.NAME);
                qq.setPlatformActionListener(new ShareDKListener());
                qq.share(qqsp);
			}
		});
    	//分享微信
    	sharewx.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// WeChat and Moments build identical parameters and differ only in the platform
				// they pass them to.
				cn.sharesdk.framework.Platform.ShareParams wx=new cn.sharesdk.framework.Platform.ShareParams();
				wx.setShareType(Platform.SHARE_WEBPAGE);
				wx.setTitle(title);
				wx.setText(title);
				wx.setUrl(web.getUrl());
				String imagePath=UtilTool.saveBitmap(web, "qqfx");
				wx.imagePath=imagePath;
				Platform weixin=ShareSDK.getPlatform(Wechat.NAME);
				weixin.setPlatformActionListener(new ShareDKListener());
				weixin.share(wx);
			}
		});
    	//分享微信朋友圈
    	sharewxring.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				cn.sharesdk.framework.Platform.ShareParams wxpyq=new cn.sharesdk.framework.Platform.ShareParams();
				wxpyq.setShareType(Platform.SHARE_WEBPAGE);
				wxpyq.setTitle(title);
				wxpyq.setText(title);
				wxpyq.setUrl(web.getUrl());
				String imagePath=UtilTool.saveBitmap(web, "qqfx");
				wxpyq.imagePath=imagePath;
				Platform weixin=ShareSDK.getPlatform(WechatMoments.NAME);
				weixin.setPlatformActionListener(new ShareDKListener());
				weixin.share(wxpyq);
			}
		});
    	//分享新浪微博
    	sharesina.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Weibo only authorizes here. The actual share happens after SinaWBResultListener
				// posts Sina_WeiBo.
				Platform weibo=ShareSDK.getPlatform(SinaWeibo.NAME);
				weibo.setPlatformActionListener(new SinaWBResultListener());
				weibo.authorize();
			}
		});
    	//分享短信
    	sharedx.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				cn.sharesdk.framework.Platform.ShareParams sms=new cn.sharesdk.framework.Platform.ShareParams();
				// The SMS share carries no image and leaves the address and title empty; only the
				// text holds the title and URL.
				sms.setAddress("");
				sms.setTitle("");
				sms.setText("分享自给你脸（www.app-site.example），【"+title+"】"+web.getUrl());
				Platform duanxin=ShareSDK.getPlatform(ShortMessage.NAME);
				duanxin.setPlatformActionListener(new ShareDKListener());
				duanxin.share(sms);			
			}
		});
    	//分享邮件
    	shareemil.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				cn.sharesdk.framework.Platform.ShareParams emil=new cn.sharesdk.framework.Platform.ShareParams();
				emil.setAddress("");
				// The email subject wraps the title in brackets, and the body repeats it with the
				// page URL.
				emil.setTitle("【"+title+"】");
				emil.setText("分享自给你脸，【"+title+"】"+web.getUrl());
				String imagePath=UtilTool.saveBitmap(web, "qqfx");
				emil.imagePath=imagePath;
				Platform emilshare=ShareSDK.getPlatform(Email.NAME);
				emilshare.setPlatformActionListener(new ShareDKListener());
				emilshare.share(emil);
			}
		});
    	
    	cal_button.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Dismisses the panel stored by the latest creatShareView call.
				shareDialog.dismissBottomView();
			}
		});
    	
    }
    //分享回调
    private class ShareDKListener implements PlatformActionListener{

		/**
		 * The results of the non-Weibo shares arrive in these three callbacks and produce no toast
		 * and no message.
		 */
		@Override
		public void onComplete(Platform arg0, int arg1, HashMap<String, Object> arg2) {
			
		}

		@Override
		public void onError(Platform arg0, int arg1, Throwable arg2) {
			
		}

		@Override
		public void onCancel(Platform arg0, int arg1) {
			
		}
    	
    }
    //新浪微博授权
    private class SinaWBResultListener implements PlatformActionListener{

		@Override
		public void onComplete(Platform arg0, int arg1, HashMap<String, Object> arg2) {
			// A successful authorization is forwarded as Sina_WeiBo so the preview dialog is built
			// on handler's thread.
			Message msg=new Message();
			msg.what=Sina_WeiBo;
			handler.sendMessage(msg);			
		}

		@Override
		public void onError(Platform arg0, int arg1, Throwable arg2) {
			// An authorization failure shows its toast directly instead of going through handler,
			// and a cancel does nothing.
			ToastStandard.toast(WebPlayActivity.this,
					"新浪微博授权失败!", ToastStandard.Error);	
		}

		@Override
		public void onCancel(Platform arg0, int arg1) {
			
		}
    	
    }
	//新浪微博分享
	private class SinaWBListener implements PlatformActionListener{

		@Override
		public void onComplete(Platform arg0, int arg1, HashMap<String, Object> arg2) {
			// Success and failure map to the Complete and Error toasts in handler; a cancelled
			// share posts nothing.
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

		@Override
		public void onCancel(Platform arg0, int arg1) {
			
		}
    	
    }
	
	@Override
	public void onResume() {
		super.onResume();
		// The WebView's own pause and resume follow the activity's lifecycle. MobclickAgent counts
		// session time between these two calls.
		web.onResume();
		MobclickAgent.onResume(this);// 统计时长
	}

	@Override
	public void onPause() {
		super.onPause();
		web.onPause();
		MobclickAgent.onPause(this);
	}
}

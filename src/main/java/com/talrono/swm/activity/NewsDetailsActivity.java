/*
 * Shows one news article whose id arrives as the news_id intent extra. onCreate reads the id,
 * creates a loading dialog and posts the id as a JSON body. CallBackListener fills in the title,
 * time and hit count, then loads a local HTML page into the WebView. When that page reports full
 * progress, the body and description are escaped with jsEscape and passed to the page's createInfo
 * and createDef functions through javascript: URLs.
 */
package com.talrono.swm.activity;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.google.gson.annotations.Expose;
import com.talrono.swm.R;
import com.talrono.swm.bean.NewsDetailsBean;
import com.talrono.swm.tool.Constant;
import com.talrono.swm.tool.TNTResult;
import com.talrono.swm.tool.UtilTool;
import com.talrono.technology.animation.AminActivity;
import com.talrono.technology.util.analytical.JsonHelper;
import com.talrono.technology.util.http.TNTHttpRequest;
import com.talrono.technology.util.http.ThreadPoolUtils;
import com.talrono.technology.view.dialog.LoadDialog;
import com.talrono.technology.view.toast.ToastStandard;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;

public class NewsDetailsActivity extends Activity {
	@InjectView(R.id.infoweb)
	WebView info_web;
	@InjectView(R.id.look)
	TextView look;
	@InjectView(R.id.title)
	TextView title;
	@InjectView(R.id.time)
	TextView time;
	private String news_id;
	private Dialog dialog;
	private NewsDetailsBean bean;
	/**
	 * Article body with double quotes swapped for single quotes, held until the WebView page has
	 * loaded.
	 */
	private String con;
	
	/**
	 * ******返回按钮监听
	 */
	@OnClick(R.id.back)
	void backListener() {
		this.finish();
		new AminActivity(this).ExitActivity();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.news_details_activity);
		ButterKnife.inject(this);
		initView();
		initData();
	}

	private void initView() {
		news_id=getIntent().getStringExtra("news_id");
	}

	private void initData() {
		dialog = LoadDialog.createProgressDialog(NewsDetailsActivity.this,
				R.string.load_data);
		TNTHttpRequest InitTypePost = new TNTHttpRequest(
				"https://www.shop.example/new/wap.php?ctl=index&act=news_detail", new CallBackListener(), this,
				UtilTool.postDate(getListData()), 0, null);
		ThreadPoolUtils.execute(InitTypePost);
	}
	
	/**
	 * Builds the request body as a NewsDet JSON object carrying the id from the intent; a missing
	 * extra leaves id null.
	 */
	private String getListData(){
		NewsDet bean=new NewsDet();
		bean.id=news_id;
		String json=JsonHelper.toJson(bean);
		return json;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.finish();
			new AminActivity(this).ExitActivity();
		}
		return false;
	}
	
	private class CallBackListener extends TNTResult {

		@Override
		public void Back(String json) {
			LoadDialog.dissmis(dialog);
			super.Back(json);
			bean=JsonHelper.parseObject(json, NewsDetailsBean.class);
			if(bean!=null){
				if (bean.result.equals(Constant.Result_OK)) {
					title.setText(bean.title);
					SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-DD HH:mm");
					// time keeps its layout text when inputtime is null or empty.
					if(bean.inputtime!=null && !bean.inputtime.equals("")){
						time.setText(bean.inputtime);
					}
					look.setText("浏览："+bean.hits);
					con=bean.content.replaceAll("\"", "'");
					// JavaScript must be on for the javascript: URLs that later inject the
					// content.
					info_web.getSettings().setJavaScriptEnabled(true);
					info_web.getSettings().setLoadWithOverviewMode(true);
					info_web.getSettings().setUseWideViewPort(true);
					info_web.getSettings().setLayoutAlgorithm(
					WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
					info_web.loadUrl("file:///android_asset/details_web_details_new.html");
					info_web.setWebChromeClient(new WebChromeClient() {
						/*
						 * 加载进度回调
						 * 
						 * @see
						 * android.webkit.WebChromeClient#onProgressChanged
						 * (android.webkit.WebView, int)
						 */
						@Override
						public void onProgressChanged(WebView view,
								int newProgress) {
							// Content is injected only once progress reaches 100, after the asset
							// page requested above has loaded.
							if (newProgress == 100) {
								// Double quotes would end the JavaScript string literal
								String def = bean.description == null ? null
										: bean.description.replaceAll("\"", "'");
								// Both values are escaped so that any text fits inside the
								// double-quoted argument of the javascript: URL.
								info_web.loadUrl("javascript:createInfo(\""
										+ jsEscape(con) + "\")");
								info_web.loadUrl("javascript:createDef(\""
										+ (def == null ? null : jsEscape(def)) + "\")");
							}
						}
					
						@Override
						public void onReceivedTitle(WebView view, String title) {
						}
					
					});
				} else {
					ToastStandard.toast(NewsDetailsActivity.this, bean.message,
							ToastStandard.Error, 3000);
				}
			}
		}

		@Override
		public void ErrorData(String json) {
			LoadDialog.dissmis(dialog);
			super.ErrorData(json);
			ToastStandard.toast(NewsDetailsActivity.this, R.string.result_error,
					ToastStandard.Error, 3000);
		}

	}
	
	private class NewsDet{
		@Expose
		public String id;
	}

	private static String jsEscape(String s) {
		StringBuilder sb = new StringBuilder(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z')
					|| (c >= '0' && c <= '9') || c == ' ') {
				sb.append(c);
			} else {
				sb.append(String.format("\\u%04x", (int) c));
			}
		}
		return sb.toString();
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
}

/*
 * Handles a friend-request notification: it shows who asked, with their face image when one is
 * given, and on confirm posts an agreefriend request. On success it posts a friendinfo request for
 * the requester, writes the returned details into the device contacts, then closes. The extras
 * fromid, fromname and face come from the launching intent. The bean field holds the friendinfo
 * reply between parsing and writing the contact.
 */
package com.talrono.swm.activity;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.google.gson.annotations.Expose;
import com.talrono.swm.R;
import com.talrono.swm.application.SWMApplication;
import com.talrono.swm.bean.DefaultBean;
import com.talrono.swm.bean.UserDetailsResutlBean;
import com.talrono.swm.tool.Constant;
import com.talrono.swm.tool.TNTResult;
import com.talrono.swm.tool.UtilTool;
import com.talrono.technology.util.analytical.JsonHelper;
import com.talrono.technology.util.http.TNTHttpRequest;
import com.talrono.technology.util.http.ThreadPoolUtils;
import com.talrono.technology.view.toast.ToastStandard;

/**
 * 添加好友推送
 * 
 */
public class PushActivity extends Activity {

	@InjectView(R.id.title)
	TextView title;
	@InjectView(R.id.name)
	TextView name;
	@InjectView(R.id.close)
	TextView close;
	@InjectView(R.id.queding)
	TextView queding;
	@InjectView(R.id.face)
	ImageView face;

	private String fromUserId;
	private String fromName;
	private String faceimg;
	private Dialog dialog;
	private UserDetailsResutlBean bean;

	
	/**
	 * The confirm button starts the two-request chain; close only finishes, with no reply sent to
	 * the server.
	 */
	@OnClick(R.id.queding)
	void quedingListener() {
		addFriend();
	}

	@OnClick(R.id.close)
	void closeListener() {
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.push_activity);
		ButterKnife.inject(this);
		initView();
	}

	
	private void initView() {
		fromUserId = getIntent().getStringExtra("fromid");
		fromName = getIntent().getStringExtra("fromname");
		faceimg = getIntent().getStringExtra("face");
		name.setText("是否同意 " + fromName + " 请求添加您为他的好友");
		
		// The image view keeps its layout state unless a non-empty face path arrives; that path is
		// relative and is appended to the site base.
		if (faceimg != null && !faceimg.equals("")) {
			face.setVisibility(View.VISIBLE);
			SWMApplication.imageLoader.displayImage(
					"http://www.shop.example/new/" + faceimg, face,
					Constant.head_options);
		}
	}

	
	private void addFriend() {
		TNTHttpRequest InitTypePost = new TNTHttpRequest(
				"https://www.shop.example/new/wap.php?ctl=user&act=agreefriend",
				new CallBackListener(), PushActivity.this,
				UtilTool.postDate(getData()), 0, null);
		ThreadPoolUtils.execute(InitTypePost);
	}

	class ArgFriendPost {
		@Expose
		public String from_user_id;
		@Expose
		public String to_user_id;
	}

	/**
	 * The accepting user goes in from_user_id and the requester in to_user_id.
	 */
	private String getData() {
		ArgFriendPost bean = new ArgFriendPost();
		bean.to_user_id = fromUserId;
		bean.from_user_id = SWMApplication.swmapp.userbean.user_id;
		String json = JsonHelper.toJson(bean);
		return json;
	}

	private class CallBackListener extends TNTResult {

		@Override
		public void Back(String result) {
			super.Back(result);
			DefaultBean bean = JsonHelper.parseObject(result, DefaultBean.class);
			// An unparseable reply goes through ErrorData, so it shows the same generic error
			// toast as a failed request.
			if (bean == null) {
				// 返回内容无法解析，按请求失败处理
				ErrorData(result);
			} else if (bean.result.equals(Constant.Result_OK)) {
				ToastStandard.toast(PushActivity.this, "回应成功",
						ToastStandard.Success, 3000);
				// The second request, which fetches the requester's details, starts only after the
				// server accepts the first.
				addLocalFriend();
			} else {
				ToastStandard
						.toast(PushActivity.this, bean.message, ToastStandard.Error, 3000);
			}
		}

		@Override
		public void ErrorData(String result) {
			super.ErrorData(result);
			ToastStandard
					.toast(PushActivity.this, R.string.result_error, ToastStandard.Error, 3000);
		}
	}

	private void addLocalFriend() {
		TNTHttpRequest InitTypePost = new TNTHttpRequest(
				"https://www.shop.example/new/wap.php?ctl=user&act=friendinfo",
				new LocalCallBackListener(), PushActivity.this,
				UtilTool.postDate(getLocalData()), 0, null);
		ThreadPoolUtils.execute(InitTypePost);
	}

	class UserDetailsPost {
		@Expose
		public String user_id;
		@Expose
		public String friend_user_id;
	};

	/**
	 * Requests the requester's profile: user_id is the current user and friend_user_id is the
	 * requester.
	 */
	private String getLocalData() {
		UserDetailsPost bean = new UserDetailsPost();
		bean.friend_user_id = fromUserId;
		bean.user_id = SWMApplication.swmapp.userbean.user_id;
		String json = JsonHelper.toJson(bean);
		return json;
	}

	private class LocalCallBackListener extends TNTResult {

		@Override
		public void Back(String result) {
			super.Back(result);
			bean = JsonHelper.parseObject(result,
					UserDetailsResutlBean.class);

			if (bean != null) {
				if (bean.result.equals(Constant.Result_OK)) {
					// The contact name is real_name, falling back to username when real_name is
					// null or empty; both calls pass the same two empty strings in the same slots.
					if (bean.real_name == null || bean.real_name.equals("")) {
						// 写入通讯录
						UtilTool.AddContact(PushActivity.this, bean.username,
								bean.mobile, bean.email, bean.work_units, "",
								"", bean.address, bean.position,
								bean.otherphone1, bean.otherphone2,
								bean.otherphone3, bean.house);
					} else {
						UtilTool.AddContact(PushActivity.this, bean.real_name,
								bean.mobile, bean.email, bean.work_units, "",
								"", bean.address, bean.position,
								bean.otherphone1, bean.otherphone2,
								bean.otherphone3, bean.house);
					}
				} else {
					ToastStandard.toast(PushActivity.this, bean.message
							+ "", ToastStandard.Error, 3000);
				}
				// After any parsed reply the screen closes, whether the contact was written or an
				// error toast was shown.
				PushActivity.this.finish();
			}
		}

		@Override
		public void ErrorData(String result) {
			super.ErrorData(result);
			ToastStandard.toast(PushActivity.this, R.string.result_error,
					ToastStandard.Error, 3000);
			// A failed profile request also closes the screen, even though the first request had
			// already succeeded.
			PushActivity.this.finish();
		}
	}

}

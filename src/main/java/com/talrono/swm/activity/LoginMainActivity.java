/*
 * Login screen that supports account-and-password login and third-party login through QQ, Weibo,
 * WeChat and Taobao, with every path ending in a JSON LoginBean posted to the same login endpoint
 * on a thread pool. Each provider callback first fills the shared fields name, toack, toack_type
 * and toack_headimg, then calls CheckThirdLoginById. CheckCallBackListener either logs in or opens
 * third-party registration with those fields. On success the credentials go to SharedPrefer and
 * the local user table, and the application's userbean is set. A third-party login is saved with
 * the password "type##id", which login() splits so that a later manual login with the same text is
 * sent as a third-party login.
 */
package com.talrono.swm.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.wechat.friends.Wechat;

import com.alibaba.sdk.android.AlibabaSDK;
import com.alibaba.sdk.android.callback.CallbackContext;
import com.alibaba.sdk.android.login.LoginService;
import com.alibaba.sdk.android.login.callback.LoginCallback;
import com.alibaba.sdk.android.session.model.Session;
import com.alibaba.sdk.android.session.model.User;
import com.tencent.connect.UserInfo;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.talrono.swm.R;
import com.talrono.swm.adapter.StorageUserAdapter;
import com.talrono.swm.application.SWMApplication;
import com.talrono.swm.bean.LoginBean;
import com.talrono.swm.bean.QQUser;
import com.talrono.swm.bean.UserBean;
import com.talrono.swm.sqlite.dao.UserDaoImpl;
import com.talrono.swm.tool.Constant;
import com.talrono.swm.tool.TNTResult;
import com.talrono.swm.tool.UtilTool;
import com.talrono.technology.activity.swipebacklayout.SwipeBackLayout;
import com.talrono.technology.activity.swipebacklayout.app.SwipeBackActivity;
import com.talrono.technology.animation.AminActivity;
import com.talrono.technology.util.analytical.JsonHelper;
import com.talrono.technology.util.http.TNTHttpRequest;
import com.talrono.technology.util.http.ThreadPoolUtils;
import com.talrono.technology.util.tool.DisplayUtil;
import com.talrono.technology.util.tool.SharedPrefer;
import com.talrono.technology.view.dialog.LoadDialog;
import com.talrono.technology.view.popupwindow.TNTPopupWindow;
import com.talrono.technology.view.toast.ToastStandard;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * Weibo and WeChat results come back through the PlatformActionListener methods, which forward
 * them as messages to handleMessage via handler.
 */
public class LoginMainActivity extends SwipeBackActivity implements
		PlatformActionListener, Handler.Callback {
	/**
	 * Created in initView with this activity as its Callback, so every posted message ends up in
	 * handleMessage. It must exist before any platform callback arrives.
	 */
	private Handler handler;
	/**
	 * Message codes that are shared only between the PlatformActionListener methods and
	 * handleMessage. The values just need to be distinct.
	 */
	private static final int MSG_AUTH_ERROR = 3;
	private static final int MSG_AUTH_COMPLETE = 4;
	private static final int MSG_AUTH_CANCEL = 2;
// 账号
	@InjectView(R.id.username)
	EditText username;
	/**
	 * Holds either a typed password or a "type##id" token copied from a saved third-party user.
	 */
	@InjectView(R.id.pwd) EditText pwd;
	/**
	 * Anchors the saved-user popup, and its width is used as the popup width.
	 */
	@InjectView(R.id.user_lay)
	LinearLayout user_lay;

	private SwipeBackLayout mSwipeBackLayout;
	@InjectView(R.id.taobaologin)
	LinearLayout taobaologin;
	@InjectView(R.id.sinalogin)
	LinearLayout sinalogin;
	@InjectView(R.id.wxlogin)
	LinearLayout wxlogin;
	@InjectView(R.id.qqlogin)
	LinearLayout qqlogin;
	@InjectView(R.id.loginbutton)
	Button loginbutton;
	@InjectView(R.id.zhuce)
	TextView zhuce;
    @InjectView(R.id.wjmm)
    TextView wjmm;

	@OnClick(R.id.back)
	void backListener() {
		this.scrollToFinishActivity();
	}
    @OnClick(R.id.wjmm)
    void wjmmListener(){
        // Forgot-password opens only when no user is logged in, meaning userbean or its user_id is
        // null. Otherwise a toast reports that the user is already logged in.
        if(SWMApplication.swmapp.userbean==null||SWMApplication.swmapp.userbean.user_id==null) {
            Intent it = new Intent(this, ForgetPwdActivity.class);
            startActivity(it);
            new AminActivity(this).EnderActivity();
        }else{
            ToastStandard.toast(this,"您已经登录",ToastStandard.Success);
        }
    }
	@OnClick(R.id.zhuce)
	void zhuceListener() {
		// Unlike forgot-password, registration finishes this activity, so back from registration
		// does not return here.
		Intent it = new Intent(this, RegistrationActivity.class);
		startActivity(it);
		this.finish();
		new AminActivity(this).EnderActivity();
	}

	@OnClick(R.id.qqlogin)
	void qqloginListener() {
		QQLogin();
	}

	@OnClick(R.id.sinalogin)
	void sinaloginListener() {
		Sinalogin();
	}

	@OnClick(R.id.taobaologin)
	void taobaologinListener() {
		TaobaoLogin();
	}

	@OnClick(R.id.wxlogin)
	void wxloginLinstener() {
		WXLogin();
	}

	/**
	 * Created when username gains focus and saved users exist. It is dismissed on focus loss, on
	 * item pick, or by GenerationList(0).
	 */
	private PopupWindow mPopupWindow;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_activity);
		ButterKnife.inject(this);
		initView();
        // Attached after ButterKnife.inject because username is null until injection runs.
        username.setOnFocusChangeListener(new UserFocusListener());

	}
    /**
     * Each time username gains focus, all saved users are read and a new popup is built: user_lay
     * wide and 120 dp tall, converted to pixels. With a null or empty list no popup is made, and
     * mPopupWindow keeps whatever it held before.
     */
    private class UserFocusListener implements View.OnFocusChangeListener {

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus) {
                UserDaoImpl userDao = new UserDaoImpl(LoginMainActivity.this);
                List<com.talrono.swm.sqlite.bean.User> list = userDao.find();
                if (list != null && list.size() > 0) {
                    LayoutInflater mLayoutInflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    View popupView = mLayoutInflater.inflate(R.layout.user_list, null);
                    listView = (ListView) popupView.findViewById(R.id.listview);
                    StorageUserAdapter suAdapter = new StorageUserAdapter(list,
                            LoginMainActivity.this);
                    listView.setAdapter(suAdapter);
                    listView.setOnItemClickListener(new ListListener());
                    UtilTool.setListViewHeightBasedOnChildren(listView,0);
                    mPopupWindow = TNTPopupWindow.makePopupWindow(
                            LoginMainActivity.this, user_lay,
                            popupView,user_lay.getWidth(),
                            DisplayUtil.dip2px(LoginMainActivity.this, 120),R.color.faxian_bg);
                }
            } else {
                // Losing focus only dismisses the popup. The reference is kept, so the checks
                // elsewhere still see a non-null value.
                if (mPopupWindow != null)
                    mPopupWindow.dismiss();
            }
        }
    }

    /**
     * Copies the clicked row's name and pwd TextViews into the form. A row saved from a
     * third-party login therefore puts its "type##id" token into pwd, ready for login().
     */
    private class ListListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            TextView name = (TextView) view.findViewById(R.id.name);
            TextView pwdtext=(TextView)view.findViewById(R.id.pwd);
            username.setText(name.getText().toString());
            pwd.setText(pwdtext.getText().toString());
            if (mPopupWindow != null) {
                mPopupWindow.dismiss();
            }

        }
    }

    /**
     * num == 0 dismisses the popup and drops the reference, which requires mPopupWindow to be
     * non-null at that moment. Any other value recomputes the list height on the listView built by
     * the focus listener.
     */
    public void GenerationList(int num){
        if(num==0){
            mPopupWindow.dismiss();
            mPopupWindow=null;
        }else{
            UtilTool.setListViewHeightBasedOnChildren(listView,0);
        }
    }
	/**
	 * Sets up handler before any login can start and allows swipe-back only from the left edge.
	 */
	private void initView() {
		handler = new Handler(this);
		mSwipeBackLayout = getSwipeBackLayout();
		mSwipeBackLayout.setEdgeTrackingEnabled(SwipeBackLayout.EDGE_LEFT);

	}

	@OnClick(R.id.loginbutton)
	void login() {

		// The username is checked before the password, and focus moves to the first empty field.
		// The check is equals(""), so text made only of spaces passes.
		if (username.getText().toString().equals("")) {
			ToastStandard.toast(this, R.string.username_null,
					ToastStandard.Error, 3000);
			username.setFocusable(true);
			username.setFocusableInTouchMode(true);
			username.requestFocus();
		} else if (pwd.getText().toString().equals("")) {
			ToastStandard.toast(this, R.string.pwd_null, ToastStandard.Error,
					3000);
			pwd.setFocusable(true);
			pwd.setFocusableInTouchMode(true);
			pwd.requestFocus();
		} else {
			// The dialog is stored in the shared field so CallBackListener can dismiss it when the
			// request finishes.
			dialog = LoadDialog.createProgressDialog(this, R.string.logining);
			LoginBean bean=new LoginBean();

              // 第三方登录保存的密码格式为 "类型##ID"
              String[] temp=pwd.getText().toString().split("##");

              // Example: "qqlogin##ABC" splits to ["qqlogin","ABC"], giving third_login "y" and
              // qqopenid "ABC" with no username or password sent. "abc" has length 1, and "x##y"
              // has an unknown prefix, so both fall through to a normal login that sends the whole
              // text as the password.
              if(temp.length>1&&temp[0].equals("qqlogin")){
                  bean.third_login="y";
                  bean.qqopenid=temp[1];
              }else if(temp.length>1&&temp[0].equals("sinalogin")){
                  bean.third_login="y";
                  bean.sinauserid=temp[1];
              }else if(temp.length>1&&temp[0].equals("wxlogin")){
                  bean.third_login="y";
                  bean.wxuserid=temp[1];
              }else if(temp.length>1&&temp[0].equals("tblogin")){
                  bean.third_login="y";
                  bean.tbuserid=temp[1];
              }else{
                  bean.username=username.getText().toString();
			      bean.password=pwd.getText().toString();
              }

			// Both the manual and third-party paths send the device UUID as IMEI.
			bean.IMEI= UtilTool.getDeviceUUID(this);
			String json= JsonHelper.toJson(bean);
			// Same endpoint as CheckThirdLoginById, but the answer goes to CallBackListener, which
			// saves the typed username and password.
			TNTHttpRequest InitPost = new TNTHttpRequest("https://www.shop.example/new/wap.php?ctl=user&act=login_new",
					new CallBackListener(), this, UtilTool.postDate(json), 0,
					null);
			ThreadPoolUtils.execute(InitPost);
		}
	}

	/**
	 * Static because the static initOpenidAndToken writes to it. QQLogin replaces it on every
	 * click.
	 */
	public static Tencent mTencent;

	private void QQLogin() {
		mTencent = Tencent.createInstance("1104451020", this);
		mTencent.login(LoginMainActivity.this, "all", loginListener);
	}

	/**
	 * Runs only after BaseUiListener has rejected null or empty responses. The token must be
	 * stored before updateUserInfo, which requires a valid session.
	 */
	IUiListener loginListener = new BaseUiListener() {
		@Override
		protected void doComplete(JSONObject values) {
			initOpenidAndToken(values);
			updateUserInfo();
		}
	};
	private UserInfo mInfo;
    private String name;
    private String toack;
    private String toack_headimg;

    /**
     * Does nothing unless the QQ session is valid. Profile errors and cancels are ignored. On
     * completion the nickname, openid and avatar are kept and toack_type is set to "qqlogin"
     * before the id check starts.
     */
    private void updateUserInfo() {
		if (mTencent != null && mTencent.isSessionValid()) {
			IUiListener listener = new IUiListener() {

				@Override
				public void onError(UiError e) {
				}

				@Override
				public void onComplete(final Object response) {
					JSONObject json = (JSONObject) response;
					QQUser qquser = JsonHelper.parseObject(json.toString(),QQUser.class);
                    name = qquser.nickname;
                    toack = mTencent.getOpenId();
                    toack_type="qqlogin";
                    toack_headimg =qquser.figureurl_qq_1;
					CheckThirdLoginById(mTencent.getOpenId(), "qqlogin");
				}

				@Override
				public void onCancel() {
				}
			};
			mInfo = new UserInfo(this, mTencent.getQQToken());
			mInfo.getUserInfo(listener);

		}
	}

	/**
	 * Tokens are applied only when all three values are present and non-empty. A missing key
	 * throws a JSONException that lands in the catch, leaving mTencent unchanged.
	 */
	public static void initOpenidAndToken(JSONObject jsonObject) {
		try {
			String token = jsonObject.getString("access_token");
			String expires = jsonObject.getString("expires_in");
			String openId = jsonObject.getString("openid");
			if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(expires)
					&& !TextUtils.isEmpty(openId)) {
				mTencent.setAccessToken(token, expires);
				mTencent.setOpenId(openId);
			}
		} catch (Exception e) {
		}
	}

	private void Sinalogin() {
		Platform sina = ShareSDK.getPlatform(SinaWeibo.NAME);
		authorize(sina);
	}

	/**
	 * Registers this activity for the platform's callbacks and then requests the current user's
	 * info with showUser(null). Only ACTION_USER_INFOR results are acted on in onComplete, onError
	 * and onCancel.
	 */
	private void authorize(Platform plat) {
		plat.setPlatformActionListener(this);
		plat.SSOSetting(true);
		plat.showUser(null);
	}

	/**
	 * The platform and its result map are packed into an Object[] because Message carries a single
	 * obj. handleMessage unpacks them in the same order.
	 */
	@Override
	public void onComplete(Platform platform, int action,
			HashMap<String, Object> res) {
		if (action == Platform.ACTION_USER_INFOR) {
			Message msg = new Message();
			msg.what = MSG_AUTH_COMPLETE;
			msg.obj = new Object[] { platform, res };
			handler.sendMessage(msg);
		}
	}

	@Override
	public void onError(Platform platform, int action, Throwable t) {
		if (action == Platform.ACTION_USER_INFOR) {
			handler.sendEmptyMessage(MSG_AUTH_ERROR);
		}
		// The stack trace is printed for every action, even those that send no message.
		t.printStackTrace();
	}

	@Override
	public void onCancel(Platform platform, int action) {
		if (action == Platform.ACTION_USER_INFOR) {
			handler.sendEmptyMessage(MSG_AUTH_CANCEL);
		}
	}

	/**
	 * A null response or an empty JSON object counts as failure. Otherwise success is shown and
	 * the response is passed to doComplete, which is empty here and overridden by loginListener.
	 */
	private class BaseUiListener implements IUiListener {
		@Override
		public void onComplete(Object response) {
			if (null == response) {
				ToastStandard.toast(LoginMainActivity.this, "QQ授权失败",
						ToastStandard.Error);
				return;
			}
			JSONObject jsonResponse = (JSONObject) response;
			if (null != jsonResponse && jsonResponse.length() == 0) {
				ToastStandard.toast(LoginMainActivity.this, "QQ授权失败",
						ToastStandard.Error);
				return;
			}
			ToastStandard.toast(LoginMainActivity.this, "QQ授权成功",
					ToastStandard.Success);
			doComplete((JSONObject) response);
		}

		protected void doComplete(JSONObject values) {

		}

		@Override
		public void onError(UiError e) {
			ToastStandard.toast(LoginMainActivity.this, "QQ授权失败"
					+ e.errorDetail, ToastStandard.Error);

		}

		@Override
		public void onCancel() {
			ToastStandard.toast(LoginMainActivity.this, "onCancel: ",
					ToastStandard.Error);

		}
	}

    private String toack_type;

	/**
	 * For a completed authorization, the user id, name and icon are read from the platform's
	 * stored data into the shared fields. The platform name then picks the type passed to
	 * CheckThirdLoginById, and any platform other than WeChat or Weibo stops there. The method
	 * always returns false.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case MSG_AUTH_COMPLETE:
			Object[] objs = (Object[]) msg.obj;
			Platform platform = (Platform) objs[0];
			PlatformDb platDB = platform.getDb();

			String accssToken = platDB.getToken();
			String userId = platDB.getUserId();
			String userName = platDB.getUserName();
			String userIcon = platDB.getUserIcon();
            name=platDB.getUserName();
            toack=userId;
            toack_headimg=userIcon;
			if (platDB.getPlatformNname().equals(Wechat.NAME)) {
				ToastStandard.toast(this, "微信授权成功", ToastStandard.Error);
                toack_type="wxlogin";
				CheckThirdLoginById(platDB.getUserId(), "wxlogin");
			} else if (platDB.getPlatformNname().equals(SinaWeibo.NAME)) {
				ToastStandard.toast(this, "新浪微博授权成功", ToastStandard.Error);
                toack_type="sinalogin";
				CheckThirdLoginById(platDB.getUserId(), "sinalogin");
			}
			break;
		case MSG_AUTH_ERROR: {
			ToastStandard
					.toast(this,
							"授权操作遇到错误，请阅读Logcat输出; \n 如微信登录，需要微信客户端",
							ToastStandard.Error);
		}
			break;
		case MSG_AUTH_CANCEL: {
			ToastStandard.toast(this, "授权操作已取消", ToastStandard.Error);
		}
			break;
		}
		return false;
	}

	/**
	 * onSuccess reads the user from service.getSession() rather than its own Session argument. The
	 * user's id becomes both toack and the id passed to CheckThirdLoginById with type "tblogin".
	 */
	private void TaobaoLogin() {
		final LoginService service = AlibabaSDK
				.getService(LoginService.class);
		service.showLogin(this, new LoginCallback() {

			@Override
			public void onFailure(int arg0, String arg1) {

				ToastStandard.toast(LoginMainActivity.this, "授权失败" + arg0 + "  "
						+ arg1, ToastStandard.Error);

			}

			@Override
			public void onSuccess(Session arg0) {
				Session s = service.getSession();
				User user = s.getUser();
                name=user.nick;
                toack=user.id;
                toack_headimg=user.avatarUrl;
                toack_type="tblogin";
				ToastStandard.toast(LoginMainActivity.this, "淘宝授权成功",
						ToastStandard.Success);
				CheckThirdLoginById(user.id, "tblogin");
			}
		});
	}
	private IWXAPI api;
	private void WXLogin() {
		Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
		authorize(wechat);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Activity results are passed to CallbackContext, which the Taobao login flow depends on
		// to finish.
		CallbackContext.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Shared by both request paths. Each request overwrites it with a new progress dialog, and its
	 * callback dismisses it.
	 */
	private Dialog dialog;

	/**
	 * Handles the manual-login answer. The dialog is dismissed first on every outcome. A null
	 * parse result does nothing more. A non-OK result shows bean.message as an error.
	 */
	private class CallBackListener extends TNTResult {

		@Override
		public void Back(String result) {
			LoadDialog.dissmis(dialog);
			super.Back(result);
			UserBean bean = JsonHelper.parseObject(result,UserBean.class);

			if (bean != null) {

				// On OK, the typed username and password are persisted and userbean is set before
				// the login broadcast, so receivers can read the new user.
				if (bean.result.equals(Constant.Result_OK)) {
					scrollToFinishActivity();
					// 存入sp
					SharedPrefer sp = new SharedPrefer();
					sp.setString(SWMApplication.systemSet, "username",
							username.getText().toString());
					sp.setString(SWMApplication.systemSet, "pwd", pwd.getText()
							.toString());
					SWMApplication.swmapp.userbean = bean;
                    //登陆广播
                    sendBroadcast(new Intent("com.talrono.swm.rongyun.login.action"));

					// 保存到数据库
					UserDaoImpl userDao = new UserDaoImpl(LoginMainActivity.this);
					List<com.talrono.swm.sqlite.bean.User> list = userDao
							.rawQuery("select * from user as u where u.username = ?",
									new String[] { username.getText()
											.toString() });

					// A row is inserted only when no row already has this username, so repeat
					// logins add no duplicate and leave an existing row's stored password
					// unchanged.
					if (list == null || list.size() <= 0) {
						com.talrono.swm.sqlite.bean.User user = new com.talrono.swm.sqlite.bean.User();
						user.setUsername(username.getText().toString());
						user.setPwd(pwd.getText().toString());
						userDao.insert(user);
					}


					UtilTool.XYPointSetByUserID(LoginMainActivity.this);

					// Push is set up with the user id prefixed by "u", so user_id 42 registers as
					// "u42".
					UtilTool.initPush(LoginMainActivity.this,"u" + bean.user_id);
					ToastStandard.toast(LoginMainActivity.this, bean.message,
							ToastStandard.Success, 3000);

				} else {
					ToastStandard.toast(LoginMainActivity.this, bean.message,
							ToastStandard.Error, 3000);
				}
			}
		}

		@Override
		public void ErrorData(String result) {
			LoadDialog.dissmis(dialog);
			super.ErrorData(result);
			ToastStandard.toast(LoginMainActivity.this, R.string.result_error,
					ToastStandard.Error, 3000);
		}
	}

	/**
	 * type selects which id field receives id. An unrecognised type leaves all four unset but
	 * still sends third_login "y" with the IMEI.
	 */
	private void CheckThirdLoginById(String id, String type) {
		dialog = LoadDialog.createProgressDialog(LoginMainActivity.this,
                "正在检查登录中....");
		LoginBean bean=new LoginBean();
		if(type.equals("qqlogin"))
		    bean.qqopenid=id;
		else if(type.equals("sinalogin"))
			bean.sinauserid=id;
		else if(type.equals("wxlogin"))
			bean.wxuserid=id;
		else if(type.equals("tblogin"))
			bean.tbuserid=id;
		bean.third_login="y";
		bean.IMEI=UtilTool.getDeviceUUID(this);
		String json=JsonHelper.toJson(bean);
		TNTHttpRequest InitPost = new TNTHttpRequest("https://www.shop.example/new/wap.php?ctl=user&act=login_new",
				new CheckCallBackListener(), this,
				UtilTool.postDate(json), 0, null);
		ThreadPoolUtils.execute(InitPost);
	}

	/**
	 * Handles the third-party check. On OK it logs in and saves bean.username together with a
	 * "type##id" password. Any other result is treated as an account that does not exist yet and
	 * opens third-party registration.
	 */
	private class CheckCallBackListener extends TNTResult {
		@Override
		public void Back(String result) {
			LoadDialog.dissmis(dialog);
			super.Back(result);
			UserBean bean = JsonHelper.parseObject(result,UserBean.class);
			if (bean != null) {
				if (bean.result.equals(Constant.Result_OK)) {
                    UtilTool.initPush(LoginMainActivity.this, "u" + bean.user_id);
					scrollToFinishActivity();

					// 存入sp
					SharedPrefer sp = new SharedPrefer();
					sp.setString(SWMApplication.systemSet, "username",
							bean.username);
					// Relies on the provider callback having set toack_type and toack before
					// CheckThirdLoginById ran. For example, "qqlogin" and "ABC" are stored as
					// "qqlogin##ABC".
					sp.setString(SWMApplication.systemSet, "pwd", toack_type+"##"+toack);
					SWMApplication.swmapp.userbean = bean;
					// 发布登录成功通知，使融云账号登录
                    sendBroadcast(new Intent("com.talrono.swm.rongyun.login.action"));

					// 保存到数据库
					UserDaoImpl userDao = new UserDaoImpl(LoginMainActivity.this);
					List<com.talrono.swm.sqlite.bean.User> list = userDao
							.rawQuery("select * from user as u where u.username = ?",
									new String[] { bean.username });

					// Saved users are keyed by the server's username, so a second third-party
					// login for the same account adds no new row.
					if (list == null || list.size() <= 0) {
						com.talrono.swm.sqlite.bean.User user = new com.talrono.swm.sqlite.bean.User();
						user.setUsername(bean.username);
						user.setPwd(toack_type+"##"+toack);
						userDao.insert(user);
					}
					ToastStandard.toast(LoginMainActivity.this,
                            R.string.login_success, ToastStandard.Success, 3000);

				}else {
					// The registration screen receives the provider's nickname, id, type and
					// avatar from the shared fields, and this screen finishes.
					Intent it=new Intent(LoginMainActivity.this,ThirdPartyRegistrationActivity.class);
					it.putExtra("rg_name",name);
					it.putExtra("thirdpartyid",toack);
					it.putExtra("toack_type",toack_type);
					it.putExtra("toack_headimg",toack_headimg);
					startActivity(it);
					LoginMainActivity.this.finish();
					new AminActivity(LoginMainActivity.this).EnderActivity();
				}
			}
		}

		@Override
		public void ErrorData(String result) {
			LoadDialog.dissmis(dialog);
			super.ErrorData(result);
			ToastStandard.toast(LoginMainActivity.this, R.string.result_error,
					ToastStandard.Error, 3000);

		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key triggers the same swipe-out close as the back button.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			scrollToFinishActivity();
		}
		return false;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Analytics session tracking needs onResume and onPause to be called in pairs.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

    /**
     * Set by the focus listener when it builds the popup, and reused by GenerationList to resize
     * the list.
     */
    private ListView listView;

}

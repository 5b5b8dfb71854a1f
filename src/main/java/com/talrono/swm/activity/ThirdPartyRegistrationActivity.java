/*
 * Completes sign-up for a user arriving from a third-party login: the intent supplies the name,
 * account id, login type and avatar, and the user adds phone, email, an optional invite code and
 * an SMS code. Requesting a code starts a 60-second countdown driven by a daemon Timer. Its ticks,
 * like the SMS SDK callbacks, are posted to mHandler, so all view and request work starts on the
 * handler's thread. A confirmed code makes the handler post the form as JSON on a thread pool.
 * CallBackListener then saves the login locally, broadcasts a login action and closes the screen.
 */
package com.talrono.swm.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

import com.google.gson.annotations.Expose;
import com.talrono.swm.R;
import com.talrono.swm.application.SWMApplication;
import com.talrono.swm.bean.RegistResultBean;
import com.talrono.swm.sqlite.bean.User;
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
import com.talrono.technology.util.tool.SharedPrefer;
import com.talrono.technology.view.dialog.CustomDialog;
import com.talrono.technology.view.dialog.LoadDialog;
import com.talrono.technology.view.imageview.round.RoundedImageView;
import com.talrono.technology.view.toast.ToastStandard;
import com.umeng.analytics.MobclickAgent;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/******************************
 * 第三方注册界面
 ******************************/
public class ThirdPartyRegistrationActivity extends SwipeBackActivity {

    // 滑动关闭
    private SwipeBackLayout mSwipeBackLayout;

    // 标准 dialog
    private Dialog dialog;

    /**
     * These are read from the launching intent in initView. toack_type chooses which id field of
     * the request carries toack, and the two are joined as the stored password.
     */
    private String name, toack, toack_type, toack_headimg;

    // 验证码计时
    private int countdown = 0;
    /**
     * Both are replaced on each code request and set back to null by stopTimeTask, so null means
     * no countdown is running.
     */
    private Timer mTimer;
    private MyTimerTask mTimerTask;

    /**
     * Filled by ButterKnife.inject in onCreate, so these fields are null before that call.
     */
    @InjectView(R.id.regis_button)
    Button regis_button;
    @InjectView(R.id.checkcode)
    EditText checkcode;
    @InjectView(R.id.emil)
    EditText emil;
    @InjectView(R.id.invitecode)
    TextView invitecode;
    @InjectView(R.id.headimg)
    RoundedImageView headimg;
    @InjectView(R.id.username)
    EditText username;
    @InjectView(R.id.getYZM)
    TextView getYZM;
    @InjectView(R.id.phone)
    EditText phone;

    /**
     * Checks the fields in order and stops at the first failure, moving focus to it. For example,
     * an empty name with an empty phone reports only the name. Once all fields pass, it opens the
     * progress dialog that CallBackListener or the wrong-code branch later dismisses, and submits
     * the code with country code 86.
     */
    @OnClick(R.id.regis_button)
    void registrationListener() {
        if (username.getText().toString().equals("")) {
            ToastStandard.toast(ThirdPartyRegistrationActivity.this, R.string.username_null, ToastStandard.Error, 3000);
            username.setFocusable(true);
            username.setFocusableInTouchMode(true);
            username.requestFocus();
        } else if (phone.getText().toString().equals("")) {
            ToastStandard.toast(ThirdPartyRegistrationActivity.this, R.string.phone_error, ToastStandard.Error, 3000);
            phone.setFocusable(true);
            phone.setFocusableInTouchMode(true);
            phone.requestFocus();
        } else if (!UtilTool.isEmail(emil.getText().toString())) {
            ToastStandard.toast(ThirdPartyRegistrationActivity.this, R.string.emil_error, ToastStandard.Error, 3000);
            emil.setFocusable(true);
            emil.setFocusableInTouchMode(true);
            emil.requestFocus();
        } else if (!checkcode.getText().toString().equals("")) {
            dialog = LoadDialog.createProgressDialog(this, R.string.registration);

            SMSSDK.submitVerificationCode("86", phone.getText().toString(), checkcode.getText().toString());
            // 倒计时取消
            Message msg = new Message();
            // What 2 stops the countdown and re-enables the code button, since the code is now
            // being checked.
            msg.what = 2;
            mHandler.sendMessage(msg);
        } else {
            ToastStandard.toast(ThirdPartyRegistrationActivity.this, "请填写验证码", ToastStandard.Error, 3000);
        }
    }

    /**
     * Only a numeric phone starts a request: the button is disabled, countdown is set to 60, and a
     * tick is scheduled at once and then every second before the code is requested.
     */
    @OnClick(R.id.getYZM)
    void getYZMListener() {
        String num = phone.getText().toString();
        if (UtilTool.isNumeric(num)) {
            getYZM.setEnabled(false);
            countdown = 60;
            mTimer = new Timer(true);
            mTimerTask = new MyTimerTask();
            // Ticks run on the timer's own thread, which is why MyTimerTask only posts messages.
            // Starting at 60, the first tick shows 59. After sixty ticks countdown is 0, so the
            // next tick stops the timer.
            mTimer.schedule(mTimerTask, 0, 1 * 1000);
            SMSYZ();
        } else {
            phone.setFocusable(true);
            ToastStandard.toast(ThirdPartyRegistrationActivity.this, "手机号不正确，请重新填写", ToastStandard.Error);
        }
    }

    @OnClick(R.id.back)
    void backListener() {
        scrollToFinishActivity();
    }

    // 申请短信验证
    private void SMSYZ() {

        // The event handler is registered here rather than in onCreate, so SDK results reach eh
        // only after a first code request; onDestroy unregisters it.
        SMSSDK.registerEventHandler(eh);
        SMSSDK.getVerificationCode("86", phone.getText().toString());
    }

    // 短信验证结果
    EventHandler eh = new EventHandler() {

        // Results are forwarded to mHandler as messages so the follow-up work runs on the
        // handler's thread. A completed code submission sends what 3 to start registration, and a
        // completed code request sends nothing. Any failed event, request or submission alike,
        // sends what 4.
        @Override
        public void afterEvent(int event, int result, Object data) {

            if (result == SMSSDK.RESULT_COMPLETE) {
                // 回调完成
                if (event == SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE) {
                    // 提交验证码成功
                    Message msg = new Message();
                    msg.what = 3;
                    mHandler.sendMessage(msg);
                }
            } else {
                ((Throwable) data).printStackTrace();
                Message msg = new Message();
                msg.what = 4;
                mHandler.sendMessage(msg);
            }
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.third_party_registration_activity);
        // inject must follow setContentView because it looks the views up in the layout just set;
        // initView then reads them.
        ButterKnife.inject(this);
        initView();
    }

    private void initView() {
        // 滑动关闭
        mSwipeBackLayout = getSwipeBackLayout();
        // Only a drag starting from the left edge closes the screen.
        mSwipeBackLayout.setEdgeTrackingEnabled(SwipeBackLayout.EDGE_LEFT);

        name = this.getIntent().getStringExtra("rg_name");
        toack = this.getIntent().getStringExtra("thirdpartyid");
        toack_type = this.getIntent().getStringExtra("toack_type");
        toack_headimg = this.getIntent().getStringExtra("toack_headimg");

        // The third-party name only prefills username, and the user may still edit it; the edited
        // text is what gets registered and saved.
        username.setText(name);
        SWMApplication.imageLoader.displayImage(toack_headimg, headimg,
                Constant.head_options);
    }

    /**
     * The request body for registration. third_login is always "y", and at most one of the four id
     * fields is set, depending on toack_type.
     */
    private class ThirdRegistBean {
        @Expose
        public String username, mobile, email, third_login, qqopenid, sinauserid,
                tbuserid, wxuserid, headimg, share_number;
    }

    // 请求回调数据
    private class CallBackListener extends TNTResult {
        /**
         * Dismisses the progress dialog first, so it closes whatever the response. A null parse
         * result does nothing further. On success, it saves the username and a password of the
         * form type##id, e.g. qqlogin##123, to preferences and the local user table, then
         * broadcasts the login action and closes with the exit animation. Any other result shows
         * the server's message.
         */
        @Override
        public void Back(String result) {
            LoadDialog.dissmis(dialog);
            super.Back(result);
            RegistResultBean rrb = JsonHelper.parseObject(result,
                    RegistResultBean.class);
            if (rrb != null) {
                if (rrb.result.equals(Constant.Result_OK)) {
                    // 保存最后用户
                    SharedPrefer sp = new SharedPrefer();
                    sp.setString(SWMApplication.systemSet, "username",
                            username.getText().toString());
                    sp.setString(SWMApplication.systemSet, "pwd", toack_type + "##"
                            + toack);

                    // 保存用户到本地
                    UserDaoImpl userDao = new UserDaoImpl(
                            ThirdPartyRegistrationActivity.this);
                    // The local insert is skipped when a row with this username already exists, so
                    // repeated registrations add no duplicate, and that row keeps its earlier
                    // password.
                    List<User> list = userDao
                            .rawQuery("select * from user as u where u.username = ?",
                                    new String[]{username.getText().toString()});
                    if (list == null || list.size() <= 0) {
                        User user = new User();
                        user.setUsername(username.getText().toString());
                        user.setPwd(toack_type + "##" + toack);
                        userDao.insert(user);
                    }

                    // Lets any receiver registered for this action react to the new login.
                    sendBroadcast(new Intent("com.talrono.swm.login.action"));
                    finish();
                    new AminActivity(ThirdPartyRegistrationActivity.this)
                            .EnderActivity();
                    ToastStandard.toast(ThirdPartyRegistrationActivity.this,
                            R.string.regis_success, ToastStandard.Success, 3000);
                } else {
                    ToastStandard.toast(ThirdPartyRegistrationActivity.this, rrb.message,
                            ToastStandard.Error, 3000);
                }
            }
        }

        @Override
        public void ErrorData(String result) {
            LoadDialog.dissmis(dialog);
            super.ErrorData(result);
            ToastStandard.toast(ThirdPartyRegistrationActivity.this, R.string.result_error, ToastStandard.Error, 3000);
        }
    }

    // 消息队列处理
    private Handler mHandler = new Handler() {
        // The Handler is built during field setup with no explicit looper, so messages run on the
        // thread that created the activity. What 1 is a countdown tick, 2 stops the countdown, 3
        // registers after a verified code, and 4 reports a wrong code.
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 1:
                    countdown--;
                    getYZM.setText(String.valueOf(countdown) + "秒后可重新发送");
                    break;
                case 2:
                    stopTimeTask();
                    break;
                case 3:
                    ThirdRegistBean trb = new ThirdRegistBean();
                    trb.username = username.getText().toString();
                    trb.mobile = phone.getText().toString();
                    trb.email = emil.getText().toString();
                    trb.third_login = "y";
                    // The login type decides which id field receives toack; a type outside these
                    // four sends no id at all.
                    if (toack_type.equals("qqlogin")) {
                        trb.qqopenid = toack;
                    } else if (toack_type.equals("sinalogin")) {
                        trb.sinauserid = toack;
                    } else if (toack_type.equals("tblogin")) {
                        trb.tbuserid = toack;
                    } else if (toack_type.equals("wxlogin")) {
                        trb.wxuserid = toack;
                    }
                    // An empty invite code is left null rather than sent as an empty string.
                    if (!invitecode.getText().toString().equals("")) {
                        trb.share_number = invitecode.getText().toString();
                    }
                    trb.headimg = toack_headimg;
                    String json = JsonHelper.toJson(trb);

                    CallBackListener cbl = new CallBackListener();
                    TNTHttpRequest InitPost = new TNTHttpRequest(
                            "https://www.registration-service.example/new/wap.php?ctl=user&act=register", cbl,
                            ThirdPartyRegistrationActivity.this,
                            UtilTool.postDate(json), 0, null);
                    // The request runs on the shared thread pool, and its outcome comes back
                    // through cbl's Back or ErrorData.
                    ThreadPoolUtils.execute(InitPost);

                    break;
                case 4:
                    // 关闭 标准 dialog
                    LoadDialog.dissmis(dialog);
                    ToastStandard.toast(ThirdPartyRegistrationActivity.this, "验证码不正确",
                            ToastStandard.Error, 3000);
                    break;
            }
        }
    };

    // 倒计时停止
    private void stopTimeTask() {
        // The null checks let this run when no countdown is active, as when a code is submitted
        // after the timer has already stopped.
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        if (mTimerTask != null) {
            mTimerTask.cancel();
            mTimerTask = null;
        }
        // With countdown at 0, any tick still pending takes the stop branch, and the button is
        // ready for a new request.
        countdown = 0;
        getYZM.setEnabled(true);
        getYZM.setText("重新获取验证码");

    }

    // 计时类
    class MyTimerTask extends TimerTask {
        @Override
        public void run() {
            if (countdown > 0) {
                Message msg = new Message();
                msg.what = 1;
                mHandler.sendMessage(msg);
            } else {
                Message msg = new Message();
                msg.what = 2;
                mHandler.sendMessage(msg);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key shows a warning dialog: confirm closes the screen with the swipe animation,
        // and cancel only dismisses the dialog. Returning false leaves every key unconsumed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            CustomDialog.CreateOKCancelDialogWithWarning(ThirdPartyRegistrationActivity.this, "取消注册", "尚未完成注册，确定要取消么？", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    scrollToFinishActivity();
                }
            }, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
        }
        return false;
    }

    @Override
    protected void onDestroy() {
        // Unregisters the SMS handler so SDK results stop reaching this screen after it is
        // destroyed.
        SMSSDK.unregisterEventHandler(eh);
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Pairs with MobclickAgent.onPause so Umeng analytics can track time spent on this screen.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}

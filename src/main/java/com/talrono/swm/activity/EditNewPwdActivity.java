/*
 * Lets a user set a new password for an account id passed in through the launching Intent. The
 * button handler checks that the new password is non-empty and matches its confirmation. send then
 * builds a JSON body from the id and password, shows a progress dialog, disables the button and
 * posts the request on the thread pool. CallBackListener undoes that busy state on either outcome
 * and closes the screen on an OK result or on a request error.
 */
package com.talrono.swm.activity;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.google.gson.annotations.Expose;
import com.talrono.swm.R;
import com.talrono.swm.bean.DefaultBean;
import com.talrono.swm.tool.Constant;
import com.talrono.swm.tool.TNTResult;
import com.talrono.swm.tool.UtilTool;
import com.talrono.technology.animation.AminActivity;
import com.talrono.technology.util.analytical.JsonHelper;
import com.talrono.technology.util.http.TNTHttpRequest;
import com.talrono.technology.util.http.ThreadPoolUtils;
import com.talrono.technology.view.dialog.LoadDialog;
import com.talrono.technology.view.toast.ToastStandard;

public class EditNewPwdActivity extends Activity {
	
	@InjectView(R.id.send_button) Button send_button;
	@InjectView(R.id.confirmationpwd) EditText confirmationpwd;
	@InjectView(R.id.newpwd) EditText newpwd;
	
	@OnClick(R.id.send_button)
	void send_buttonListener(){
		// An empty new password shows an error toast and makes the field focusable again, and no
		// request is sent.
		if (newpwd.getText().toString().equals("")) {
			ToastStandard.toast(EditNewPwdActivity.this, "请输入新密码", ToastStandard.Error);
			newpwd.setFocusable(true);
			newpwd.setFocusableInTouchMode(true);
		}else if (!newpwd.getText().toString().equals(confirmationpwd.getText().toString())) {
			ToastStandard.toast(EditNewPwdActivity.this, "两次输入不一致，请重新输入", ToastStandard.Error);
			confirmationpwd.setText("");
			confirmationpwd.setFocusable(true);
			confirmationpwd.setFocusableInTouchMode(true);
		}else{
			send();
		}
	}
	
	private Dialog dialog;
	private String user_id;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.edit_new_pwd_activity);
		ButterKnife.inject(this);
		// user_id stays null when the Intent carries no "userid" extra.
		user_id = getIntent().getStringExtra("userid");
	}

	private void send(){
		dialog = LoadDialog.createProgressDialog(EditNewPwdActivity.this, "重置中...");
		// The button stays disabled until a callback re-enables it, which stops a second request
		// while one is in flight.
		send_button.setEnabled(false);
		TNTHttpRequest InitPost = new TNTHttpRequest("https://www.service.example/new/wap.php?ctl=user&act=updatepwd", new CallBackListener(), EditNewPwdActivity.this, UtilTool.postDate(getData()), 0, null);
		ThreadPoolUtils.execute(InitPost);
	}
	
	/**
	 * Serialises the stored id and the current newpwd text as JSON; the confirmation text is never
	 * sent.
	 */
	private String getData(){
		CreatNewPwdPost bean = new CreatNewPwdPost();
		bean.userid = user_id;
		bean.newpwd = newpwd.getText().toString();
		String json = JsonHelper.toJson(bean);
		return json;
	}
	
	private class CallBackListener extends TNTResult{
		@Override
		public void Back(String result) {
			// The dialog and button are restored before parsing, so the screen is usable again
			// whatever the result.
			LoadDialog.dissmis(dialog);
			send_button.setEnabled(true);
			super.Back(result);
			DefaultBean bean = JsonHelper.parseObject(result, DefaultBean.class);
			// Only a result equal to Constant.Result_OK counts as success. Any other value shows
			// the server's message and keeps the screen open for another try.
			if (bean.result.equals(Constant.Result_OK)) {
				ToastStandard.toast(EditNewPwdActivity.this,"密码重置成功",ToastStandard.Success,3000);
				EditNewPwdActivity.this.finish();
				new AminActivity(EditNewPwdActivity.this).ExitActivity();
			}else{
				ToastStandard.toast(EditNewPwdActivity.this,bean.message,ToastStandard.Error,3000);
			}
		}
		@Override
		public void ErrorData(String result) {
			LoadDialog.dissmis(dialog);
			send_button.setEnabled(true);
			super.ErrorData(result);
			// Unlike a non-OK result, a request error also finishes this activity.
			ToastStandard.toast(EditNewPwdActivity.this, R.string.result_error, ToastStandard.Error,3000);
			EditNewPwdActivity.this.finish();
			new AminActivity(EditNewPwdActivity.this).ExitActivity();
		}
	}
	
	@OnClick(R.id.back)
	void back(){
		finish();
	}
	
	class CreatNewPwdPost {
		// 用户ID
		@Expose
		public String userid;
		
		// 新密码
		@Expose
		public String newpwd;
	}
}

/*
 * Changes the user's password on a screen that closes by swiping from the left edge. sendListener
 * validates the three fields, ChangePWD posts the user id with the old and new passwords, and on
 * an OK result CallBackListener stores the new password in preferences and in every matching local
 * user row before closing. The back key, the back button and success all leave through
 * scrollToFinishActivity.
 */
package com.talrono.swm.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.talrono.swm.R;
import com.talrono.swm.application.SWMApplication;
import com.talrono.swm.bean.ChangePwdBean;
import com.talrono.swm.bean.RegistResultBean;
import com.talrono.swm.sqlite.bean.User;
import com.talrono.swm.sqlite.dao.UserDaoImpl;
import com.talrono.swm.tool.Constant;
import com.talrono.swm.tool.TNTResult;
import com.talrono.swm.tool.UtilTool;
import com.talrono.technology.activity.swipebacklayout.SwipeBackLayout;
import com.talrono.technology.activity.swipebacklayout.app.SwipeBackActivity;
import com.talrono.technology.util.analytical.JsonHelper;
import com.talrono.technology.util.http.TNTHttpRequest;
import com.talrono.technology.util.http.ThreadPoolUtils;
import com.talrono.technology.util.tool.SharedPrefer;
import com.talrono.technology.view.dialog.LoadDialog;
import com.talrono.technology.view.toast.ToastStandard;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class ChangePwdActivity extends SwipeBackActivity {
	@InjectView( R.id.confirmationpwd )
	EditText			confirmationpwd;
	@InjectView( R.id.nowpwd )
	EditText			nowpwd;
	@InjectView( R.id.newpwd )
	EditText			newpwd;
	@InjectView( R.id.send_button )
	Button				send_button;

	private SwipeBackLayout mSwipeBackLayout;
	
	@OnClick( R.id.back )
	void backListener() {
		scrollToFinishActivity();
	}
		

	@OnClick( R.id.send_button )
	void sendListener() {
		// Checks run in order and stop at the first failure: empty old password, empty new
		// password, then a mismatch with the confirmation. The first two checks also move focus to
		// the empty field, and the comparison is exact, so "abc" and "abc " differ.
		if ( nowpwd.getText().toString().equals( "" ) ) {
			ToastStandard.toast(ChangePwdActivity.this, R.string.pwd_old_null, ToastStandard.Error );
			nowpwd.requestFocus();
		} else if ( newpwd.getText().toString().equals( "" ) ) {
			ToastStandard.toast(ChangePwdActivity.this, R.string.pwd_new_null, ToastStandard.Error );
			newpwd.requestFocus();
		} else if ( !newpwd.getText().toString().equals( confirmationpwd.getText().toString() ) ) {
			ToastStandard.toast(ChangePwdActivity.this, R.string.confirmation, ToastStandard.Error );
		} else {
			ChangePWD();
		}
	}

	@Override
	protected void onCreate( Bundle savedInstanceState ) {
		super.onCreate( savedInstanceState );
		setContentView( R.layout.change_pwd_activity );
		ButterKnife.inject( this );
		initView();
	}

	private void initView() {
		// Only a swipe from the left edge closes the screen.
		mSwipeBackLayout = getSwipeBackLayout();
		mSwipeBackLayout.setEdgeTrackingEnabled(
				SwipeBackLayout.EDGE_LEFT);
	}
	private Dialog dialog;

	private void ChangePWD() {
		dialog = LoadDialog.createProgressDialog(ChangePwdActivity.this, R.string.seting );
		ChangePwdBean bean = new ChangePwdBean();
		// The user id comes from the shared application user bean, which has to be set before this
		// request is built.
		bean.userid = SWMApplication.swmapp.userbean.user_id;
		bean.oldpassword = nowpwd.getText().toString();
		bean.newpassword = newpwd.getText().toString();
		String json = JsonHelper.toJson( bean );
		TNTHttpRequest InitPost = new TNTHttpRequest( "https://www.appserver.example/new/wap.php?ctl=user&act=changepwd", new CallBackListener(), ChangePwdActivity.this,
				UtilTool.postDate( json ), 0, null );
		ThreadPoolUtils.execute( InitPost );
	}

	/** 根据你的需求继承TNTResult,主要用于返回数据处理和异常处理 */
	private class CallBackListener extends TNTResult {

		@Override
		public void Back( String result ) {
			LoadDialog.dissmis( dialog );
			super.Back( result );
			RegistResultBean bean = JsonHelper.parseObject( result, RegistResultBean.class );
			// A reply that parses to null only closes the progress dialog; no toast is shown.
			if( bean != null ){
				if( bean.result.equals( Constant.Result_OK ) ){
					SharedPrefer sp = new SharedPrefer();
					// The new password is read from the field when the reply arrives and written
					// under the "pwd" key of the systemSet preferences.
					sp.setString( SWMApplication.systemSet, "pwd", newpwd.getText().toString() );
					UserDaoImpl userDao = new UserDaoImpl(ChangePwdActivity.this);
				    // Every local row with the current username gets the new password, so
				    // duplicates are all updated; when no row matches, the database is left
				    // unchanged.
				    List<User>  users = userDao.rawQuery(
				            "select * from user as u where u.username = ?",
				            new String[] {SWMApplication.swmapp.userbean.username });
					for( User u : users ){
						u.setPwd( newpwd.getText().toString() );
					    userDao.update(u);
					}
					// Only the success path closes the screen; on a failed result the user stays
					// on it.
					scrollToFinishActivity();
					ToastStandard.toast( ChangePwdActivity.this, bean.message, ToastStandard.Success, 3000 );
				}else{
					ToastStandard.toast( ChangePwdActivity.this, bean.message, ToastStandard.Error, 3000 );
				}
			}
			
		}

		@Override
		public void ErrorData( String result ) {
			LoadDialog.dissmis( dialog );
			super.ErrorData( result );
			ToastStandard.toast( ChangePwdActivity.this, R.string.result_error, ToastStandard.Error, 3000 );
		}
	}

	@Override
	public boolean onKeyDown( int keyCode, KeyEvent event ) {
		// The back key closes the screen through the swipe animation; false is returned for every
		// key.
		if( keyCode ==  KeyEvent.KEYCODE_BACK ){
			scrollToFinishActivity();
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

}

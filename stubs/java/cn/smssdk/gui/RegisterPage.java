// Stand-in for the SMSSDK verification page (cn.smssdk.gui.RegisterPage), in the form this app
// calls: built with the phone to verify, it "sends" a code to it on show (SMSSDK keeps the code;
// a test reads it with SMSSDK.getLastCode) and asks for the code in a dialog. A right code closes
// the page and calls the callback on the main thread with RESULT_COMPLETE and a HashMap whose
// "res" is TRUE; a wrong one keeps the page with an error line; cancelling answers "res" FALSE.
// Views are found by tag: TAG_CODE (the code field), TAG_SUBMIT (the button), TAG_ERROR.
package cn.smssdk.gui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.text.InputType;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

import java.util.HashMap;

public class RegisterPage {

	public static final String TAG_CODE = "smssdk_code";
	public static final String TAG_SUBMIT = "smssdk_submit";
	public static final String TAG_ERROR = "smssdk_error";

	private static final String COUNTRY = "86";

	private final String phone;
	private EventHandler callback;
	private Dialog dialog;

	/**
	 * Here the page takes the phone and fixes the country to 86, whereas SMSSDK's own RegisterPage
	 * has a no-argument constructor and asks the user for country and phone.
	 */
	public RegisterPage(String phone) {
		this.phone = phone;
	}

	public void setRegisterCallback(EventHandler callback) {
		this.callback = callback;
	}

	public void show(Context context) {
		int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setPadding(pad, pad, pad, pad);

		TextView info = new TextView(context);
		root.addView(info);
		final EditText code = new EditText(context);
		code.setTag(TAG_CODE);
		code.setHint("请输入验证码");
		code.setInputType(InputType.TYPE_CLASS_NUMBER);
		root.addView(code);
		final TextView error = new TextView(context);
		error.setTag(TAG_ERROR);
		error.setTextColor(0xffd32f2f);
		error.setVisibility(View.GONE);
		root.addView(error);
		Button submit = new Button(context);
		submit.setTag(TAG_SUBMIT);
		submit.setText("提交");
		root.addView(submit);

		dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(root);
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface d) {
				answer(false);
			}
		});
		submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SMSSDK.submitVerificationCode(COUNTRY, phone, code.getText().toString());
			}
		});

		final Handler main = new Handler(Looper.getMainLooper());
		final EventHandler pageHandler = new EventHandler() {
			@Override
			public void afterEvent(final int event, final int result, Object data) {
				main.post(new Runnable() {
					@Override
					public void run() {
						if (event == SMSSDK.EVENT_GET_VERIFICATION_CODE && result != SMSSDK.RESULT_COMPLETE) {
							showError(error, "验证码发送失败");
						} else if (event == SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE) {
							if (result == SMSSDK.RESULT_COMPLETE) {
								dialog.dismiss();
								answer(true);
							} else {
								showError(error, "验证码错误");
							}
						}
					}
				});
			}
		};
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface d) {
				SMSSDK.unregisterEventHandler(pageHandler);
			}
		});
		SMSSDK.registerEventHandler(pageHandler);
		info.setText("我们已发送验证码短信到这个号码：+" + COUNTRY + " " + phone);
		dialog.show();
		SMSSDK.getVerificationCode(COUNTRY, phone);
	}

	private static void showError(TextView error, String text) {
		error.setText(text);
		error.setVisibility(View.VISIBLE);
	}

	private void answer(boolean ok) {
		if (callback != null) {
			HashMap<String, Object> data = new HashMap<String, Object>();
			data.put("res", ok);
			data.put("country", COUNTRY);
			data.put("phone", phone);
			callback.afterEvent(SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE, SMSSDK.RESULT_COMPLETE, data);
		}
	}
}

/*
 * Runs the user-centre screen: it shows account figures from the shared
 * SWMApplication.swmapp.userbean and routes taps to other screens, daily sign-in, verification,
 * avatar change and sharing. onCreateView inflates the layout, has ButterKnife fill the annotated
 * fields, and registers a receiver that toggles the de_num badge; onDestroy unregisters it.
 * onResume re-reads userbean every time, so changes written there by sign-in or avatar upload
 * appear on the next resume. The avatar path is a chain of activity results: camera (10) or
 * gallery (11), gallery going on to a crop (12), each ending in getImage, which uploads and lets
 * HeadImgCallBack update userbean. Share targets use ShareSDK with a url carrying the user's
 * invitation code; Weibo first authorizes, then posts to handler to show a preview dialog.
 */
package com.talrono.swm.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.text.ClipboardManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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

import com.google.gson.annotations.Expose;
import com.tandong.bottomview.view.BottomView;
import com.talrono.swm.R;
import com.talrono.swm.activity.AuctionActivity;
import com.talrono.swm.activity.AuthenticationActivity;
import com.talrono.swm.activity.CashActivity;
import com.talrono.swm.activity.ChangePwdActivity;
import com.talrono.swm.activity.ClaimActivity;
import com.talrono.swm.activity.ConsumptionRecordActivity;
import com.talrono.swm.activity.IntegralListActivity;
import com.talrono.swm.activity.LoginMainActivity;
import com.talrono.swm.activity.MainActivity;
import com.talrono.swm.activity.MyFriendActivity;
import com.talrono.swm.activity.OrderActivity;
import com.talrono.swm.activity.QRCodeListActivity;
import com.talrono.swm.activity.RechargeActivity;
import com.talrono.swm.activity.RecommendActivity;
import com.talrono.swm.activity.ReleasedInfoActivity;
import com.talrono.swm.activity.ShopCartActivity;
import com.talrono.swm.activity.UserCommentListActivity;
import com.talrono.swm.activity.UserIMActivity;
import com.talrono.swm.activity.UserIntroductionActivity;
import com.talrono.swm.activity.UserMailListNewActivity;
import com.talrono.swm.application.SWMApplication;
import com.talrono.swm.bean.DefaultBean;
import com.talrono.swm.bean.PicResultBean;
import com.talrono.swm.tool.Constant;
import com.talrono.swm.tool.TNTResult;
import com.talrono.swm.tool.UtilTool;
import com.talrono.swm.view.HeadImgUploadFile;
import com.talrono.technology.animation.AminActivity;
import com.talrono.technology.util.analytical.JsonHelper;
import com.talrono.technology.util.http.TNTHttpRequest;
import com.talrono.technology.util.http.ThreadPoolUtils;
import com.talrono.technology.view.dialog.BottomDialog;
import com.talrono.technology.view.dialog.CustomDialog;
import com.talrono.technology.view.dialog.LoadDialog;
import com.talrono.technology.view.imageview.round.RoundedImageView;
import com.talrono.technology.view.toast.CustomToast;
import com.talrono.technology.view.toast.ToastStandard;
import com.umeng.analytics.MobclickAgent;

import io.rong.imkit.RongIM;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Random;

public class UserCenterFragment extends Fragment {
	@InjectView(R.id.yue)
	TextView yue;
	@InjectView(R.id.auction_lock)
	TextView auction_lock;
	@InjectView(R.id.wmb)
	TextView wmb;
	@InjectView(R.id.headimg)
	RoundedImageView headimg;
	@InjectView(R.id.exit)
	RelativeLayout exit;
	@InjectView(R.id.authentication_qy)
	RelativeLayout authentication_qy;
	@InjectView(R.id.sign)
	TextView sign;
	@InjectView(R.id.share)
	RelativeLayout share;
	@InjectView(R.id.share_number)
	TextView share_number;
	@InjectView(R.id.authentication)
	RelativeLayout authentication;
	@InjectView(R.id.my_user)
	RelativeLayout my_user;
	@InjectView(R.id.my_pl)
	RelativeLayout my_pl;
	@InjectView(R.id.my_ytxl)
	RelativeLayout my_ytxl;
	@InjectView(R.id.released)
	RelativeLayout released;
	@InjectView(R.id.username)
	TextView username;
	@InjectView(R.id.auction)
	RelativeLayout auction;
	@InjectView(R.id.qrcode)
	RelativeLayout qrcode;
	@InjectView(R.id.my_friends)
	RelativeLayout my_friends;
	@InjectView(R.id.my_pwd)
	RelativeLayout my_pwd;
	@InjectView(R.id.pwd_line)
	LinearLayout pwd_line;
	/**
	 * Latest decoded avatar, replaced on each getImage call.
	 */
	private Bitmap bitmap;
	/**
	 * Set in initView to the app's own photo file. It is the camera output, the crop output and
	 * the file a downsampled avatar is rewritten to.
	 */
	private String PhotoUrl = "";
	private BottomView bottomDialog;
	private BottomView shareDialog;
	private Button dialog_Cal_button;
	@InjectView(R.id.copy)
	ImageView copy;
	/**
	 * Index of the last verification type chosen, passed back as the preselected item the next
	 * time the choice dialog opens.
	 */
	private int authentication_type = 0;
	/**
	 * One reference shared by the sign-in and upload progress dialogs; a new request overwrites
	 * it, and the callbacks dismiss whatever it holds at that moment.
	 */
	private Dialog dialog;
	@InjectView(R.id.user)
	LinearLayout user;

	/**
	 * title and text_con are read at click time by every share target and by the Weibo preview.
	 */
	private String title = "给你脸，国内最大的二维码搜索平台";
	private String text_con = "给你脸好友采用当下最先进的人脸识别，让添加好友更简单！";
	// Share link without the invitation code; the code is appended in onResume
	private String registerUrl = "http://www.appserver.example/new/index.php?m=wap&c=index&a=register";
	private String url = registerUrl;
	private UserCenterReciver ucreciver;
	@InjectView(R.id.de_num)
	TextView de_num;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup parent,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.user_center_activity, parent, false);
		// Injection must come before initView, which reads my_pwd and pwd_line.
		ButterKnife.inject(this, v);
		initView();
		return v;
	}

	private void initView() {
		PhotoUrl = Constant.SDCARD_ROOT_PATH + "/swm_data/photos/"
				+ "photo.png";
		if (SWMApplication.swmapp.userbean != null) {
			if (SWMApplication.swmapp.userbean.third_login != null) {
				// Only the exact value "y" hides the password-change row and its divider; a null
				// bean or any other value leaves both visible.
				if (SWMApplication.swmapp.userbean.third_login.equals("y")) {
					my_pwd.setVisibility(View.GONE);
					pwd_line.setVisibility(View.GONE);
				}
			}
		}
		// The receiver is registered on the host activity, not the fragment, which is why
		// onDestroy unregisters it from getActivity().
		ucreciver = new UserCenterReciver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.talrono.swm.imadd.action");
		filter.addAction("com.talrono.swm.imclear.action");
		getActivity().registerReceiver(ucreciver, filter);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(getActivity());
		// With no userbean, the whole refresh is skipped and the labels keep whatever text the
		// layout or an earlier resume gave them.
		if (SWMApplication.swmapp.userbean != null) {
			if (SWMApplication.swmapp.userbean.username != null) {
				username.setText(SWMApplication.swmapp.userbean.username);
			}
			// A new Random's string form is appended as a query string, so the avatar URL differs
			// on each resume and the loader fetches the image again instead of reusing a cached
			// copy.
			SWMApplication.imageLoader.displayImage(
					"http://www.appserver.example/new/"
							+ SWMApplication.swmapp.userbean.appavatar + "?"
							+ new Random(), headimg, Constant.head_options);
			// sign has three handled states: null hides the label, "0" makes it start sign-in on
			// tap, and "1" shows the already-signed text. Any other value leaves the label
			// untouched.
			if (SWMApplication.swmapp.userbean.sign == null) {
				sign.setVisibility(View.GONE);
			} else if (SWMApplication.swmapp.userbean.sign.equals("0")) {
				sign.setOnClickListener(new SignListener());
			} else if (SWMApplication.swmapp.userbean.sign.equals("1")) {
				sign.setText("今日已签到");
			}
			// For point, lock_point and amount alike, an empty string displays as 0 and null
			// leaves the label unchanged. For example, point "12" shows the prefix followed by 12.
			if (SWMApplication.swmapp.userbean.point != null) {
				if (SWMApplication.swmapp.userbean.point.equals("")) {
					wmb.setText("万码宝：0");

				} else {
					wmb.setText("万码宝：" + SWMApplication.swmapp.userbean.point);
				}
			}

			if (SWMApplication.swmapp.userbean.lock_point != null) {
				if (SWMApplication.swmapp.userbean.lock_point.equals("")) {
					auction_lock.setText("冻结积分：0");

				} else {
					auction_lock.setText("冻结积分："
							+ SWMApplication.swmapp.userbean.lock_point);
				}
			}

			if (SWMApplication.swmapp.userbean.amount != null) {
				if (SWMApplication.swmapp.userbean.amount.equals("")) {
					yue.setText("余额：0");

				} else {
					yue.setText("余额：" + SWMApplication.swmapp.userbean.amount);
				}
			}
			// Built from registerUrl rather than from url, so repeated resumes do not stack the
			// parameter. For example, share_number "A1" gives registerUrl + "&share=A1".
			url = registerUrl + "&share=" + SWMApplication.swmapp.userbean.share_number;
			share_number.setText(SWMApplication.swmapp.userbean.share_number);
			// Both listeners are replaced on every resume. A tap opens the share sheet and a long
			// press copies the code.
			share_number.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					creatShareView();
				}
			});
			share_number.setOnLongClickListener(new OnLongClickListener() {

				@Override
				public boolean onLongClick(View v) {
					copyshare_number();
					// Returning false leaves the long press unconsumed, so the release that
					// follows may also be delivered as a click and open the share sheet.
					return false;
				}
			});
		}
	}

	private void copyshare_number() {
		ClipboardManager cmb = (ClipboardManager) getActivity()
				.getSystemService(Context.CLIPBOARD_SERVICE);
		// Uses the older text-only android.text.ClipboardManager, copying the displayed code with
		// surrounding spaces trimmed.
		cmb.setText(share_number.getText().toString().trim());
		cmb.getText();
		ToastStandard.toast(getActivity(), "复制邀请码！", ToastStandard.Success);
	}

	@OnClick(R.id.copy)
	void copyListener() {
		copyshare_number();
	}

	@OnClick(R.id.share)
	void shareListener() {
		creatShareView();
	}

	@OnClick(R.id.released)
	void releasedListener() {
		Intent intent = new Intent(getActivity(), ReleasedInfoActivity.class);
		getActivity().startActivity(intent);
		// Called right after startActivity, as in the other navigation handlers here.
		new AminActivity(getActivity()).EnderActivity();

	}

	@OnClick(R.id.auction)
	void auctionListener() {
		Intent intent = new Intent(getActivity(), AuctionActivity.class);
		getActivity().startActivity(intent);
		new AminActivity(getActivity()).EnderActivity();
	}

	@OnClick(R.id.qrcode)
	void qrcodeListener() {
		Intent intent = new Intent(getActivity(), QRCodeListActivity.class);
		getActivity().startActivity(intent);
		new AminActivity(getActivity()).EnderActivity();
	}

	@OnClick(R.id.recommend)
	void recommendListener() {
		Intent intent = new Intent(getActivity(), RecommendActivity.class);
		getActivity().startActivity(intent);
		new AminActivity(getActivity()).EnderActivity();
	}

	@OnClick(R.id.recharge)
	void rechargeListener() {
		Intent intent = new Intent(getActivity(), RechargeActivity.class);
		getActivity().startActivity(intent);
		new AminActivity(getActivity()).EnderActivity();
	}

	@OnClick(R.id.jfhq)
	void jfhqListener() {
		Intent intent = new Intent(getActivity(), IntegralListActivity.class);
		getActivity().startActivity(intent);
		new AminActivity(getActivity()).EnderActivity();
	}

	@OnClick(R.id.xf)
	void xfListener() {
		Intent intent = new Intent(getActivity(),
				ConsumptionRecordActivity.class);
		getActivity().startActivity(intent);
		new AminActivity(getActivity()).EnderActivity();
	}

	@OnClick(R.id.jfdh)
	void jfdhListener() {
		Intent intent = new Intent(getActivity(), CashActivity.class);
		getActivity().startActivity(intent);
		new AminActivity(getActivity()).EnderActivity();
	}

	/**
	 * 
	 * 
	 * 购物车
	 * 
	 * 
	 */
	@OnClick(R.id.shop_cart)
	void shop_cartListener() {
		Intent intent = new Intent(getActivity(), ShopCartActivity.class);
		getActivity().startActivity(intent);
		new AminActivity(getActivity()).EnderActivity();
	}

	/**
	 * 
	 * 
	 * 订单
	 * 
	 * 
	 */
	@OnClick(R.id.order)
	void orderListener() {
		Intent intent = new Intent(getActivity(), OrderActivity.class);
		getActivity().startActivity(intent);
		new AminActivity(getActivity()).EnderActivity();
	}

	@OnClick(R.id.my_pl)
	void plListener() {
		Intent intent = new Intent(getActivity(), UserCommentListActivity.class);
		getActivity().startActivity(intent);
		new AminActivity(getActivity()).EnderActivity();
	}

	@OnClick(R.id.my_im)
	void my_imListener() {
		// The IM screen opens only when RongIM has an instance and the application's
		// isRongYunLogin flag is set; otherwise the tap does nothing.
		if (RongIM.getInstance() != null && SWMApplication.swmapp.isRongYunLogin) {
			Intent intent = new Intent(getActivity(), UserIMActivity.class);
			getActivity().startActivity(intent);
			new AminActivity(getActivity()).EnderActivity();
		}
	}

	@OnClick(R.id.my_pwd)
	void ChangePwdListener() {
		Intent intent = new Intent(getActivity(), ChangePwdActivity.class);
		getActivity().startActivity(intent);
		new AminActivity(getActivity()).EnderActivity();
	}

	@OnClick(R.id.headimg)
	void headimgListener() {
		creatBottomView();
	}

	@OnClick(R.id.my_user)
	void my_userListener() {
		Intent intent = new Intent(getActivity(), LoginMainActivity.class);
		getActivity().startActivity(intent);
		new AminActivity(getActivity()).EnderActivity();
	}

	@OnClick(R.id.renling)
	void renlingListener() {
		Intent intent = new Intent(getActivity(), ClaimActivity.class);
		getActivity().startActivity(intent);
		new AminActivity(getActivity()).EnderActivity();
	}

	@OnClick(R.id.authentication)
	void authenticationListener() {
		// The branch depends on isperson: "0" lets the user pick a verification type, "1" handles
		// personal and "2" enterprise verification. Within each, one status means under review,
		// "4" means approved and every other status reopens the upload form. A null userbean makes
		// the tap do nothing.
		if (SWMApplication.swmapp.userbean != null) {
			if (SWMApplication.swmapp.userbean.isperson.equals("0")) {

				new AlertDialog.Builder(getActivity())
						.setSingleChoiceItems(
								R.array.authentication_type,
								authentication_type,
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int whichButton) {
										// Index 0 opens the personal form with auth_type "gr" and
										// index 1 the enterprise form with "qy". Any other index
										// only dismisses the dialog.
										authentication_type = whichButton;
										switch (whichButton) {
										case 0:
											Intent intent = new Intent(
													getActivity(),
													AuthenticationActivity.class);
											intent.putExtra("auth_type", "gr");
											getActivity().startActivity(intent);
											new AminActivity(getActivity())
													.EnderActivity();
											break;

										case 1:
											Intent intent1 = new Intent(
													getActivity(),
													AuthenticationActivity.class);
											intent1.putExtra("auth_type", "qy");
											getActivity().startActivity(
													intent1);
											new AminActivity(getActivity())
													.EnderActivity();
											break;
										}
										dialog.dismiss();
									}
								}).create().show();

			} else if (SWMApplication.swmapp.userbean.isperson.equals("1")) {
				// For a personal application, status "1" means under review. Enterprise uses "2"
				// for the same state below.
				if (SWMApplication.swmapp.userbean.isperson_status.equals("1")) {
					CustomDialog.CreateOKDialogWithError(getActivity(), "认证信息",
							"个人认证审核中，请等待",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();

								}
							});

				} else if (SWMApplication.swmapp.userbean.isperson_status
						.equals("4")) {
					CustomDialog.CreateOKDialogWithError(getActivity(), "认证信息",
							"恭喜！个人认证已审核通过！",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();

								}
							});
				} else {
					// Status "3" adds a rejection toast before the form opens; any other unmatched
					// status, such as "0", opens the form silently.
					if (SWMApplication.swmapp.userbean.isperson_status
							.equals("3")) {
						ToastStandard.toast(getActivity(),
								"个人认证未通过，请重新上传", ToastStandard.Error);
					}
					Intent intent1 = new Intent(getActivity(),
							AuthenticationActivity.class);
					intent1.putExtra("auth_type", "gr");
					getActivity().startActivity(intent1);
					new AminActivity(getActivity()).EnderActivity();
				}

			} else if (SWMApplication.swmapp.userbean.isperson.equals("2")) {

				if (SWMApplication.swmapp.userbean.isperson_status.equals("2")) {
					CustomDialog.CreateOKDialogWithError(getActivity(), "认证信息",
							"企业认证审核中，请等待",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
								}
							});

				} else if (SWMApplication.swmapp.userbean.isperson_status
						.equals("4")) {
					CustomDialog.CreateOKDialogWithError(getActivity(), "认证信息",
							"恭喜！企业认证已审核通过！",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();

								}
							});
				} else {
					// Same fall-through as the personal case, except that the form opens with
					// auth_type "qy".
					if (SWMApplication.swmapp.userbean.isperson_status
							.equals("3")) {
						ToastStandard.toast(getActivity(),
								"企业认证未通过，请重新上传", ToastStandard.Error);
					}
					Intent intent1 = new Intent(getActivity(),
							AuthenticationActivity.class);
					intent1.putExtra("auth_type", "qy");
					getActivity().startActivity(intent1);
					new AminActivity(getActivity()).EnderActivity();
				}
			}
		}
	}

	@OnClick(R.id.my_friends)
	void my_friendsListener() {
		Intent intent = new Intent(getActivity(), MyFriendActivity.class);
		getActivity().startActivity(intent);
		new AminActivity(getActivity()).EnderActivity();
	}

	@OnClick(R.id.my_ytxl)
	void my_ytxlListener() {
		Intent intent = new Intent(getActivity(), UserMailListNewActivity.class);
		getActivity().startActivity(intent);
		new AminActivity(getActivity()).EnderActivity();
	}

	@OnClick(R.id.user)
	void JumpToUserListener() {
		Intent intent = new Intent(getActivity(),
				UserIntroductionActivity.class);
		getActivity().startActivity(intent);
		new AminActivity(getActivity()).EnderActivity();
	}

	/**
	 * Exiting is delegated to the host, which must be a MainActivity for the cast to succeed.
	 */
	@OnClick(R.id.exit)
	void exitListener() {
		((MainActivity) getActivity()).exit();
	}

	class SignBean {
		@Expose
		public String userid;
	}

	private class SignListener implements OnClickListener {

		@Override
		public void onClick(View v) {
			Sign();
		}

	}

	/**
	 * Shows a progress dialog, then posts the JSON from getData through UtilTool.postDate on the
	 * shared thread pool. CallBackListener must close the dialog on both outcomes.
	 */
	private void Sign() {
		dialog = LoadDialog.createProgressDialog(getActivity(), "签到中....");
		TNTHttpRequest InitTypePost = new TNTHttpRequest(
				"https://www.appserver.example/new/wap.php?ctl=user&act=sign",
				new CallBackListener(), getActivity(), UtilTool.postDate(getData()), 0,
				null);
		ThreadPoolUtils.execute(InitTypePost);
	}

	private String getData() {
		SignBean bean = new SignBean();
		// Reads user_id from userbean without a null check, which holds because SignListener is
		// attached only when userbean exists.
		bean.userid = SWMApplication.swmapp.userbean.user_id;
		String json = JsonHelper.toJson(bean);
		return json;
	}

	private class CallBackListener extends TNTResult {

		@Override
		public void Back(String result) {
			// The dialog is closed first, so it disappears whatever the server returned.
			LoadDialog.dissmis(dialog);
			DefaultBean bean = JsonHelper.parseObject(result,
					DefaultBean.class);
			if (bean != null) {
				// Success is written back to userbean as sign "1", so the next onResume shows the
				// signed-in text. The server's message is toasted in both cases, always with the
				// success style.
				if (bean.result.equals(Constant.Result_OK)) {
					SWMApplication.swmapp.userbean.sign = "1";
					sign.setText("今日已签到");
					// Disabling clicks stops SignListener from firing a second sign-in request.
					sign.setClickable(false);
				}
				ToastStandard.toast(getActivity(), bean.message,
						ToastStandard.Success);
			}

		}

		@Override
		public void ErrorData(String result) {
			LoadDialog.dissmis(dialog);
			ToastStandard.toast(getActivity(), R.string.result_error,
					ToastStandard.Error);
		}

	}

	/**
	 * Each call builds a fresh bottom sheet and keeps it in bottomDialog, which getImage later
	 * dismisses.
	 */
	private void creatBottomView() {
		bottomDialog = BottomDialog.show(getActivity(),
				R.layout.bottom_set_view, true);
		Button photographButton = (Button) bottomDialog.getView().findViewById(
				R.id.photograph);
		photographButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(
						MediaStore.ACTION_IMAGE_CAPTURE);
				// The camera is told to write into PhotoUrl only when a card is present and
				// UtilTool reports more than 100 free. Otherwise no output is set, and
				// onActivityResult takes the no-card branch that reads the returned intent.
				if (UtilTool.isHasSdcard()
						&& UtilTool.getSDFreeSize() > 100L) {
					UtilTool.makeDirIfAbsent(Constant.SDCARD_ROOT_PATH
							+ "/swm_data/photos/");
					File file = new File(Constant.SDCARD_ROOT_PATH
							+ "/swm_data/photos/",
							"photo.png");
					intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
				}
				// Request 10 is the camera; request 11 below is the gallery. onActivityResult
				// dispatches on these codes.
				startActivityForResult(intent, 10);
			}
		});
		Button albumButton = (Button) bottomDialog.getView().findViewById(
				R.id.album);
		albumButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent picture = new Intent(
						Intent.ACTION_PICK,
						android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				startActivityForResult(picture, 11);
			}
		});
		dialog_Cal_button = (Button) bottomDialog.getView().findViewById(
				R.id.cal_button);
		dialog_Cal_button.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Cancel only closes the sheet; no activity is started.
				bottomDialog.dismissBottomView();
			}
		});
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only OutOfMemoryError is caught, which decoding a large bitmap can raise.
		try {
			Activity activity = this.getActivity();
			// Any result other than RESULT_OK, such as the user backing out, shows the failure
			// toast whatever the request code.
			if (resultCode == Activity.RESULT_OK) {
				String tempPhotoPath = "";

				if (requestCode == 10) {
					// Repeats the checks made when the camera was launched, so the file should be
					// at PhotoUrl whenever these conditions held then.
					if (UtilTool.isHasSdcard()) {
						if (UtilTool.getSDFreeSize() > 100L) {
							// The EXIF rotation of the captured file is read and passed on, so
							// getImage can turn the displayed bitmap upright.
							int degree = UtilTool.readPictureDegree(PhotoUrl);
							getImage(PhotoUrl, degree);
						} else {
							CustomToast.showMessage(getActivity(),
									"您的SDCard空间不足", 4000);
						}
					} else {
						// Without a card, the image path is looked up through the content resolver
						// from the returned URI, and only when the intent also carries a data
						// extra.
						if (data != null && data.getData() != null) {
							if (data.hasExtra("data")) {
								Uri selectedImage = data.getData();
								String[] filePathColumns = { MediaStore.Images.Media.DATA };
								Cursor c = activity.getContentResolver()
										.query(selectedImage, filePathColumns,
												null, null, null);
								c.moveToFirst();
								int columnIndex = c
										.getColumnIndex(filePathColumns[0]);
								tempPhotoPath = c.getString(columnIndex);
								c.close();
								int degree = UtilTool
										.readPictureDegree(tempPhotoPath);
								getImage(tempPhotoPath, degree);

							}
						} else {
							CustomToast
									.showMessage(getActivity(),
											"无法获取照片的存储路径,请检查是否插好SDCard",
											4000);
						}
					}

				} else if (requestCode == 11) {

					// The gallery URI is resolved to a file path through the DATA column, then
					// handed to the crop step.
					if (data != null) {
						Uri selectedImage = data.getData();
						String[] filePathColumns = { MediaStore.Images.Media.DATA };
						Cursor c = activity.getContentResolver().query(
								selectedImage, filePathColumns, null, null,
								null);
						c.moveToFirst();
						int columnIndex = c.getColumnIndex(filePathColumns[0]);
						tempPhotoPath = c.getString(columnIndex);
						c.close();
						// The crop below writes to the app's own file PhotoUrl, not onto the picked
						// picture, so result 12 reads the cropped image from PhotoUrl.
						UtilTool.makeDirIfAbsent(Constant.SDCARD_ROOT_PATH + "/swm_data/photos/");

						File outputfile = new File(tempPhotoPath);
						startActionCrop(Uri.fromFile(outputfile));// 剪裁
					} else {
						CustomToast.showMessage(getActivity(), "无法获取照片",
								4000);
					}

				} else if (requestCode == 12) {
					UtilTool.readPictureDegree(PhotoUrl);
					// Cropped output at PhotoUrl is decoded with a rotation of 0.
					getImage(PhotoUrl, 0);
				}
			} else {
				CustomToast.showMessage(getActivity(), "失败！", 4000);
			}

		} catch (OutOfMemoryError e) {
			CustomToast.showMessage(getActivity(), "内存不足，无法获取图片！", 4000);
		}
		// The superclass is called after the result has been handled, whatever the request code.
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Crops to a 317:300 ratio at 317 by 300 pixels, writing to PhotoUrl. Result code 12
	 * follows.
	 */
	private void startActionCrop(Uri data) {
		// The crop is requested through an action string rather than a platform constant, so it
		// depends on a gallery app that handles it.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(data, "image/*");
		intent.putExtra("output", Uri.fromFile(new File(PhotoUrl)));
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 317);// 输出是X方向的比例
		intent.putExtra("aspectY", 300);
		intent.putExtra("outputX", 317);// 输出X方向的像素
		intent.putExtra("outputY", 300);
		intent.putExtra("noFaceDetection", true);
		intent.putExtra("scale", true);
		intent.putExtra("scaleUpIfNeeded", true);
		startActivityForResult(intent, 12);
	}

	/**
	 * Decodes imagePath scaled toward 150 by 150, rotates it by degree, shows it and uploads the
	 * file at imagePath. For a 317 by 300 crop the sample size is 2, so a 158 by 150 JPEG is
	 * written to PhotoUrl and uploaded instead.
	 */
	private void getImage(String imagePath, int degree) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// The first pass only fills outWidth and outHeight; decodeFile returns no bitmap, and the
		// second pass replaces bitmap.
		options.inJustDecodeBounds = true;
		bitmap = BitmapFactory.decodeFile(imagePath, options);
		// For a 1200 by 900 photo, the ratios are 8 and 6, so every 8th pixel is kept, giving
		// roughly 150 by 112.
		int inSampleSize = calculateInSampleSize(options, 150, 150);
		options.inSampleSize = inSampleSize;
		options.inJustDecodeBounds = false;
		bitmap = BitmapFactory.decodeFile(imagePath, options);
		if (degree != 0) {
			// Rotation is applied to the in-memory bitmap, and so to the rewritten file only when
			// the step below runs.
			bitmap = UtilTool.rotaingImageView(degree, bitmap);
		}
		// The app's own file PhotoUrl is written only when the image was downsampled, never the
		// picked file. With an inSampleSize of 1 the original file is uploaded unchanged, even if
		// degree rotated the displayed bitmap.
		if (inSampleSize > 1) {
			try {
				FileOutputStream out = new FileOutputStream(new File(PhotoUrl));
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
				out.flush();
				out.close();
				// imagePath switches to PhotoUrl only after the write completes; if it throws, the
				// exception is swallowed and the original file is uploaded.
				imagePath = PhotoUrl;
			} catch (FileNotFoundException e) {
			} catch (IOException e) {
			}
		}
		headimg.setImageBitmap(bitmap);

		// Assumes bottomDialog exists, which holds because every path into getImage starts from
		// creatBottomView.
		bottomDialog.dismissBottomView();
		dialog = LoadDialog.createProgressDialog(getActivity(),
				R.string.headimg_upload);
		// The upload runs asynchronously and reports to HeadImgCallBack, which dismisses the
		// dialog set just above.
		HeadImgUploadFile upimg = new HeadImgUploadFile(
				"https://www.appserver.example/new/wap.php?ctl=user&act=uploadavator",
				imagePath, getActivity(),
				SWMApplication.swmapp.userbean.user_id, new HeadImgCallBack());
		upimg.execute("");
	}

	/**
	 * Returns 1 when the image already fits. Otherwise it returns the larger of the two rounded
	 * ratios. Rounding can still give 1: for 200 by 200 against 150, both ratios round to 1, so no
	 * downsampling happens.
	 */
	public static int calculateInSampleSize(BitmapFactory.Options options,
			int reqWidth, int reqHeight) {
		final int height = options.outHeight;
		final int width = options.outWidth;
		int inSampleSize = 1;

		if (height > reqHeight || width > reqWidth) {

			final int heightRatio = Math.round((float) height
					/ (float) reqHeight);
			final int widthRatio = Math.round((float) width / (float) reqWidth);

			// The larger ratio is taken so both sides shrink to about the requested size or less.
			// For 400 by 160, the width ratio 3 beats the height ratio 1.
			inSampleSize = heightRatio < widthRatio ? widthRatio : heightRatio;
		}
		return inSampleSize;
	}

	private class HeadImgCallBack implements HeadImgUploadFile.HeadImgCallBackListener {

		@Override
		public void Back(String result) {
			LoadDialog.dissmis(dialog);
			// A null result means the upload produced no response and gets the generic error
			// toast.
			if (result != null) {
				PicResultBean bean = JsonHelper.parseObject(
						result, PicResultBean.class);
				if (bean != null) {

					// On success, a non-empty appavatar is stored in userbean and reloaded with a
					// cache-busting query. An empty one keeps the old avatar, but the success
					// toast still shows.
					if (bean.result.equals(Constant.Result_OK)) {
						if (bean.appavatar != null) {
							if (!bean.appavatar.equals("")) {
								SWMApplication.swmapp.userbean.appavatar = bean.appavatar;
								SWMApplication.imageLoader.displayImage(
										"http://www.appserver.example/new/"
												+ SWMApplication.swmapp.userbean.appavatar
												+ "?" + new Random(), headimg,
										Constant.head_options);
							}
						}
						ToastStandard.toast(getActivity(), "上传成功",
								ToastStandard.Success);
					} else {
						// Concatenating with an empty string turns a null message into the text
						// "null" instead of passing null to the toast.
						ToastStandard.toast(getActivity(), bean.message + "",
								ToastStandard.Error);
					}
				}
			} else {
				ToastStandard.toast(getActivity(), R.string.result_error,
						ToastStandard.Error);
			}
		}

	}

	/**
	 * Receives the result of the actual Weibo share, after authorization and the preview dialog.
	 */
	private class SinaWBListener implements PlatformActionListener {

		@Override
		public void onCancel(Platform arg0, int arg1) {

		}

		@Override
		public void onComplete(Platform arg0, int arg1,
				HashMap<String, Object> arg2) {
			ToastStandard.toast(getActivity(), "分享成功!",
					ToastStandard.Success);
		}

		@Override
		public void onError(Platform arg0, int arg1, Throwable arg2) {
			ToastStandard.toast(getActivity(), "分享失败!", ToastStandard.Error);
		}

	}

	/**
	 * Builds a new share sheet on each call. Every target reads title, text_con and url when
	 * tapped, so it uses the url from the latest onResume.
	 */
	private void creatShareView() {
		shareDialog = BottomDialog.show(getActivity(),
				R.layout.bottom_share_view, true);
		ImageView shareqzone = (ImageView) shareDialog.getView().findViewById(
				R.id.shareqzone);
		ImageView sharewx = (ImageView) shareDialog.getView().findViewById(
				R.id.sharewx);
		ImageView sharewxring = (ImageView) shareDialog.getView().findViewById(
				R.id.sharewxring);
		ImageView sharesina = (ImageView) shareDialog.getView().findViewById(
				R.id.sharesina);
		ImageView shareemil = (ImageView) shareDialog.getView().findViewById(
				R.id.shareemil);
		ImageView sharedx = (ImageView) shareDialog.getView().findViewById(
				R.id.sharedx);
		ImageView share_qq = (ImageView) shareDialog.getView().findViewById(
				R.id.share_qq);
		Button cal_button = (Button) shareDialog.getView().findViewById(
				R.id.cal_button);
		shareqzone.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				QZone.ShareParams sp = new QZone.ShareParams();
				sp.setTitle(title);
				sp.setTitleUrl(url);
				sp.setText(text_con);
				sp.setImageUrl("http://www.appserver.example/new/public/tcode/icon.png");
				sp.setSite("给你脸");
				sp.setSiteUrl("http://www.appserver.example/");
				Platform qzone = ShareSDK.getPlatform(QZone.NAME);
				// ShareDKListener reports only success; cancel and error are silent.
				qzone.setPlatformActionListener(new ShareDKListener());
				qzone.share(sp);
				
			}
		});
		share_qq.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				QQ.ShareParams qqsp = new QQ.ShareParams();
				qqsp.setTitle(title);
				qqsp.setText(text_con);
				qqsp.setTitleUrl(url);
				qqsp.setImageUrl("http://www.appserver.example/new/public/tcode/icon.png");
				Platform qq = ShareSDK.getPlatform(QQ.NAME);
				qq.setPlatformActionListener(new ShareDKListener());
				qq.share(qqsp);
			}
		});
		sharewx.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Platform.ShareParams wx = new Platform.ShareParams();
				// The webpage type makes WeChat treat url as the link of a card with the icon
				// image.
				wx.setShareType(Platform.SHARE_WEBPAGE);
				wx.setTitle(title);
				wx.setText(text_con);
				wx.setUrl(url);
				wx.setImageUrl("http://www.appserver.example/new/public/tcode/icon.png");
				Platform weixin = ShareSDK.getPlatform(Wechat.NAME);
				weixin.setPlatformActionListener(new ShareDKListener());
				weixin.share(wx);
			}
		});
		sharewxring.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Platform.ShareParams wxpyq = new Platform.ShareParams();
				wxpyq.setShareType(Platform.SHARE_WEBPAGE);
				wxpyq.setTitle(title);
				wxpyq.setText(text_con);
				wxpyq.setUrl(url);
				wxpyq.setImageUrl("http://www.appserver.example/new/public/tcode/icon.png");
				Platform weixin = ShareSDK.getPlatform(WechatMoments.NAME);
				weixin.setPlatformActionListener(new ShareDKListener());
				weixin.share(wxpyq);
			}
		});
		sharesina.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Weibo does not share here: it only authorizes, and the share itself happens
				// after SinaWBResultListener posts to handler.
				Platform weibo = ShareSDK.getPlatform(SinaWeibo.NAME);
				weibo.setPlatformActionListener(new SinaWBResultListener());
				weibo.authorize();

			}
		});
		sharedx.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Platform.ShareParams sms = new Platform.ShareParams();
				sms.setAddress("");
				sms.setTitle("");
				// The link is folded into the body text, since this message sets no url.
				sms.setText("分享来自给你脸（www.appserver.example），" + "【"
						+ title + "】" + text_con
						+ url);
				Platform duanxin = ShareSDK.getPlatform(ShortMessage.NAME);
				duanxin.setPlatformActionListener(new ShareDKListener());
				duanxin.share(sms);
			}
		});
		shareemil.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Platform.ShareParams emil = new Platform.ShareParams();
				emil.setAddress("");
				emil.setTitle("【" + title + "】");
				emil.setText("分享自给你脸，" + "【"
						+ title + "】" + text_con
						+ url);
						
				emil.setImageUrl("http://www.appserver.example/new/public/tcode/icon.png");
				Platform emilshare = ShareSDK.getPlatform(Email.NAME);
				emilshare.setPlatformActionListener(new ShareDKListener());
				emilshare.share(emil);
			}
		});
		cal_button.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Closes only the share sheet; a share already started continues.
				shareDialog.dismissBottomView();
			}
		});
	}

	private class SinaWBResultListener implements PlatformActionListener {

		@Override
		public void onCancel(Platform arg0, int arg1) {

		}

		@Override
		public void onComplete(Platform arg0, int arg1,
				HashMap<String, Object> arg2) {
			// Authorized: show the Weibo share preview dialog
			Message msg = new Message();
			msg.what = 1;
			// The handler was created with the fragment and is bound to that thread's looper, so
			// the preview dialog is built there rather than inside the callback.
			handler.sendMessage(msg);
		}

		@Override
		public void onError(Platform arg0, int arg1, Throwable arg2) {
			ToastStandard.toast(getActivity(), "新浪微博授权失败!",
					ToastStandard.Error);
		}

	}

	/**
	 * Only what == 1 is handled: it inflates the preview and shows a confirm dialog whose button
	 * performs the share.
	 */
	public Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				LayoutInflater inflater = (LayoutInflater) getActivity()
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				View v = inflater.inflate(R.layout.sinawb_show, null);
				ImageView img = (ImageView) v.findViewById(R.id.shareimg);
				TextView sharetext = (TextView) v.findViewById(R.id.sharetext);
				sharetext.setText(title);
				SWMApplication.imageLoader.displayImage("http://www.appserver.example/new/public/tcode/icon.png",
						img);
				CustomDialog.CreateViewDialog(getActivity(), "分享到新浪微博",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								Platform weibo = ShareSDK
										.getPlatform(SinaWeibo.NAME);
								SinaWeibo.ShareParams sp = new SinaWeibo.ShareParams();
								sp.setShareType(Platform.SHARE_WEBPAGE);
								// Weibo gets the title and link as plain text with the icon image;
								// SinaWBListener toasts both success and failure.
								sp.setText(title + " " + url);
								sp.setImageUrl("http://www.appserver.example/new/public/tcode/icon.png");
								weibo.setPlatformActionListener(new SinaWBListener()); // 设置分享事件回调
								weibo.share(sp);

							}
						}, v, "分享");
				break;

			default:
				break;
			}
		}
	};

	/**
	 * Shared by every share target except Weibo.
	 */
	private class ShareDKListener implements PlatformActionListener {

		@Override
		public void onCancel(Platform arg0, int arg1) {

		}

		@Override
		public void onComplete(Platform arg0, int arg1,
				HashMap<String, Object> arg2) {
			ToastStandard.toast(getActivity(), "分享成功！", ToastStandard.Success);
		}

		@Override
		public void onError(Platform arg0, int arg1, Throwable arg2) {

		}

	}

	@Override
	public void onPause() {
		super.onPause();
		// Paired with MobclickAgent.onResume in onResume, so analytics measures the time this
		// fragment is shown.
		MobclickAgent.onPause(getActivity());
	}

	@Override
	public void onDestroy() {
		// Pairs with the registration in initView and runs before the superclass teardown, while
		// getActivity() is still available.
		getActivity().unregisterReceiver(ucreciver);
		super.onDestroy();
	}

	private class UserCenterReciver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Only the two registered actions are handled: add shows the badge, clear hides it.
			if (intent.getAction().equals("com.talrono.swm.imadd.action")) {
				de_num.setVisibility(View.VISIBLE);
			}else if(intent.getAction().equals("com.talrono.swm.imclear.action")){
				de_num.setVisibility(View.GONE);
			}

		}

	}
}

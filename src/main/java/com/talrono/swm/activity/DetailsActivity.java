/*
 * Shows one item's detail screen and its paged comment list, and lets the user post comments with
 * inline smileys. onCreate reads codeid from the intent, then starts two background requests: one
 * for the detail data and one for the first comment page. Inner TNTResult subclasses parse the
 * JSON replies and fill the views. The activity keeps currentPage, totalPage and isXiaLa as shared
 * paging state. Pull-down reloads page 1 and replaces the list; pull-up asks for the next page and
 * appends it. A successful post switches the list to refreshing so the comments are loaded again.
 */
package com.talrono.swm.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.google.gson.annotations.Expose;
import com.talrono.swm.R;
import com.talrono.swm.adapter.DetailsCommentListAdapter;
import com.talrono.swm.application.SWMApplication;
import com.talrono.swm.bean.CommentBean;
import com.talrono.swm.bean.CommentListBean;
import com.talrono.swm.bean.DefaultBean;
import com.talrono.swm.bean.DetailsResultBean;
import com.talrono.swm.tool.Constant;
import com.talrono.swm.tool.Smileys;
import com.talrono.swm.tool.TNTResult;
import com.talrono.swm.tool.UtilTool;
import com.talrono.technology.activity.swipebacklayout.SwipeBackLayout;
import com.talrono.technology.activity.swipebacklayout.app.SwipeBackActivity;
import com.talrono.technology.animation.AminActivity;
import com.talrono.technology.util.analytical.JsonHelper;
import com.talrono.technology.util.http.TNTHttpRequest;
import com.talrono.technology.util.http.ThreadPoolUtils;
import com.talrono.technology.view.dialog.LoadDialog;
import com.talrono.technology.view.listview.ylist.PullToRefreshBase;
import com.talrono.technology.view.listview.ylist.PullToRefreshBase.Mode;
import com.talrono.technology.view.listview.ylist.PullToRefreshBase.OnRefreshListener2;
import com.talrono.technology.view.listview.ylist.PullToRefreshListView;
import com.talrono.technology.view.toast.CustomToast;
import com.talrono.technology.view.toast.ToastStandard;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The activity itself is the OnRefreshListener2, so one instance receives both the pull-down and
 * the pull-up callbacks from mPullRefreshListView.
 */
public class DetailsActivity extends SwipeBackActivity implements
		OnRefreshListener2<ListView> {

	/**
	 * These fields are filled by ButterKnife.inject in onCreate and stay null until that call.
	 */
	@InjectView(R.id.logo)
	ImageView logo;
	@InjectView(R.id.expression)
	ImageView expression;
	@InjectView(R.id.search_img)
	ImageView search_img;
	@InjectView(R.id.comment_send)
	Button comment_send;
	@InjectView(R.id.gv_emotion)
	GridView gv_emotion;
	@InjectView(R.id.code)
	ImageView code;
	@InjectView(R.id.pull_refresh_list)
	PullToRefreshListView mPullRefreshListView;
	@InjectView(R.id.search)
	EditText search;
	@InjectView(R.id.et_comment)
	EditText et_comment;
	@InjectView(R.id.title)
	TextView title;
	@InjectView(R.id.qrlist_lay)
	LinearLayout qrlist_lay;
	@InjectView(R.id.con)
	TextView con;

	/**
	 * The back button and the hardware back key in onKeyDown both close the screen through
	 * scrollToFinishActivity.
	 */
	@OnClick(R.id.back)
	void backListener() {
		scrollToFinishActivity();
	}

	@OnClick(R.id.expression)
	void expressionListener() {
		// This toggles the smiley grid. Opening it also hides the soft keyboard for et_comment, so
		// the grid and the keyboard are not shown at the same time.
		if (gv_emotion.getVisibility() == View.VISIBLE) {
			gv_emotion.setVisibility(View.GONE);
		} else {
			gv_emotion.setVisibility(View.VISIBLE);
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(et_comment.getWindowToken(), 0);
		}

	}

	@OnClick(R.id.code)
	void codeListener() {
		UtilTool.AnalyticalCode(code, DetailsActivity.this);
	}

	@OnClick(R.id.comment_send)
	void comment_sendListener() {
		// Only a logged-in user can send, because send reads the username from the application's
		// user bean. Otherwise the login screen opens, nothing is sent, and the typed text stays
		// in et_comment.
		if (UtilTool.islogin()) {
			gv_emotion.setVisibility(View.GONE);
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(et_comment.getWindowToken(), 0);
			send();
		} else {
			Intent intent = new Intent(DetailsActivity.this,
					LoginMainActivity.class);
			startActivity(intent);
			new AminActivity(DetailsActivity.this).EnderOutNullActivity();
		}
	}

	@OnClick(R.id.search_img)
	void search_imgListener() {
		SearchListener();
	}

	/**
	 * Taken from the "codeid" intent extra and sent as the id in the detail, comment-list and
	 * add-comment requests. It is null if the extra is absent.
	 */
	private String codeid;
	/**
	 * One progress dialog shared by the whole activity. initData and send each replace it, and the
	 * callbacks dismiss whichever one is current.
	 */
	private Dialog dialog;
	private DetailsResultBean drBean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.details_activity);
		// inject must follow setContentView so the ids resolve. It must also come before the init
		// methods, which all use the injected fields.
		ButterKnife.inject(this);

		// Order matters: initView reads codeid and sets dataListView before initData and
		// initCommentList serialize codeid and the comment callback installs its adapter on
		// dataListView.
		this.initView();
		this.initgridview();
		this.initData();
		this.initCommentList();

	}

	private SwipeBackLayout mSwipeBackLayout;

	private void initView() {
		mSwipeBackLayout = getSwipeBackLayout();
		mSwipeBackLayout.setEdgeTrackingEnabled(SwipeBackLayout.EDGE_LEFT);
		codeid = this.getIntent().getStringExtra("codeid");

		// The list starts in PULL_FROM_END mode. The first comment-page reply then switches it to
		// PULL_FROM_START or BOTH, depending on how many pages exist.
		mPullRefreshListView.setMode(Mode.PULL_FROM_END);
		mPullRefreshListView.setOnRefreshListener(this);
		dataListView = mPullRefreshListView.getRefreshableView();

		// Any editor action on the search box, not only a submit key, runs the search. Returning
		// false leaves the framework's default handling in place.
		search.setOnEditorActionListener(new OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				SearchListener();
				return false;
			}
		});
	}

	private void SearchListener() {
		// Only a completely empty string is rejected. Text made only of spaces still opens
		// MainListActivity with that keyword.
		if (!search.getText().toString().equals("")) {
			Intent intent = new Intent(DetailsActivity.this,
					MainListActivity.class);
			intent.putExtra("keyword", search.getText().toString());
			startActivity(intent);
			new AminActivity(DetailsActivity.this).EnderActivity();
		} else {
			ToastStandard.toast(DetailsActivity.this, R.string.search_null,
					ToastStandard.Error);
		}
	}

	private void initgridview() {

		// One map is built per icon in Smileys.sIconIds. The adapter binds only the "ItemImage"
		// value to blog_sendmsg_emotion, so the grid shows the icons in array order.
		ArrayList<HashMap<String, Object>> lstImageItem = new ArrayList<HashMap<String, Object>>();
		for (int i = 0; i < Smileys.sIconIds.length; i++) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("ItemImage", Smileys.sIconIds[i]);
			map.put("ItemText", "NO." + String.valueOf(i));
			lstImageItem.add(map);
		}
		SimpleAdapter saImageItems = new SimpleAdapter(this, lstImageItem,
				R.layout.item_gridview_emotion, new String[] { "ItemImage" },
				new int[] { R.id.blog_sendmsg_emotion });
		gv_emotion.setAdapter(saImageItems);
		gv_emotion.setOnItemClickListener(new ItemClickListener());
	}

	/**
	 * position indexes both default_smiley_name and Smileys.sIconIds. The two arrays must
	 * therefore list the smileys in the same order, and the name array must be at least as long.
	 * The result is inserted at the current cursor of et_comment.
	 */
	private class ItemClickListener implements OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			String[] smileyTexts = getResources().getStringArray(
					R.array.default_smiley_name);
			int cursor = et_comment.getSelectionStart();
			et_comment.getText().insert(cursor,
					txtToImg(position, smileyTexts[position]));
		}
	}

	/**
	 * Turns the text from the first '[' to the first ']' into an image of icon index. For example,
	 * "[smile]" gives starts 0 and end 6, so the span covers characters 0 to 6. The text stays in
	 * the Editable, so getText().toString() still yields the bracketed name.
	 */
	public SpannableString txtToImg(int index, String str) {

		SpannableString spstr = new SpannableString(str);
		int starts = 0;
		int end = 0;
		// If either bracket is missing, the plain text is returned with no image.
		if (str.indexOf("[", starts) == -1 || str.indexOf("]", end) == -1) {
			return spstr;
		}
		starts = str.indexOf("[", starts);
		end = str.indexOf("]", end);

		str.substring(starts, end + 1);

		// If the drawable lookup or span setup fails, the exception is printed and the text is
		// returned without a span.
		try {
			Drawable drawable = getResources().getDrawable(
					Smileys.sIconIds[index]);

			if (drawable == null) {
				return spstr;
			}

			// The bounds must be set so the ImageSpan has a size. Here the drawable keeps its
			// intrinsic pixel size.
			drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
					drawable.getIntrinsicHeight());

			ImageSpan span = new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE);

			spstr.setSpan(span, starts, end + 1,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		} catch (java.lang.SecurityException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}
		return spstr;
	}

	/**
	 * Shows the load dialog, then posts the detail request on the thread pool. CallBackListener
	 * dismisses the dialog whether the request succeeds or fails.
	 */
	private void initData() {
		dialog = LoadDialog.createProgressDialog(DetailsActivity.this,
				R.string.load_data);
		TNTHttpRequest InitTypePost = new TNTHttpRequest(
				"https://www.codeportal.example/new/wap.php?ctl=index&act=tcodedetail",
				new CallBackListener(), this,
				UtilTool.postDate(getListData()), 0, null);
		ThreadPoolUtils.execute(InitTypePost);
	}

	/**
	 * Serializes a body of the form {"id": codeid} with JsonHelper.
	 */
	private String getListData() {
		DetailsBean bean = new DetailsBean();
		bean.id = codeid;
		String json = JsonHelper.toJson(bean);
		return json;
	}

	private ListView dataListView;
	private DetailsCommentListAdapter commlistAdapter = null;
	private List<CommentBean> commlist;
	/**
	 * Starts at 1. onPullDownToRefresh resets it to 1, onPullUpToRefresh adds one, and the
	 * more-callback subtracts one again when a page fails.
	 */
	private int currentPage = 1;// 当前页
	private int totalPage = 0;// 总页数
	private int onepage = 20;// 每页显示个数

	/**
	 * Requests page currentPage with CommListCallBackListener, which replaces the whole list. It
	 * is used for the first load and for every pull-down.
	 */
	private void initCommentList() {
		TNTHttpRequest InitPost = new TNTHttpRequest(
				"https://www.codeportal.example/new/wap.php?ctl=index&act=tcodecommentlist",
				new CommListCallBackListener(), this,
				UtilTool.postDate(getCommListData()), 0, null);
		ThreadPoolUtils.execute(InitPost);
	}

	/**
	 * Paging numbers are sent as strings, for example pageindex "2" and pagesize "20" for the
	 * second page.
	 */
	private String getCommListData() {
		Comment bean = new Comment();
		bean.id = codeid;
		bean.pageindex = String.valueOf(currentPage);
		bean.pagesize = String.valueOf(onepage);
		String json = JsonHelper.toJson(bean);
		return json;
	}

	/**
	 * The comment text is sent exactly as typed, including any bracketed smiley names and even
	 * when it is empty.
	 */
	private void send() {
		dialog = LoadDialog.createProgressDialog(DetailsActivity.this,
				R.string.sending);
		AddComment bean = new AddComment();
		bean.id = codeid;
		bean.username = SWMApplication.swmapp.userbean.username;
		bean.comment = et_comment.getText().toString();
		String json = JsonHelper.toJson(bean);
		TNTHttpRequest InitTypePost = new TNTHttpRequest(
				"https://www.codeportal.example/new/wap.php?ctl=index&act=submitcomment",
				new SendCallBackListener(), this, UtilTool.postDate(json), 0,
				null);
		ThreadPoolUtils.execute(InitTypePost);
	}

	/**
	 * Uses the same comment-list request as initCommentList but with MoreCallBackListener, so the
	 * returned page is appended rather than replacing the list.
	 */
	private void getMore() {
		TNTHttpRequest InitPost = new TNTHttpRequest(
				"https://www.codeportal.example/new/wap.php?ctl=index&act=tcodecommentlist",
				new MoreCallBackListener(), this, UtilTool.postDate(getCommListData()), 0,
				null);
		ThreadPoolUtils.execute(InitPost);
	}

	private class CallBackListener extends TNTResult {

		@Override
		public void Back(String result) {
			// The dialog is dismissed before parsing, so it closes even when the reply cannot be
			// parsed into a bean.
			LoadDialog.dissmis(dialog);
			super.Back(result);
			drBean = JsonHelper.parseObject(result,
					DetailsResultBean.class);
			if (drBean != null) {
				if (drBean.result.equals(Constant.Result_OK)) {
					SWMApplication.imageLoader
							.displayImage("http://www.codeportal.example/new/"
									+ drBean.tcode_logofile, logo,
									Constant.img_options);
					SWMApplication.imageLoader.displayImage(
							"http://www.codeportal.example/new/"
									+ drBean.tcode_file, code,
							Constant.code_options);
					title.setText(drBean.title);
					// A null content shows as empty text. Any other content is rendered as HTML.
					con.setText(drBean.content == null ? "" : Html
							.fromHtml(drBean.content));
					// extralist is split into rows of three by i % 3. For example, 7 entries give
					// rows [0,1,2], [3,4,5] and [6], so three qr_extra rows are added and the last
					// row fills only its first slot.
					if (drBean.extralist != null && drBean.extralist.size() > 0) {
						ArrayList<List<String>> toplist = new ArrayList<List<String>>();
						List<String> temp = null;
						for (int i = 0; i < drBean.extralist.size(); i++) {
							if (i % 3 == 0) {
								temp = new ArrayList<String>();

								toplist.add(temp);
							}

							temp.add(drBean.extralist.get(i).toString());
						}

						LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
						// One qr_extra layout is inflated per row, and j picks the slot. Null or
						// empty entries leave their slot without an image or a click listener.
						for (int i = 0; i < toplist.size(); i++) {
							View qrview = inflater.inflate(
									R.layout.qr_extra, null);
							ImageView qr_extra1 = (ImageView) qrview
									.findViewById(R.id.qr_extra1);
							ImageView qr_extra2 = (ImageView) qrview
									.findViewById(R.id.qr_extra2);
							ImageView qr_extra3 = (ImageView) qrview
									.findViewById(R.id.qr_extra3);
							// The list is final so the click listeners can capture it and open
							// ImageDialog with the full URL of their own entry.
							final List<String> list = toplist.get(i);
							for (int j = 0; j < list.size(); j++) {
								if (list.get(j) != null
										&& !list.get(j).toString().equals("")) {
									if (j == 0) {
										SWMApplication.imageLoader
												.displayImage("http://www.codeportal.example/new/"
														+ list.get(0)
																.toString(),
														qr_extra1,
														Constant.code_options);
										qr_extra1
												.setOnClickListener(new OnClickListener() {
													@Override
													public void onClick(
															View v) {
														Intent intent = new Intent(
																DetailsActivity.this,
																ImageDialog.class);
														intent.putExtra(
																"url",
																"http://www.codeportal.example/new/"
																		+ list.get(
																				0)
																				.toString());
														startActivity(intent);
													}
												});
									} else if (j == 1) {
										SWMApplication.imageLoader
												.displayImage("http://www.codeportal.example/new/"
														+ list.get(1)
																.toString(),
														qr_extra2,
														Constant.code_options);
										qr_extra2
												.setOnClickListener(new OnClickListener() {
													@Override
													public void onClick(
															View v) {
														Intent intent = new Intent(
																DetailsActivity.this,
																ImageDialog.class);
														intent.putExtra(
																"url",
																"http://www.codeportal.example/new/"
																		+ list.get(
																				1)
																				.toString());
														startActivity(intent);
													}
												});
									} else if (j == 2) {
										SWMApplication.imageLoader
												.displayImage("http://www.codeportal.example/new/"
														+ list.get(2)
																.toString(),
														qr_extra3,
														Constant.code_options);
										qr_extra3
												.setOnClickListener(new OnClickListener() {
													@Override
													public void onClick(
															View v) {
														Intent intent = new Intent(
																DetailsActivity.this,
																ImageDialog.class);
														intent.putExtra(
																"url",
																"http://www.codeportal.example/new/"
																		+ list.get(
																				2)
																				.toString());
														startActivity(intent);
													}
												});
									}
								}

							}
							// Rows are appended to qrlist_lay and never cleared here, so each
							// successful detail reply adds its rows on top of any already present.
							qrlist_lay.addView(qrview);

						}
					}
				} else {
					// On a non-OK result, the server's message is shown for 3000 ms.
					ToastStandard.toast(DetailsActivity.this, drBean.message,
							ToastStandard.Error, 3000);
				}
			}
		}

		@Override
		public void ErrorData(String result) {
			LoadDialog.dissmis(dialog);
			super.ErrorData(result);
			ToastStandard.toast(DetailsActivity.this, R.string.result_error,
					ToastStandard.Error, 3000);
		}

	}

	/**
	 * Handles the first comment page, whether from onCreate or a pull-down, and replaces the list
	 * and its adapter with a new one.
	 */
	private class CommListCallBackListener extends TNTResult {

		@Override
		public void Back(String result) {
			LoadDialog.dissmis(dialog);
			super.Back(result);
			CommentListBean bean = JsonHelper.parseObject(
					result, CommentListBean.class);
			if (bean != null) {
				if (bean.result.equals(Constant.Result_OK)) {
					// Clearing et_comment here means the text of a successful post disappears once
					// the reload finishes. It is also cleared on the initial load.
					et_comment.setText("");

					// This is a ceiling division of comment_count by onepage. For example, 45
					// gives 45 % 20 = 5, so 45 / 20 + 1 = 3 pages, while 40 gives 2. A count of 0
					// gives 0 pages, so currentPage 1 >= 0 disables pull-up.
					totalPage = Integer.valueOf(bean.comment_count) % onepage == 0 ? Integer
							.valueOf(bean.comment_count) / onepage : Integer
							.valueOf(bean.comment_count) / onepage + 1;

					if (currentPage >= totalPage) {
						mPullRefreshListView.setMode(Mode.PULL_FROM_START);
					} else {
						mPullRefreshListView.setMode(Mode.BOTH);
					}

					// An empty result still installs an adapter over a new empty list, so commlist
					// is non-null for a later pull-up to append to.
					if (bean.commentlist != null && bean.commentlist.size() > 0) {
						commlist = new ArrayList<CommentBean>();
						commlist = bean.commentlist;
						commlistAdapter = new DetailsCommentListAdapter(
								commlist, DetailsActivity.this);
						dataListView.setAdapter(commlistAdapter);
					} else {
						commlist = new ArrayList<CommentBean>();
						commlistAdapter = new DetailsCommentListAdapter(
								commlist, DetailsActivity.this);
						dataListView.setAdapter(commlistAdapter);
					}
				} else {
					CustomToast.showMessage(DetailsActivity.this, bean.message,
							3000);
				}
				// isXiaLa is true only for a pull-down, so onRefreshComplete is called only for
				// refreshes the user started, not for the load from onCreate.
				if (isXiaLa) {
					isXiaLa = !isXiaLa;
					mPullRefreshListView.onRefreshComplete();
				}
			}
		}

		@Override
		public void ErrorData(String result) {
			LoadDialog.dissmis(dialog);
			super.ErrorData(result);
			if (isXiaLa) {
				isXiaLa = !isXiaLa;
				mPullRefreshListView.onRefreshComplete();
			}
			ToastStandard.toast(DetailsActivity.this, R.string.result_error,
					ToastStandard.Error, 3000);
		}

	}

	/**
	 * On success, the list is switched to pull-from-top only and shown as refreshing, so the
	 * comments are fetched again through the pull-down path.
	 */
	private class SendCallBackListener extends TNTResult {

		@Override
		public void Back(String result) {
			LoadDialog.dissmis(dialog);
			super.Back(result);
			DefaultBean bean = JsonHelper.parseObject(result,
					DefaultBean.class);
			if (bean != null) {
				if (bean.result.equals(Constant.Result_OK)) {
					mPullRefreshListView.setMode(Mode.PULL_FROM_START);
					mPullRefreshListView.onRefreshComplete();
					mPullRefreshListView.setRefreshing(true);
				} else {
					CustomToast.showMessage(DetailsActivity.this, bean.message,
							3000);
				}
			}
		}

		@Override
		public void ErrorData(String result) {
			LoadDialog.dissmis(dialog);
			super.ErrorData(result);
			ToastStandard.toast(DetailsActivity.this, R.string.result_error,
					ToastStandard.Error, 3000);
		}

	}

	// 获取更多
	private class MoreCallBackListener extends TNTResult {

		/**
		 * No dialog is shown for a pull-up, so this callback only ends the refresh state through
		 * refresh or onRefreshComplete.
		 */
		@Override
		public void Back(String result) {
			super.Back(result);
			CommentListBean bean = JsonHelper.parseObject(
					result, CommentListBean.class);
			if (bean != null) {
				if (bean.result.equals(Constant.Result_OK)) {

					totalPage = Integer.valueOf(bean.comment_count) % onepage == 0 ? Integer
							.valueOf(bean.comment_count) / onepage : Integer
							.valueOf(bean.comment_count) / onepage + 1;

					// New comments are appended to the same commlist the adapter holds, and
					// notifyDataSetChanged in refresh makes them appear.
					if (bean.commentlist != null) {
						for (CommentBean pr : bean.commentlist) {
							commlist.add(pr);
						}
					}
				} else {
					// 这一页没取到，退回页码，下次上拉重取
					currentPage--;
				}
				// After the last page is reached, the mode narrows to PULL_FROM_START. The
				// more-path never widens it again; only a pull-down reply can restore BOTH.
				if (commlist != null) {
					refresh();
					if (currentPage >= totalPage) {
						mPullRefreshListView.setMode(Mode.PULL_FROM_START);
					}
				} else {
					CustomToast.showMessage(DetailsActivity.this, bean.message,
							3000);
				}
			}
		}

		@Override
		public void ErrorData(String result) {
			super.ErrorData(result);
			// The page number is rolled back so the next pull-up asks for the same page again.
			currentPage--;
			mPullRefreshListView.onRefreshComplete();
			CustomToast.showMessage(DetailsActivity.this,
					R.string.result_error, 3000);
		}

	}

	/**
	 * Request bodies serialized by JsonHelper.toJson. Every field is a String, and the paging
	 * fields are strings too.
	 */
	class DetailsBean {
		@Expose
		public String id;
	}

	class Comment {
		@Expose
		public String id;
		@Expose
		public String pageindex;
		@Expose
		public String pagesize;
	}

	private class AddComment {
		@Expose
		public String id;
		@Expose
		public String username;
		@Expose
		public String comment;
	}

	/**
	 * The back key finishes through the swipe-back animation. The method returns false for every
	 * key code.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			scrollToFinishActivity();
		}
		return false;
	}

	@Override
	public void onResume() {
		super.onResume();
		// MobclickAgent.onResume and onPause are called as a pair with the activity lifecycle.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/**
	 * Marks that a user pull-down is in progress. It is set in onPullDownToRefresh and cleared by
	 * whichever comment-list callback runs next.
	 */
	private boolean isXiaLa = false;

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Resetting to page 1 before initCommentList makes getCommListData send pageindex "1", and
		// the reply replaces the whole list.
		currentPage = 1;
		isXiaLa = true;
		initCommentList();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// The page number is incremented before getMore so that getCommListData sends the next
		// page. MoreCallBackListener undoes the increment if that page fails.
		currentPage++;
		getMore();
	}

	/**
	 * commlistAdapter must already exist, which holds once a comment-list reply has been handled.
	 */
	private void refresh() {
		commlistAdapter.notifyDataSetChanged();
		mPullRefreshListView.onRefreshComplete();
	}
}

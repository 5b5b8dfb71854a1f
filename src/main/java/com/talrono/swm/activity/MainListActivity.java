/*
 * Shows a paged, pull-to-refresh list of codes for the current city, with a keyword search box, a
 * row of category buttons that open subcategory popups, and an auto-scrolling banner. onCreate
 * injects the views, builds the category row from the application's type list, and then posts the
 * first-page request and the banner request on a thread pool. Search, "all types", a subcategory
 * pick and pull-down all go back to page 1, and pull-up appends the next page. The fields type,
 * keyword and currentPage are shared state that getListData reads for every request, and a
 * city-change broadcast reloads both the list and the banner.
 */
package com.talrono.swm.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.google.gson.annotations.Expose;
import com.talrono.swm.R;
import com.talrono.swm.adapter.ImageAdapter;
import com.talrono.swm.adapter.MainListAdapter;
import com.talrono.swm.adapter.TypeAdapter;
import com.talrono.swm.application.SWMApplication;
import com.talrono.swm.bean.ADListBean;
import com.talrono.swm.bean.CodeBean;
import com.talrono.swm.bean.CodeListBean;
import com.talrono.swm.bean.MainListBean;
import com.talrono.swm.bean.TypeBean;
import com.talrono.swm.bean.TypeSubBean;
import com.talrono.swm.tool.Constant;
import com.talrono.swm.tool.TNTResult;
import com.talrono.swm.tool.UtilTool;
import com.talrono.swm.view.CustomGridView;
import com.talrono.swm.view.autoscrollviewpager.AutoScrollViewPager;
import com.talrono.technology.activity.swipebacklayout.SwipeBackLayout;
import com.talrono.technology.activity.swipebacklayout.app.SwipeBackActivity;
import com.talrono.technology.animation.AminActivity;
import com.talrono.technology.util.analytical.JsonHelper;
import com.talrono.technology.util.http.TNTHttpRequest;
import com.talrono.technology.util.http.ThreadPoolUtils;
import com.talrono.technology.util.tool.DisplayUtil;
import com.talrono.technology.util.tool.afinal.FinalBitmap;
import com.talrono.technology.view.dialog.LoadDialog;
import com.talrono.technology.view.listview.ylist.PullToRefreshBase;
import com.talrono.technology.view.listview.ylist.PullToRefreshBase.Mode;
import com.talrono.technology.view.listview.ylist.PullToRefreshBase.OnRefreshListener2;
import com.talrono.technology.view.listview.ylist.PullToRefreshListView;
import com.talrono.technology.view.popupwindow.TNTPopupWindow;
import com.talrono.technology.view.toast.ToastStandard;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class MainListActivity extends SwipeBackActivity implements
		OnRefreshListener2<ListView> , OnItemClickListener{
	 
	@InjectView(R.id.search) EditText search;
	@InjectView(R.id.adimg_mark) LinearLayout adimg_mark;
	@InjectView(R.id.search_img) ImageView search_img;
	@InjectView(R.id.city_lay) LinearLayout city_lay;
	@InjectView(R.id.cityname) TextView cname;
	@InjectView(R.id.adViewFlow) FrameLayout adViewFlow;
	 
	@InjectView(R.id.pull_refresh_list) PullToRefreshListView mPullRefreshListView;
	@InjectView(R.id.type_lay) LinearLayout type_lay;
	@InjectView(R.id.adview_pager) AutoScrollViewPager ad_pager;
	@InjectView(R.id.alltype) TextView alltype;
	@InjectView(R.id.search_lay) LinearLayout search_lay;
	private SwipeBackLayout mSwipeBackLayout;
	private MainListReciver mlreciver;

	/**
	 * This is the ListView inside the pull-to-refresh wrapper; the adapter and the item-click
	 * handling are set on it, not on the wrapper.
	 */
	private ListView dataListView;
	private String keyword;
	/**
	 * The value "-1" means no category filter: getListData then leaves categoryid unset.
	 */
	private String type = "-1";
	private MainListAdapter mainAdapter = null;
	/**
	 * This is the page index sent as pageindex, starting at 1. Pull-down and a city change reset
	 * it to 1, pull-up increments it, and a failed page request decrements it again.
	 */
	private int currentPage = 1;
	private int totalPage = 0;
	private int onepage = 20;
	/**
	 * Set only by a pull-down, so that InitListCallBackListener knows it must end the refresh
	 * animation; the load from onCreate and city-change loads leave it false.
	 */
	private boolean isXiaLa = false;
	private Dialog dialog;
	/**
	 * Holds one indicator dot per banner page, in page order, so AdPageChangeListener can index it
	 * by page position.
	 */
	private List<View> imageViewList;
	private FinalBitmap fbadimg;
	private int typeLayWidth = 0;
	/**
	 * Holds the most recently opened subcategory popup, which ListListener dismisses after a pick.
	 */
	private PopupWindow mPopupWindow;
	private CustomGridView gridview;
	/**
	 * Holds the children of the application type whose id is "2". It stays null if no such type
	 * exists, and then no category buttons are built.
	 */
	private List<TypeSubBean> typelist;
	private List<CodeBean> codelist;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_list_activity);
		// Views must be injected before initView uses them. initView must run before initType
		// because it fills typelist. The dialog must exist before initData so the list callback
		// can dismiss it.
		ButterKnife.inject(this);
		initView();
		initType();
		dialog = LoadDialog.createProgressDialog(this, R.string.load_data);
		initData();
		initAD();

	}

	private void initView() {
		mSwipeBackLayout = getSwipeBackLayout();
		mSwipeBackLayout.setEdgeTrackingEnabled(SwipeBackLayout.EDGE_LEFT);
		keyword = getIntent().getStringExtra("keyword");
		for(TypeBean tb : SWMApplication.swmapp.typelist){
			if(tb.id.equals("2")){
				typelist = tb.sub;	
				break;
			}
		}
		// Only pull-down is allowed at first; pull-up is enabled once a first-page response
		// reports more pages.
		mPullRefreshListView.setMode(Mode.PULL_FROM_START);
		mPullRefreshListView.setOnRefreshListener(this);
		dataListView = mPullRefreshListView.getRefreshableView();
		dataListView.setOnItemClickListener(this);
		fbadimg = FinalBitmap.create(this, UtilTool.getImageCacheDir(this));
		
		// Any editor action, such as the keyboard's search key, runs the same search as the icon.
		// Returning false leaves the default editor handling in place.
		search.setOnEditorActionListener(new OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				SearchListener();
				return false;
			}
		});
		if(keyword != null && !keyword.equals("")){
			 search.setText(keyword);
		}
		cname.setText(SWMApplication.swmapp.cityName);
		mlreciver = new MainListReciver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.talrono.swm.city.change.action");
		// Registered here and unregistered in onDestroy, so the receiver lives exactly as long as
		// the activity.
		registerReceiver(mlreciver, filter);
	}

	private void initType() {
		WindowManager wm = getWindowManager();
		int width = wm.getDefaultDisplay().getWidth();
		int w_dip = DisplayUtil.px2dip(this, width);
		// screen width minus 40dp is shared among at most five type items
		int temp_w = w_dip -40;
		typeLayWidth = DisplayUtil.dip2px(this, temp_w);
		LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		if (typelist != null && typelist.size() > 0) {
			for (TypeSubBean typeBean : typelist) {
				View view = inflater.inflate(R.layout.type, null);
				LinearLayout lay = (LinearLayout) view.findViewById(R.id.lay);
				int w=0;
				// Example: 360 dp of screen width leaves 320 dp; with 4 subcategories each button
				// gets a quarter of that, and with 8 each gets a fifth, the width of five slots.
				if(typelist.size() <=5){
					w = typeLayWidth/typelist.size();
				}else{
					w = typeLayWidth/5;
				}
				LayoutParams lp = new android.widget.LinearLayout.LayoutParams(w, LayoutParams.WRAP_CONTENT);
				lay.setLayoutParams(lp);
				ImageView typeImg = (ImageView) view.findViewById(R.id.typeimg);
				TextView type_name = (TextView) view.findViewById(R.id.type_name);
				type_name.setText(typeBean.name);
				// Each button carries its own category id, which its popup uses to choose the
				// entries to show.
				view.setOnClickListener(new ChangeTypeListener(typeBean.id));
				type_lay.addView(view);
			}
		}
	}

	private void initData() {
		// Result goes to InitListCallBackListener, which replaces the whole list rather than
		// appending to it.
		TNTHttpRequest InitTypePost = new TNTHttpRequest(
				"https://www.app-host.example/new/wap.php?ctl=index&act=tcodelist",
				new InitListCallBackListener(), this, UtilTool.postDate(getListData()),
				0, null);
		ThreadPoolUtils.execute(InitTypePost);
	}

	/**
	 * Example: with no category and after two pull-ups, the request body holds pageindex "3" and
	 * pagesize "20", plus the keyword and the application's city id and name.
	 */
	private String getListData() {
		MainListBean bean = new MainListBean();
		if (!type.equals("-1")) {
			bean.categoryid = type;
		}
		bean.pageindex = currentPage + "";
		bean.pagesize = onepage + "";
		bean.keyword = keyword;
		bean.selectedcityid = SWMApplication.swmapp.cityID;
		bean.cityname = SWMApplication.swmapp.cityName;
		String json = JsonHelper.toJson(bean);
		return json;
	}

	private void getMore() {
		// Same endpoint and body as initData, but MoreCallBackListener appends the rows instead of
		// replacing them.
		TNTHttpRequest MoreListPost = new TNTHttpRequest(
				"https://www.app-host.example/new/wap.php?ctl=index&act=tcodelist",
				new MoreCallBackListener(), this, UtilTool.postDate(getListData()),
				0, null);
		ThreadPoolUtils.execute(MoreListPost);
	}

	
	private void initAD(){
		TNTHttpRequest adListPost = new TNTHttpRequest(
				"https://www.app-host.example/new/wap.php?ctl=index&act=advlist",
				new ADCallBackListener(), this, UtilTool.postDate(getADListData()),
				0, null);
		ThreadPoolUtils.execute(adListPost);
	}
	
	private String getADListData() {
		ADBean bean = new ADBean();
		bean.cityname = SWMApplication.swmapp.cityName;
		String json = JsonHelper.toJson(bean);
		return json;
	}
	 
	/**
	 * Clears the filter and restarts from the top: the mode is set to pull-down first so the
	 * refresh it starts counts as a pull-down, and any refresh already in progress is ended.
	 */
	@OnClick(R.id.alltype) void alltypeListener(){
		type = "-1";
		mPullRefreshListView.setMode(Mode.PULL_FROM_START);
		mPullRefreshListView.onRefreshComplete();
		mPullRefreshListView.setRefreshing(true);
	}

	@OnClick(R.id.search_img) void SearchListener(){
		// keyword is overwritten even when empty, so after the error toast a later pull-down sends
		// the empty text.
		keyword = search.getText().toString();
		if (!keyword.equals("")) {
			mPullRefreshListView.setMode(Mode.PULL_FROM_START);
			mPullRefreshListView.onRefreshComplete();
			mPullRefreshListView.setRefreshing(true);
		} else {
			ToastStandard.toast(this, R.string.search_null, ToastStandard.Error);
		}
	}

	@OnClick(R.id.city_lay) void citySelectedListener(){
		// This activity learns of a newly chosen city only through the city-change broadcast
		// registered in initView.
		Intent intent = new Intent(this, CityActivity.class);
		startActivity(intent);
		new AminActivity(this).EnderActivity();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key finishes through the swipe-back exit. The default key handling is never
		// called, because the method returns false without calling super.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			scrollToFinishActivity();
		}
		return false;
	}

	@Override
	public void onResume() {
		super.onResume();
		// The analytics session calls are paired in onResume and onPause.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The code id is read from the row's codeid TextView and passed to DetailsActivity as the
		// extra "codeid".
		TextView codeid = (TextView) view.findViewById(R.id.codeid);
		Intent intent = new Intent(this, DetailsActivity.class);
		intent.putExtra("codeid", codeid.getText().toString());
		startActivity(intent);
		new AminActivity(this).EnderOutNullActivity();
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		currentPage = 1;
		// Flags that this load must end the pull-down animation when its response arrives.
		isXiaLa = true;
		initData();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// The page is incremented before the request, and MoreCallBackListener rolls it back if
		// that page fails.
		currentPage++;
		getMore();
	}

	/**
	 * Relies on mainAdapter already existing from a successful first-page load.
	 */
	private void refresh() {
		mainAdapter.notifyDataSetChanged();
		mPullRefreshListView.onRefreshComplete();
	}

	/**
	 * Its own type field shadows the activity's, so clicking a category button only opens the
	 * popup; the list filter changes when an entry in the popup is picked.
	 */
	private class ChangeTypeListener implements View.OnClickListener {
		private String type;

		public ChangeTypeListener(String typeId) {
			type = typeId;
		}

		@Override
		public void onClick(View v) {
			if (typelist != null) {
				// The popup lists the clicked category first, copied without its children, and
				// then its children. For example, category 5 with children 51 and 52 gives entries
				// 5, 51, 52, so the first cell selects the whole category.
				List<TypeSubBean> sub = new ArrayList<TypeSubBean>();
				for(TypeSubBean tb : typelist){
					if(tb.id.equals(type)){
						TypeSubBean tsb = new TypeSubBean();
						tsb.id = tb.id;
						tsb.name = tb.name;
						sub.add(tsb);
						if(tb.sub != null && tb.sub.size() > 0){
							for(TypeSubBean tbean : tb.sub){
								sub.add(tbean);
							}
						}
					}
				}
				LayoutInflater inflater = (LayoutInflater) MainListActivity.this
        				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				View view = inflater.inflate(R.layout.type_list,
						null);
				gridview = (CustomGridView) view.findViewById(R.id.type_grid);
				TypeAdapter suAdapter = new TypeAdapter(sub,MainListActivity.this);
				gridview.setAdapter(suAdapter);
				gridview.setOnItemClickListener(new ListListener());
				// The popup is anchored on the type row, as wide as the search bar and 150 dp
				// tall, and it is kept so ListListener can dismiss it.
				mPopupWindow = TNTPopupWindow.makePopupWindowOther(MainListActivity.this,
						type_lay, view, search_lay.getWidth(),
						DisplayUtil.dip2px(MainListActivity.this, 150), R.color.faxian_bg);
			}
		}
	}
	
	private class ListListener implements OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Takes the id from the picked cell's typeid TextView as the new filter, then restarts
			// the list from page 1 as alltypeListener does.
			mPopupWindow.dismiss();
			TextView typeid = (TextView) view.findViewById(R.id.typeid);
			type = typeid.getText().toString();
			mPullRefreshListView.setMode(Mode.PULL_FROM_START);
			mPullRefreshListView.onRefreshComplete();
			mPullRefreshListView.setRefreshing(true);
		}
	}
	private class MoreCallBackListener extends TNTResult {

		@Override
		public void Back(String result) {
			super.Back(result);
			CodeListBean bean = JsonHelper.parseObject(result,
					CodeListBean.class);
			if (bean != null) {
				if (bean.result.equals(Constant.Result_OK)) {
					// total count rounded up to whole pages
					totalPage = Integer.valueOf(bean.totalcount) % onepage == 0 ? Integer
							.valueOf(bean.totalcount) / onepage
							: Integer.valueOf(bean.totalcount) / onepage + 1;
					// Rows are appended to the same list object the adapter holds, so refresh only
					// needs notifyDataSetChanged.
					if (bean.list != null) {
						for (CodeBean pr : bean.list) {
							codelist.add(pr);
						}
					}
				} else {
					// 这一页没取到，退回页码，下次上拉重取
					currentPage--;
				}

				if (codelist != null) {
					refresh();
					// Once the last page has arrived, pull-up is turned off. For example, 45 rows
					// at 20 per page make 3 pages, so the second successful pull-up reaches page 3
					// and ends further paging.
					if  (currentPage >= totalPage) {
						mPullRefreshListView.setMode(Mode.PULL_FROM_START);
					}
				} else {
					ToastStandard.toast(MainListActivity.this, bean.message,
							ToastStandard.Success);
				}
			}
		}

		@Override
		public void ErrorData(String result) {
			super.ErrorData(result);
			// Rolls the page back so the next pull-up asks for the same page again, and stops the
			// pull-up animation.
			currentPage--;
			ToastStandard.toast(MainListActivity.this, R.string.result_error,
					ToastStandard.Error);
			mPullRefreshListView.onRefreshComplete();

		}
	}

	private class InitListCallBackListener extends TNTResult {
		@Override
		public void Back(String result) {
			// The dialog is dismissed first on both success and failure.
			LoadDialog.dissmis(dialog);
			super.Back(result);
			// The refresh animation is ended only when a pull-down started it, and the flag is
			// cleared so that later loads leave the animation alone.
			if (isXiaLa) {
				isXiaLa = !isXiaLa;
				mPullRefreshListView.onRefreshComplete();
			}
			CodeListBean bean = JsonHelper.parseObject(result,
					CodeListBean.class);
			if(bean != null){
				if (bean.result.equals(Constant.Result_OK)) {
					// total count rounded up to whole pages
					totalPage = Integer.valueOf(bean.totalcount) % onepage == 0 ? Integer
							.valueOf(bean.totalcount) / onepage
							: Integer.valueOf(bean.totalcount) / onepage + 1;
					// Example: a totalcount of 45 gives 2 pages with a remainder of 5, so 3 pages,
					// and on page 1 the mode becomes BOTH. A totalcount of 20 gives exactly 1
					// page, so pull-up stays off.
					if (currentPage >= totalPage) {
						mPullRefreshListView.setMode(Mode.PULL_FROM_START);
					}else{
						mPullRefreshListView.setMode(Mode.BOTH);
					}
					// Every first-page load builds a new adapter, which drops rows appended
					// earlier. A missing or empty list still gets an empty adapter, so refresh and
					// later appends have a list to work on.
					if (bean.list != null && bean.list.size()>0) {
						codelist = new ArrayList<CodeBean>();
						codelist = bean.list;
						mainAdapter = new MainListAdapter(codelist,MainListActivity.this);
    					dataListView.setAdapter(mainAdapter);
					}else{
						codelist = new ArrayList<CodeBean>();
						mainAdapter = new MainListAdapter(codelist,MainListActivity.this);
    					dataListView.setAdapter(mainAdapter);
					}
				}else{
					// A result other than OK shows the server's message for 3 seconds and keeps
					// the rows already shown.
					ToastStandard.toast(MainListActivity.this, bean.message, ToastStandard.Error,
							3 * 1000);
				}
			}
		}

		@Override
		public void ErrorData(String result) {
			LoadDialog.dissmis(dialog);
			super.ErrorData(result);
			ToastStandard.toast(MainListActivity.this, R.string.result_error,
					ToastStandard.Error, 3 * 1000);
			if (isXiaLa) {
				isXiaLa = !isXiaLa;
				mPullRefreshListView.onRefreshComplete();
			}

		}
	}
	/**
	 * This is the request body for the banner call, and it carries only the city name.
	 */
	private class ADBean {
		@Expose 
		public String cityname;
	}
	
	private class ADCallBackListener extends TNTResult {
		@Override
		public void Back(String result) {
			super.Back(result);
			ADListBean bean = JsonHelper.parseObject(result,
					ADListBean.class);
			if(bean != null){
				if (bean.result.equals(Constant.Result_OK)) {
					if(bean.list != null && bean.list.size()>0){
						List<View> views = new ArrayList<View>();
						imageViewList = new ArrayList<View>();
						// Old dots are removed first, so a reload after a city change does not
						// stack a second set of dots.
						adimg_mark.removeAllViews();
						LayoutInflater inflater = (LayoutInflater) MainListActivity.this
                				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
						for (int i = 0; i < bean.list.size(); i++) {
							View ad_view = inflater.inflate(R.layout.mainlist_ad_img,null);
							ImageView adimg = (ImageView) ad_view.findViewById(R.id.adimg);

							fbadimg.display(adimg, "http://www.app-host.example/new/"+bean.list.get(i).img);

							adimg.setOnClickListener(new ADListener(bean.list.get(i).url));
							views.add(ad_view);
							
							View ad_mark = inflater.inflate(R.layout.ad_img_tipe,null);
							ImageView imgmark = (ImageView) ad_mark.findViewById(R.id.imgmark);
							// The first dot starts highlighted to match page 0; the others keep
							// the image from their layout.
							if (i == 0) {
								imgmark.setImageResource(R.drawable.round_blue_shape);
							}
							imageViewList.add(ad_mark);
							adimg_mark.addView(ad_mark);
						}
						adViewFlow.setVisibility(View.VISIBLE);
						ad_pager.setAdapter(new ImageAdapter(views));
						// Pages advance every 4000 ms, a swipe scrolls twice as slowly as the
						// default, and scrolling wraps around at the ends.
						ad_pager.setInterval(4000);
						ad_pager.setSwipeScrollDurationFactor(2);
						ad_pager.setBorderAnimation(true);
						ad_pager.setOnPageChangeListener(new AdPageChangeListener());
						ad_pager.startAutoScroll();
					}else{
						// An empty list hides the banner. A null bean or a result other than OK
						// leaves the banner as it was.
						adViewFlow.setVisibility(View.GONE);
					}
				}
			}
		}

		@Override
		public void ErrorData(String result) {
			super.ErrorData(result);
		}
	}

	/**
	 * Each banner image opens WebActivity with its own URL passed as the extra "web_url".
	 */
	private class ADListener implements OnClickListener {
		private String url;

		public ADListener(String url) {
			this.url = url;
		}
		@Override
		public void onClick(View v) {
			Intent intent = new Intent(MainListActivity.this,WebActivity.class); 
			intent.putExtra("web_url", url);
			startActivity(intent);
			new AminActivity(MainListActivity.this).EnderActivity();
		}
	}
	
	private class MainListReciver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("com.talrono.swm.city.change.action")) {
				cname.setText(SWMApplication.swmapp.cityName);
				// The list reloads from page 1 while keeping the current type and keyword. isXiaLa
				// is left false, so the refresh animation is not touched.
				currentPage = 1;
				initData();
				initAD();
			}
		}

	}
	
	@Override
	protected void onDestroy() {
		unregisterReceiver(mlreciver);
		super.onDestroy();
	}
	

	/**
	 * Only page selection matters here, and it keeps the indicator dots in step with the pager.
	 */
	private class AdPageChangeListener implements OnPageChangeListener {
		@Override
		public void onPageScrollStateChanged(int state) {

		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}

		@Override
		public void onPageSelected(int position) {
			// All dots are set to gray and then the selected one is set to blue. The position
			// indexes imageViewList, which has one entry per page, so selecting page 2 of 4 lights
			// the third dot.
			for (View view : imageViewList) {
				((ImageView) view.findViewById(R.id.imgmark)).setImageResource(R.drawable.round_gray_shape);
			}
			((ImageView) imageViewList.get(position).findViewById(R.id.imgmark)).setImageResource(R.drawable.round_blue_shape);
		}
	}
}

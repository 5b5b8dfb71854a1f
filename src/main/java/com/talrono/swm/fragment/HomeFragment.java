/*
 * Drives the home screen: a list whose header holds an ad carousel, a category grid and up to
 * three points-exchange items, followed by a paged list of entries loaded from the server. After
 * the activity is created, the city list and the points items are requested. The city callback
 * settles the city id, then requests categories, ads and the first page. Scrolling to the last row
 * fetches later pages, guarded by isloading and currentPage, and a city-change broadcast reloads
 * the ads and page one. Requests run on a thread pool and report back through TNTResult subclasses
 * that update the shared fields.
 */
package com.talrono.swm.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.google.gson.annotations.Expose;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.talrono.swm.R;
import com.talrono.swm.activity.CityActivity;
import com.talrono.swm.activity.DetailsActivity;
import com.talrono.swm.activity.LoginMainActivity;
import com.talrono.swm.activity.MainListActivity;
import com.talrono.swm.activity.NewsActivity;
import com.talrono.swm.activity.QRBuyActivity;
import com.talrono.swm.activity.RedEnvelopeActivity;
import com.talrono.swm.activity.SetActivity;
import com.talrono.swm.activity.ShakeActivity;
import com.talrono.swm.activity.ShopCartActivity;
import com.talrono.swm.activity.ShopIntegralActivity;
import com.talrono.swm.activity.ShopIntegralDetailsActivity;
import com.talrono.swm.adapter.ImageAdapter;
import com.talrono.swm.adapter.MainAdapter;
import com.talrono.swm.adapter.MainGridAdapter;
import com.talrono.swm.application.SWMApplication;
import com.talrono.swm.bean.ADResultBean;
import com.talrono.swm.bean.CityBean;
import com.talrono.swm.bean.CityResultBean;
import com.talrono.swm.bean.FoundBean;
import com.talrono.swm.bean.FoundCodeBean;
import com.talrono.swm.bean.FoundResultBean;
import com.talrono.swm.bean.MainJF;
import com.talrono.swm.bean.MainJFList;
import com.talrono.swm.bean.TypeBean;
import com.talrono.swm.bean.TypeListBean;
import com.talrono.swm.tool.Constant;
import com.talrono.swm.tool.TNTResult;
import com.talrono.swm.tool.UtilTool;
import com.talrono.swm.view.CustomGridView;
import com.talrono.swm.view.autoscrollviewpager.AutoScrollViewPager;
import com.talrono.technology.animation.AminActivity;
import com.talrono.technology.util.analytical.JsonHelper;
import com.talrono.technology.util.http.TNTHttpRequest;
import com.talrono.technology.util.http.ThreadPoolUtils;
import com.talrono.technology.util.tool.DisplayUtil;
import com.talrono.technology.view.dialog.LoadDialog;
import com.talrono.technology.view.toast.CustomToast;
import com.talrono.technology.view.toast.ToastStandard;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

/***
 * 首页
 */
public class HomeFragment extends Fragment {

	/**
	 * The injected fields are filled by HomeFragment$$ViewInjector when onCreateView injects the
	 * layout, and stay null until then.
	 */
	@InjectView(R.id.city_lay)
	LinearLayout city_lay;

	@InjectView(R.id.listview)
	ListView listview;

	@InjectView(R.id.setcenter)
	ImageView setcenter;

	@InjectView(R.id.cityname)
	TextView cityname;

	@InjectView(R.id.search)
	EditText search;

	@InjectView(R.id.search_img)
	ImageView search_img;

	// 广告
	private AutoScrollViewPager adview_pager;
	private FrameLayout adViewFlow;
	private LinearLayout adimg_mark;
	/**
	 * Listens for the city-change broadcast; it is registered in initView and unregistered in
	 * onDestroy.
	 */
	private HomeReciver mreciver;

	/**
	 * currentPage is 1-based and sent as pageindex. totalPage is recomputed from each list
	 * response's totalcount, and onepage is the page size sent as pagesize.
	 */
	private int currentPage = 1;
	private int totalPage = 0;
	private int onepage = 10;

	/**
	 * Created in onActivityCreated. It is dismissed by closeDialog once both categories and list
	 * have answered, or directly when the city request fails.
	 */
	private Dialog dialog;

	/**
	 * True only while another page exists and no page request is in flight. The scroll listener
	 * clears it before fetching, and the list callbacks set it again by comparing currentPage with
	 * totalPage.
	 */
	private boolean isloading = false;

	private MainAdapter mainAdapter;

	/**
	 * Backing list of the main adapter; later pages are appended to this same list and the adapter
	 * is then notified.
	 */
	private List<FoundCodeBean> codelist;

	/**
	 * Content width minus 40 dp, converted to pixels in initView.
	 */
	private int typeLayWidth = 0;

	// 主页三个交换
	private LinearLayout jf_lay_1;
	private LinearLayout jf_lay_2;
	private LinearLayout jf_lay_3;
	private FrameLayout jf_img_flay1;
	private FrameLayout jf_img_flay2;
	private FrameLayout jf_img_flay3;
	private ImageView jf_img_1;
	private ImageView jf_img_2;
	private ImageView jf_img_3;
	private TextView jf_price_1;
	private TextView jf_price_2;
	private TextView jf_price_3;
	private TextView jf_title_1;
	private TextView jf_title_2;
	private TextView jf_title_3;
	private TextView jf_dep_1;
	private TextView jf_dep_2;
	private TextView jf_dep_3;

	private int num = 0;
	// 头部view
	private View headview;
	/**
	 * Page-indicator dot views, one per ad page in page order. onPageSelected indexes it by page
	 * position, so it must stay in step with the pager's pages.
	 */
	private List<View> imageViewList;

	private CustomGridView typegrid;
	private MainGridAdapter mgadapter;

	private boolean isFixd = false;

	/**
	 * Counts answers, success or failure, from the category and list requests; closeDialog needs
	 * two before it dismisses.
	 */
	private int closeNum = 0;

	private int visibleItemCount;// 当前所有显示的item数
	/**
	 * Adapter position of the last visible row, updated on every scroll; the header view counts as
	 * position 0.
	 */
	private int visibleLastIndex = 0;// 当前显示的最后一个item的索引

	/**
	 * Opens the city picker using the activity's slide-in transition.
	 */
	@OnClick(R.id.city_lay)
	void citySelectedListener() {
		Intent intent = new Intent(getActivity(), CityActivity.class);
		getActivity().startActivity(intent);
		new AminActivity(getActivity()).EnderOutNullActivity();
	}

	@OnClick(R.id.setcenter)
	void setcenterListener() {

		Intent intent = new Intent(getActivity(), SetActivity.class);
		startActivity(intent);
		new AminActivity(getActivity()).EnderActivity();
	}

	/**
	 * The shopping cart requires login; logged-out users are sent to the login screen instead,
	 * with a different transition.
	 */
	@OnClick(R.id.gwc_lay)
	void gwc_layListener() {

		if (UtilTool.islogin()) {
			Intent intent = new Intent(getActivity(), ShopCartActivity.class);
			startActivity(intent);
			new AminActivity(getActivity()).EnderActivity();
		} else {
			Intent intent = new Intent(getActivity(), LoginMainActivity.class);
			getActivity().startActivity(intent);
			new AminActivity(getActivity()).EnderOutNullActivity();
		}

	}

	/**
	 * Injection has to come before initView, because initView uses the injected listview, search
	 * and search_img fields.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.home, container, false);
		ButterKnife.inject(this, view);
		initView();
		return view;
	}

	/**
	 * The loading dialog must exist before initCity runs, since the city failure path and
	 * closeDialog both dismiss it.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		dialog = LoadDialog.createProgressDialog(getActivity(), R.string.load_data);
		initCity();
		initJFDH();
	}

	/**
	 * Sizes the header's image frames, wires the search controls, attaches the header to the list
	 * and registers the city receiver.
	 */
	private void initView() {

		WindowManager wm = getActivity().getWindowManager();
		int width = wm.getDefaultDisplay().getWidth();
		int w = DisplayUtil.px2dip(getActivity(), width);
		int temp_w = w - 40;
		// Example: if the screen is 360 dp wide, typeLayWidth is the pixel size of 320 dp.
		typeLayWidth = DisplayUtil.dip2px(getActivity(), temp_w);

		int img_w = DisplayUtil.dip2px(getActivity(), w);
		// The image frames use a 480:375 aspect ratio with integer division, so a width of 960 px
		// gives a height of 750 px.
		int img_h = img_w * 375 / 480;

		headview = getActivity().getLayoutInflater().inflate(R.layout.main_top, null);
		jf_lay_1 = (LinearLayout) headview.findViewById(R.id.jf_lay_1);
		jf_img_1 = (ImageView) headview.findViewById(R.id.jf_img_1);
		jf_img_flay1 = (FrameLayout) headview.findViewById(R.id.jf_img_flay1);
		ViewGroup.LayoutParams para = jf_img_flay1.getLayoutParams();
		para.height = img_h;
		para.width = img_w;
		jf_img_flay1.setLayoutParams(para);
		jf_price_1 = (TextView) headview.findViewById(R.id.jf_price_1);
		jf_title_1 = (TextView) headview.findViewById(R.id.jf_title_1);
		jf_dep_1 = (TextView) headview.findViewById(R.id.jf_dep_1);
		jf_lay_2 = (LinearLayout) headview.findViewById(R.id.jf_lay_2);
		jf_img_2 = (ImageView) headview.findViewById(R.id.jf_img_2);
		jf_img_flay2 = (FrameLayout) headview.findViewById(R.id.jf_img_flay2);
		ViewGroup.LayoutParams para2 = jf_img_flay2.getLayoutParams();
		para2.height = img_h;
		para2.width = img_w;
		jf_img_flay2.setLayoutParams(para2);
		jf_price_2 = (TextView) headview.findViewById(R.id.jf_price_2);
		jf_title_2 = (TextView) headview.findViewById(R.id.jf_title_2);
		jf_dep_2 = (TextView) headview.findViewById(R.id.jf_dep_2);
		jf_lay_3 = (LinearLayout) headview.findViewById(R.id.jf_lay_3);
		jf_img_3 = (ImageView) headview.findViewById(R.id.jf_img_3);
		jf_img_flay3 = (FrameLayout) headview.findViewById(R.id.jf_img_flay3);
		ViewGroup.LayoutParams para3 = jf_img_flay3.getLayoutParams();
		para3.height = img_h;
		para3.width = img_w;
		jf_img_flay3.setLayoutParams(para3);
		jf_price_3 = (TextView) headview.findViewById(R.id.jf_price_3);
		jf_title_3 = (TextView) headview.findViewById(R.id.jf_title_3);
		jf_dep_3 = (TextView) headview.findViewById(R.id.jf_dep_3);

		adview_pager = (AutoScrollViewPager) headview.findViewById(R.id.adview_pager);
		adimg_mark = (LinearLayout) headview.findViewById(R.id.adimg_mark);
		adViewFlow = (FrameLayout) headview.findViewById(R.id.adViewFlow);
		typegrid = (CustomGridView) headview.findViewById(R.id.typegrid);

		search_img.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				SearchListener();

			}
		});

		// On older Android versions, ListView only accepts a header before an adapter is set. The
		// adapter is set later in InitListCallBackListener, so this call must stay ahead of that.
		listview.addHeaderView(headview);

		// Any editor action, such as the keyboard's search or done key, triggers a search.
		// Returning false leaves the event to default handling as well.
		search.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView arg0, int actionId, KeyEvent arg2) {
				SearchListener();
				return false;
			}
		});

		// Registration happens each time the view is created, and onDestroy removes it again.
		mreciver = new HomeReciver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.talrono.swm.city.change.action");
		getActivity().registerReceiver(mreciver, filter);

	}

	/**
	 * An empty field shows an error toast instead of opening results. Any other text, including
	 * only spaces, is passed on as the keyword extra.
	 */
	private void SearchListener() {
		if (!search.getText().toString().equals("")) {
			Intent intent = new Intent(getActivity(), MainListActivity.class);
			intent.putExtra("keyword", search.getText().toString());
			getActivity().startActivity(intent);
			new AminActivity(getActivity()).EnderOutNullActivity();
		} else {
			ToastStandard.toast(getActivity(), R.string.search_null, ToastStandard.Error);
		}
	}

	/**
	 * 广告加载
	 */
	private void initAD() {

		// The request body is the JSON of ADBean, which carries only the current city id.
		ADBean bean = new ADBean();
		bean.city_id = SWMApplication.swmapp.cityID;

		String json = JsonHelper.toJson(bean);
		TNTHttpRequest InitPost = new TNTHttpRequest("https://www.app-host.example/new/wap.php?ctl=index&act=tcodetop", new InitADCallBackListener(), getActivity(),
				UtilTool.postDate(json), 0, null);
		ThreadPoolUtils.execute(InitPost);

	}

	/**
	 * 积分商品加载
	 */
	private void initJFDH() {

		// Sends no body; the response fills the three points items in the header.
		TNTHttpRequest InitJF = new TNTHttpRequest("https://www.app-host.example/new/wap.php?ctl=index&act=index_commodity", new JFCallBackListener(), getActivity(), null, 0, null);
		ThreadPoolUtils.execute(InitJF);

	}

	/**
	 * 加载城市
	 */
	private void initCity() {
		// Starts the load chain: its callback triggers categories, ads and the first list page, so
		// all three wait on the city response.
		TNTHttpRequest InitCityPost = new TNTHttpRequest("https://www.app-host.example/new/wap.php?ctl=basedata&act=citylist", new InitCityCallBackListener(), getActivity(), UtilTool.initPostData(getData()), 1, "swmcity");
		ThreadPoolUtils.execute(InitCityPost);
	}

	/**
	 * Returns an empty parameter list, so the city request carries no fields.
	 */
	private List<NameValuePair> getData() {
		List<NameValuePair> Data = new ArrayList<NameValuePair>();
		return Data;
	}

	/**
	 * 获得分类
	 */
	private void initType() {
		TNTHttpRequest InitTypePost = new TNTHttpRequest("https://www.app-host.example/new/wap.php?ctl=basedata&act=categorylist", new InitTypeCallBackListener(), getActivity(), UtilTool.initPostData(typeData()), 0, null);
		ThreadPoolUtils.execute(InitTypePost);
	}

	private List<NameValuePair> typeData() {
		List<NameValuePair> Data = new ArrayList<NameValuePair>();

		return Data;
	}

	/**
	 * Pads the list with "敬请期待..." placeholders of id -101 until its size is a multiple of three,
	 * so the grid's last row is full. The loop bound re-reads the size after each add: 7 items
	 * gives 7%3=1, add → 8, 8%3=2, add → 9, 9%3=0, stop. The list is changed in place, so the
	 * caller's list gains the placeholders too.
	 */
	private void creatType(List<TypeBean> list) {
		for (int i = 0; i < list.size() % 3; i++) {
			TypeBean beanbu = new TypeBean();
			beanbu.id = "-101";
			beanbu.name = "敬请期待...";
			list.add(beanbu);
		}
		mgadapter = new MainGridAdapter(list, getActivity());
		typegrid.setAdapter(mgadapter);
		typegrid.setOnItemClickListener(new ListListener());

	}

	/**
	 * 加载首页列表
	 */
	private void initData() {
		// Requests the first page; InitListCallBackListener then replaces the whole list and
		// adapter.
		TNTHttpRequest InitTypePost = new TNTHttpRequest("https://www.app-host.example/new/wap.php?ctl=index&act=tcodehome", new InitListCallBackListener(), getActivity(), UtilTool.postDate(getListData()), 0, null);
		ThreadPoolUtils.execute(InitTypePost);

	}

	/**
	 * Builds the page request from the current city and currentPage, so callers must set
	 * currentPage before calling.
	 */
	private String getListData() {
		FoundBean bean = new FoundBean();
		bean.city_id = SWMApplication.swmapp.cityID;
		bean.pageindex = currentPage + "";
		bean.pagesize = onepage + "";
		String json = JsonHelper.toJson(bean);

		return json;

	}

	/**
	 * Uses the same endpoint and body as initData, but its callback appends to the list instead of
	 * replacing it.
	 */
	private void getMore() {
		TNTHttpRequest MoreListPost = new TNTHttpRequest("https://www.app-host.example/new/wap.php?ctl=index&act=tcodehome", new MoreCallBackListener(), getActivity(), UtilTool.postDate(getListData()), 0, null);
		ThreadPoolUtils.execute(MoreListPost);

	}

	/**
	 * 刷新主线数据
	 */
	private void refresh() {
		// Needs mainAdapter, which exists only after the first list response.
		mainAdapter.notifyDataSetChanged();
	}

	private class InitTypeCallBackListener extends TNTResult {
		@Override
		public void Back(String result) {
			super.Back(result);
			// Counted before parsing, so even an unparseable reply moves the dialog toward
			// closing.
			closeNum++;
			closeDialog();
			TypeListBean bean = JsonHelper.parseObject(result, TypeListBean.class);
			if (bean != null) {
				if (bean.result.equals(Constant.Result_OK)) {
					// The stored list and the grid's list are the same object, so the placeholders
					// added by creatType also appear in the stored list.
					SWMApplication.swmapp.typelist = bean.list;
					creatType(bean.list);

				} else {
					ToastStandard.toast(getActivity(), bean.message, ToastStandard.Error, 3000);
				}

			}

		}

		@Override
		public void ErrorData(String result) {
			closeNum++;
			closeDialog();
			super.ErrorData(result);
			ToastStandard.toast(getActivity(), R.string.result_error, ToastStandard.Error, 3000);
		}

	}

	/**
	 * Handles the first page by building a new codelist and adapter, which is why it also serves
	 * reloads after a city change.
	 */
	private class InitListCallBackListener extends TNTResult {
		@Override
		public void Back(String result) {
			closeNum++;
			closeDialog();
			super.Back(result);
			FoundResultBean bean = JsonHelper.parseObject(result, FoundResultBean.class);
			if (bean != null) {
				if (bean.result.equals(Constant.Result_OK)) {
					// Ceiling division: a totalcount of 25 with onepage 10 gives 25%10=5, so
					// 25/10+1=3 pages. A totalcount of 30 gives exactly 3.
					totalPage = Integer.valueOf(bean.totalcount) % onepage == 0 ? Integer.valueOf(bean.totalcount) / onepage : Integer.valueOf(bean.totalcount) / onepage + 1;

					// With currentPage 1 and totalPage 3, isloading becomes true, so scrolling to
					// the end may load page 2.
					if (currentPage < totalPage) {
						isloading = true;
					} else {
						isloading = false;
					}

					if (bean.list != null && bean.list.size() > 0) {
						codelist = new ArrayList<FoundCodeBean>();
						codelist = bean.list;

						mainAdapter = new MainAdapter(codelist, getActivity());

						listview.setAdapter(mainAdapter);

						// The scroll listener is installed only when the first page has rows; an
						// empty first page gets an empty adapter and no paging.
						listview.setOnScrollListener(new ListViewScroll());

					} else {
						codelist = new ArrayList<FoundCodeBean>();
						mainAdapter = new MainAdapter(codelist, getActivity());
						listview.setAdapter(mainAdapter);

					}

				} else {
					CustomToast.showMessage(getActivity(), bean.message, 3000);
				}

			}

		}

		@Override
		public void ErrorData(String result) {
			closeNum++;
			closeDialog();
			super.ErrorData(result);
			ToastStandard.toast(getActivity(), R.string.result_error, ToastStandard.Error, 3000);
		}

	}

	private class InitCityCallBackListener extends TNTResult {
		@Override
		public void Back(String result) {
			super.Back(result);
			CityResultBean bean = JsonHelper.parseObject(result, CityResultBean.class);

			if (bean != null) {
				if (bean.result.equals(Constant.Result_OK)) {

					// Picks the first server city whose name occurs inside the stored city name,
					// then replaces the stored id and name with the server's. If no city matches,
					// the stored values stay.
					for (CityBean city : bean.list) {
						if (SWMApplication.swmapp.cityName.contains(city.name)) {
							SWMApplication.swmapp.cityID = city.id;
							SWMApplication.swmapp.cityName = city.name;
							cityname.setText(SWMApplication.swmapp.cityName);
							break;
						}
					}

				}

				// Runs whenever the reply parses, even when the result is not OK. Categories, ads
				// and list are then requested with whatever city id is stored.
				initType();
				initAD();
				initData();

			}

		}

		@Override
		public void ErrorData(String result) {
			// Nothing else is requested after a city failure, so the dialog is closed here rather
			// than through closeDialog.
			LoadDialog.dissmis(dialog);
			ToastStandard.toast(getActivity(), R.string.result_error, ToastStandard.Error, 3000);
		}

	}

	/**
	 * 广告加载回调
	 */
	private class InitADCallBackListener extends TNTResult {

		@Override
		public void Back(String result) {
			super.Back(result);
			ADResultBean bean = JsonHelper.parseObject(result, ADResultBean.class);

			if (bean != null) {
				if (bean.result.equals(Constant.Result_OK)) {
					if (bean.is_top_list != null && bean.is_top_list.size() > 0) {
						// 每四条广告组成一页
						ArrayList<List<FoundCodeBean>> templist = new ArrayList<List<FoundCodeBean>>();
						List<FoundCodeBean> temp = null;
						// Starts a new group at every index divisible by four; for example, 10 ads
						// form groups of 4, 4 and 2.
						for (int i = 0; i < bean.is_top_list.size(); i++) {

							if (i % 4 == 0) {
								temp = new ArrayList<FoundCodeBean>();
								templist.add(temp);
							}
							FoundCodeBean fcb = bean.is_top_list.get(i);
							temp.add(fcb);

						}

						List<View> views = new ArrayList<View>();
						imageViewList = new ArrayList<View>();
						adimg_mark.removeAllViews();
						// 加载广告容器
						LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);// 取得xml对象

						// Each group gets one ad_fragment page and one indicator dot.
						for (int ii = 0; ii < templist.size(); ii++) {

							View ad_view = inflater.inflate(R.layout.ad_fragment, null);

							TextView title = (TextView) ad_view.findViewById(R.id.title);
							ImageView logo = (ImageView) ad_view.findViewById(R.id.logo);
							TextView title1 = (TextView) ad_view.findViewById(R.id.title1);
							ImageView logo1 = (ImageView) ad_view.findViewById(R.id.logo1);
							TextView title2 = (TextView) ad_view.findViewById(R.id.title2);
							ImageView logo2 = (ImageView) ad_view.findViewById(R.id.logo2);
							TextView title3 = (TextView) ad_view.findViewById(R.id.title3);
							ImageView logo3 = (ImageView) ad_view.findViewById(R.id.logo3);
							RelativeLayout adlay1 = (RelativeLayout) ad_view.findViewById(R.id.adlay1);
							RelativeLayout adlay2 = (RelativeLayout) ad_view.findViewById(R.id.adlay2);
							RelativeLayout adlay3 = (RelativeLayout) ad_view.findViewById(R.id.adlay3);
							RelativeLayout adlay4 = (RelativeLayout) ad_view.findViewById(R.id.adlay4);

							List<FoundCodeBean> list = templist.get(ii);

							// The position within the group picks the slot. In a short final group
							// the unused slots get no title, image or click listener.
							for (int i = 0; i < list.size(); i++) {

								FoundCodeBean fcbbean = list.get(i);

								if (i == 0) {
									title.setText(fcbbean.title);
									SWMApplication.imageLoader.displayImage("http://www.app-host.example/new/" + fcbbean.tcode_logofile, logo, Constant.img_options);
									adlay1.setOnClickListener(new ADDetails1(fcbbean.id));
								} else if (i == 1) {
									title1.setText(fcbbean.title);
									SWMApplication.imageLoader.displayImage("http://www.app-host.example/new/" + fcbbean.tcode_logofile, logo1, Constant.img_options);
									adlay2.setOnClickListener(new ADDetails2(fcbbean.id));
								} else if (i == 2) {
									title2.setText(fcbbean.title);
									SWMApplication.imageLoader.displayImage("http://www.app-host.example/new/" + fcbbean.tcode_logofile, logo2, Constant.img_options);
									adlay3.setOnClickListener(new ADDetails3(fcbbean.id));
								} else if (i == 3) {
									title3.setText(fcbbean.title);
									SWMApplication.imageLoader.displayImage("http://www.app-host.example/new/" + fcbbean.tcode_logofile, logo3, Constant.img_options);
									adlay4.setOnClickListener(new ADDetails4(fcbbean.id));
								}

							}

							views.add(ad_view);

							// 添加小圈圈
							View ad_mark = inflater.inflate(R.layout.ad_img_tipe, null);
							ImageView imgmark = (ImageView) ad_mark.findViewById(R.id.imgmark);

							// Only the first dot starts highlighted; onPageSelected later resets
							// all dots and highlights the current one.
							if (ii == 0) {
								imgmark.setBackgroundResource(R.drawable.round_blue_shape);
							}

							imageViewList.add(ad_mark);

							adimg_mark.addView(ad_mark);

							// This setup runs on every pass of the loop. After the last pass the
							// pager holds all pages and scrolls on its own every 4000 ms.
							adViewFlow.setVisibility(View.VISIBLE);
							adview_pager.setAdapter(new ImageAdapter(views));
							adview_pager.setInterval(4000);
							adview_pager.setSwipeScrollDurationFactor(2d);
							adview_pager.setBorderAnimation(true);
							adview_pager.setOnPageChangeListener(new AdPageChangeListener());
							adview_pager.startAutoScroll();

						}
					} else {
						// An empty or missing ad list hides the whole carousel.
						adViewFlow.setVisibility(View.GONE);
					}
				} else {
					ToastStandard.toast(getActivity(), bean.message, ToastStandard.Error, 3000);

				}
			}

		}

		@Override
		public void ErrorData(String result) {
			super.ErrorData(result);
		}

	}

	private class MoreCallBackListener extends TNTResult {
		@Override
		public void Back(String result) {
			super.Back(result);
			FoundResultBean bean = JsonHelper.parseObject(result, FoundResultBean.class);
			if (bean != null) {
				if (bean.result.equals(Constant.Result_OK)) {
					// Recomputed from every response, so a changed total shortens or extends the
					// paging.
					totalPage = Integer.valueOf(bean.totalcount) % onepage == 0 ? Integer.valueOf(bean.totalcount) / onepage : Integer.valueOf(bean.totalcount) / onepage + 1;

					if (bean.list != null) {
						for (FoundCodeBean pr : bean.list) {
							codelist.add(pr);
						}
					}
				} else {
					// 这一页没取到，退回页码，下次滑到底重取
					currentPage--;
				}

				// codelist is null only if no first page was ever loaded; in that case the server
				// message is shown instead of refreshing.
				if (codelist != null) {
					refresh();
					// Once the last page has been fetched, isloading stays false and further
					// scrolling requests nothing.
					if (currentPage >= totalPage) {
						isloading = false;
					} else {
						isloading = true;
					}
				} else {
					CustomToast.showMessage(getActivity(), bean.message, 3000);
				}

			}

		}

		@Override
		public void ErrorData(String result) {
			super.ErrorData(result);
			currentPage--;
			isloading = true;
			CustomToast.showMessage(getActivity(), R.string.result_error, 3000);
		}

	}

	private class HomeReciver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("com.talrono.swm.city.change.action")) {
				cityname.setText(SWMApplication.swmapp.cityName);
				// Resets paging so initData asks for page one, which rebuilds the list; categories
				// are not reloaded.
				currentPage = 1;
				initAD();
				initData();
			}
		}

	}

	/**
	 * Routes by the text of the item's typeid view. Ids that match none of the branches, such as
	 * the -101 placeholders, do nothing.
	 */
	private class ListListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

			TextView typeid = (TextView) arg1.findViewById(R.id.typeid);
			if (typeid.getText().toString().equals("shangjairuzhu")) {
				Intent intent = new Intent(getActivity(), QRBuyActivity.class);
				getActivity().startActivity(intent);
				new AminActivity(getActivity()).EnderActivity();
			} else if (typeid.getText().toString().equals("1")) {
				Intent intent = new Intent(getActivity(), NewsActivity.class);
				getActivity().startActivity(intent);
				new AminActivity(getActivity()).EnderActivity();
			} else if (typeid.getText().toString().equals("3")) {
				Intent intent = new Intent(getActivity(), ShopIntegralActivity.class);
				getActivity().startActivity(intent);
				new AminActivity(getActivity()).EnderActivity();
			} else if (typeid.getText().toString().equals("113")) {
				Intent intent = new Intent(getActivity(), ShakeActivity.class);
				getActivity().startActivity(intent);
				new AminActivity(getActivity()).EnderActivity();
			} else if (typeid.getText().toString().equals("2")) {
				Intent intent = new Intent(getActivity(), MainListActivity.class);
				getActivity().startActivity(intent);
				new AminActivity(getActivity()).EnderActivity();
			} else if (typeid.getText().toString().equals("115")) {
				Intent intent = new Intent(getActivity(), RedEnvelopeActivity.class);
				getActivity().startActivity(intent);
				new AminActivity(getActivity()).EnderActivity();
			}
		}
	}

	/**
	 * Opens the details screen for the ad whose id was captured when its slot was filled;
	 * ADDetails2 to ADDetails4 do the same for slots two to four.
	 */
	private class ADDetails1 implements View.OnClickListener {

		private String codeid;

		public ADDetails1(String id) {
			codeid = id;
		}

		@Override
		public void onClick(View arg0) {
			Intent intent = new Intent(getActivity(), DetailsActivity.class);
			intent.putExtra("codeid", codeid);
			getActivity().startActivity(intent);
			new AminActivity(getActivity()).EnderOutNullActivity();

		}
	}

	private class ADDetails2 implements View.OnClickListener {
		private String codeid;

		public ADDetails2(String id) {
			codeid = id;
		}

		@Override
		public void onClick(View arg0) {
			Intent intent = new Intent(getActivity(), DetailsActivity.class);
			intent.putExtra("codeid", codeid);
			getActivity().startActivity(intent);
			new AminActivity(getActivity()).EnderOutNullActivity();

		}
	}

	private class ADDetails3 implements View.OnClickListener {
		private String codeid;

		public ADDetails3(String id) {
			codeid = id;
		}

		@Override
		public void onClick(View arg0) {
			Intent intent = new Intent(getActivity(), DetailsActivity.class);
			intent.putExtra("codeid", codeid);
			getActivity().startActivity(intent);
			new AminActivity(getActivity()).EnderOutNullActivity();

		}
	}

	private class ADDetails4 implements View.OnClickListener {

		private String codeid;

		public ADDetails4(String id) {
			codeid = id;
		}

		@Override
		public void onClick(View arg0) {
			Intent intent = new Intent(getActivity(), DetailsActivity.class);
			intent.putExtra("codeid", codeid);
			getActivity().startActivity(intent);
			new AminActivity(getActivity()).EnderOutNullActivity();

		}
	}

	@SuppressLint("NewApi")
	private class ListViewScroll implements AbsListView.OnScrollListener {

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			// The adapter count equals the last data row's position, because the header takes
			// position 0; with 10 rows, lastIndex is 10.
			int itemsLastIndex = mainAdapter.getCount() - 1;
			int lastIndex = itemsLastIndex + 1;

			// Loads only when scrolling has stopped with the last row visible and another page is
			// available.
			if (scrollState == SCROLL_STATE_IDLE && visibleLastIndex == lastIndex && isloading) {
				// 这一页回来之前不再取下一页
				isloading = false;
				currentPage++;
				getMore();
			}

		}

		@Override
		public void onScroll(AbsListView view, int firstItem, int visibleItem, int totalItemCount) {

			// 得到当前显示的最后一个item的索引
			HomeFragment.this.visibleItemCount = visibleItem;// 得到当前visibleItemCount
			HomeFragment.this.visibleLastIndex = firstItem + visibleItem - 1;// 得到当前显示的最后一个item的索引

		}

	}

	private class AdPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		/**
		 * Resets every dot to gray, then turns the dot at the selected page's index blue.
		 */
		@Override
		public void onPageSelected(int arg0) {

			for (View v : imageViewList) {
				ImageView mark = (ImageView) v.findViewById(R.id.imgmark);

				mark.setBackgroundResource(R.drawable.round_gray_shape);
			}

			ImageView mark = (ImageView) imageViewList.get(arg0).findViewById(R.id.imgmark);

			mark.setBackgroundResource(R.drawable.round_blue_shape);

		}

	}

	/**
	 * Request body for the ads call; city_id is its only field.
	 */
	private class ADBean {
		@Expose
		public String city_id;
	}

	/**
	 * Keeps the analytics agent's resume and pause in step with the fragment's own.
	 */
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(getActivity());
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(getActivity());
	}

	/**
	 * Removes the receiver registered in initView; leaving it registered would keep it tied to the
	 * activity after the fragment is gone.
	 */
	@Override
	public void onDestroy() {
		getActivity().unregisterReceiver(mreciver);

		super.onDestroy();
	}

	// 分类和列表都返回后才关闭等待框
	private void closeDialog() {
		if (closeNum >= 2) {
			LoadDialog.dissmis(dialog);
		}

	}

	/**
	 * Opens the points item detail screen, passing the item id as the sid extra.
	 */
	private class JFDHListener implements View.OnClickListener {
		private String sid;

		public JFDHListener(String sid) {
			this.sid = sid;
		}

		@Override
		public void onClick(View arg0) {
			Intent intent = new Intent(getActivity(), ShopIntegralDetailsActivity.class);
			intent.putExtra("sid", sid);
			getActivity().startActivity(intent);
			new AminActivity(getActivity()).EnderActivity();

		}
	}

	/**
	 * Fills up to three points items from the reply. Entries past the third are ignored, and a
	 * slot is made visible only when an entry fills it.
	 */
	private class JFCallBackListener extends TNTResult {

		@Override
		public void Back(String result) {
			MainJFList bean = JsonHelper.parseObject(result, MainJFList.class);
			if (bean != null) {
				if (bean.result != null && bean.result.equals(Constant.Result_OK)) {

					if (bean.list != null && bean.list.size() > 0) {

						for (int i = 0; i < bean.list.size(); i++) {
							MainJF mj = bean.list.get(i);
							if (i == 0) {
								jf_lay_1.setVisibility(View.VISIBLE);
								jf_lay_1.setOnClickListener(new JFDHListener(mj.id));
								ImageViewAware iva = new ImageViewAware(jf_img_1);
								SWMApplication.imageLoader.displayImage("http://www.app-host.example/new/" + mj.thumb, iva, Constant.jf_options);

								jf_price_1.setText(mj.price + "积分");
								jf_title_1.setText(mj.title);
								// A missing description shows empty text; otherwise the
								// description is rendered as HTML.
								jf_dep_1.setText(mj.description == null ? "" : Html.fromHtml(mj.description));
							} else if (i == 1) {
								jf_lay_2.setVisibility(View.VISIBLE);
								jf_lay_2.setOnClickListener(new JFDHListener(mj.id));

								ImageViewAware iva = new ImageViewAware(jf_img_2);
								SWMApplication.imageLoader.displayImage("http://www.app-host.example/new/" + mj.thumb, iva, Constant.jf_options);

								jf_price_2.setText(mj.price + "积分");
								jf_title_2.setText(mj.title);
								jf_dep_2.setText(mj.description == null ? "" : Html.fromHtml(mj.description));
							} else if (i == 2) {
								jf_lay_3.setVisibility(View.VISIBLE);
								jf_lay_3.setOnClickListener(new JFDHListener(mj.id));

								ImageViewAware iva = new ImageViewAware(jf_img_3);
								SWMApplication.imageLoader.displayImage("http://www.app-host.example/new/" + mj.thumb, iva, Constant.jf_options);

								jf_price_3.setText(mj.price + "积分");
								jf_title_3.setText(mj.title);
								jf_dep_3.setText(mj.description == null ? "" : Html.fromHtml(mj.description));
							}

						}

					}

				}
			}

		}

	}

}

/*
 * Shows a paged, pull-to-refresh list of nearby codes fetched from a web endpoint, optionally
 * filtered by a category picked from a bar of sub-categories. onCreate binds views, sizes the
 * category bar, posts the first page request and then builds the bar. getData builds each request
 * body from shared application state (user, location) plus currentPage, onepage and categoryid. A
 * pull-down or a category change reloads page 1 through CallBackListener, which replaces the
 * adapter, while a pull-up fetches the next page through MoreCallBackListener, which appends to
 * codelist. Both callbacks recompute totalPage so that pull-up is offered only while pages remain.
 */
package com.talrono.swm.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.google.gson.annotations.Expose;
import com.talrono.swm.R;
import com.talrono.swm.adapter.NearListAdapter;
import com.talrono.swm.adapter.TypeAdapter;
import com.talrono.swm.application.SWMApplication;
import com.talrono.swm.bean.CodeBean;
import com.talrono.swm.bean.CodeListBean;
import com.talrono.swm.bean.TypeBean;
import com.talrono.swm.bean.TypeSubBean;
import com.talrono.swm.tool.Constant;
import com.talrono.swm.tool.TNTResult;
import com.talrono.swm.tool.UtilTool;
import com.talrono.swm.view.CustomGridView;
import com.talrono.technology.activity.swipebacklayout.SwipeBackLayout;
import com.talrono.technology.activity.swipebacklayout.app.SwipeBackActivity;
import com.talrono.technology.animation.AminActivity;
import com.talrono.technology.util.analytical.JsonHelper;
import com.talrono.technology.util.http.TNTHttpRequest;
import com.talrono.technology.util.http.ThreadPoolUtils;
import com.talrono.technology.util.tool.DisplayUtil;
import com.talrono.technology.view.dialog.LoadDialog;
import com.talrono.technology.view.listview.ylist.PullToRefreshBase;
import com.talrono.technology.view.listview.ylist.PullToRefreshBase.Mode;
import com.talrono.technology.view.listview.ylist.PullToRefreshBase.OnRefreshListener2;
import com.talrono.technology.view.listview.ylist.PullToRefreshListView;
import com.talrono.technology.view.popupwindow.TNTPopupWindow;
import com.talrono.technology.view.toast.CustomToast;
import com.talrono.technology.view.toast.ToastStandard;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class NearListActivity extends SwipeBackActivity implements OnRefreshListener2<ListView>,OnItemClickListener{
	@InjectView(R.id.all)
	LinearLayout all;
	@InjectView(R.id.near_friend)
	TextView near_friend;
	@OnClick(R.id.back)
	void backListener(){
		scrollToFinishActivity();
	}
	@OnClick(R.id.near_friend)
	void near_friendListener(){
		Intent intent=new Intent(this, NearFriendActivity.class);
		startActivity(intent);
		new AminActivity(this).EnderActivity();
	}
	@OnClick(R.id.all)
	void allListener(){
		categoryid=null;
		mPullRefreshListView.setMode(Mode.PULL_FROM_START);
		mPullRefreshListView.onRefreshComplete();
		mPullRefreshListView.setRefreshing(true);
	}
	private NearListAdapter nearAdapter=null;
	@InjectView(R.id.pull_refresh_list)
	PullToRefreshListView mPullRefreshListView;
	private Dialog dialog;
	
	/**
	 * Rows behind nearAdapter; replaced on every page-1 load and appended to on every later page.
	 */
	private List<CodeBean> codelist;
	private ListView dataListView;
	/**
	 * 1-based page sent as pageindex; raised before a pull-up request and lowered again if that
	 * request fails.
	 */
	private int currentPage=1;
	/**
	 * Number of pages, the ceiling of totalcount over onepage, set by each successful response.
	 */
	private int totalPage=0;
	private int onepage=20;
	/**
	 * Set only by a pull-down, so the page-1 callback knows to close the pull-down indicator; the
	 * first load from onCreate leaves it false.
	 */
	private boolean isXiaLa=false;
	private String categoryid;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.near_list_activity);
		ButterKnife.inject(this);
		// initView must run before creatType because it sets typeLayWidth, which sizes every
		// category cell.
		initView();
		initList();
		creatType();
	}
	private SwipeBackLayout mSwipeBackLayout;
	private void initView(){
		mSwipeBackLayout = getSwipeBackLayout();
		mSwipeBackLayout.setEdgeTrackingEnabled(SwipeBackLayout.EDGE_LEFT);
		mPullRefreshListView.setMode(Mode.PULL_FROM_START);
		mPullRefreshListView.setOnRefreshListener(this);
		dataListView=mPullRefreshListView.getRefreshableView();
		dataListView.setOnItemClickListener(this);
		WindowManager wm = this.getWindowManager();    
        int width = wm.getDefaultDisplay().getWidth();   
		// The width is converted to dp, reduced by 40 dp and converted back to pixels. For
		// example, 1080 px at density 3 gives 360 dp, then 320 dp, then 960 px.
		int w=DisplayUtil.px2dip(this, width);
		int temp_w=w-40;
		typeLayWidth=DisplayUtil.dip2px(this, temp_w);
	}
	private void initList(){
		// The dialog made here is dismissed by CallBackListener on both its success and error
		// paths.
		dialog = LoadDialog.createProgressDialog(this,R.string.load_data);
		initData();
	}
	private void initData(){
		TNTHttpRequest InitTypePost = new TNTHttpRequest("https://api.example/new/wap.php?ctl=index&act=tcodenearlist", new CallBackListener(), this, UtilTool.postDate(getData()), 0,null);
		ThreadPoolUtils.execute(InitTypePost);
	}
	private String getData(){
		NearListPostBean bean=new NearListPostBean();
		// user_id is filled only when a user bean with a non-null id exists; otherwise it stays
		// null.
		if(SWMApplication.swmapp.userbean!=null){
			if(SWMApplication.swmapp.userbean.user_id!=null){
				bean.user_id=SWMApplication.swmapp.userbean.user_id;
			}
		}
		bean.pageindex=String.valueOf(currentPage);
		bean.pagesize=String.valueOf(onepage);
		bean.latitude=SWMApplication.swmapp.latitude;
		bean.longitude=SWMApplication.swmapp.longitude;
		// An empty category id is treated like null and sends no filter.
		if(categoryid!=null){
			if(!categoryid.equals("")){
				bean.categoryid=categoryid;
			}
		}
		String json=JsonHelper.toJson(bean);
		return json;
	}
	private void getMore(){
		// Same endpoint and body as initData; only the callback differs, and it appends instead of
		// replacing.
		TNTHttpRequest MoreListPost = new TNTHttpRequest("https://api.example/new/wap.php?ctl=index&act=tcodenearlist", new MoreCallBackListener(), this, UtilTool.postDate(getData()), 0,null);
		ThreadPoolUtils.execute(MoreListPost);
	}
	private class CallBackListener  extends TNTResult {
		@Override
		public void Back(String result) {
			// The dialog is dismissed before parsing, so it closes even when the reply cannot be
			// parsed.
			LoadDialog.dissmis(dialog);
			super.Back(result);
			CodeListBean bean=JsonHelper.parseObject(result, CodeListBean.class);
			if(bean!=null){
				if(bean.result.equals(Constant.Result_OK)){
					// Example: totalcount 45 with onepage 20 gives 45 % 20 = 5, so 45 / 20 + 1 = 3
					// pages; totalcount 40 gives exactly 2.
					totalPage=Integer.valueOf(bean.totalcount)%onepage==0?Integer.valueOf(bean.totalcount)/onepage:(Integer.valueOf(bean.totalcount)/onepage+1);
					// On the last page only pull-down is allowed; otherwise BOTH enables pull-up
					// for the next page.
					if(currentPage>=totalPage){
						mPullRefreshListView.setMode(Mode.PULL_FROM_START);
					}else{
						mPullRefreshListView.setMode(Mode.BOTH);
					}
					
					// A missing or empty list still gets a new empty adapter, so rows from the
					// previous category disappear.
					if(bean.list!=null && bean.list.size() >0){
						codelist=new ArrayList<CodeBean>();
						codelist=bean.list;
						nearAdapter=new NearListAdapter(codelist, NearListActivity.this);
						dataListView.setAdapter(nearAdapter);
					}else{
						codelist=new ArrayList<CodeBean>();
						nearAdapter=new NearListAdapter(codelist, NearListActivity.this);
						dataListView.setAdapter(nearAdapter);
					}
				}else{
					CustomToast.showMessage(NearListActivity.this, bean.message, 3000);
				}
				// Closes the pull-down indicator and clears the flag whether or not the result was
				// OK.
				if(isXiaLa){
					isXiaLa=!isXiaLa;
					mPullRefreshListView.onRefreshComplete();
				}
			}
		}
		
		@Override
		public void ErrorData(String result) {
			LoadDialog.dissmis(dialog);
			super.ErrorData(result);
			// Mirrors the success path so a failed pull-down does not leave the indicator
			// spinning.
			if(isXiaLa){
				isXiaLa=!isXiaLa;
				mPullRefreshListView.onRefreshComplete();
			}
			ToastStandard.toast(NearListActivity.this, R.string.result_error, ToastStandard.Error, 3000);
		}
	}
	@Override 
	public boolean onKeyDown(int keyCode, KeyEvent event) {
    	
        // The back key closes the screen with the swipe-back slide; the method returns false for
        // every key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
        	scrollToFinishActivity();
        }
    return false;
  }
	@Override
	public void onResume() {
		super.onResume();
		// The analytics agent is told about resume and pause in pairs so it can time the screen.
		MobclickAgent.onResume(this);
	}
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// A pull-down restarts at page 1 and marks isXiaLa so CallBackListener ends the indicator.
		currentPage=1;
		isXiaLa=true;
		initData();
	}
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Pull-up is reachable only in BOTH mode, which is set solely after a successful page-1
		// load that also built codelist and nearAdapter; MoreCallBackListener and refresh depend
		// on both.
		currentPage++;
		getMore();
	}
	private class MoreCallBackListener  extends TNTResult {
		@Override
		public void Back(String result) {
			super.Back(result);
			CodeListBean bean=JsonHelper.parseObject(result, CodeListBean.class);
			if(bean!=null){
				if(bean.result.equals(Constant.Result_OK)){
					totalPage=Integer.valueOf(bean.totalcount)%onepage==0?Integer.valueOf(bean.totalcount)/onepage:(Integer.valueOf(bean.totalcount)/onepage+1);
					// Rows from the new page are added to the list the adapter already shows.
					if(bean.list!=null){
						for(CodeBean pr:bean.list){
							codelist.add(pr);
						}
					}
				}else{
					// 这一页没取到，退回页码，下次上拉重取
					currentPage--;
				}
				if(codelist !=null){
					refresh();
					// Example: with totalPage 3, after page 3 arrives pull-up is switched off.
					if(currentPage>=totalPage){
						mPullRefreshListView.setMode(Mode.PULL_FROM_START);
					}
				}else{
					CustomToast.showMessage(NearListActivity.this, bean.message, 3000);
				}
			}
		}
		 @Override
		public void ErrorData(String result) {
			super.ErrorData(result);
			// Lowers the page as the non-OK path does, so the next pull-up asks for the same page
			// again.
			currentPage--;
			CustomToast.showMessage(NearListActivity.this, R.string.result_error, 3000);
			mPullRefreshListView.onRefreshComplete();
		}
	}
	private void refresh(){
		// The adapter is told about the appended rows before the pull-up indicator is closed.
		nearAdapter.notifyDataSetChanged();
		mPullRefreshListView.onRefreshComplete();
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The detail screen gets the id from the row's codeid text view, not from position or
		// codelist.
		TextView codeid=(TextView)view.findViewById(R.id.codeid);
		Intent intent=new Intent(this, DetailsActivity.class);
		intent.putExtra("codeid", codeid.getText().toString());
		startActivity(intent);
		new AminActivity(this).EnderOutNullActivity();
		
	}
	@InjectView(R.id.type_lay)
	LinearLayout type_lay;
	private List<TypeSubBean> Categorylist=new ArrayList<TypeSubBean>();
	private void creatType(){
		// sub-categories of type "2" fill the type bar, at most 5 per row width
		for(TypeBean tb:SWMApplication.swmapp.typelist){
			if(tb.id.equals("2")){
				Categorylist=tb.sub;
				break;
			}
		}
		LayoutInflater inflater = (LayoutInflater)this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// If no type with id "2" exists, Categorylist keeps its initial empty list and no cells
		// are added.
		if(Categorylist.size()>0){
			for(TypeSubBean typeBean:Categorylist){
				   View view = inflater.inflate(R.layout.type, null);
				   LinearLayout lay=(LinearLayout)view.findViewById(R.id.lay);
				   int w;
				   // Example: 3 categories make each cell typeLayWidth / 3 wide; 8 categories make
				   // each cell typeLayWidth / 5 wide.
				   if(Categorylist.size()<=5){
					   w=typeLayWidth/Categorylist.size();
				   }else{
					   w=typeLayWidth/5;
				   }
				   lay.setLayoutParams(new LayoutParams(w, LayoutParams.WRAP_CONTENT));
				   ImageView typeImg=(ImageView)view.findViewById(R.id.typeimg);
				   TextView type_name=(TextView)view.findViewById(R.id.type_name);
				   type_name.setText(typeBean.name);
				   // Each cell's listener carries that cell's own category id.
				   view.setOnClickListener(new ChangeTypeListener(typeBean.id));
				   type_lay.addView(view);
			}
		}
	}
	private class ChangeTypeListener implements OnClickListener{
		private String type;
		public ChangeTypeListener(String typeId){
			type=typeId;
		}
		@Override
		public void onClick(View v) {
			if(Categorylist.size()>0){
				// The popup list starts with a copy of the clicked category (id and name only),
				// followed by its children, so choosing the first cell filters on the parent
				// itself.
				List<TypeSubBean> sub=new ArrayList<TypeSubBean>();
				for(TypeSubBean tb:Categorylist){
					if(tb.id.equals(type)){
						TypeSubBean tsb=new TypeSubBean();
						tsb.id=tb.id;
						tsb.name=tb.name;
						sub.add(tsb);
						if(tb.sub!=null && tb.sub.size()>0){
							for(TypeSubBean tbean:tb.sub){
								sub.add(tbean);
							}
						}
					}
				}
	            View popupView = ((LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate( R.layout.type_list, null);
	            gridview=(CustomGridView)popupView.findViewById(R.id.type_grid);
				TypeAdapter suAdapter=new TypeAdapter(sub, NearListActivity.this);
				gridview.setAdapter(suAdapter);
				gridview.setOnItemClickListener(new ListListener());
				// The popup is anchored at type_lay, matches the list's width and is 120 dp high.
				mPopupWindow=TNTPopupWindow.makePopupWindowOther(NearListActivity.this, type_lay,popupView,dataListView.getWidth(),DisplayUtil.dip2px(NearListActivity.this, 120.0F), R.color.faxian_bg);
			}
		}
	}
	private class ListListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id)
        {
        	TextView typeid=(TextView)view.findViewById(R.id.typeid);
        	// The chosen category id is read from the grid cell's typeid text and replaces any
        	// earlier filter before the reload.
        	categoryid=typeid.getText().toString();
        	mPullRefreshListView.setMode(Mode.PULL_FROM_START);
    		mPullRefreshListView.onRefreshComplete();
    		mPullRefreshListView.setRefreshing(true);
        	// The popup is dismissed after the refresh has been started.
        	mPopupWindow.dismiss();
        }
    }
	private PopupWindow mPopupWindow;
	private CustomGridView gridview;
	/**
	 * Width in pixels of the category bar, set by initView; creatType divides it among the cells.
	 */
	private int typeLayWidth=0;
	/**
	 * Request body serialized to JSON by getData; every field is a string, including page numbers
	 * and coordinates.
	 */
	class NearListPostBean{
		@Expose
		public String user_id;
		@Expose
		public String pageindex;
		@Expose
		public String pagesize;
		@Expose
		public String latitude;
		@Expose
		public String longitude;
		@Expose
		public String categoryid;
	}
}

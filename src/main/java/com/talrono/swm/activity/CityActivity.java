/*
 * Lets the user pick a city from a server-supplied list grouped by pinyin initial, then stores the
 * choice in the shared SWMApplication.swmapp fields and closes with a swipe-back animation.
 * onCreate binds the views, wires the letter bar and list clicks, and starts an asynchronous
 * request. CallBackListener.Back turns the reply into SortModel rows through filledData and sorts
 * them; only then does it attach the adapter and the search watcher. filterData rebuilds the shown
 * rows from SourceDateList on each keystroke, so that field keeps the full list.
 */
package com.talrono.swm.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.talrono.swm.R;
import com.talrono.swm.application.SWMApplication;
import com.talrono.swm.bean.CityBean;
import com.talrono.swm.bean.CityResultBean;
import com.talrono.swm.tool.Constant;
import com.talrono.swm.tool.TNTResult;
import com.talrono.swm.tool.UtilTool;
import com.talrono.swm.view.CharacterParser;
import com.talrono.swm.view.ClearEditText;
import com.talrono.swm.view.PinyinComparator;
import com.talrono.swm.view.SideBar;
import com.talrono.swm.view.SortAdapter;
import com.talrono.swm.view.SortModel;
import com.talrono.technology.activity.swipebacklayout.SwipeBackLayout;
import com.talrono.technology.activity.swipebacklayout.app.SwipeBackActivity;
import com.talrono.technology.util.analytical.JsonHelper;
import com.talrono.technology.util.http.TNTHttpRequest;
import com.talrono.technology.util.http.ThreadPoolUtils;
import com.talrono.technology.view.dialog.LoadDialog;
import com.talrono.technology.view.toast.ToastStandard;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.http.NameValuePair;

public class CityActivity extends SwipeBackActivity implements
		AdapterView.OnItemClickListener
{

	private CharacterParser characterParser;
	/**
	 * Holds the full sorted city list from the last successful reply, and stays null until
	 * CallBackListener.Back runs.
	 */
	private List<SortModel> SourceDateList;
	private PinyinComparator pinyinComparator;
	private Dialog mdialog;
	private SwipeBackLayout mSwipeBackLayout;
	@InjectView(R.id.country_lvcountry)
	ListView sortListView;
	@InjectView(R.id.sidrbar)
	SideBar sideBar;
	@InjectView(R.id.cityid)
	TextView cityid;
	@InjectView(R.id.dialog)
	TextView dialog;
	@InjectView(R.id.filter_edit)
	ClearEditText mClearEditText;
	@InjectView(R.id.localcity)
	TextView localcity;
	@InjectView(R.id.search_img)
	ImageView search_img;
	private SortAdapter adapter;
	private Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.city_activity);
		ButterKnife.inject(this);
		initView();
		initCityList();
	}

	@SuppressWarnings("deprecation")
	private void initView()
	{
		// Swipe-back is limited to the left edge, so dragging from there closes the screen.
		mSwipeBackLayout = getSwipeBackLayout();
		mSwipeBackLayout.setEdgeTrackingEnabled(SwipeBackLayout.EDGE_LEFT);
		context = this;
		// The current city from the shared application object is shown at the top, so it can be
		// kept with one tap.
		localcity.setText(SWMApplication.swmapp.cityName);
		cityid.setText(SWMApplication.swmapp.cityID);
		localcity.setOnClickListener(new LocalCityListener());
		characterParser = CharacterParser.getInstance();
		pinyinComparator = new PinyinComparator();
		sideBar.setTextView(dialog);
		// 设置右侧触摸监听
		sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener()
		{

			@Override
			public void onTouchingLetterChanged(String s)
			{
				// Letters touched before the city list has loaded are ignored, because the adapter
				// is only created in CallBackListener.Back.
				if (adapter == null)
					return;
				// 该字母首次出现的位置
				int position = adapter.getPositionForSection(s.charAt(0));
				// Only the first character of the touched letter is used. For example, touching
				// "C" looks up the first row in section 'C'. A result of -1 means no city starts
				// with that letter, so the list stays where it is.
				if (position != -1)
				{
					sortListView.setSelection(position);
				}

			}
		});
		sortListView.setOnItemClickListener(this);
	}

	private class LocalCityListener implements View.OnClickListener
	{

		@Override
		public void onClick(View v)
		{
			// Writes back the values already shown, which came from these same shared fields.
			// Unlike a list pick, it sends no city-change broadcast.
			SWMApplication.swmapp.cityName = localcity.getText().toString();
			SWMApplication.swmapp.cityID = cityid.getText().toString();
			scrollToFinishActivity();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id)
	{
		// The numeric id is stored as a string. The broadcast that follows lets receivers react to
		// the new city before this screen closes.
		SWMApplication.swmapp.cityID = ((SortModel) adapter.getItem(position)).getID() + "";
		SWMApplication.swmapp.cityName = ((SortModel) adapter.getItem(position))
				.getName();
		sendBroadcast(new Intent("com.talrono.swm.city.change.action"));
		scrollToFinishActivity();
	}

	private void initCityList()
	{
		// The progress dialog opened here is dismissed in both Back and ErrorData, whichever one
		// the request reports.
		mdialog = LoadDialog.createProgressDialog(this, R.string.load_data);
		TNTHttpRequest InitCityPost = new TNTHttpRequest(
				"https://www.app-server.example/new/wap.php?ctl=basedata&act=citylist",
				new CallBackListener(), this,
				UtilTool.initPostData(getData()), 1,
				"swmcity");
		ThreadPoolUtils.execute(InitCityPost);
	}

	private class CallBackListener extends TNTResult
	{
		@Override
		public void Back(String result)
		{
			LoadDialog.dissmis(mdialog);
			super.Back(result);
			CityResultBean bean = JsonHelper.parseObject(
					result, CityResultBean.class);
			// If the reply cannot be parsed, or its result is not Result_OK, the list stays empty
			// and no message is shown.
			if (bean != null && bean.result.equals(Constant.Result_OK))
			{
				ArrayList<CityBean> citylist = new ArrayList<CityBean>();
				for (CityBean cb : bean.list)
				{
					System.out.println(cb.name);
					// The entry named 中国 gets uname "#". filledData then uses that value for its
					// sort letter, and filterData uses it for matching.
					if (cb.name.equals("中国"))
					{
						cb.uname = "#";
					}
					citylist.add(cb);
				}
				SourceDateList = filledData(citylist);
				Collections.sort(SourceDateList, pinyinComparator);
				adapter = new SortAdapter(context, SourceDateList);
				sortListView.setAdapter(adapter);
				// The search watcher is attached only after SourceDateList and adapter exist, so
				// filterData never runs against null state.
				mClearEditText.addTextChangedListener(new TextWatcher()
				{

					@Override
					public void onTextChanged(CharSequence s, int start,
							int before, int count)
					{
						filterData(s.toString());
					}

					@Override
					public void beforeTextChanged(CharSequence s, int start,
							int count, int after)
					{
					}

					@Override
					public void afterTextChanged(Editable s)
					{
					}
				});

			}
		}

		@Override
		public void ErrorData(String result)
		{
			LoadDialog.dissmis(mdialog);
			super.ErrorData(result);
			ToastStandard.toast(CityActivity.this, R.string.result_error,
					ToastStandard.Error, 3000);
		}
	}

	private List<NameValuePair> getData()
	{
		List<NameValuePair> Data = new ArrayList<NameValuePair>();
		return Data;
	}

	/**
	 * Builds one SortModel per CityBean, in order. Integer.valueOf parses the id, so an id that is
	 * not numeric throws NumberFormatException.
	 */
	private List<SortModel> filledData(ArrayList<CityBean> date)
	{
		List<SortModel> mSortList = new ArrayList<SortModel>();

		for (int i = 0; i < date.size(); i++)
		{
			SortModel sortModel = new SortModel();
			sortModel.setID(Integer.valueOf(date.get(i).id));
			sortModel.setName(date.get(i).name);
			sortModel.setUName(date.get(i).uname);

			// 汉字转换成拼音
			String pinyin = characterParser.getSelling(date.get(i).uname);
			// The first character of the spelling of uname picks the section. A spelling starting
			// with "b" gives "B". One starting with a digit or symbol fails the [A-Z] test below
			// and falls into "#".
			String sortString = pinyin.substring(0, 1).toUpperCase();

			// 正则表达式，判断首字母是否是英文字母
			if (sortString.matches("[A-Z]"))
			{
				sortModel.setSortLetters(sortString.toUpperCase());
			}
			else
			{
				sortModel.setSortLetters("#");
			}

			mSortList.add(sortModel);
		}
		return mSortList;

	}

	private void filterData(String filterStr)
	{
		List<SortModel> filterDateList = new ArrayList<SortModel>();

		// An empty query shows the whole SourceDateList again. Any other text keeps rows whose
		// name or uname contains it, case-sensitively; for example, "bei" can match on either
		// field.
		if (TextUtils.isEmpty(filterStr))
		{
			filterDateList = SourceDateList;
		}
		else
		{
			filterDateList.clear();
			for (SortModel sortModel : SourceDateList)
			{
				String uname = sortModel.getUName();
				String name = sortModel.getName();
				if (name.contains(filterStr) || uname.contains(filterStr))
				{
					filterDateList.add(sortModel);
				}
			}
		}

		// 根据a-z进行排序
		Collections.sort(filterDateList, pinyinComparator);
		// On an empty query, the sort above has re-sorted SourceDateList itself in place before
		// the adapter gets it.
		adapter.updateListView(filterDateList);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			scrollToFinishActivity();
		}
		return false;
	}

	@Override
	public void onResume()
	{
		super.onResume();
		// Umeng session tracking needs matching onResume and onPause calls.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause()
	{
		super.onPause();
		MobclickAgent.onPause(this);
	}
}

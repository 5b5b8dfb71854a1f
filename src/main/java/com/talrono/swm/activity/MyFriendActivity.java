/*
 * Lists the signed-in user's friends in a pull-to-refresh list, fetched page by page over HTTP on
 * a thread pool. The first page comes from the friend-list endpoint, or from the search endpoint
 * once a keyword is entered, and CallBackListener replaces the list and adapter with it. Pulling
 * up raises currentPage and MoreCallBackListener appends the next page of the same query; pulling
 * down clears the search and reloads page one. currentPage, totalPage, onepage, searchKey and list
 * are shared by these paths, and a receiver registered in initView and unregistered in onDestroy
 * edits a friend's friend_bak or forces a reload.
 */
package com.talrono.swm.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.google.gson.annotations.Expose;
import com.talrono.swm.R;
import com.talrono.swm.adapter.MyFriendAdapter;
import com.talrono.swm.application.SWMApplication;
import com.talrono.swm.bean.MyFriendBean;
import com.talrono.swm.bean.MyFriendListBean;
import com.talrono.swm.tool.Constant;
import com.talrono.swm.tool.TNTResult;
import com.talrono.swm.tool.UtilTool;
import com.talrono.technology.activity.swipebacklayout.SwipeBackLayout;
import com.talrono.technology.activity.swipebacklayout.app.SwipeBackActivity;
import com.talrono.technology.util.analytical.JsonHelper;
import com.talrono.technology.util.http.TNTHttpRequest;
import com.talrono.technology.util.http.ThreadPoolUtils;
import com.talrono.technology.view.dialog.LoadDialog;
import com.talrono.technology.view.listview.ylist.PullToRefreshBase;
import com.talrono.technology.view.listview.ylist.PullToRefreshListView;
import com.talrono.technology.view.toast.CustomToast;
import com.talrono.technology.view.toast.ToastStandard;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的好友
 */
public class MyFriendActivity extends SwipeBackActivity implements
        PullToRefreshBase.OnRefreshListener2<ListView> {

    @InjectView(R.id.pull_refresh_list)
    PullToRefreshListView mPullRefreshListView;

    @InjectView(R.id.search_img)
    ImageView search_img;

    @InjectView(R.id.search)
    EditText search;

    private ListView dataListView;
    private MyFriendAdapter mfAdapter = null;
    /**
     * Backs mfAdapter. CallBackListener replaces it, while pull-up pages and the bz.edit broadcast
     * change it in place.
     */
    private List<MyFriendBean> list;
    /**
     * Page index sent as pageindex, starting at 1.
     */
    private int currentPage = 1;
    /**
     * Number of pages, rounded up from the server's totalcount; it stays 0 until a response
     * arrives.
     */
    private int totalPage = 0;
    /**
     * Page size sent as pagesize, and also the divisor for totalPage.
     */
    private int onepage = 70;
    /**
     * The keyword of the search whose results the list shows, or null while it shows the whole
     * list. Pull-up asks for the next page of the same one.
     */
    private String searchKey = null;
    /**
     * Set by pull-down so CallBackListener knows to end the pull animation, and cleared when it
     * does.
     */
    private boolean isXiaLa = false;
    private Dialog dialog;

    private MyFriendReciver mfreciver;

    /**
     * user_id of the friend whose friend_bak the bz.edit broadcast updates; read by
     * MyFriendReciver.
     */
    public String selectUserId = null;

    private SwipeBackLayout mSwipeBackLayout;

    /**
     * Runs the same swipe-out finish as the hardware back key in onKeyDown.
     */
    @OnClick(R.id.back)
    void backListener() {
        scrollToFinishActivity();
    }

    /**
     * Blank text gets an error toast and sends no request.
     */
    @OnClick(R.id.search_img)
    void search_imgListener() {
        if (!search.getText().toString().equals("")) {
            SearchListener();
        } else {
            ToastStandard.toast(this, "您还没有输入内容", ToastStandard.Error);
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_friend_activity);
        // initView uses the injected views, so binding has to come first.
        ButterKnife.inject(this);
        initView();
        // Created before initData so that CallBackListener has a dialog to dismiss.
        dialog = LoadDialog.createProgressDialog(this, R.string.load_data);
        initData();
    }

    private void initView() {
        mSwipeBackLayout = getSwipeBackLayout();
        mSwipeBackLayout.setEdgeTrackingEnabled(SwipeBackLayout.EDGE_LEFT);
        // Until the first response sets the mode from the page count, only pull-up is offered.
        mPullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        mPullRefreshListView.setOnRefreshListener(this);
        dataListView = mPullRefreshListView.getRefreshableView();

        search.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId,
                                          KeyEvent event) {
                if (!search.getText().toString().equals("")) {
                    SearchListener();
                } else {
                    ToastStandard.toast(MyFriendActivity.this, R.string.search_null, ToastStandard.Error);
                }
                // Returning false leaves the editor action unconsumed, so the keyboard's default
                // handling still runs.
                return false;
            }

        });
        mfreciver = new MyFriendReciver();
        IntentFilter filter = new IntentFilter();

        filter.addAction("com.talrono.swm.bz.edit.action");
        filter.addAction("com.talrono.swm.add.friend.action");
        filter.addAction("com.talrono.swm.del.friend.action");

        // Paired with unregisterReceiver in onDestroy.
        registerReceiver(mfreciver, filter);

        SWMApplication.systemSet.getString("guidefriend", null);

    }

    /**
     * Sends page one of a keyword search. getMyFriendData resets paging and records searchKey so
     * that later pull-ups continue the search.
     */
    private void SearchListener() {
        dialog = LoadDialog.createProgressDialog(this, R.string.load_data);
        TNTHttpRequest InitTypePost = new TNTHttpRequest("https://www.api.example/new/wap.php?ctl=user&act=searchfriend",
                new CallBackListener(), this, UtilTool.postDate(getMyFriendData()), 0,
                null);
        ThreadPoolUtils.execute(InitTypePost);
    }

    private String getMyFriendData() {
        // A new search always starts at page 1 with pages of 70.
        currentPage = 1;
        onepage = 70;
        // MyFriendPost carries the same four fields as MyFriendPostBean, which getData uses.
        MyFriendPost bean = new MyFriendPost();
        bean.user_id = SWMApplication.swmapp.userbean.user_id;
        bean.pageindex = currentPage + "";
        bean.pagesize = onepage + "";
        bean.keyword = search.getText().toString();
        searchKey = bean.keyword;
        String json = JsonHelper.toJson(bean);
        return json;

    }

    // 初始化数据
    private void initData() {
        // Returns to the whole list, so a pull-up after this asks the friend-list endpoint.
        searchKey = null;
        if (SWMApplication.swmapp.userbean != null) {
            // With a user but no user_id, no request is sent.
            if (SWMApplication.swmapp.userbean.user_id != null) {
                TNTHttpRequest InitTypePost = new TNTHttpRequest("https://www.api.example/new/wap.php?ctl=user&act=friendlist",
                        new CallBackListener(), this, UtilTool.postDate(getData()),
                        0, null);
                ThreadPoolUtils.execute(InitTypePost);
            }
        } else {
            // Without a signed-in user, it announces logout, tells the user to log in and closes.
            sendBroadcast(new Intent("com.talrono.swm.login.out.action"));
            ToastStandard.toast(this, "请先登录", ToastStandard.Error);
            finish();
        }
    }

    /**
     * Handles a first-page response from initData or SearchListener: it sets the pull mode from
     * the page count and installs a new adapter over the returned friends.
     */
    private class CallBackListener extends TNTResult {
        @Override
        public void Back(String result) {
            // Dismissed first so the dialog closes whatever the response holds.
            LoadDialog.dissmis(dialog);
            super.Back(result);
            MyFriendListBean bean = JsonHelper.parseObject(
                    result, MyFriendListBean.class);

            if (bean != null) {
                if (bean.result.equals(Constant.Result_OK)) {
                    // Ceiling of totalcount / onepage: totalcount 141 gives 141 % 70 = 1, so 141 /
                    // 70 + 1 = 3 pages, while 140 gives exactly 2.
                    totalPage = Integer.valueOf(bean.totalcount) % onepage == 0 ? (Integer
                            .valueOf(bean.totalcount) / onepage) : (Integer
                            .valueOf(bean.totalcount) / onepage + 1);
                    // On the last page only pull-down is left; with pages remaining, both
                    // directions work. totalcount 0 gives 0 pages, so 1 >= 0 and pull-up is
                    // switched off.
                    if (currentPage >= totalPage) {
                        mPullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    } else {
                        mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
                    }
                    // An empty or absent page still gets a fresh adapter over an empty list, so
                    // rows from a previous query disappear.
                    if (bean.list != null && bean.list.size() > 0) {
                        list = new ArrayList<MyFriendBean>();
                        list = bean.list;
                        // The adapter shares list, which MoreCallBackListener later appends to.
                        mfAdapter = new MyFriendAdapter(list,
                                MyFriendActivity.this);
                        dataListView.setAdapter(mfAdapter);
                    } else {
                        list = new ArrayList<MyFriendBean>();
                        mfAdapter = new MyFriendAdapter(list,
                                MyFriendActivity.this);
                        dataListView.setAdapter(mfAdapter);
                    }
                } else {
                    // On a non-OK result the shown rows stay and the server message is shown.
                    CustomToast.showMessage(MyFriendActivity.this, bean.message,
                            3000);
                }

                // Only a pull-down started an animation to end; a search or the first load leaves
                // isXiaLa false.
                if (isXiaLa) {
                    isXiaLa = !isXiaLa;
                    mPullRefreshListView.onRefreshComplete();
                }
            }

        }

        @Override
        public void ErrorData(String result) {
            // Ends the dialog and any pull-down animation, then shows an error toast.
            LoadDialog.dissmis(dialog);
            super.ErrorData(result);
            if (isXiaLa) {
                isXiaLa = !isXiaLa;
                mPullRefreshListView.onRefreshComplete();
            }
            ToastStandard.toast(MyFriendActivity.this, R.string.result_error, ToastStandard.Error, 3000);
        }

    }

    /**
     * Reads currentPage as it stands. Pull-up increments it before calling. Carries the search
     * keyword while the list shows a search's results.
     */
    private String getData() {

        MyFriendPostBean bean = new MyFriendPostBean();
        bean.user_id = SWMApplication.swmapp.userbean.user_id;
        bean.pageindex = currentPage + "";
        bean.pagesize = onepage + "";
        bean.keyword = searchKey;
        String json = JsonHelper.toJson(bean);
        return json;

    }

    class MyFriendPost {
        @Expose
        public String pageindex;
        @Expose
        public String pagesize;
        @Expose
        public String user_id;
        @Expose
        public String keyword;
    }

    class MyFriendPostBean {
        @Expose
        public String pageindex;
        @Expose
        public String pagesize;
        @Expose
        public String user_id;
        @Expose
        public String keyword;
    }

    /**
     * Picks the endpoint by searchKey so the next page belongs to the same query the list shows;
     * getData sends the already raised currentPage.
     */
    private void getMore() {
        TNTHttpRequest InitTypePost = new TNTHttpRequest(searchKey == null ? "https://www.api.example/new/wap.php?ctl=user&act=friendlist"
                : "https://www.api.example/new/wap.php?ctl=user&act=searchfriend",
                new MoreCallBackListener(), this, UtilTool.postDate(getData()), 0,
                null);
        ThreadPoolUtils.execute(InitTypePost);
    }

    /**
     * Appends a page to list without touching the dialog or isXiaLa. refresh() ends the pull-up
     * animation; a failed request ends it too and gives the page back, so the next pull-up asks
     * for it again.
     */
    private class MoreCallBackListener extends TNTResult {
        @Override
        public void Back(String result) {
            super.Back(result);
            MyFriendListBean bean = JsonHelper.parseObject(
                    result, MyFriendListBean.class);
            if (bean != null) {
                if (bean.result.equals(Constant.Result_OK) && list != null) {
                    // Recomputed from this response's totalcount with the same ceiling as in
                    // CallBackListener.
                    totalPage = Integer.valueOf(bean.totalcount) % onepage == 0 ? (Integer
                            .valueOf(bean.totalcount) / onepage) : (Integer
                            .valueOf(bean.totalcount) / onepage + 1);
                    if (bean.list != null) {
                        for (MyFriendBean pr : bean.list) {
                            // Appended to the list the adapter already holds; refresh() below
                            // redraws it.
                            list.add(pr);
                        }
                    }
                } else {
                    // This page did not come: the next pull-up asks for it again.
                    currentPage--;
                }
                // list is null when no first page has loaded. Then nothing is appended, the
                // pull-up ends and the server message is shown.
                if (list != null) {
                    refresh();
                    // Only narrows the mode on the last page and never re-enables pull-up here.
                    if (currentPage >= totalPage) {
                        mPullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    }
                } else {
                    mPullRefreshListView.onRefreshComplete();
                    CustomToast.showMessage(MyFriendActivity.this, bean.message,
                            3000);
                }
            } else {
                // An unparsable response counts as a failure, so currentPage is given back there
                // too.
                ErrorData(result);
            }

        }

        @Override
        public void ErrorData(String result) {
            super.ErrorData(result);
            // Undoes onPullUpToRefresh's increment: after page 2 fails, currentPage returns to 1
            // and the next pull-up asks for page 2 again.
            currentPage--;
            mPullRefreshListView.onRefreshComplete();
            CustomToast.showMessage(MyFriendActivity.this, R.string.result_error,
                    3000);
        }

    }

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
        // Paired with onPause for the analytics session.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches registerReceiver in initView.
        unregisterReceiver(mfreciver);
    }

    /**
     * 下拉刷新
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        currentPage = 1;
        // Tells CallBackListener to end the pull animation.
        isXiaLa = true;
        // initData clears searchKey, so pulling down leaves any search and reloads page one of the
        // whole list.
        initData();
    }

    /**
     * 上拉加载
     */
    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Raised before the request because getData reads currentPage; a failure lowers it again.
        currentPage++;
        getMore();
    }

    private void refresh() {
        // Redraws appended rows, then ends the pull-up animation.
        mfAdapter.notifyDataSetChanged();
        mPullRefreshListView.onRefreshComplete();
    }

    // 接收广播
    private class MyFriendReciver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            // Sets friend_bak to the bz extra on every friend whose user_id equals selectUserId,
            // then redraws.
            if (intent.getAction().equals("com.talrono.swm.bz.edit.action")) {

                String bz = intent.getStringExtra("bz");
                List<MyFriendBean> temp = new ArrayList<MyFriendBean>();
                for (MyFriendBean bean : list) {
                    if (bean.user_id.equals(selectUserId)) {
                        bean.friend_bak = bz;
                    }
                    temp.add(bean);
                }
                // Refilled in place: list is the adapter's, and later pages are appended to it.
                list.clear();
                list.addAll(temp);
                // The adapter's lmap is emptied before it is told to redraw.
                mfAdapter.lmap.clear();
                mfAdapter.notifyDataSetChanged();
            } else if (intent.getAction().equals("com.talrono.swm.add.friend.action")) {
                // Switches to pull-down mode, ends any running animation, then starts refreshing
                // from the top.
                mPullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                mPullRefreshListView.onRefreshComplete();
                mPullRefreshListView.setRefreshing(true);

            } else if (intent.getAction().equals("com.talrono.swm.del.friend.action")) {
                // Handled the same way as an added friend.
                mPullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                mPullRefreshListView.onRefreshComplete();
                mPullRefreshListView.setRefreshing(true);

            }

        }
    }

}

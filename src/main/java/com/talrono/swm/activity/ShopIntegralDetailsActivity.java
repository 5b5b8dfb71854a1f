/*
 * Shows one points-shop product, whose id arrives as the "sid" intent extra. onCreate sets the
 * layout, injects views, picks the top bar for the SDK level and builds a two-page vertical pager
 * (a header page and a web page). Only then does it send the detail request, because the response
 * callback writes into those pages. CallBackListener fills the header, replaces the share fields,
 * starts the picture carousel and loads a local HTML page, then injects the product content once
 * loading reaches 100. Cart and buy clicks check login first, and all requests share the single
 * dialog field, so each callback dismisses whichever dialog was created last.
 */
package com.talrono.swm.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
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
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.tandong.bottomview.view.BottomView;
import com.talrono.swm.R;
import com.talrono.swm.adapter.ImageAdapter;
import com.talrono.swm.adapter.VPagerViewAdapter;
import com.talrono.swm.application.SWMApplication;
import com.talrono.swm.bean.DefaultBean;
import com.talrono.swm.bean.ShopDetailsBean;
import com.talrono.swm.tool.Constant;
import com.talrono.swm.tool.TNTResult;
import com.talrono.swm.tool.UtilTool;
import com.talrono.swm.view.autoscrollviewpager.AutoScrollViewPager;
import com.talrono.swm.view.verticalpagerview.ExtendedWebView;
import com.talrono.swm.view.verticalpagerview.VerticalViewPager;
import com.talrono.technology.animation.AminActivity;
import com.talrono.technology.util.analytical.JsonHelper;
import com.talrono.technology.util.http.TNTHttpRequest;
import com.talrono.technology.util.http.ThreadPoolUtils;
import com.talrono.technology.view.dialog.BottomDialog;
import com.talrono.technology.view.dialog.CustomDialog;
import com.talrono.technology.view.dialog.LoadDialog;
import com.talrono.technology.view.toast.ToastStandard;
import com.umeng.analytics.MobclickAgent;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Description 积分商城商品详情
 */
public class ShopIntegralDetailsActivity extends Activity {
    /**
     * 上一层相关布局ID
     */
    @InjectView(R.id.top_gwc)
    ImageView top_gwc;//顶部购物车按钮
    @InjectView(R.id.detail_top)
    RelativeLayout detail_top;//详情顶部（版本低于4.4）
    /**
     * 底部布局事件ID
     */
    @InjectView(R.id.gwc)
    LinearLayout gwc;//底部购物车按钮
    @InjectView(R.id.ljgm)
    TextView ljgm;//底部立即购买
    /**
     * 主界面布局相关ID
     */
    @InjectView(R.id.v_pager)
    VerticalViewPager mPager;//滑动布局事件
    /**
     * Like top_share, this gets its click listener only after a successful detail response, so the
     * share panel cannot open before the share fields hold product data.
     */
    @InjectView(R.id.share)
    ImageView share;//分享
    /**
     * 高版本界面顶部布局相关
     */
    @InjectView(R.id.top_function)
    RelativeLayout top_function;//高版本顶部布局（版本4.4及以上）
    @InjectView(R.id.top_share)
    ImageView top_share;//顶部分享按钮

    /**
     * 详情顶部控件ID(静态)
     */
    AutoScrollViewPager ad_pager;//动态图片
    /**
     * showPicList adds one mark view per picture here and keeps the same marks, in the same order,
     * in imageViewList.
     */
    LinearLayout adimg_mark;//指示条
    TextView goodname;//商品名称
    TextView goodtitle;//商品标题
    TextView price;//商品对应积分
    TextView original_price;//商品发布人
    TextView xsnum;//商品的库存数量
    TextView express;//发表时间
    /**
     * Clicking it moves the vertical pager to page 1, the web page that holds the product content.
     */
    private LinearLayout bottom_lay;//详情布局入口

    /**
     * 图片轮播指示点
     */
    private List<View> imageViewList;
    /**
     * 商品详情
     */
    ExtendedWebView info_web;
    /**
     * 商品ID
     */
    private String sid;
    /**
     * 数据显示返回响应JSon数据
     */
    private ShopDetailsBean bean;

    /**
     * 滑动内容
     */
    private VPagerViewAdapter vpvAdapter;

    /**
     * 分享到Dialog
     */
    private BottomView shareDialog;
    /**
     * 分享名称
     */
    private String share_title = "给你脸，国内最大的二维码搜索平台";
    /**
     * 分享简介
     */
    private String share_text_con = "给你脸好友采用当下最先进的人脸识别，让添加好友更简单！";
    /**
     * 分享链接
     */
    private String share_url = "http://www.shop.example/new/index.php?m=wap&c=index&a=register";
    /**
     * 分享内容图标
     */
    private String share_logo = "http://www.shop.example/new/";

    /**
     * 等待响应Dialog
     */
    private Dialog dialog;
    /**
     * 向下滑动内容
     */
    private List<View> viewlist;
    /**
     * Page 0 of mPager, inflated in initView; the header widgets above are looked up inside it,
     * not in the activity layout.
     */
    private View headView = null;
    /**
     * Page 1 of mPager; it holds info_web.
     */
    private View webView = null;

    /**
     * viewlist is created here, before onCreate, so initView can append the two pages to it.
     */
    public ShopIntegralDetailsActivity() {
        super();
        viewlist = new ArrayList<View>();
    }

    /**
     * Closes the activity and plays the exit transition; top_backListener and the back key in
     * onKeyDown do the same.
     */
    @OnClick(R.id.back)
    void backListener(){
        ShopIntegralDetailsActivity.this.finish();
        new AminActivity(ShopIntegralDetailsActivity.this).ExitActivity();
    }

    @OnClick(R.id.top_back)
    void top_backListener(){
        ShopIntegralDetailsActivity.this.finish();
        new AminActivity(ShopIntegralDetailsActivity.this).ExitActivity();
    }

    /**
     * Buy-now does not add the item. Like both cart icons, it only opens the cart list, or the
     * login screen when the user is not logged in.
     */
    @OnClick(R.id.ljgm)
    void ljgmListener(){//立即购买
        //进入购物车界面
        toShopCartList();
    }

    @OnClick(R.id.top_gwc)
    void top_gwcListener(){//打开购物列表
        //进入购物车界面
        toShopCartList();
    }

    @OnClick(R.id.gwc_img)
    void gwc_imgListener(){//打开购物列表
        //进入购物车界面
        toShopCartList();
    }

    /**
     * Unlike the other cart buttons, this one adds the current product through AddCart, and only
     * when logged in; otherwise it opens the login screen, as toShopCartList does.
     */
    @OnClick(R.id.gwc)
    void addshopcart(){
        if(UtilTool.islogin()){
            AddCart();
        }else {
            Intent intent=new Intent(this, LoginMainActivity.class);
            startActivity(intent);
            new AminActivity(this).EnderOutNullActivity();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shop_integral_details_activity);
        // Injection must come first: initTransparentStrut reads top_function and detail_top, and
        // initView sets the adapter on mPager.
        ButterKnife.inject(this);
        initTransparentStrut();
        initView();
        // Runs last because its response callback writes into the header views and info_web that
        // initView creates.
        initData();
    }

    /**
     * 初始化事件
     */
    private void initView(){
        // sid is null if the extra is missing; it is sent as-is in both request bodies.
        sid=getIntent().getStringExtra("sid");
        LayoutInflater inf= (LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent; it reaches the screen only as page 0 of mPager through
        // viewlist.
        headView=inf.inflate(R.layout.food_buy_details_top,null);
        ad_pager=(AutoScrollViewPager)headView.findViewById(R.id.adview_pager);
        adimg_mark=(LinearLayout)headView.findViewById(R.id.adimg_mark);
        goodname=(TextView)headView.findViewById(R.id.goodname);
        goodtitle=(TextView)headView.findViewById(R.id.goodtitle);
        price=(TextView)headView.findViewById(R.id.price);
        original_price=(TextView)headView.findViewById(R.id.original_price);
        express=(TextView)headView.findViewById(R.id.express);
        xsnum=(TextView)headView.findViewById(R.id.xsnum);
        bottom_lay=(LinearLayout)headView.findViewById(R.id.bottom_lay);
        bottom_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPager.setCurrentItem(1);
            }
        });

        webView=inf.inflate(R.layout.food_buy_details_web,null);
        info_web=(ExtendedWebView)webView.findViewById(R.id.info_web);
        // The add order fixes the page indexes: headView is page 0 and webView is page 1, which
        // the setCurrentItem(1) call above relies on.
        viewlist.add(headView);
        viewlist.add(webView);
        vpvAdapter=new VPagerViewAdapter(ShopIntegralDetailsActivity.this,viewlist);
        mPager.setAdapter(vpvAdapter);
    }

    /**
     * 进入购物车列表下单界面
     */
    private void toShopCartList(){
        // Both branches start another activity and play an enter animation without finishing this
        // one.
        if(UtilTool.islogin()){
            Intent intent=new Intent(ShopIntegralDetailsActivity.this, ShopCartActivity.class);
            startActivity(intent);
            new AminActivity(ShopIntegralDetailsActivity.this).EnderActivity();
        }else {
            Intent intent=new Intent(ShopIntegralDetailsActivity.this, LoginMainActivity.class);
            startActivity(intent);
            new AminActivity(ShopIntegralDetailsActivity.this).EnderOutNullActivity();
        }
    }

    /**
     * 将商品添加到购物车
     */
    private void AddCart(){
        // Overwrites the shared dialog field; CartCallBackListener dismisses it from either of its
        // callbacks.
        dialog= LoadDialog.createProgressDialog(ShopIntegralDetailsActivity.this,"加入购物车...");
        // The request runs on the thread pool and reports back through CartCallBackListener; its
        // body is the JSON from cartData passed through UtilTool.postDate.
        TNTHttpRequest InitTypePost=new TNTHttpRequest("https://www.shop.example/new/wap.php?ctl=user&act=add_buycar",
                new CartCallBackListener(),ShopIntegralDetailsActivity.this, UtilTool.postDate(cartData()),0,null);
        ThreadPoolUtils.execute(InitTypePost);
    }

    /**
     * Builds the add-to-cart body from sid and the logged-in user's id. Callers must check login
     * first, as addshopcart does, since this reads userbean.
     */
    private String cartData(){
        SDJFRequest bean=new SDJFRequest();
        bean.id=sid;
        bean.userid= SWMApplication.swmapp.userbean.user_id;
        String json= JsonHelper.toJson(bean);
        return json;
    }

    /**
     * 初始化网络数据请求
     */
    private void initData(){
        // Overwrites the shared dialog field; CallBackListener dismisses it from either of its
        // callbacks.
        dialog=LoadDialog.createProgressDialog(ShopIntegralDetailsActivity.this,R.string.load_data);
        TNTHttpRequest InitTypePost=new TNTHttpRequest("https://www.shop.example/new/wap.php?ctl=index&act=commodity_detail",
                new CallBackListener(),ShopIntegralDetailsActivity.this, UtilTool.postDate(getListData()),0,null);
        ThreadPoolUtils.execute(InitTypePost);
    }

    /**
     * Same request type as cartData, but userid stays null, so only the product id is set.
     */
    private String getListData(){
        SDJFRequest bean=new SDJFRequest();
        bean.id=sid;
        String json= JsonHelper.toJson(bean);
        return json;
    }

    /**
     * 展示多张图片
     */
    private void showPicList(List<String> piclist){
        // A null list shows nothing and leaves the carousel without an adapter; an empty list sets
        // an adapter with no pages.
        if(piclist!=null){
            List<View> views=new ArrayList<View>();
            // imageViewList is replaced on each call while marks are appended to adimg_mark, so
            // the page listener only sees the marks from the latest call.
            imageViewList = new ArrayList<View>();
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            for(int i=0;i<piclist.size();i++){
                final View ad_view=inflater.inflate(R.layout.shop_ad_img,null);
                final ImageView adimg=(ImageView)ad_view.findViewById(R.id.adimg);
                try {
                    // Asks the loader for a 250 by 250 target size; loadImage hands the result to
                    // the listener below rather than into a view directly.
                    ImageSize is=new ImageSize(250,250);
                    // Each relative path is joined to a fixed base address. The listener captures
                    // this iteration's adimg, so every page gets its own bitmap. Start and cancel
                    // show the placeholder, and failure shows the fail image.
                    SWMApplication.imageLoader.loadImage("http://www.shop.example/new/"+piclist.get(i).toString(),is, new ImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String s, View view) {
                            adimg.setImageResource(R.drawable.mrtup_r);
                        }

                        @Override
                        public void onLoadingFailed(String s, View view, FailReason failReason) {
                            adimg.setImageResource(R.drawable.mrtup_r_fail);
                        }

                        @Override
                        public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                            adimg.setImageBitmap(bitmap);
                        }

                        @Override
                        public void onLoadingCancelled(String s, View view) {
                            adimg.setImageResource(R.drawable.mrtup_r);
                        }
                    });
                }catch (Exception e){
                    // If starting the load throws, the page keeps the placeholder and the loop
                    // goes on to the next picture.
                    adimg.setImageResource(R.drawable.mrtup_r);
                }
                views.add(ad_view);
                final View ad_mark=inflater.inflate(R.layout.shop_ad_img_mark,null);
                ImageView imgmark=(ImageView)ad_mark.findViewById(R.id.imgmark);
                // Only the first mark starts highlighted, matching page 0, which shows when the
                // adapter is set; the others keep the layout's default image.
                if(i==0){
                    imgmark.setImageResource(R.drawable.img_mark_show);
                }
                imageViewList.add(ad_mark);
                adimg_mark.addView(ad_mark);
            }


            ad_pager.setAdapter(new ImageAdapter(views));
            // Pages advance every 3000 ms once startAutoScroll runs below.
            ad_pager.setInterval(3000);
            ad_pager.setSwipeScrollDurationFactor(2);
            ad_pager.setBorderAnimation(true);
            // The listener is set before auto-scrolling starts, so every page change, automatic or
            // swiped, moves the highlighted mark.
            ad_pager.setOnPageChangeListener(new AdPageChangeListener());
            ad_pager.startAutoScroll();
        }
    }

    /**
     * 初始化操作（高版本界面）
     */
    protected void initTransparentStrut(){
        // On KitKat and later, the in-page top bar is shown and the status bar is made
        // translucent. Older versions keep detail_top, since FLAG_TRANSLUCENT_STATUS does not
        // exist before KitKat.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            top_function.setVisibility(View.VISIBLE);
            detail_top.setVisibility(View.GONE);
            setTranslucentStatus(true);
        } else {
            top_function.setVisibility(View.GONE);
            detail_top.setVisibility(View.VISIBLE);
        }
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    protected void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        // Sets or clears only the translucent-status bit and leaves the other window flags as they
        // were; the change takes effect when setAttributes writes the params back.
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the activity with the exit animation. Returning false for every key, back
        // included, reports the event as not handled.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            ShopIntegralDetailsActivity.this.finish();
            new AminActivity(ShopIntegralDetailsActivity.this).ExitActivity();
        }
        return false;
    }

    /**
     * from AdViewPager to Activity
     */
    private class AdPageChangeListener implements ViewPager.OnPageChangeListener{
        @Override
        public void onPageScrollStateChanged(int arg0) {}
        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {}
        /**
         * Resets every mark to the normal image, then highlights the one at the selected index;
         * arg0 indexes imageViewList, which holds one mark per page in page order. Example: with
         * three pictures, selecting page 2 leaves marks 0 and 1 normal and shows mark 2.
         */
        @Override
        public void onPageSelected(int arg0) {
            for (View view:imageViewList){
                ImageView mark=(ImageView)view.findViewById(R.id.imgmark);
                mark.setImageResource(R.drawable.img_mark);
            }
            View view = imageViewList.get(arg0);
            ImageView markshow=(ImageView)view.findViewById(R.id.imgmark);
            markshow.setImageResource(R.drawable.img_mark_show);
        }
    }

    /**
     * Reports the activity's resume and pause to MobclickAgent as a matching pair.
     */
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * 新浪微博授权监听类
     */
    private class SinaWBResultListener implements PlatformActionListener {
        /**
         * Authorization success does not share anything yet. It posts message 1 so handler builds
         * the confirmation dialog, and the share happens only when that dialog's button is
         * pressed.
         */
        @Override
        public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
            Message msg=new Message();
            msg.what=1;
            handler.sendMessage(msg);
        }

        @Override
        public void onError(Platform platform, int i, Throwable throwable) {
            ToastStandard.toast(ShopIntegralDetailsActivity.this,"新浪微博授权失败!",ToastStandard.Error);
        }

        @Override
        public void onCancel(Platform platform, int i) {}
    }

    /**
     * Used only for the share sent from the confirmation dialog; unlike ShareDKListener, it
     * reports failures too.
     */
    private class SinaWBListener implements PlatformActionListener {

        @Override
        public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
            ToastStandard.toast(ShopIntegralDetailsActivity.this,"分享成功!",ToastStandard.Success);
        }

        @Override
        public void onError(Platform platform, int i, Throwable throwable) {
            ToastStandard.toast(ShopIntegralDetailsActivity.this,"分享失败!",ToastStandard.Error);
        }

        @Override
        public void onCancel(Platform platform, int i) {

        }
    }

    /**
     * Created while the activity is constructed, so it runs on the main thread's looper. Only what
     * 1 is handled; other values are ignored.
     */
    public Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 1:
                    LayoutInflater layoutInflater=(LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    View v=layoutInflater.inflate(R.layout.sinawb_show,null);
                    ImageView img=(ImageView)v.findViewById(R.id.shareimg);
                    TextView sharetext=(TextView)v.findViewById(R.id.sharetext);
                    sharetext.setText(share_title);
                    // The launcher icon shows until displayImage replaces it with the image at
                    // share_logo.
                    img.setImageResource(R.drawable.ic_launcher);
                    SWMApplication.imageLoader.displayImage(share_logo,img);
                    CustomDialog.CreateViewDialog(ShopIntegralDetailsActivity.this, "分享到新浪微博", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Platform weibo= ShareSDK.getPlatform(SinaWeibo.NAME);
                            SinaWeibo.ShareParams sp=new SinaWeibo.ShareParams();
                            sp.setShareType(Platform.SHARE_WEBPAGE);
                            // The link is appended to the title after a space; share_text_con is
                            // not used for this platform.
                            sp.setText(share_title+" "+share_url);
                            sp.setImageUrl(share_logo);
                            weibo.setPlatformActionListener(new SinaWBListener());
                            weibo.share(sp);
                        }
                    }, v, "分享");
                    break;
            }
        }
    };

    /**
     * 商品详情数据响应监听类
     */
    private class CallBackListener extends TNTResult{
        @Override
        public void Back(String result) {
            // Dismissed before parsing, so the dialog closes even when the body fails to parse or
            // the result is an error.
            LoadDialog.dissmis(dialog);
            super.Back(result);
            // Kept in a field because the web client below reads bean.content later, when page
            // loading completes.
            bean=JsonHelper.parseObject(result, ShopDetailsBean.class);
            // A null parse result shows nothing further, not even an error toast.
            if(bean!=null){
                if(bean.result.equals(Constant.Result_OK)){
                    goodname.setText(bean.description);
                    goodtitle.setText(bean.title);
                    price.setText(bean.price+"积分");
                    xsnum.setText("库存："+bean.stock);
                    // An empty picture list gets the thumbnail, so pictures.get(0) below and the
                    // carousel have at least one entry.
                    if(bean.pictures.size()==0){
                        bean.pictures.add(bean.thumb);
                    }
                    share_title=bean.title;
                    share_text_con=bean.description;
                    share_url=bean.url;
                    // Appends the first picture's relative path to the base address held in
                    // share_logo to make the share image address; the other share fields are
                    // replaced outright.
                    share_logo+=bean.pictures.get(0);
                    // Share clicks are wired only now, after the share fields hold this product's
                    // data.
                    top_share.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            creatShareView();
                        }
                    });
                    share.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            creatShareView();
                        }
                    });
                    showPicList(bean.pictures);
                    original_price.setText("发布人："+bean.username);
                    // Both branches use this pattern, year-month-day hour:minute, in the device's
                    // default time zone.
                    SimpleDateFormat format=new SimpleDateFormat("yyyy-MM-dd HH:mm");
                    // A missing or empty inputtime falls back to the current time.
                    if(bean.inputtime==null||bean.inputtime.equals("")){
                        java.util.Date date=new java.util.Date();
                        express.setText(format.format(date));
                    }else{
                       // inputtime is read as seconds and multiplied by 1000 to get milliseconds;
                       // for example, 1500000000 becomes 1500000000000. A non-numeric value throws
                       // NumberFormatException from here.
                       Date date=new Date(Long.parseLong(bean.inputtime)*1000);
                        express.setText(format.format(date));
                    }
                    // Content is shown through a bundled HTML page. A null content leaves the web
                    // page blank and creates no second dialog.
                    if(bean.content!=null){
                        // Replaces the shared dialog with a new one, which the web client
                        // dismisses at 100 percent.
                        dialog= LoadDialog.createProgressDialog(ShopIntegralDetailsActivity.this, "加载商品详情...");
                        try {
                            info_web.getSettings().setJavaScriptEnabled(true);
                            info_web.getSettings().setLoadWithOverviewMode(true);
                            info_web.getSettings().setUseWideViewPort(true);
                            // Wide viewport with overview mode fits the page to the screen width,
                            // and SINGLE_COLUMN lays the content out in one column.
                            info_web.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
                            info_web.loadUrl("file:///android_asset/food_buy_details.html");
                            // The client is set right after loadUrl; the asset page loads
                            // asynchronously, so the 100 percent callback still reaches it.
                            info_web.setWebChromeClient(new WebChromeClient() {
                                @Override
                                public void onProgressChanged(WebView view, int newProgress) {
                                    // Injection waits for 100 percent so the asset page's
                                    // createInfo and changeImg functions exist; the content goes
                                    // in as a string literal built by toJsString.
                                    if(newProgress==100){
                                        LoadDialog.dissmis(dialog);
                                        info_web.loadUrl("javascript:createInfo("+toJsString(bean.content)+")");
                                        info_web.loadUrl("javascript:changeImg();");
                                    }
                                }

                                @Override
                                public void onReceivedTitle(WebView view, String title) {

                                }
                            });
                        }catch (Exception e){}
                    }
                }else{
                    // Shows the server's message for 3000 ms.
                    ToastStandard.toast(ShopIntegralDetailsActivity.this, bean.message, ToastStandard.Error, 3000);
                }
            }
        }

        @Override
        public void ErrorData(String result) {
            // Closes the dialog, then defers to TNTResult.ErrorData.
            LoadDialog.dissmis(dialog);
            super.ErrorData(result);
        }
    }

    /**
     * 将文本转换为JavaScript字符串字面量
     */
    private static String toJsString(String value){
        // Wraps value in double quotes and escapes it so it can sit inside the javascript: URL
        // passed to loadUrl; value must not be null.
        StringBuilder sb=new StringBuilder("\"");
        for(int i=0;i<value.length();i++){
            char c=value.charAt(i);
            // Quote and backslash get a backslash prefix, so a quote in the text cannot end the
            // literal early.
            if(c=='"'||c=='\\'){
                sb.append('\\').append(c);
            }else if(c<0x20||c=='%'||c=='<'||c=='>'||c=='\''||c=='\u2028'||c=='\u2029'){
                String hex=Integer.toHexString(c);
                sb.append("\\u");
                for(int k=hex.length();k<4;k++){
                    sb.append('0');
                }
                sb.append(hex);
            }else{
                sb.append(c);
            }
        }
        sb.append('"');
        return sb.toString();
    }

    /**
     * 弹出分享窗体响应事件
     */
    private void creatShareView(){
        // Each call shows a new panel and replaces shareDialog, so the cancel button closes the
        // latest one. Every button reads the share fields at click time, so it sends whatever the
        // detail response set.
        shareDialog= BottomDialog.show(ShopIntegralDetailsActivity.this, R.layout.bottom_share_view, true);
        ImageView shareqzone=(ImageView)shareDialog.getView().findViewById(R.id.shareqzone);
        ImageView sharewx=(ImageView)shareDialog.getView().findViewById(R.id.sharewx);
        ImageView sharewxring=(ImageView)shareDialog.getView().findViewById(R.id.sharewxring);
        ImageView sharesina=(ImageView)shareDialog.getView().findViewById(R.id.sharesina);
        ImageView shareemil=(ImageView)shareDialog.getView().findViewById(R.id.shareemil);
        ImageView sharedx=(ImageView)shareDialog.getView().findViewById(R.id.sharedx);
        ImageView share_qq=(ImageView)shareDialog.getView().findViewById(R.id.share_qq);
        Button cal_button=(Button)shareDialog.getView().findViewById(R.id.cal_button);

        shareqzone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                QZone.ShareParams sp=new QZone.ShareParams();
                sp.setTitle(share_title);
                sp.setTitleUrl(share_url);
                sp.setText(share_text_con);
                sp.setImageUrl(share_logo);
                sp.setSite("给你脸");
                sp.setSiteUrl("http://www.shop.example/");
                Platform qzone= ShareSDK.getPlatform(QZone.NAME);
                qzone.setPlatformActionListener(new ShareDKListener());
                qzone.share(sp);
            }
        });
        share_qq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                QQ.ShareParams qqsp=new QQ.ShareParams();
                qqsp.setTitle(share_title);
                qqsp.setText(share_text_con);
                qqsp.setTitleUrl(share_url);
                qqsp.setImageUrl(share_logo);
                Platform qq=ShareSDK.getPlatform(QQ.NAME);
                qq.setPlatformActionListener(new ShareDKListener());
                qq.share(qqsp);
            }
        });
        sharewx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Platform.ShareParams wx=new Platform.ShareParams();
                wx.setShareType(Platform.SHARE_WEBPAGE);
                wx.setTitle(share_title);
                wx.setText(share_text_con);
                wx.setUrl(share_url);
                wx.setImageUrl(share_logo);
                Platform weixin= ShareSDK.getPlatform(Wechat.NAME);
                weixin.setPlatformActionListener(new ShareDKListener());
                weixin.share(wx);
            }
        });
        sharewxring.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Platform.ShareParams wxpyq=new Platform.ShareParams();
                wxpyq.setShareType(Platform.SHARE_WEBPAGE);
                wxpyq.setTitle(share_title);
                wxpyq.setText(share_text_con);
                wxpyq.setUrl(share_url);
                wxpyq.setImageUrl(share_logo);
                Platform weixin= ShareSDK.getPlatform(WechatMoments.NAME);
                weixin.setPlatformActionListener(new ShareDKListener());
                weixin.share(wxpyq);
            }
        });
        sharesina.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sina Weibo only authorizes here; SinaWBResultListener then posts to handler,
                // which asks for confirmation before sharing.
                Platform weibo=ShareSDK.getPlatform(SinaWeibo.NAME);
                weibo.setPlatformActionListener(new SinaWBResultListener());
                weibo.authorize();
            }
        });
        sharedx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Platform.ShareParams sms=new Platform.ShareParams();
                // Address and title are empty strings; the title, description and link all go into
                // the message body.
                sms.setAddress("");
                sms.setTitle("");
                sms.setText("分享来自给你脸（www.shop.example），【"+share_title+"】"+share_text_con+share_url);
                Platform duanxin=ShareSDK.getPlatform(ShortMessage.NAME);
                duanxin.setPlatformActionListener(new ShareDKListener());
                duanxin.share(sms);
            }
        });
        shareemil.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The subject repeats the title in brackets, and the body joins title, description
                // and link.
                Platform.ShareParams emil=new Platform.ShareParams();
                emil.setAddress("");
                emil.setTitle("【"+share_title+"】");
                emil.setText("分享自给你脸，【"+share_title+"】"+share_text_con+share_url);
                emil.setImageUrl(share_logo);
                Platform emilshare=ShareSDK.getPlatform(Email.NAME);
                emilshare.setPlatformActionListener(new ShareDKListener());
                emilshare.share(emil);
            }
        });
        cal_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareDialog.dismissBottomView();
            }
        });
    }

    /**
     * 分享监听类
     */
    private class ShareDKListener implements PlatformActionListener{

        /**
         * Shows a success toast; errors and cancels stay silent for every platform that uses this
         * listener.
         */
        @Override
        public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
            ToastStandard.toast(ShopIntegralDetailsActivity.this,"分享成功！",ToastStandard.Success);
        }

        @Override
        public void onError(Platform platform, int i, Throwable throwable) {}

        @Override
        public void onCancel(Platform platform, int i) {}
    }

    /**
     * 添加购物车监听类
     */
    private class CartCallBackListener extends TNTResult{

        @Override
        public void Back(String result) {
            // Dismissed first, so both outcomes close the add-to-cart dialog.
            LoadDialog.dissmis(dialog);
            super.Back(result);
            DefaultBean bean=JsonHelper.parseObject(result,DefaultBean.class);
            if(bean!=null&&bean.result!=null){
                if(bean.result.equals(Constant.Result_OK)){
                }
            }
            // The toast text is the server message, or a fixed failure text when parsing gives
            // null. The style is success only when result equals Result_OK; equals is called on
            // the constant, so a null result counts as failure.
            ToastStandard.toast(ShopIntegralDetailsActivity.this,bean!=null?bean.message:"添加购物车失败",
                    bean!=null&&Constant.Result_OK.equals(bean.result)?ToastStandard.Success:ToastStandard.Error);
        }

        @Override
        public void ErrorData(String result) {
            LoadDialog.dissmis(dialog);
            super.ErrorData(result);
            // A network or server failure always ends in the failure toast after the dialog
            // closes.
            ToastStandard.toast(ShopIntegralDetailsActivity.this,"添加购物车失败",ToastStandard.Error);
        }
    }

    /**
     * Request body for both endpoints: the detail request fills only id, the cart request fills
     * both fields.
     */
    private class SDJFRequest{
        @Expose
        public String id;

        @Expose
        public String userid;
    }
}

/*
 * Tests the points shop's grid and a good's page against the in-process backend. openShop() loads
 * the category list the way the home page does and stores it on the application object. It then
 * launches the shop and waits until the first page of 12 goods is laid out, because paging and the
 * category popup read that state. The tests page the grid, filter it through the popup, open a
 * good's page to check its pictures, description web view and sharing, and add to the cart logged
 * out and logged in. backend.failNext and emptyNext spoil one answer so the error paths and their
 * retries can be checked.
 */
package com.talrono.swm.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.talrono.swm.R;
import com.talrono.swm.TestSupport;
import com.talrono.swm.activity.LoginMainActivity;
import com.talrono.swm.activity.ShopIntegralActivity;
import com.talrono.swm.activity.ShopIntegralDetailsActivity;
import com.talrono.swm.application.SWMApplication;
import com.talrono.swm.bean.TypeListBean;
import com.talrono.technology.util.analytical.JsonHelper;
import com.talrono.technology.view.listview.ylist.PullToRefreshGridView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

import backend.Backend;

/** The points shop: the paged grid with its category popup, a good's page, adding to the cart. */
@RunWith(RobolectricTestRunner.class)
public class ShopTest {

	private Backend backend;

	@Before
	public void setUp() {
		backend = TestSupport.backend();
	}

	@After
	public void tearDown() {
		TestSupport.awaitRequests();
	}

	/** Opens the shop with the categories as the home page loads them, once its first page is laid out. */
	private static ShopIntegralActivity openShop() {
		// The shop takes its categories from SWMApplication.swmapp.typelist instead of asking for
		// them, so the list must be set before launch. The popup below shows these entries, three
		// of them.
		SWMApplication.swmapp.typelist = JsonHelper.parseObject(
				TestSupport.call("basedata", "categorylist", "{}").toString(), TypeListBean.class).list;
		ShopIntegralActivity shop = TestSupport.launch(ShopIntegralActivity.class);
		GridView grid = grid(shop);
		TestSupport.waitFor("the first page", () -> grid.getAdapter() != null && grid.getAdapter().getCount() == 12);
		// Having an adapter is not enough for setSelection to page; the grid also needs laid-out
		// children, hence the second wait.
		TestSupport.waitFor("the grid's layout", () -> grid.getChildCount() > 0);
		return shop;
	}

	private static GridView grid(ShopIntegralActivity shop) {
		return ((PullToRefreshGridView) shop.findViewById(R.id.photogridview)).getRefreshableView();
	}

	@Test
	public void gridPagesAndFiltersByCategory() {
		ShopIntegralActivity shop = openShop();
		GridView grid = grid(shop);
		// Selecting position 11, the last of the first 12 goods, reaches the end and asks for the
		// next page, which brings the total to 14.
		grid.setSelection(11);
		TestSupport.waitFor("the second page", () -> grid.getAdapter().getCount() == 14);

		shop.findViewById(R.id.fl_text).performClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		GridView types = (GridView) popup.getContentView().findViewById(R.id.type_grid);
		assertEquals(3, types.getAdapter().getCount());
		View digital = types.getAdapter().getView(2, null, types);
		assertEquals("数码配件", ((TextView) digital.findViewById(R.id.name)).getText().toString());
		// Picking the third category replaces the 14 goods with that category's 5 and puts the
		// category's name on the filter button.
		types.performItemClick(digital, 2, 2);
		TestSupport.waitFor("the category's goods", () -> grid.getAdapter().getCount() == 5);
		assertEquals("数码配件", ((TextView) shop.findViewById(R.id.fl_text)).getText().toString());

		View first = grid.getAdapter().getView(0, null, grid);
		assertEquals("数据线", ((TextView) first.findViewById(R.id.name)).getText().toString());
		assertEquals("100积分", ((TextView) first.findViewById(R.id.score)).getText().toString());
		grid.performItemClick(first, 0, 0);
		Intent details = shadowOf(shop).getNextStartedActivity();
		assertEquals(ShopIntegralDetailsActivity.class.getName(), details.getComponent().getClassName());
		// The good's id reaches its page as the sid extra; the first good in this category has id
		// 10.
		assertEquals("10", details.getStringExtra("sid"));
	}

	@Test
	public void goodsPageShowsItsPicturesAndDescriptionAndShares() throws Exception {
		ShopIntegralDetailsActivity page = TestSupport.launch(ShopIntegralDetailsActivity.class,
				new Intent().putExtra("sid", "1"));
		TextView title = (TextView) page.findViewById(R.id.goodtitle);
		TestSupport.waitFor("the good", () -> "保温杯".equals(title.getText().toString()));
		assertEquals("300积分", ((TextView) page.findViewById(R.id.price)).getText().toString());
		assertEquals("不锈钢真空保温杯 500ml", ((TextView) page.findViewById(R.id.goodname)).getText().toString());
		assertEquals("库存：50", ((TextView) page.findViewById(R.id.xsnum)).getText().toString());
		assertEquals(2, ((android.view.ViewGroup) page.findViewById(R.id.adimg_mark)).getChildCount());

		// Tapping the bottom panel moves the picture pager to its second page, which holds the
		// description web view loading the bundled asset.
		page.findViewById(R.id.bottom_lay).performClick();
		assertEquals(1, ((android.support.v4.view.ViewPager) page.findViewById(R.id.v_pager)).getCurrentItem());
		WebView web = (WebView) page.findViewById(R.id.info_web);
		assertEquals("file:///android_asset/food_buy_details.html", shadowOf(web).getLastLoadedUrl());
		// At progress 100 the screen runs changeImg() in the page. The asset is then read back to
		// show it defines both changeImg and createInfo, so that call has a function to run.
		shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
		assertEquals("javascript:changeImg();", shadowOf(web).getLastLoadedUrl());
		try (InputStream in = page.getAssets().open("food_buy_details.html")) {
			String html = new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A").next();
			assertTrue(html.contains("function createInfo(str)") && html.contains("function changeImg()"));
		}

		ShadowToast.reset();
		// The top share button opens a sheet, and its share_qq button must report success and
		// share the good's title.
		page.findViewById(R.id.top_share).performClick();
		android.app.Dialog sheet = org.robolectric.shadows.ShadowDialog.getLatestDialog();
		sheet.findViewById(R.id.share_qq).performClick();
		assertEquals("分享成功！", TestSupport.awaitToast());
		assertEquals("保温杯", cn.sharesdk.framework.ShareSDK.getLastShared(cn.sharesdk.tencent.qq.QQ.NAME).getTitle());
	}

	@Test
	public void addingToTheCartAsksALoggedOutUserToLogInFirst() {
		ShopIntegralDetailsActivity page = TestSupport.launch(ShopIntegralDetailsActivity.class,
				new Intent().putExtra("sid", "2"));
		TestSupport.waitFor("the good", () -> "帆布袋".equals(((TextView) page.findViewById(R.id.goodtitle)).getText().toString()));
		// While logged out, adding to the cart opens the login screen and calls nothing, so the
		// buycar table stays empty.
		page.findViewById(R.id.gwc).performClick();
		assertEquals(LoginMainActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
		assertTrue(backend.store.table("buycar").isEmpty());

		TestSupport.logIn(null, "zhangsan", "123456");
		ShadowToast.reset();
		// Two taps after logging in must give two answers and a single cart row for user 1 and
		// product 2 whose quantity is 2, not two rows.
		page.findViewById(R.id.gwc).performClick();
		page.findViewById(R.id.gwc).performClick();
		TestSupport.waitFor("both answers", () -> ShadowToast.shownToastCount() >= 2);
		assertEquals("已加入购物车", ShadowToast.getTextOfLatestToast());
		assertEquals("2", backend.store.text(backend.store.table("buycar").get(0), "quantity"));
		assertEquals("1", backend.store.text(backend.store.table("buycar").get(0), "userid"));
		assertEquals("2", backend.store.text(backend.store.table("buycar").get(0), "productid"));
	}

	@Test
	public void failedNextPageOfTheGridIsAskedForAgain() {
		GridView grid = grid(openShop());
		// Only the next commodity answer fails, and the toast reports it. Scrolling back to the
		// top and then to position 11 again must ask for the second page anew.
		backend.failNext("index", "commodity");
		ShadowToast.reset();
		grid.setSelection(11);
		assertEquals("网络连接失败，请稍后再试", TestSupport.awaitToast());
		grid.setSelection(0);
		TestSupport.waitFor("the first row", () -> grid.getFirstVisiblePosition() == 0);
		grid.setSelection(11);
		TestSupport.waitFor("the second page", () -> grid.getAdapter().getCount() == 14);
	}

	@Test
	public void goodsPageThatCannotLoadClosesItsSpinner() {
		// With the details answer failed, the loading dialog shown at launch must be closed once
		// the requests settle.
		backend.failNext("index", "commodity_detail");
		TestSupport.launch(ShopIntegralDetailsActivity.class, new Intent().putExtra("sid", "1"));
		TestSupport.awaitRequests();
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void refusedOrUnreadableCartAnswerShowsAsAnError() {
		TestSupport.logIn(null, "zhangsan", "123456");
		ShopIntegralDetailsActivity page = TestSupport.launch(ShopIntegralDetailsActivity.class,
				new Intent().putExtra("sid", "2"));
		TestSupport.waitFor("the good", () -> "帆布袋".equals(((TextView) page.findViewById(R.id.goodtitle)).getText().toString()));
		// An empty add_buycar answer is reported with the generic failure toast.
		backend.emptyNext("user", "add_buycar");
		ShadowToast.reset();
		page.findViewById(R.id.gwc).performClick();
		assertEquals("添加购物车失败", TestSupport.awaitToast());

		// With the good's stock set to 0 in the store, the refusal comes as a toast with its own
		// view, whose first child holds an exclamation mark. Neither attempt leaves a cart row.
		backend.store.find("goods", "id", "2").addProperty("stock", "0");
		ShadowToast.reset();
		page.findViewById(R.id.gwc).performClick();
		assertEquals("库存不足", TestSupport.awaitToast());
		View panel = ShadowToast.getLatestToast().getView();
		assertEquals("!", ((TextView) ((ViewGroup) panel).getChildAt(0)).getText().toString());
		assertTrue(backend.store.table("buycar").isEmpty());
	}
}

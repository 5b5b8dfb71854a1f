/*
 * Tests the news list: the first page, the next page after a failed request, row recycling in the
 * adapter, and opening one item. setUp launches the list and waits for its first adapter. text
 * builds a fresh row for a position and reads one of its views.
 */
package com.talrono.swm.details;

import static com.talrono.swm.TestSupport.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.talrono.swm.R;
import com.talrono.swm.TestSupport;
import com.talrono.swm.activity.NewsActivity;
import com.talrono.swm.activity.NewsDetailsActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;

/** The news, newest first a page at a time, and one item read. */
@RunWith(RobolectricTestRunner.class)
public class NewsTest {

	private Backend backend;
	private NewsActivity screen;
	private ListView list;

	@Before
	public void setUp() {
		backend = TestSupport.backend();
		screen = TestSupport.launch(NewsActivity.class);
		list = TestSupport.pagedList(screen);
		TestSupport.waitFor("the news", () -> list.getAdapter() != null);
	}

	private String text(int position, int id) {
		// A null convertView gives a new row, so the text comes from the adapter's data for that
		// position.
		View row = list.getAdapter().getView(position, null, list);
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@After
	public void tearDown() {
		TestSupport.awaitRequests();
	}

	@Test
	public void newsComeNewestFirstAndTheNextPageAtTheEndEvenAfterAFailedPull() {
		assertEquals(20, list.getAdapter().getCount());
		assertEquals("客户端新版本发布", text(0, R.id.title));

		// The second-page request fails once and scrollToEndAndBack takes that failure. The next
		// scroll must bring the total to 23: 20 plus 3.
		backend.failNext("index", "news");
		TestSupport.scrollToEndAndBack(list);
		TestSupport.scrollToEnd(list, 23);
		assertEquals("城市开通扫码公交", text(22, R.id.title));
	}

	@Test
	public void aRecycledRowShowsTheNewsOfItsNewPosition() {
		View row = list.getAdapter().getView(0, null, list);
		// Passing row 0 as convertView must return that same view, rebound to position 3. Both the
		// title and the news_id are checked so a half-updated row is caught.
		assertSame(row, list.getAdapter().getView(3, row, list));
		assertEquals(text(3, R.id.title), ((TextView) row.findViewById(R.id.title)).getText().toString());
		assertEquals(text(3, R.id.news_id), ((TextView) row.findViewById(R.id.news_id)).getText().toString());
	}

	@Test
	public void aNewsItemOpensWithItsTextAndCountsTheVisit() {
		View first = list.getAdapter().getView(0, null, list);
		list.performItemClick(first, 0, 0);
		Intent item = next(screen, NewsDetailsActivity.class);
		// The first row is news item 23, passed on as the news_id extra.
		assertEquals("23", item.getStringExtra("news_id"));

		NewsDetailsActivity details = TestSupport.launch(NewsDetailsActivity.class, item);
		TextView title = (TextView) details.findViewById(R.id.title);
		TestSupport.waitFor("the item", () -> title.length() > 0);
		assertEquals("客户端新版本发布", title.getText().toString());
		// After the visit the screen shows 77 views, and the store's hits for item 23 read 77 too.
		assertEquals("浏览：77", ((TextView) details.findViewById(R.id.look)).getText().toString());
		assertEquals("77", backend.store.find("news", "id", "23").get("hits").getAsString());
	}
}

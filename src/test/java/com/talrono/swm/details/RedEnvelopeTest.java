/*
 * Drives the red-envelope screen against the in-process test backend. Each test picks city 1 and
 * works out the expected codes from the backend's own codes table: those whose integral is "1". It
 * then launches the screen and compares the list rows with them. The second test makes one page
 * request fail and checks that a later pull still brings the whole list.
 */
package com.talrono.swm.details;

import static com.talrono.swm.TestSupport.next;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.talrono.swm.R;
import com.talrono.swm.TestSupport;
import com.talrono.swm.activity.DetailsActivity;
import com.talrono.swm.activity.RedEnvelopeActivity;
import com.talrono.swm.application.SWMApplication;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import backend.Backend;

/** Red envelopes: the city's codes that give points; a row opens the code's details. */
@RunWith(RobolectricTestRunner.class)
public class RedEnvelopeTest {

	@After
	public void tearDown() {
		// Waits for the screen's pending backend requests so that none of them outlives the test.
		TestSupport.awaitRequests();
	}

	@Test
	public void theCitysPointCodesOpenTheirDetails() {
		Backend backend = TestSupport.backend();
		SWMApplication.swmapp.cityID = "1";
		SWMApplication.swmapp.cityName = "北京";
		// The expected titles come from the store in its own order. The assertion therefore also
		// checks that the screen keeps the backend's order and drops codes whose integral is not
		// "1".
		List<String> expected = new ArrayList<String>();
		for (JsonObject code : backend.store.findAll("codes", "city_id", "1"))
			if ("1".equals(code.get("integral").getAsString()))
				expected.add(code.get("title").getAsString());

		RedEnvelopeActivity screen = TestSupport.launch(RedEnvelopeActivity.class);
		assertEquals("北京", ((TextView) screen.findViewById(R.id.cityname)).getText().toString());
		ListView list = TestSupport.pagedList(screen);
		TestSupport.waitFor("the codes", () -> list.getAdapter() != null);
		List<String> shown = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			shown.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.other_name)).getText().toString());
		assertEquals(expected, shown);

		// The first row is the first expected code. Its point icon must be visible, and clicking
		// it must start the details screen with that code's id as the codeid extra.
		View row = list.getAdapter().getView(0, null, list);
		assertEquals(View.VISIBLE, row.findViewById(R.id.jf_img).getVisibility());
		list.performItemClick(row, 0, 0);
		Intent details = next(screen, DetailsActivity.class);
		assertEquals(backend.store.findAll("codes", "title", expected.get(0)).get(0).get("id").getAsString(),
				details.getStringExtra("codeid"));
	}

	@Test
	public void aFailedPageOfPointCodesComesOnTheNextPull() {
		Backend backend = TestSupport.backend();
		SWMApplication.swmapp.cityID = "1";
		JsonObject code = backend.store.find("codes", "id", "2");
		// Each copy keeps code 2's other fields but loses its id, so no copy repeats code 2's id.
		// The titles 红包码1 to 红包码20 let the last row be recognised.
		for (int i = 1; i <= 20; i++) {
			JsonObject more = code.deepCopy();
			more.remove("id");
			more.addProperty("title", "红包码" + i);
			backend.store.insert("codes", more);
		}
		int all = 0;
		for (JsonObject c : backend.store.findAll("codes", "city_id", "1"))
			if ("1".equals(c.get("integral").getAsString()))
				all++;

		RedEnvelopeActivity screen = TestSupport.launch(RedEnvelopeActivity.class);
		ListView list = TestSupport.pagedList(screen);
		TestSupport.waitFor("the codes", () -> list.getAdapter() != null);
		assertEquals(20, list.getAdapter().getCount());
		// Only the next get_integral request fails, and the scroll to the end and back triggers
		// that failed page load. The following scroll must still load every remaining code, ending
		// with 红包码20 at index all - 1.
		backend.failNext("index", "get_integral");
		TestSupport.scrollToEndAndBack(list);
		TestSupport.scrollToEnd(list, all);
		assertEquals("红包码20", ((TextView) list.getAdapter().getView(all - 1, null, list).findViewById(R.id.other_name)).getText().toString());
	}
}

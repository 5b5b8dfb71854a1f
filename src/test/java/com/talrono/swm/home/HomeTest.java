package com.talrono.swm.home;

import static com.talrono.swm.home.Home.next;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.talrono.swm.R;
import com.talrono.swm.TestSupport;
import com.talrono.swm.activity.DetailsActivity;
import com.talrono.swm.activity.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import backend.Backend;

/** The home page: the located city, its top codes, the categories, three points goods and the city's codes. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

	private Backend backend;
	private MainActivity main;
	private ListView list;

	@Before
	public void setUp() {
		backend = TestSupport.backend();
		main = Home.open();
		list = (ListView) main.findViewById(R.id.listview);
	}

	@After
	public void tearDown() {
		MainActivity.main = null;
	}

	@Test
	public void theCitysCodesComeTenAPageAndOpenTheirDetails() {
		List<JsonObject> codes = backend.store.findAll("codes", "city_id", "1");
		assertEquals("北京", ((TextView) main.findViewById(R.id.cityname)).getText().toString());
		assertEquals(11, list.getAdapter().getCount());
		Home.scrollToEnd(list, 21);
		Home.scrollToEnd(list, 1 + codes.size());

		View row = list.getAdapter().getView(12, null, list);
		assertEquals(codes.get(11).get("title").getAsString(), ((TextView) row.findViewById(R.id.other_name)).getText().toString());
		row.findViewById(R.id.other_lay).performClick();
		assertEquals(codes.get(11).get("id").getAsString(), next(main, DetailsActivity.class).getStringExtra("codeid"));
	}
}

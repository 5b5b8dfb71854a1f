/*
 * Tests the nearby-people radar reached from the nearby tab. The backend's near_radar table shows
 * whether user 901 is still registered as searching. Media players get a 100 ms duration so the
 * radar's sound can be prepared. The first test checks the listed users, the friend request sent
 * as a push and that leaving removes the radar row. closedWithoutBack checks the same cleanup when
 * the activity is destroyed without the back button, for a working sound and for one that cannot
 * be read.
 */
package com.talrono.swm.friends;

import static com.talrono.swm.TestSupport.pagedList;
import static com.talrono.swm.friends.Friends.count;
import static com.talrono.swm.friends.Friends.row;
import static com.talrono.swm.friends.Friends.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.talrono.swm.R;
import com.talrono.swm.TestSupport;
import com.talrono.swm.activity.MainActivity;
import com.talrono.swm.activity.NearFriendActivity;
import com.talrono.swm.activity.NearListActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import backend.Backend;
import backend.FriendsApi;

/** Nearby people (from the nearby tab): the radar lists the users near me; "add" asks one of them; leaving stops the search. */
@RunWith(RobolectricTestRunner.class)
public class NearbyTest {

	@After
	public void tearDown() {
		TestSupport.awaitRequests();
		MainActivity.main = null;
	}

	@Test
	public void peopleNearbyAreListedAndCanBeAsked() {
		Backend backend = TestSupport.backend();
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
		MainActivity main = Friends.logIn("zhouxing", "901901");
		main.findViewById(R.id.nearqr).performClick();
		NearListActivity codes = TestSupport.follow(main, NearListActivity.class);
		codes.findViewById(R.id.near_friend).performClick();
		NearFriendActivity near = TestSupport.follow(codes, NearFriendActivity.class);
		TestSupport.waitFor("the people nearby", () -> count(pagedList(near)) > 0);

		ListView list = pagedList(near);
		// the third one on the radar is in another city
		assertEquals(2, count(list));
		// The count in the status text matches the two rows, and the first row is the nearest, 187
		// m away.
		assertEquals("已搜索到 2 个用户，持续搜索中.....", text(near.getWindow().getDecorView(), R.id.search_res));
		assertEquals("fengyu", text(row(list, 0), R.id.username));
		assertEquals("距离：187米", text(row(list, 0), R.id.km));
		assertEquals("wuyue", text(row(list, 1), R.id.username));
		// Opening the radar registered 901 in near_radar.
		assertNotNull(backend.store.find("near_radar", "userid", Friends.ME));

		// Asking the first user, who is not a friend, sends one add_friend push to user 904
		// carrying the sender's display name.
		row(list, 0).findViewById(R.id.addhaoyou).performClick();
		assertEquals("好友请求已发送", TestSupport.awaitToast());
		List<JsonObject> pushes = FriendsApi.takePushes(backend.store, "904");
		assertEquals(1, pushes.size());
		assertEquals("add_friend", pushes.get(0).getAsJsonObject("extras").get("mk_act").getAsString());
		assertEquals("周星", pushes.get(0).getAsJsonObject("extras").get("fromname").getAsString());

		ShadowToast.reset();
		// The second user is already a friend, so the request is refused with a toast.
		row(list, 1).findViewById(R.id.addhaoyou).performClick();
		assertEquals("你们已经是好友了", TestSupport.awaitToast());

		near.findViewById(R.id.back).performClick();
		assertTrue(near.isFinishing());
		// Leaving by back must remove 901's radar row, which happens asynchronously.
		TestSupport.waitFor("the search to stop", () -> backend.store.find("near_radar", "userid", Friends.ME) == null);
	}

	/** The radar, opened as the system does it, closed by the system (a rotation) and not by back. */
	private static void closedWithoutBack(Backend backend) {
		Friends.logIn("zhouxing", "901901");
		// The radar activity is built and set up directly rather than followed from another
		// screen.
		ActivityController<NearFriendActivity> near = Robolectric.buildActivity(NearFriendActivity.class).setup();
		TestSupport.waitFor("the people nearby", () -> count(pagedList(near.get())) > 0);
		near.pause().stop().destroy();
		// no more searches: the radar stays as the server has it
		backend.store.table("near_radar").clear();
		// Eleven seconds of looper time lets any search still scheduled run. With the table
		// cleared, any row found afterwards would have come from such a search.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
		TestSupport.awaitRequests();
		assertNull(backend.store.find("near_radar", "userid", Friends.ME));
	}

	@Test
	public void closingTheRadarReleasesItsSoundAndStopsLocating() {
		Backend backend = TestSupport.backend();
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
		List<ShadowMediaPlayer> players = new ArrayList<ShadowMediaPlayer>();
		// Records the shadow of every created player so the first one can be checked after the
		// close; END means the player was released.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
		closedWithoutBack(backend);
		assertEquals(ShadowMediaPlayer.State.END, players.get(0).getState());
	}

	@Test
	public void radarWhoseSoundCannotBeReadCloses() {
		Backend backend = TestSupport.backend();
		// Every file-descriptor source is mapped to one name, and that name throws IOException on
		// setDataSource, so the sound cannot be prepared. The radar must still close and stop
		// searching.
		DataSource.setFileDescriptorTransform((fd, offset) -> "search sound");
		ShadowMediaPlayer.addException(DataSource.toDataSource("search sound"), new IOException("unreadable"));
		closedWithoutBack(backend);
	}
}

/*
 * Tests the shake screen by feeding accelerometer readings through Robolectric's sensor shadow and
 * reading the backend's shakes table, which holds one row per draw. setUp registers an
 * accelerometer and gives every media player a 100 ms duration with no preparation delay, so the
 * screen's sound can be prepared. With that in place, each call to shake() counts as one shake.
 * The tests check the drawn code's card, that a shake while a draw is pending draws nothing, and
 * that closing the screen stops further draws.
 */
package com.talrono.swm.details;

import static com.talrono.swm.TestSupport.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.talrono.swm.R;
import com.talrono.swm.TestSupport;
import com.talrono.swm.activity.DetailsActivity;
import com.talrono.swm.activity.ShakeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.List;

import backend.Backend;

/** Shaking the phone draws one of the backend's codes, which opens its details. */
@RunWith(RobolectricTestRunner.class)
public class ShakeTest {

	private Backend backend;
	private ShadowSensorManager phone;
	private Sensor accelerometer;

	@Before
	public void setUp() {
		backend = TestSupport.backend();
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
		SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
		phone = shadowOf(sensors);
		accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		phone.addSensor(accelerometer);
	}

	@After
	public void tearDown() {
		TestSupport.awaitRequests();
	}

	/** One shake as the detector counts it (from rest up past twice the gravity and back, twice), after its pause of a second. */
	private void shake() {
		// Advancing the clock two seconds puts each shake past the detector's pause after the
		// previous one. Back-to-back calls are then never dropped for timing, so in the second
		// test a refused draw is due to the pending answer alone.
		ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
		// The Z readings go 1g, 3g, 1g, 3g. Each rise from 1g to 3g crosses twice the gravity,
		// giving the two crossings the detector counts as a shake.
		for (float g : new float[] { 1, 3, 1, 3 }) {
			phone.sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer,
					new float[] { 0, 0, g * SensorManager.GRAVITY_EARTH }).build());
		}
	}

	@Test
	public void aShakeShowsACodeThatOpensItsDetails() {
		ShakeActivity screen = TestSupport.launch(ShakeActivity.class);

		shake();
		View result = screen.findViewById(R.id.result_lay);
		TestSupport.waitFor("the code shaken", () -> result.getVisibility() == View.VISIBLE);

		// Exactly one row proves that the single shake drew once. Its code_id ties the screen's
		// text to a code in the store.
		List<JsonObject> draws = backend.store.table("shakes");
		assertEquals(1, draws.size());
		JsonObject code = backend.store.find("codes", "id", draws.get(0).get("code_id").getAsString());
		assertEquals(code.get("title").getAsString(), ((TextView) screen.findViewById(R.id.tipe)).getText().toString());
		assertEquals("分享人数：" + code.get("peoples").getAsString(),
				((TextView) screen.findViewById(R.id.peoples)).getText().toString());
		// The result card takes the place of the root layout, which must be hidden.
		assertEquals(View.GONE, screen.findViewById(R.id.root_lay).getVisibility());

		result.performClick();
		Intent details = next(screen, DetailsActivity.class);
		assertEquals(code.get("id").getAsString(), details.getStringExtra("codeid"));
	}

	@Test
	public void aSecondShakeBeforeTheAnswerDrawsNothingAndNoLoadingStays() {
		TestSupport.launch(ShakeActivity.class);
		shake();
		// Both shakes arrive before any answer is handled, because awaitRequests only runs after
		// them.
		shake();
		TestSupport.awaitRequests();

		assertEquals(1, backend.store.table("shakes").size());
		// No dialog shown so far may still be showing, so the refused shake leaves no loading
		// dialog behind.
		for (Dialog dialog : ShadowDialog.getShownDialogs())
			assertFalse(dialog.isShowing());
		// A shake after the answer must draw again, which shows the refusal held only while the
		// request was pending.
		shake();
		TestSupport.awaitRequests();
		assertEquals(2, backend.store.table("shakes").size());
	}

	@Test
	public void leavingBeforeTheAnswerEndsTheShaking() {
		ActivityController<ShakeActivity> screen = Robolectric.buildActivity(ShakeActivity.class).setup();
		shake();
		// Back is tapped and the activity destroyed before the answer arrives.
		screen.get().findViewById(R.id.back).performClick();
		screen.pause().stop().destroy();
		// the answer comes to the closed screen, as it does when the user leaves first
		TestSupport.awaitRequests();

		// With the screen gone this shake must not draw, so the count stays at the first draw.
		shake();
		TestSupport.awaitRequests();
		assertEquals(1, backend.store.table("shakes").size());
	}
}

package com.talrono.swm.details;

import static com.talrono.swm.TestSupport.next;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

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
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

import java.util.List;

import backend.Backend;

/** Shaking the phone draws one of the backend's codes, which opens its details. */
@RunWith(RobolectricTestRunner.class)
public class ShakeTest {

	@After
	public void tearDown() {
		TestSupport.awaitRequests();
	}

	@Test
	public void aShakeShowsACodeThatOpensItsDetails() {
		Backend backend = TestSupport.backend();
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
		SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
		ShadowSensorManager phone = shadowOf(sensors);
		Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		phone.addSensor(accelerometer);
		ShakeActivity screen = TestSupport.launch(ShakeActivity.class);

		for (float g : new float[] { 3, 1, 3 }) {
			phone.sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer,
					new float[] { 0, 0, g * SensorManager.GRAVITY_EARTH }).build());
		}
		View result = screen.findViewById(R.id.result_lay);
		TestSupport.waitFor("the code shaken", () -> result.getVisibility() == View.VISIBLE);

		List<JsonObject> draws = backend.store.table("shakes");
		assertEquals(1, draws.size());
		JsonObject code = backend.store.find("codes", "id", draws.get(0).get("code_id").getAsString());
		assertEquals(code.get("title").getAsString(), ((TextView) screen.findViewById(R.id.tipe)).getText().toString());
		assertEquals("分享人数：" + code.get("peoples").getAsString(),
				((TextView) screen.findViewById(R.id.peoples)).getText().toString());
		assertEquals(View.GONE, screen.findViewById(R.id.root_lay).getVisibility());

		result.performClick();
		Intent details = next(screen, DetailsActivity.class);
		assertEquals(code.get("id").getAsString(), details.getStringExtra("codeid"));
	}
}

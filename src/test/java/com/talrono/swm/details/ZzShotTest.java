package com.talrono.swm.details;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.talrono.swm.R;
import com.talrono.swm.TestSupport;
import com.talrono.swm.activity.*;
import com.talrono.swm.application.SWMApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Config;

import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ZzShotTest {
	static void shot(Activity a, String name) throws Exception {
		View v = a.getWindow().getDecorView();
		TestSupport.waitFor("layout", () -> v.getWidth() > 0);
		Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
		v.draw(new Canvas(b));
		try (FileOutputStream o = new FileOutputStream("/tmp/details/" + name + ".png")) { b.compress(Bitmap.CompressFormat.PNG, 100, o); }
	}
	static void pause(long ms) { long end = System.currentTimeMillis() + ms; TestSupport.waitFor("t", () -> System.currentTimeMillis() > end); }

	@Test
	public void shots() throws Exception {
		TestSupport.backend();
		Steps.logIn(new Intent(RuntimeEnvironment.getApplication(), LoginMainActivity.class), "lisi", "654321");
		DetailsActivity d = Steps.launch(DetailsActivity.class, new Intent(RuntimeEnvironment.getApplication(), DetailsActivity.class).putExtra("codeid", "1"));
		pause(3000);
		d.findViewById(R.id.expression).performClick();
		pause(500);
		shot(d, "details");
		SWMApplication.swmapp.cityID = "1"; SWMApplication.swmapp.cityName = "北京";
		RedEnvelopeActivity r = TestSupport.launch(RedEnvelopeActivity.class);
		pause(3000); shot(r, "red");
		NewsActivity n = TestSupport.launch(NewsActivity.class);
		pause(2000); shot(n, "news");
		ShakeActivity s = TestSupport.launch(ShakeActivity.class);
		pause(500); shot(s, "shake");
		s.findViewById(R.id.result_lay).setVisibility(View.VISIBLE);
		pause(500); shot(s, "shake2");
	}
}

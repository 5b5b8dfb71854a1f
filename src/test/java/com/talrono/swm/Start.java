/*
 * Walks the app through its start as a user would. It starts the backend replacement and opens the
 * activity named by the manifest's launch intent. It then moves the guide to its last page, taps
 * its button, waits for the splash to finish and opens the main screen from the started intents.
 * At each screen, show prints every visible text and writes a screenshot; native graphics mode
 * makes the drawn pixels real.
 */
package com.talrono.swm;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talrono.swm.activity.IndexActivity;
import com.talrono.swm.activity.MainActivity;
import com.talrono.swm.view.autoscrollviewpager.AutoScrollViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The README's start command: runs the app in Robolectric from the manifest's launcher, with the backend
 * replacement running, through the guide and the splash to the main screen, and prints what each screen holds
 * (its texts; a screenshot goes to target/start-*.png). Not part of the test run (no "Test" in its name).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

	@Test
	public void start() throws Exception {
		TestSupport.backend();
		Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		// The launcher activity is resolved by class name from the launch intent. setup then
		// creates, starts, resumes and shows it.
		Activity guide = Robolectric.buildActivity(Class.forName(launcher.getComponent().getClassName())
				.asSubclass(Activity.class), launcher).setup().get();
		show(guide, "guide");

		((AutoScrollViewPager) guide.findViewById(R.id.adview_pager)).setCurrentItem(2);
		guide.findViewById(R.id.ty_button).performClick();
		IndexActivity splash = Robolectric.buildActivity(IndexActivity.class,
				shadowOf(guide).getNextStartedActivity()).setup().get();
		// Waiting on isFinishing ensures the splash's next intent exists before it is read.
		TestSupport.waitFor("the splash", () -> splash.isFinishing());
		MainActivity main = Robolectric.buildActivity(MainActivity.class,
				shadowOf(splash).getNextStartedActivity()).setup().get();
		android.widget.ListView codes = (android.widget.ListView) main.findViewById(R.id.listview);
		TestSupport.waitFor("the home page's codes", () -> codes.getAdapter() != null && codes.getAdapter().getCount() > 1);
		Thread.sleep(1000); // the pictures arrive on their own threads
		// Runs the tasks posted to the main looper, such as answers that arrived during the sleep,
		// before drawing.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		show(main, "main");
	}

	private static void show(Activity screen, String name) throws Exception {
		View root = screen.getWindow().getDecorView();
		System.out.println("== " + screen.getClass().getSimpleName() + " ==\n" + texts(root));
		// A view not yet laid out has zero size; at least 1 by 1 keeps createBitmap from throwing.
		Bitmap shot = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1),
				Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(shot));
		// The relative path resolves against the working directory, and the target directory must
		// already exist for the stream to open.
		File file = new File("target/start-" + name + ".png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			shot.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("(screenshot: " + file + ")");
	}

	/** The texts of the shown views, one a line. */
	private static String texts(View view) {
		StringBuilder all = new StringBuilder();
		// Walks depth-first in child order and keeps shown TextViews with text, including TextView
		// subclasses such as buttons.
		if (view.isShown() && view instanceof TextView && ((TextView) view).getText().length() > 0)
			all.append(((TextView) view).getText()).append('\n');
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				all.append(texts(((ViewGroup) view).getChildAt(i)));
		return all.toString();
	}
}

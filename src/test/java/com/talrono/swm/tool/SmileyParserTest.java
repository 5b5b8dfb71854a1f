/*
 * Checks SmileyParser against the app's smiley name array. Each known name in a text is covered by
 * an ImageSpan drawn from the icon at the same index in Smileys.sIconIds. The text itself is
 * unchanged, and unknown bracketed names stay plain.
 */
package com.talrono.swm.tool;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.text.Spanned;
import android.text.style.ImageSpan;

import com.talrono.swm.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * 评论里的 [表情名] 换成同一位置的表情图标（评论列表的做法）。
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SmileyParserTest {

	@Test
	public void smileyNamesBecomeTheIconsAtTheirIndex() {
		Application app = RuntimeEnvironment.getApplication();
		String[] names = app.getResources().getStringArray(R.array.default_smiley_name);
		// Names and icons are matched by index, so both arrays must have the same length.
		assertEquals(Smileys.sIconIds.length, names.length);

		SmileyParser.init(app);
		String text = "好" + names[0] + "看" + names[5] + "[没有这个]" + names[0];
		Spanned s = (Spanned) SmileyParser.getInstance().addSmileySpans(text);

		assertEquals(text, s.toString());
		ImageSpan[] spans = s.getSpans(0, s.length(), ImageSpan.class);
		assertEquals(3, spans.length);
		// The names start at 1, at 2 plus the first name's length, and at the text's length minus
		// that length. The array is ascending, as binarySearch needs.
		int[] starts = { 1, 2 + names[0].length(), text.length() - names[0].length() };
		int[] icons = { Smileys.sIconIds[0], Smileys.sIconIds[5], Smileys.sIconIds[0] };
		for (ImageSpan span : spans) {
			int i = java.util.Arrays.binarySearch(starts, s.getSpanStart(span));
			assertEquals(starts[i] + (i == 1 ? names[5] : names[0]).length(), s.getSpanEnd(span));
			assertEquals(icons[i], shadowOf(span.getDrawable()).getCreatedFromResId());
		}
		// A null text gives an empty result instead of failing.
		assertEquals("", SmileyParser.getInstance().addSmileySpans(null).toString());
	}
}

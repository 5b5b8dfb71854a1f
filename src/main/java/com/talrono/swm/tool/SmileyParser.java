/*
 * Turns smiley names in text into inline images. init builds a single instance from the
 * default_smiley_name string array and Smileys.sIconIds, paired by index, plus one regex
 * alternation of all the names. addSmileySpans then puts an ImageSpan over each match. getInstance
 * returns null until init has run.
 */
package com.talrono.swm.tool;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;

import com.talrono.swm.R;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 把文字中的表情名称（如 [微笑]）换成表情图片
 */
public class SmileyParser {
	private static SmileyParser sInstance;

	private final Context mContext;
	private final Pattern mPattern;
	private final HashMap<String, Integer> mSmileyToRes;

	public static SmileyParser getInstance() {
		return sInstance;
	}

	public static void init(Context context) {
		if (sInstance == null) {
			sInstance = new SmileyParser(context.getApplicationContext());
		}
	}

	private SmileyParser(Context context) {
		mContext = context;
		String[] texts = context.getResources().getStringArray(
				R.array.default_smiley_name);
		mSmileyToRes = new HashMap<String, Integer>();
		StringBuilder patternString = new StringBuilder("(");
		// Extra names or icons beyond the shorter array are ignored, and a repeated name maps to
		// its last icon.
		int count = Math.min(texts.length, Smileys.sIconIds.length);
		for (int i = 0; i < count; i++) {
			mSmileyToRes.put(texts[i], Smileys.sIconIds[i]);
			if (i > 0) {
				patternString.append('|');
			}
			// Quoted because names such as [微笑] contain regex brackets.
			patternString.append(Pattern.quote(texts[i]));
		}
		patternString.append(')');
		mPattern = Pattern.compile(patternString.toString());
	}

	/**
	 * 表情名称换成图片后的文字
	 */
	public CharSequence addSmileySpans(CharSequence text) {
		if (text == null) {
			return "";
		}
		SpannableStringBuilder builder = new SpannableStringBuilder(text);
		// With no names the pattern is "()", which matches the empty string everywhere, so the
		// text is returned without scanning.
		if (mSmileyToRes.isEmpty()) {
			return builder;
		}
		Matcher matcher = mPattern.matcher(text);
		// "hi[微笑]" gets a span over indices 2 to 6, covering the whole name, while the characters
		// themselves stay unchanged.
		while (matcher.find()) {
			Drawable drawable = mContext.getResources().getDrawable(
					mSmileyToRes.get(matcher.group()));
			drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
					drawable.getIntrinsicHeight());
			builder.setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE),
					matcher.start(), matcher.end(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		return builder;
	}
}

/*
 * Converts Chinese text to lowercase, toneless pinyin for city initials. getSelling walks the
 * string from left to right. It first tries a two-character place name in PLACE_WORDS, then a
 * single place-name character in PLACE_CHARS, and only then asks pinyin4j for the first reading.
 * The pinyin4j format it uses is built once by the lazily created singleton.
 */
package com.talrono.swm.view;

import java.util.HashMap;
import java.util.Map;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * 汉字转拼音（小写、不带声调），用来取城市名的首字母。
 */
public class CharacterParser {

	private static CharacterParser characterParser;
	/** 地名里的多音字：拼音库给出的第一个读音不是地名的读音 */
	private static final Map<String, String> PLACE_WORDS = new HashMap<String, String>();
	/**
	 * Single characters whose place-name reading overrides pinyin4j's first reading; this table is
	 * checked only after the two-character table misses.
	 */
	private static final Map<Character, String> PLACE_CHARS = new HashMap<Character, String>();
	static {
		PLACE_WORDS.put("六安", "luan");
		PLACE_WORDS.put("番禺", "panyu");
		PLACE_CHARS.put('长', "chang");
		PLACE_CHARS.put('重', "chong");
		PLACE_CHARS.put('厦', "xia");
		PLACE_CHARS.put('蚌', "beng");
	}
	private final HanyuPinyinOutputFormat format;

	private CharacterParser() {
		format = new HanyuPinyinOutputFormat();
		format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
		format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		format.setVCharType(HanyuPinyinVCharType.WITH_V);
	}

	/**
	 * Synchronized, so two threads calling this for the first time at once still build only one
	 * instance.
	 */
	public static synchronized CharacterParser getInstance() {
		if (characterParser == null) {
			characterParser = new CharacterParser();
		}
		return characterParser;
	}

	/**
	 * 把一串文字转成拼音：每个汉字换成它的读音（地名多音字取地名读音，
	 * 其余取第一个读音），其他字符原样保留。null 返回空串。
	 */
	public String getSelling(String chs) {
		StringBuilder buffer = new StringBuilder();
		if (chs == null) {
			return "";
		}
		for (int i = 0; i < chs.length(); i++) {
			char c = chs.charAt(i);
			// Two-character matches are tried before single characters, so "六安" gives "luan"; the
			// i++ below, together with the loop increment, skips both characters.
			if (i + 1 < chs.length()
					&& PLACE_WORDS.containsKey(chs.substring(i, i + 2))) {
				buffer.append(PLACE_WORDS.get(chs.substring(i, i + 2)));
				i++;
				continue;
			}
			if (PLACE_CHARS.containsKey(c)) {
				buffer.append(PLACE_CHARS.get(c));
				continue;
			}
			String[] pinyin = null;
			// Characters up to 127 are appended unchanged without calling pinyin4j, e.g. "长沙1"
			// gives "changsha1".
			if (c > 127) {
				try {
					pinyin = PinyinHelper.toHanyuPinyinStringArray(c, format);
				} catch (BadHanyuPinyinOutputFormatCombination e) {
					pinyin = null;
				}
			}
			// A null or empty array, from no reading or a format error, falls back to the original
			// character.
			if (pinyin != null && pinyin.length > 0) {
				buffer.append(pinyin[0]);
			} else {
				buffer.append(c);
			}
		}
		return buffer.toString();
	}
}

/*
 * Checks how city names get their index letter and their order in the list. The city helper builds
 * a SortModel whose sort letter is the upper-cased first character that CharacterParser.getSelling
 * returns for the name, with "#" for anything else. The first test checks single names, including
 * cities whose names need their place-name reading. The second test sorts a mixed list with
 * PinyinComparator.
 */
package com.talrono.swm.view;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

/**
 * 城市列表的分组字母和排序（CityActivity.filledData 的做法）。
 */
public class CityLetterSortTest {

	private static SortModel city(String uname) {
		SortModel m = new SortModel();
		m.setName(uname);
		m.setUName(uname);
		String first = CharacterParser.getInstance().getSelling(uname)
				.substring(0, 1).toUpperCase();
		// Any first character outside A to Z becomes "#", for example the digit 3 of "3D城" or "#"
		// itself.
		m.setSortLetters(first.matches("[A-Z]") ? first : "#");
		return m;
	}

	@Test
	public void citiesGetTheirFirstPinyinLetter() {
		assertEquals("B", city("北京").getSortLetters());
		assertEquals("G", city("广州").getSortLetters());
		// 地名里的多音字按地名读
		assertEquals("C", city("长沙").getSortLetters());
		assertEquals("C", city("重庆").getSortLetters());
		assertEquals("X", city("厦门").getSortLetters());
		assertEquals("L", city("六安").getSortLetters());
		// 已是拼音的名字原样取首字母，非字母归到#
		assertEquals("S", city("shanghai").getSortLetters());
		assertEquals("#", city("#").getSortLetters());
		assertEquals("#", city("3D城").getSortLetters());
	}

	@Test
	public void lettersSortAlphabeticallyWithHashLast() {
		List<SortModel> list = new ArrayList<SortModel>();
		for (String n : new String[] { "#", "上海", "北京", "3D城", "长沙", "安庆" }) {
			list.add(city(n));
		}
		Collections.sort(list, new PinyinComparator());
		StringBuilder order = new StringBuilder();
		for (SortModel m : list) {
			order.append(m.getSortLetters());
		}
		// Traced: 安庆 A, 北京 B, 长沙 C, 上海 S, then "#" and "3D城" as "#", so the "#" group sorts after
		// every letter.
		assertEquals("ABCS##", order.toString());
		// 同一组里保持原来的顺序
		assertEquals("#", list.get(4).getName());
		assertEquals("3D城", list.get(5).getName());
	}
}

/*
 * Orders SortModel items by their sort letters using plain string comparison, and places null or
 * "#" entries after every letter.
 */
package com.talrono.swm.view;

import java.util.Comparator;

/**
 * 按分组字母排序城市：A到Z，"#"组排在最后。
 */
public class PinyinComparator implements Comparator<SortModel> {

	@Override
	public int compare(SortModel o1, SortModel o2) {
		String letters1 = o1.getSortLetters();
		String letters2 = o2.getSortLetters();
		boolean other1 = letters1 == null || letters1.equals("#");
		boolean other2 = letters2 == null || letters2.equals("#");
		if (other1 || other2) {
			// "#"组在所有字母之后，两个都是"#"时保持原来的顺序
			return (other1 ? 1 : 0) - (other2 ? 1 : 0);
		}
		return letters1.compareTo(letters2);
	}
}

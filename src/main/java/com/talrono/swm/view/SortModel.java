/*
 * Plain holder for one city row: an id, a display name, a second name in uname, and the group
 * letter read by PinyinComparator and SortAdapter.
 */
package com.talrono.swm.view;

/**
 * 城市列表的一项：城市ID、名称、拼音名和分组字母（A-Z或#）。
 */
public class SortModel {

	private int ID;
	private String name;
	private String uname;
	/**
	 * A null value sorts last in PinyinComparator and falls under '#' in SortAdapter.
	 */
	private String sortLetters;

	public int getID() {
		return ID;
	}

	public void setID(int iD) {
		ID = iD;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getUName() {
		return uname;
	}

	public void setUName(String uname) {
		this.uname = uname;
	}

	public String getSortLetters() {
		return sortLetters;
	}

	public void setSortLetters(String sortLetters) {
		this.sortLetters = sortLetters;
	}
}

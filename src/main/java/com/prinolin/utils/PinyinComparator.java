/*
 * Orders T_Friend entries by first letter, putting "@" before everything else and "#" after
 * everything else.
 */
package com.prinolin.utils;

import com.prinolin.dao.table.T_Friend;

import java.util.Comparator;

/**
 * 用来对ListView中的数据排序的比较器
 *
 */
public class PinyinComparator implements Comparator<T_Friend> {

	@Override
	public int compare(T_Friend o1, T_Friend o2) {
		if (o1.getFirstLetter().equals(o2.getFirstLetter())) {
			return 0;
		} else if (o1.getFirstLetter().equals("@")
				|| o2.getFirstLetter().equals("#")) {
			return -1;
		} else if (o1.getFirstLetter().equals("#")
				|| o2.getFirstLetter().equals("@")) {
			return 1;
		} else {
			// Other letters use plain String order, so "A" sorts before "B"; "@" against "#"
			// returns -1 from the first branch.
			return o1.getFirstLetter().compareTo(o2.getFirstLetter());
		}
	}

}

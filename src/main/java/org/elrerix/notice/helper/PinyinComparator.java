/*
 * Orders contacts with # last, then by sort letter, then by the full pinyin of the name. For
 * example, 王老师 and 王丽 both sort under W and compare as wanglaoshi against wangli, so 王老师 comes
 * first.
 */
package org.elrerix.notice.helper;

import java.util.Comparator;

/**
 * 按拼音排序联系人，首字母为#的排在最后
 */
public class PinyinComparator implements Comparator<SortModel> {

	public int compare(SortModel o1, SortModel o2) {
		if (o1.getSortLetters().equals("#") && !o2.getSortLetters().equals("#")) {
			return 1;
		} else if (!o1.getSortLetters().equals("#") && o2.getSortLetters().equals("#")) {
			return -1;
		}
		int c = o1.getSortLetters().compareTo(o2.getSortLetters());
		if (c != 0) {
			return c;
		}
		CharacterParser parser = CharacterParser.getInstance();
		return parser.getSelling(o1.getName()).compareTo(parser.getSelling(o2.getName()));
	}
}

/*
 * compare builds a key for each side with getSortKey, splits keys into those led by A–Z and the
 * rest, and compares keys as strings only within the same group.
 */
package com.allaria.globalexchange.ui.area.util;

import com.allaria.globalexchange.ui.area.AreaBean;

import java.util.Comparator;
import java.util.Locale;

import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * 功能：按名称拼音排序（国家取 a，市场取 b），不以字母开头的（数字、+、空）排在最后<br>
 */
public class AreaComparator implements Comparator<AreaBean> {
	private boolean isSelectCountry;

	public AreaComparator(boolean isSelectCountry) {
		this.isSelectCountry = isSelectCountry;
	}

	@Override
	public int compare(AreaBean lhs, AreaBean rhs) {
		String l = getSortKey(lhs);
		String r = getSortKey(rhs);
		boolean lOther = isOther(l);
		boolean rOther = isOther(r);
		if (lOther != rOther) {
			return lOther ? 1 : -1;
		}
		return l.compareTo(r);
	}

	private boolean isOther(String key) {
		return key.length() == 0 || key.charAt(0) < 'A' || key.charAt(0) > 'Z';
	}

	private String getSortKey(AreaBean bean) {
		// A null bean or name gives an empty key, which isOther sends to the end. If pinyin
		// conversion fails, the original name is uppercased instead; for example, "中国" sorts under
		// "ZHONGGUO".
		String name = bean == null ? null : (isSelectCountry ? bean.getA() : bean.getB());
		if (name == null) {
			return "";
		}
		try {
			name = XSPinYinUtil.getPinYin(name);
		} catch (BadHanyuPinyinOutputFormatCombination e) {
			e.printStackTrace();
		}
		return name.toUpperCase(Locale.getDefault());
	}
}

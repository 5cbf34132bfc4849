/*
 * Filters AreaBean countries against a keyword and returns matches, in input order, in a new list.
 * Null items are skipped, and a null list or blank keyword gives an empty result rather than all
 * countries.
 */
package com.allaria.globalexchange.ui.area.util;

import android.text.TextUtils;

import com.allaria.globalexchange.ui.area.AreaBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * 功能：国家本地搜索（名称、区号、拼音、拼音首字母）<br>
 */
public class CountryUtil {

	public static List<AreaBean> search(List<AreaBean> areaBeans, String keyword)
			throws BadHanyuPinyinOutputFormatCombination {
		List<AreaBean> result = new ArrayList<AreaBean>();
		if (areaBeans == null || TextUtils.isEmpty(keyword) || keyword.trim().length() == 0) {
			return result;
		}
		String key = keyword.trim().toLowerCase(Locale.getDefault());
		for (AreaBean areaBean : areaBeans) {
			if (areaBean == null) {
				continue;
			}
			String name = areaBean.getA() == null ? "" : areaBean.getA();
			String code = areaBean.getB() == null ? "" : areaBean.getB();
			// Any one test is enough: the name contains the key, "+" plus the code contains it (so
			// "86" and "+86" both match a code of 86), or the full pinyin or the initials start
			// with it.
			if (name.toLowerCase(Locale.getDefault()).contains(key) || ("+" + code).contains(key)
					|| XSPinYinUtil.getPinYin(name).toLowerCase(Locale.getDefault()).startsWith(key)
					|| getInitials(name).startsWith(key)) {
				result.add(areaBean);
			}
		}
		return result;
	}

	// 每个字的拼音首字母，如 “中国” 得 “zg”
	private static String getInitials(String name) throws BadHanyuPinyinOutputFormatCombination {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < name.length(); i++) {
			// Each character is converted on its own, so a non-Chinese character contributes
			// itself; for example, "A国" gives "ag".
			String pinyin = XSPinYinUtil.getPinYin(name.substring(i, i + 1));
			if (pinyin.length() > 0) {
				sb.append(pinyin.charAt(0));
			}
		}
		return sb.toString().toLowerCase(Locale.getDefault());
	}
}

/*
 * Sorts a list of areas and works out each area's index letter, for a sectioned list with a letter
 * sidebar. getSections, or getSortDividerLetters directly, sorts the caller's list in place and
 * stores a letter on each AreaBean. It then refills shared static tables that map list positions
 * to letters and letters to positions. The getters return whatever the latest of those calls
 * produced, so one of them must run first. isSelectCountry chooses whether getA or getB supplies
 * the name used for both sorting and letters.
 */
package com.allaria.globalexchange.ui.area.util;

import android.content.Context;

import com.allaria.globalexchange.ui.area.AreaBean;
import com.allaria.globalexchange.utils.DebugLog;
import com.allaria.globalexchange.view.listview.adapter.SimpleSectionedListAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * 功能：城市工具类<br>
 */
public class AreaUtil {
	/** 英文字母表 */
	private static List<String> lettersTextArray = new ArrayList<String>();

	/**
	 * 位置与字母索引的对应表
	 */
	private static HashMap<Integer, String> lettersMap = new HashMap<Integer, String>();

	/**
	 * Maps each letter to the list position where its section starts; the inverse of lettersMap.
	 */
	private static HashMap<String, Integer> lettersIndexMap = new HashMap<String, Integer>();

	/**
	 * Holds the same list object the caller passed to the last sort, not a copy.
	 */
	private static List<AreaBean> sortAreaBeans = new ArrayList<AreaBean>();

	/**
	 * 返回字母索引 的实体类
	 * 
	 * @param mContext
	 * @return
	 */
	public static List<SimpleSectionedListAdapter.Section> getSections(Context mContext,
			List<AreaBean> areaBeans, boolean isSelectCountry) {
		// Built only after getSortDividerLetters has refilled lettersMap, giving one section per
		// entry with its position and letter.
		List<SimpleSectionedListAdapter.Section> sections = new ArrayList<SimpleSectionedListAdapter.Section>();
		getSortDividerLetters(mContext, areaBeans, isSelectCountry);
		for (Iterator<Map.Entry<Integer, String>> it = lettersMap.entrySet()
				.iterator(); it.hasNext();) {
			Map.Entry<Integer, String> entry = it.next();
			sections.add(new SimpleSectionedListAdapter.Section(entry.getKey(), entry.getValue()));
		}

		return sections;
	}

	public static List<String> getLetters() {
		return lettersTextArray;
	}

	public static HashMap<Integer, String> getLettersMap() {
		return lettersMap;
	}

	public static HashMap<String, Integer> getLettersIndexMap() {
		return lettersIndexMap;
	}

	public static List<AreaBean> getSortAreaList() {
		return sortAreaBeans;
	}

	/**
	 * 返回 需要添加字母索引的 Map
	 * 
	 * @param mContext
	 * @return
	 */
	public static HashMap<Integer, String> getSortDividerLetters(
			Context mContext, List<AreaBean> areaBeans, boolean isSelectCountry) {
		// Resets the tables so letters from a previously sorted list do not mix with this one.
		lettersMap.clear();
		lettersTextArray.clear();
		lettersIndexMap.clear();
		// Sorts in place, so the caller's list is reordered and every position recorded below
		// refers to the sorted order.
		Collections.sort(areaBeans, new AreaComparator(isSelectCountry));
		sortAreaBeans = areaBeans;
		String beforeOneLetter = null;
		String nextOneLetter = null;
		for (int i = 0; i < areaBeans.size(); i++) {
			AreaBean areaBean = areaBeans.get(i);
			if (areaBean == null) {
				continue;
			}

			String name = null;
			if (isSelectCountry) {
				name = areaBean.getA();
			} else {
				name = areaBean.getB();
			}
			// Areas with a null or empty name are grouped under "#".
			if (null == name || name.length() == 0) {
				name = "#";
			}

			name = name.substring(0, 1).toUpperCase(Locale.getDefault()); // 转为大写
			// Only the first character counts: "3M" becomes "#" and "apple" becomes "A". Any other
			// character, such as a Chinese one, is converted to pinyin, and the uppercased first
			// letter of that pinyin becomes the bucket.
			if (name.matches("[0-9+#]+")) { // 判断是否为 0-9 或者 +和#， 如果是将其值为 "#"
				name = "#";
			} else if (name.matches("[A-Z]")) {// 返回当前字母
			} else { // 获取拼音
				name = getPinyin(name);
			}

			// 字母转为大写
			name = name.substring(0, 1).toUpperCase(Locale.getDefault());
			nextOneLetter = name;
			areaBean.setSortLetter(name);
			if (nextOneLetter == null) {
				continue;
			}

			// Only changes of letter are recorded. Letters A, A, B, # at positions 0 to 3 give
			// lettersMap {0=A, 2=B, 3=#}, lettersIndexMap {A=0, B=2, #=3} and letters [A, B, #].
			if (beforeOneLetter == null) {
				// 第一个字母
				lettersMap.put(i, nextOneLetter);
				lettersIndexMap.put(nextOneLetter, i);
				lettersTextArray.add(nextOneLetter);
				beforeOneLetter = nextOneLetter;
			} else if (beforeOneLetter.equals(nextOneLetter)) {
				// 得出字母不为第一个时，与上一个相同，跳过
				continue;
			} else {
				// 添加索引
				lettersMap.put(i, nextOneLetter);
				lettersIndexMap.put(nextOneLetter, i);
				lettersTextArray.add(nextOneLetter);
				beforeOneLetter = nextOneLetter;
			}
		}

		DebugLog.e(lettersMap.toString());
		return lettersMap;
	}

	/**
	 * 获取拼音
	 * 
	 * @param str
	 * @return
	 */
	private static String getPinyin(String str) {
		// Stays null when pinyin4j rejects the output format combination; the stack trace is
		// printed instead.
		String ret = null;
		try {
			ret = XSPinYinUtil.getPinYin(str);

		} catch (BadHanyuPinyinOutputFormatCombination e) {
			e.printStackTrace();
		}
		return ret;
	}
}

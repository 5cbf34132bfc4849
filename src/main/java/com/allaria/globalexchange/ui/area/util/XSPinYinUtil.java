/*
 * Uses one pinyin4j format shared by every call and set up once in the static block, with ü
 * written as v. Characters are converted one at a time and joined without separators; for example,
 * "中a" becomes "zhonga". Null input gives an empty string.
 */
package com.allaria.globalexchange.ui.area.util;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * 功能：汉字转拼音（小写、不带声调），非汉字原样保留<br>
 */
public class XSPinYinUtil {
	private static final HanyuPinyinOutputFormat FORMAT = new HanyuPinyinOutputFormat();

	static {
		FORMAT.setCaseType(HanyuPinyinCaseType.LOWERCASE);
		FORMAT.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		FORMAT.setVCharType(HanyuPinyinVCharType.WITH_V);
	}

	public static String getPinYin(String str) throws BadHanyuPinyinOutputFormatCombination {
		if (str == null) {
			return "";
		}
		StringBuilder sb = new StringBuilder();
		for (char c : str.toCharArray()) {
			// 多音字取第一个读音
			String[] pinyins = PinyinHelper.toHanyuPinyinStringArray(c, FORMAT);
			// pinyin4j returns null for characters it has no reading for, such as digits or Latin
			// letters.
			if (pinyins != null && pinyins.length > 0) {
				sb.append(pinyins[0]);
			} else {
				sb.append(c);
			}
		}
		return sb.toString();
	}
}

/*
 * Tests AreaUtil.getSortDividerLetters. The call sorts the given list in place by the pinyin of
 * each bean's a, or of b when the flag is false, and gives every bean a sort letter. Empty, null
 * and non-letter names get "#" and sort last. The call returns the first index of each letter, and
 * it fills static letter and index maps that getLetters and getLettersIndexMap read afterwards.
 */
package com.allaria.globalexchange.ui.area.util;

import com.allaria.globalexchange.AppTestCase;
import com.allaria.globalexchange.ui.area.AreaBean;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import static org.junit.Assert.assertEquals;

public class AreaUtilTest extends AppTestCase {

	@Test
	public void sortsByPinyinWithNonLettersLastAndIndexesEachLetterOnce() {
		List<AreaBean> list = beans("中国", "", "Brazil", "8 Mile", "澳门", "巴西", "canada", null);
		HashMap<Integer, String> headers = AreaUtil.getSortDividerLetters(app, list, true);

		assertEquals(Arrays.asList("澳门", "巴西", "Brazil", "canada", "中国"), names(list).subList(0, 5));
		// An empty name, "8 Mile" and null all become "#" after Z. Only the first five names are
		// checked for order, because the order among the "#" rows is not.
		assertEquals(Arrays.asList("A", "B", "B", "C", "Z", "#", "#", "#"), letters(list));
		// Each letter maps only its first row: B is at 1 but not at 2, and "#" is at 5 but not at
		// 6 or 7.
		assertEquals(map(0, "A", 1, "B", 3, "C", 4, "Z", 5, "#"), headers);
		assertEquals(Arrays.asList("A", "B", "C", "Z", "#"), AreaUtil.getLetters());
		assertEquals((Integer) 3, AreaUtil.getLettersIndexMap().get("C"));
		assertEquals((Integer) 5, AreaUtil.getLettersIndexMap().get("#"));
		// the same list again is sorted anew, not emptied
		AreaUtil.getSortDividerLetters(app, list, true);
		// The utility's own sorted list has 8 rows after the same list is passed again, so it is
		// refilled rather than left empty.
		assertEquals(8, AreaUtil.getSortAreaList().size());

		// markets are named by b
		List<AreaBean> markets = beans("1", "2");
		markets.get(0).setB("上海");
		markets.get(1).setB("北京");
		// With false the name comes from b, so 北京 (B) sorts before 上海 (S).
		AreaUtil.getSortDividerLetters(app, markets, false);
		assertEquals(Arrays.asList("B", "S"), letters(markets));
		// Sorting markets leaves the first caller's list at 8 rows.
		assertEquals("the earlier caller's list keeps its rows", 8, list.size());
	}

	private static List<AreaBean> beans(String... names) {
		List<AreaBean> list = new ArrayList<>();
		for (String name : names) {
			AreaBean bean = new AreaBean();
			bean.setA(name);
			list.add(bean);
		}
		return list;
	}

	private static List<String> names(List<AreaBean> list) {
		List<String> names = new ArrayList<>();
		for (AreaBean bean : list) {
			names.add(bean.getA());
		}
		return names;
	}

	private static List<String> letters(List<AreaBean> list) {
		List<String> letters = new ArrayList<>();
		for (AreaBean bean : list) {
			letters.add(bean.getSortLetter());
		}
		return letters;
	}

	/**
	 * Arguments alternate between an Integer key and a String value.
	 */
	private static HashMap<Integer, String> map(Object... pairs) {
		HashMap<Integer, String> map = new HashMap<>();
		for (int i = 0; i < pairs.length; i += 2) {
			map.put((Integer) pairs[i], (String) pairs[i + 1]);
		}
		return map;
	}
}

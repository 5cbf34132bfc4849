/*
 * Holds the Section value type: the list position where a group starts and the title shown for
 * that group.
 */
package com.allaria.globalexchange.view.listview.adapter;

/**
 * 分组列表: Section 记录一组(一个字母)的第一条数据的位置和组标题
 */
public class SimpleSectionedListAdapter {

    public static class Section {
        int firstPosition;
        CharSequence title;

        public Section(int firstPosition, CharSequence title) {
            this.firstPosition = firstPosition;
            this.title = title;
        }
    }
}

/*
 * A centered, clickable TextView for an empty list; text given in XML is set by the superclass
 * constructor first, so the no-data string fills in only when none was given.
 */
package com.allaria.globalexchange.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.allaria.globalexchange.R;

/**
 * 列表无数据时显示（ListView.setEmptyView），可点击重新加载
 */
public class EmptyView extends TextView {

    public EmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setClickable(true);
        if (TextUtils.isEmpty(getText())) {
            setText(R.string.no_data);
        }
    }
}

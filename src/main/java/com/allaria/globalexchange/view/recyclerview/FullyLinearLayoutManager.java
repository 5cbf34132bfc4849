/*
 * LinearLayoutManager that measures itself from all of its items instead of the visible ones, so a
 * RecyclerView inside a scrolling parent takes the size of its whole content. Auto-measure is
 * turned off so that RecyclerView calls the onMeasure here.
 */
package com.allaria.globalexchange.view.recyclerview;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * 测量全部条目的 LinearLayoutManager，RecyclerView 放在 ScrollView 中时按全部内容的大小显示
 */
public class FullyLinearLayoutManager extends LinearLayoutManager {

    private final Rect decorRect = new Rect();

    public FullyLinearLayoutManager(Context context) {
        super(context);
    }

    @Override
    public boolean isAutoMeasureEnabled() {
        return false; // 由下面的 onMeasure 自己量
    }

    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
        int width = 0;
        int height = 0;
        for (int i = 0; i < state.getItemCount(); i++) {
            // Binds and measures every position on each measure pass, so the cost grows with the
            // item count; each view goes back to the recycler right after.
            View child = recycler.getViewForPosition(i);
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
            calculateItemDecorationsForChild(child, decorRect);
            child.measure(ViewGroup.getChildMeasureSpec(widthSpec, getPaddingLeft() + getPaddingRight(), lp.width),
                    ViewGroup.getChildMeasureSpec(heightSpec, getPaddingTop() + getPaddingBottom(), lp.height));
            int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin + decorRect.left + decorRect.right;
            // Margins and decoration insets count towards each item: a 40 px tall item with 5 px
            // decoration top and bottom adds 50 px in a vertical list.
            int childHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin + decorRect.top + decorRect.bottom;
            recycler.recycleView(child);
            if (getOrientation() == HORIZONTAL) {
                width += childWidth;
                height = Math.max(height, childHeight);
            } else {
                width = Math.max(width, childWidth);
                height += childHeight;
            }
        }
        width += getPaddingLeft() + getPaddingRight();
        height += getPaddingTop() + getPaddingBottom();
        // EXACTLY 取给定大小，AT_MOST 不超过给定大小（横向条目多时仍可滑动）
        setMeasuredDimension(View.resolveSize(width, widthSpec), View.resolveSize(height, heightSpec));
    }
}

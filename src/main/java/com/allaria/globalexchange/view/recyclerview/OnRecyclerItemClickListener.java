/*
 * Callback for a tap on a RecyclerView item, giving the tapped view and its position.
 */
package com.allaria.globalexchange.view.recyclerview;

import android.view.View;

/**
 * RecyclerView 条目点击
 */
public interface OnRecyclerItemClickListener {
    void onItemClick(View view, int position);
}

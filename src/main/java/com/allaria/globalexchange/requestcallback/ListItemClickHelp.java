/*
 * Callback an adapter uses to report which control in which row was tapped.
 */
package com.allaria.globalexchange.requestcallback;

import android.view.View;

/**
 * adapter按钮事件回调
 */
public interface ListItemClickHelp {

	public void onClick(View item, int position, int which);

}

package com.allaria.globalexchange.ui.im.util;

import android.content.Context;
import android.text.Spannable;

/**
 * Chat text for TextViews. The app has no emoji images, so the text is shown as it is.
 */
public class EaseSmileUtils {

	public static Spannable getSmiledText(Context context, CharSequence text) {
		return Spannable.Factory.getInstance().newSpannable(text);
	}
}

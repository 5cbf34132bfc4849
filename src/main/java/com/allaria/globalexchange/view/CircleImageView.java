/*
 * A NetImageView that switches on round clipping at construction, so its image is drawn inside the
 * inscribed circle.
 */
package com.allaria.globalexchange.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 圆形网络图片（头像）
 */
public class CircleImageView extends NetImageView {

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setIsNeedRound(true);
    }
}

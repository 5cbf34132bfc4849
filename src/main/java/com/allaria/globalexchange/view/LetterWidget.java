/*
 * Vertical index strip of the letters A to Z plus "#", split into rows of equal height. onDraw
 * paints each entry through drawItem and highlights the one at choose; onTouchEvent maps the
 * finger's height to an entry, updates choose and tells the listener. Subclasses can add entries
 * to letters and override drawItem to paint them differently.
 */
package com.allaria.globalexchange.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.allaria.globalexchange.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 竖排字母索引条 A-Z、#：按住或滑动到某个字母时回调该字母
 */
public class LetterWidget extends View {

    protected List<String> letters = new ArrayList<String>();
    // 当前高亮的位置
    protected int choose = -1;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnTouchingLetterChangedListener onTouchingLetterChangedListener;

    public LetterWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        for (char c = 'A'; c <= 'Z'; c++) {
            letters.add(String.valueOf(c));
        }
        letters.add("#");
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        this.onTouchingLetterChangedListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Every entry gets the same share of the height, e.g. 540 px over 27 entries gives 20 px
        // rows.
        float itemHeight = (float) getHeight() / letters.size();
        for (int i = 0; i < letters.size(); i++) {
            paint.setColor(getResources().getColor(i == choose ? R.color.title_bar : R.color.text_gray));
            drawItem(canvas, i, paint, i * itemHeight, itemHeight);
        }
    }

    /** 画第 index 项，子类可画成图标 */
    protected void drawItem(Canvas canvas, int index, Paint paint, float top, float itemHeight) {
        // Centers the text in its row: ascent is negative, so a 20 px row with ascent -11 and
        // descent 3 puts the baseline 14 px below the row top.
        float baseline = top + (itemHeight - paint.descent() - paint.ascent()) / 2;
        canvas.drawText(letters.get(index), getWidth() / 2f, baseline, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        // Only down and move change the selection; up, cancel and touches before layout are
        // consumed without change, so the last highlight stays.
        if (getHeight() <= 0 || (action != MotionEvent.ACTION_DOWN && action != MotionEvent.ACTION_MOVE)) {
            return true;
        }
        // y = 45 in a 540 px strip of 27 entries gives 45 / 540 * 27 = 2.25, entry 2, "C"; the
        // clamp keeps drags above or below the strip on the first or last entry.
        int index = (int) (event.getY() / getHeight() * letters.size());
        index = Math.max(0, Math.min(letters.size() - 1, index));
        // 按下时总是回调，滑动时换了字母才回调
        if (action == MotionEvent.ACTION_DOWN || index != choose) {
            choose = index;
            invalidate();
            if (onTouchingLetterChangedListener != null) {
                onTouchingLetterChangedListener.onTouchingLetterChanged(letters.get(index));
            }
        }
        return true;
    }

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String s);
    }
}

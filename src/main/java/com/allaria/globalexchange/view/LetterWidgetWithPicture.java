/*
 * Letter index strip whose first entry is a search icon, so every letter sits one row lower. The
 * icon entry is the ICON_SEARCH string: touches report it to the listener like a letter, and
 * drawItem paints a drawable for it instead of text.
 */
package com.allaria.globalexchange.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.allaria.globalexchange.R;

/**
 * 顶部带搜索图标的字母索引条，触摸图标时回调 ICON_SEARCH
 */
public class LetterWidgetWithPicture extends LetterWidget {

    /**
     * Entry value for the icon; it must differ from every letter so that equals and indexOf tell
     * it apart.
     */
    public static final String ICON_SEARCH = "com.huawei.xs.widget.countrycode.LetterWidgetWithPicture.ICON_SEARCH";

    private Drawable searchIcon;

    public LetterWidgetWithPicture(Context context, AttributeSet attrs) {
        super(context, attrs);
        searchIcon = getResources().getDrawable(R.drawable.ic_letter_search);
        letters.add(0, ICON_SEARCH);
    }

    /** 图标类别只有 0 (搜索图标, 已在最上); 清除高亮 */
    public void setIconCategory(int category) {
        choose = -1;
        invalidate();
    }

    /** 高亮某个字母（列表滚动时调用），不回调 */
    public void moveToLetter(String letter) {
        // A letter not in the strip gives -1, which clears the highlight.
        int index = letters.indexOf(letter);
        if (index != choose) {
            choose = index;
            invalidate();
        }
    }

    @Override
    protected void drawItem(Canvas canvas, int index, Paint paint, float top, float itemHeight) {
        if (!ICON_SEARCH.equals(letters.get(index))) {
            super.drawItem(canvas, index, paint, top, itemHeight);
            return;
        }
        // The icon is a square as large as the text size but no larger than its row, centered in
        // the row.
        int size = (int) Math.min(itemHeight, paint.getTextSize());
        int left = (getWidth() - size) / 2;
        int iconTop = (int) (top + (itemHeight - size) / 2);
        searchIcon.setBounds(left, iconTop, left + size, iconTop + size);
        searchIcon.draw(canvas);
    }
}

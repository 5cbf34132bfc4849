/*
 * Search row inflated from a layout: an edit field and a cancel button. User edits reach the
 * listener through searchContentChanged and the button through searchCancel, while setSearchText
 * changes the text without reporting it. Keyboard actions such as the search key go to the
 * caller's OnEditorActionListener set on the field.
 */
package com.allaria.globalexchange.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.allaria.globalexchange.R;
import com.allaria.globalexchange.utils.SoftKeyboardUtil;

/**
 * 搜索栏：输入框（键盘上为“搜索”键）+ 取消按钮
 */
public class SearchBarView extends LinearLayout {

    private EditText searchEdit;
    private OnActionChagedListener onActionChagedListener;
    // setSearchText 是程序重置内容，不算用户输入
    private boolean settingText;

    public SearchBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.view_search_bar, this, true);
        searchEdit = (EditText) findViewById(R.id.search_bar_edit);

        findViewById(R.id.search_bar_cancel).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onActionChagedListener != null) {
                    onActionChagedListener.searchCancel();
                }
            }
        });
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // settingText is true only while setSearchText runs, and the watcher fires inside
                // setText, so program changes are filtered out here.
                if (!settingText && onActionChagedListener != null) {
                    onActionChagedListener.searchContentChanged(s.toString());
                }
            }
        });
    }

    public void setSearchHint(String hint) {
        searchEdit.setHint(hint);
    }

    public void setSearchText(String text) {
        settingText = true;
        searchEdit.setText(text);
        // Puts the cursor at the end of the new text before the flag is cleared.
        searchEdit.setSelection(searchEdit.length());
        settingText = false;
    }

    public String getSearchKeyWord() {
        // Trimmed, so a query of only spaces comes back empty even though the field holds them.
        return searchEdit.getText().toString().trim();
    }

    public void showKeyboard() {
        // The field is focused first because the input method is shown for the focused view.
        searchEdit.requestFocus();
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(searchEdit, InputMethodManager.SHOW_IMPLICIT);
    }

    public void hideKeyboard() {
        SoftKeyboardUtil.hideKeyboard(searchEdit);
    }

    public void setOnEditorActionListener(TextView.OnEditorActionListener listener) {
        searchEdit.setOnEditorActionListener(listener);
    }

    public void setOnActionChangedListener(OnActionChagedListener listener) {
        this.onActionChagedListener = listener;
    }

    /**
     * Callbacks for the search row; this view calls searchContentChanged and searchCancel.
     */
    public interface OnActionChagedListener {
        void searchStart();

        void searchContentChanged(String content);

        void searchCancel();
    }
}

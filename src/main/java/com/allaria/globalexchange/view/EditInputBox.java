/*
 * Text field with a clear button, inflated from a layout into this horizontal row. The hint comes
 * from android:hint in XML, and a text watcher shows the clear button only while the field holds
 * text. Tapping the button empties the field, which hides the button again through the same
 * watcher.
 */
package com.allaria.globalexchange.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.allaria.globalexchange.R;

/**
 * 带清除按钮的输入框：有内容时显示清除按钮，点击清空
 */
public class EditInputBox extends LinearLayout {

    private EditText inputEdit;
    private View inputClear;

    public EditInputBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.view_edit_input_box, this, true);
        inputEdit = (EditText) findViewById(R.id.edit_input_box_edit);
        inputClear = findViewById(R.id.edit_input_box_clear);
        // Reads the android:hint given on this view in XML; with no hint given this is null and
        // the field shows none, and the typed array must be recycled once read.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.EditInputBox);
        inputEdit.setHint(ta.getString(R.styleable.EditInputBox_android_hint));
        ta.recycle();

        inputClear.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                inputEdit.setText("");
            }
        });
        inputEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every change, including setContent and the clear tap, so the button
                // follows the current text length.
                inputClear.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
            }
        });
    }

    public void setContent(String content) {
        inputEdit.setText(content);
    }

    public String getInputContent() {
        return inputEdit.getText().toString();
    }

    public EditText getInputEditText() {
        return inputEdit;
    }

    /**
     * A visibility set here holds only until the next text change, when the watcher sets it again
     * from the length.
     */
    public void setInputClearVisibility(int visibility) {
        inputClear.setVisibility(visibility);
    }

    public void setInputType(int type) {
        inputEdit.setInputType(type);
    }

    /**
     * Focus requests on the row go to the inner field, so focusing the box puts the cursor in the
     * text.
     */
    @Override
    public boolean requestFocus(int direction, Rect previouslyFocusedRect) {
        return inputEdit.requestFocus(direction, previouslyFocusedRect);
    }
}

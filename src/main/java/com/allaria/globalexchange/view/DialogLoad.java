/*
 * A modal loading dialog whose whole content is a ProgressBar; showDialog and cancelDialog just
 * show and dismiss it, and touches outside do not close it.
 */
package com.allaria.globalexchange.view;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;

import com.allaria.globalexchange.R;

/**
 * 加载中对话框
 */
public class DialogLoad extends Dialog {

    public DialogLoad(Context context) {
        super(context, R.style.base_dialog_style);
        setContentView(new ProgressBar(context));
        setCanceledOnTouchOutside(false);
    }

    public void showDialog() {
        show();
    }

    public void cancelDialog() {
        dismiss();
    }
}

/*
 * Builds and shows dialogs from one Context, keeping at most one AlertDialog and one plain Dialog
 * at a time, plus the window of whichever was shown last. Each show method first dismisses its own
 * kind of dialog and then creates and shows a new one. Only after that does it set the window's
 * content, size, title text and buttons. The private helpers read and write the window field, so
 * they work only after a show method has set it. Buttons with no listener get
 * defaultCancelListener, which dismisses both kinds.
 */
package com.allaria.globalexchange.utils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.allaria.globalexchange.R;

/**
 * ToolAlertDialog.java : 拓展Dialog,封装了dialog和各种布局的适配; 确认和取消的动作
 */
public class ToolAlertDialog {
    /**
     * Set by the show methods built on AlertDialog.Builder and cleared by dismissAlertDialog.
     */
    private AlertDialog alertDialog;
    /**
     * Set by showDialogWithCustomView and showDialogWithCustomView2 and cleared by dismissDialog.
     */
    private Dialog dialog;

    /**
     * Window of the most recently shown dialog; either dismiss method nulls it, so it can be null
     * while the other kind of dialog is still open.
     */
    private Window window;
    private Context ctx;

    public ToolAlertDialog(Context ctx) {
        super();
        this.ctx = ctx;
    }

    public boolean isAlertDialogShowing() {
        return alertDialog != null && alertDialog.isShowing();
    }

    /**
     * Does nothing when no AlertDialog exists; otherwise hides it if showing, dismisses it and
     * drops both references.
     */
    public void dismissAlertDialog() {
        if (alertDialog != null) {
            if (isAlertDialogShowing()) {
                alertDialog.hide();
            }
            alertDialog.dismiss();
            alertDialog = null;
            window = null;
        }
    }

    public void dismissDialog() {
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.hide();
            }
            dialog.dismiss();
            dialog = null;
            window = null;
        }
    }

    /**
     * 当传递的文字为null时 就不显示该文字控件
     * 
     * @param txtCancel
     *            取消按钮的文字
     * @param confirmOnClick
     *            确定的操作
     * @param txtConfirm
     *            确定按钮的文字
     * @param cancelOnClick
     *            取消的操作
     * @param txtTitle
     *            标题内容 若传递null就隐藏之
     * @param txtMessage
     * @param isClickDialogCancel
     *            是否允许点击dialog之外 的地方取消弹窗
     */
    public void showAlertDialog(final String txtTitle, final String txtMessage,
            final String txtConfirm, final OnClickListener confirmOnClick,
            final String txtCancel, final OnClickListener cancelOnClick,
            boolean isClickDialogCancel) {
        dismissAlertDialog(); // 在显示前关闭所有弹出窗
        // If create or show throws, the method returns before any content, text or buttons are
        // set.
        try {
            alertDialog = new AlertDialog.Builder(ctx).create();

            alertDialog.show();
        } catch (Exception e) {
            return;
        }
        window = alertDialog.getWindow();
        // Content is set after show(); the setAlertText and setButtonInfo calls below look up
        // their ids in this layout through window.
        window.setContentView(R.layout.view_dialog_001_alert_base);
        // 设置标题
        setAlertText(R.id.base_dialog_title, txtTitle);
        // 设置内容
        setAlertText(R.id.base_dialog_message, txtMessage);
        // 设置确定按钮
        setButtonInfo(R.id.base_dialog_confirm_btn, txtConfirm, confirmOnClick);
        // 设置取消按钮
        setButtonInfo(R.id.base_dialog_cancel_btn, txtCancel, cancelOnClick);

        // True lets back press and outside touches close the dialog; false leaves only the buttons
        // able to close it.
        alertDialog.setCancelable(isClickDialogCancel);
    }

    /**
     * 当传递的文字为null时 就不显示该文字控件 只显示确认按钮
     * 
     * @param confirmOnClick
     * @param txtTitle
     */
    public void showAlertDialog(final String txtTitle, final String txtMessage,
            final String txtConfirm, final OnClickListener confirmOnClick) {
        // A null cancel text hides the cancel button; a null confirm listener makes the confirm
        // button just close the dialog.
        showAlertDialog(txtTitle, txtMessage, txtConfirm, confirmOnClick, null,
                null, true);
    }

    /**
     * 当传递的文字为null时 就不显示该文字控件
     * 
     * @param cancelOnClick
     *            取消的操作
     * @param txtMessage
     */
    public void showSystemAlertDialog(final String txtTitle,
            final String txtMessage, final String txtConfirm,
            final OnClickListener confirmOnClick, final String txtCancel,
            final OnClickListener cancelOnClick) {
        dismissAlertDialog(); // 在显示前关闭所有弹出窗
        alertDialog = new AlertDialog.Builder(ctx).create();
        window = alertDialog.getWindow();
        // The window type is set before show() so the dialog appears as a system-level alert,
        // which Android allows only with the overlay permission.
        window.setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);

        alertDialog.show();

        window.setContentView(R.layout.view_dialog_001_alert_base);
        // 设置宽高
        setWindowHeight((int) (getWindowHeight() * 0.29));
        // Sizes come from the display: on a 1080 by 1920 display the line above sets height to
        // (int) 556.8 = 556 and this sets width to 972.
        setWindowWidth((int) (getWindowWidth() * 0.90));

        // 设置标题
        setAlertText(R.id.base_dialog_title, txtTitle);
        // 设置内容
        setAlertText(R.id.base_dialog_message, txtMessage);
        // 设置确定按钮
        setButtonInfo(R.id.base_dialog_confirm_btn, txtConfirm, confirmOnClick);
        // 设置取消按钮
        setButtonInfo(R.id.base_dialog_cancel_btn, txtCancel, cancelOnClick);

        // Not cancelable, so back press and outside touches do nothing; only the buttons close it.
        alertDialog.setCancelable(false);
    }

    /**
     * 参数传递null 就不显示控件
     * 
     * @param customView
     *            主要的显示内容 ，目前只设置为addview，请直接传递对应的view
     * @param txtCancel
     * @param confirmOnClick
     * @param txtConfirm
     * @param txtTitle
     * @param cancelOnClick
     */
    public void showAlertDialogWithCustomView(View customView,
            final String txtTitle, final String txtConfirm,
            final OnClickListener confirmOnClick, final String txtCancel,
            final OnClickListener cancelOnClick) {
        dismissAlertDialog(); // 在显示前关闭所有弹出窗
        // A null view shows nothing, yet any previous AlertDialog has already been dismissed
        // above.
        if (customView != null) {
            alertDialog = new AlertDialog.Builder(ctx).create();
            alertDialog.show();

            window = alertDialog.getWindow();
            // Asks for the soft keyboard to be shown whenever this window gains input focus.
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

            // 设置内容
            View contentView = LayoutInflater.from(ctx).inflate(
                    R.layout.view_dialog_002_alert_custom, null);
            window.setContentView(contentView);

            LinearLayout parentLayout = (LinearLayout) contentView
                    .findViewById(R.id.base_dialog_content_layout);
            // Clears whatever the layout placed in the content area so the caller's view is its
            // only child; the view must not already have a parent, or addView throws.
            parentLayout.removeAllViews();
            parentLayout.addView(customView);
            // 设置宽高
            setWindowWidth((int) (getWindowWidth() * 0.90));
            // 设置标题
            setAlertText(R.id.base_dialog_title, txtTitle);
            // 设置确定按钮
            setButtonInfo(R.id.base_dialog_confirm_btn, txtConfirm,
                    confirmOnClick);
            // 设置取消按钮
            setButtonInfo(R.id.base_dialog_cancel_btn, txtCancel, cancelOnClick);

            alertDialog.setCancelable(true);
        }
    }
    
    
    /**
     * 参数传递null 就不显示控件
     * 
     * @param customView
     *            主要的显示内容 ，目前只设置为addview，请直接传递对应的view
     * @param txtCancel
     * @param confirmOnClick
     * @param txtConfirm
     * @param txtTitle
     * @param cancelOnClick
     */
    public void showDialogWithCustomView(View customView,
            final String txtTitle, final String txtConfirm,
            final OnClickListener confirmOnClick, final String txtCancel,
            final OnClickListener cancelOnClick) {
        dismissDialog(); // 在显示前关闭所有弹出窗
        if (customView != null) {
            // Plain Dialog styled with base_dialog_style rather than an AlertDialog; it is tracked
            // in dialog, so dismissAlertDialog does not close it.
            dialog = new Dialog(ctx, R.style.base_dialog_style);
            dialog.show();

            window = dialog.getWindow();
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

            // 设置内容
            View contentView = LayoutInflater.from(ctx).inflate(
                    R.layout.view_dialog_002_alert_custom, null);
            window.setContentView(contentView);

            LinearLayout parentLayout = (LinearLayout) contentView
                    .findViewById(R.id.base_dialog_content_layout);
            parentLayout.removeAllViews();
            parentLayout.addView(customView);
            // 设置宽高
            setWindowWidth((int) (getWindowWidth() * 0.90));
            // 设置标题
            setAlertText(R.id.base_dialog_title, txtTitle);
            // 设置确定按钮
            setButtonInfo(R.id.base_dialog_confirm_btn, txtConfirm,
                    confirmOnClick);
            // 设置取消按钮
            setButtonInfo(R.id.base_dialog_cancel_btn, txtCancel, cancelOnClick);

            dialog.setCancelable(true);
        }
    }
    
    /**
     * 不添加dialog的公共布局
     * 
     */
    public void showAlertDialogWithCustomView(View customView) {
        dismissAlertDialog(); // 在显示前关闭所有弹出窗
        if (customView != null) {
            alertDialog = new AlertDialog.Builder(ctx).create();
            alertDialog.show();
            window = alertDialog.getWindow();

            // The caller's view replaces the whole window content, so no title or buttons are set
            // up.
            window.setContentView(customView);
            // 设置宽高
            setWindowWidth((int) (getWindowWidth() * 0.90));
            alertDialog.setCancelable(true);
        }
    }


    /**
     * 不添加dialog的公共布局,可以设置主题
     * 
     */
    public void showAlertDialogWithCustomView(View customView, int theme) {
        dismissAlertDialog(); // 在显示前关闭所有弹出窗
        if (customView != null) {
            // The theme reaches the dialog through the wrapped context handed to the builder.
            alertDialog = new AlertDialog.Builder(new ContextThemeWrapper(ctx, theme)).create();
            alertDialog.show();
            window = alertDialog.getWindow();

            window.setContentView(customView);
            // 设置宽高
            setWindowWidth((int) (getWindowWidth() * 0.90));
            alertDialog.setCancelable(true);
        }
    }
    /**
     * 不添加dialog的公共布局
     * 
     */
    public void showDialogWithCustomView2(View customView) {
        dismissDialog(); // 在显示前关闭所有弹出窗
        if (customView != null) {
            dialog = new Dialog(ctx, R.style.base_dialog_style);
            dialog.show();
            window = dialog.getWindow();

            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
            
            window.setContentView(customView);
            // 设置宽高
            setWindowWidth((int) (getWindowWidth() * 0.90));
            dialog.setCancelable(true);
        }
    }
    
    

    /**
     * 带动画的dialog
     * 
     */
    public void showAlertDialogWithCustomViewAnim(View customView) {
        dismissAlertDialog(); // 在显示前关闭所有弹出窗
        if (customView != null) {
            alertDialog = new AlertDialog.Builder(ctx).create();
            alertDialog.show();
            window = alertDialog.getWindow();
            window.setContentView(customView);

            // The animation style drives the window's enter and exit transitions.
            window.setWindowAnimations(R.style.popupAnim);

            // 设置宽高
            setWindowHeight((int) (getWindowHeight() * 0.65));
            // Height is 65% and width 90% of the display, for example 1248 by 972 on a 1080 by
            // 1920 screen.
            setWindowWidth((int) (getWindowWidth() * 0.90));
            alertDialog.setCancelable(true);
        }
    }

    /**
     * Applies only to dialogs that exist now; a dialog shown later starts from its own default.
     */
    public void setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
        if (alertDialog != null) {
            alertDialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        }
        if (dialog != null) {
            dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        }
    }

    /**
     * 获取当前窗口宽度
     */
    private int getWindowWidth() {
        // Reads the whole default display, not the dialog's current size, so the percentages used
        // by callers are of the screen; window must be non-null.
        DisplayMetrics dm = new DisplayMetrics();
        window.getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }

    /**
     * 获取当前窗口高度
     */
    private int getWindowHeight() {
        DisplayMetrics dm = new DisplayMetrics();
        window.getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.heightPixels;
    }

    /**
     * 设置窗口宽度
     */
    private void setWindowWidth(int width) {
        // The change takes effect only when the params are written back with setAttributes.
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = width;
        window.setAttributes(lp);
    }

    /**
     * 设置窗口高度
     */
    private void setWindowHeight(int height) {
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.height = height;
        window.setAttributes(lp);
    }

    /**
     * 设置文字
     * 
     * @param resid
     *            传0时 ，不设置该内容
     * @param txtTitle
     *            当txtTitle为null时 不显示该textview
     */
    private void setAlertText(int resid, String txtTitle) {
        // An id of 0 skips the view entirely; null or empty text hides the view with GONE instead
        // of setting it.
        if (resid != 0) {
            TextView txtDialogTitle = (TextView) window.findViewById(resid);
            if (TextUtils.isEmpty(txtTitle)) {
                txtDialogTitle.setVisibility(View.GONE);
            } else {
                txtDialogTitle.setText(txtTitle);
            }
        }
    }

    /**
     * 
     * @param resID
     * @param txtButton
     * @param clickListener
     *            传null 时默认为取消事件 即关闭弹窗 主要针对 alertDialog 和 dialog
     */
    private void setButtonInfo(int resID, String txtButton,
            OnClickListener clickListener) {
        if (resID != 0) {
            Button btnDialog = (Button) window.findViewById(resID);
            // Text is set before the empty check, so an empty label hides the button, but it still
            // gets a listener below.
            btnDialog.setText(txtButton);
            // 如果文字为空
            if (TextUtils.isEmpty(txtButton)) {
                btnDialog.setVisibility(View.GONE);
            }

            // Without a listener the button closes both kinds of dialog through
            // defaultCancelListener.
            if (clickListener == null) {
                btnDialog.setOnClickListener(defaultCancelListener);
            } else {
                btnDialog.setOnClickListener(clickListener);
            }
        }
    }

    /**
     * Null before any show call and after either dismiss method.
     */
    public Window getWindow() {
        return window;
    }

    /**
     * Dismisses both the AlertDialog and the Dialog, whichever exist, no matter which dialog's
     * button was pressed.
     */
    View.OnClickListener defaultCancelListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            dismissAlertDialog();
            dismissDialog();
        }
    };

    /**
     * When both kinds exist only the plain Dialog gets the listener; a null listener is ignored,
     * so this cannot clear one.
     */
    public void setOnDismissListener(OnDismissListener onDismissListener) {
        if (onDismissListener != null) {
            if (dialog != null) {
                dialog.setOnDismissListener(onDismissListener);
            } else if (alertDialog != null) {
                alertDialog.setOnDismissListener(onDismissListener);
            }
        }
    }

    /**
     * Uses the same choice as setOnDismissListener: the plain Dialog wins over the AlertDialog
     * when both exist, and null is ignored.
     */
    public void OnCancelListener(DialogInterface.OnCancelListener onCancelListener) {
        if (onCancelListener != null) {
            if (dialog != null) {
                dialog.setOnCancelListener(onCancelListener);
            } else if (alertDialog != null) {
                alertDialog.setOnCancelListener(onCancelListener);
            }
        }
    }
}

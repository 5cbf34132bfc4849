/*
 * Shows a dialog with a password-style text field and passes the trimmed entry to the caller's
 * callback when OK is pressed; the cancel button gets no listener.
 */
package com.allaria.globalexchange.utils;

import android.content.Context;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;

import com.allaria.globalexchange.R;

/**
 * 订单操作前输入交易密码的对话框
 */
public class OrderDialogUtil {
	private ToolAlertDialog dialog;

	public interface OnInputDialogInterface {
		public void onInputContentCallBack(String content);
	}

	public void showPwdConfirmDialog(Context context, final OnInputDialogInterface onInputDialogInterface) {
		// Any dialog this helper still has open is closed first, so it shows one at a time.
		dismissDialog();
		dialog = new ToolAlertDialog(context);
		final EditText pwdEdit = new EditText(context);
		pwdEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		pwdEdit.setHint(R.string.exchange_pwd_input);
		dialog.showAlertDialogWithCustomView(pwdEdit, context.getString(R.string.exchange_pwd_input),
				context.getString(R.string.common_dialog_ok), new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The dialog closes before the callback runs, so the callback can open a
						// new dialog without the old one still showing.
						dismissDialog();
						// An entry made only of whitespace arrives as an empty string, so the
						// callback must check it.
						onInputDialogInterface.onInputContentCallBack(pwdEdit.getText().toString().trim());
					}
				}, context.getString(R.string.cancel), null);
	}

	public void dismissDialog() {
		if (dialog != null) {
			dialog.dismissAlertDialog();
		}
	}
}

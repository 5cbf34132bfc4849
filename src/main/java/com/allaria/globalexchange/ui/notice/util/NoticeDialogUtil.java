/*
 * Shows a notice in a custom alert dialog through one shared instance that holds at most one open
 * dialog. showAlertDialogNotice first dismisses any dialog it is still holding, then inflates
 * notice_layout and fills the title. It renders the HTML content in both a WebView and a TextView
 * and then shows the dialog. The close icon and dismissDialog both dismiss it and clear the field,
 * so the next call starts fresh.
 */
package com.allaria.globalexchange.ui.notice.util;

import android.content.Context;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.allaria.globalexchange.R;
import com.allaria.globalexchange.utils.CommonUtil;
import com.allaria.globalexchange.utils.ToolAlertDialog;
import com.allaria.globalexchange.utils.WebUtils;

public class NoticeDialogUtil {
	private ToolAlertDialog dialog;
	
	private static NoticeDialogUtil instance;
	
	/**
	 * Creates the instance on the first call and returns that same object afterwards.
	 */
	public static NoticeDialogUtil getInstance() {
		if(instance == null){
			instance = new NoticeDialogUtil();
		}
		return instance;
	}
	
	public void dismissDialog(){
		if(dialog != null){
			dialog.dismissAlertDialog();
			// Clearing the field makes a second dismiss do nothing.
			dialog = null;
		}
	}
	
	public void showAlertDialogNotice(Context context, String title, String content) {
		// Null or empty content shows nothing and leaves any open dialog in place.
		if (TextUtils.isEmpty(content)) {
			return;
		}
		dismissDialog();
		dialog = new ToolAlertDialog(context);
		View view = LayoutInflater.from(context).inflate(R.layout.notice_layout, null);
		TextView notice_title = (TextView) view.findViewById(R.id.notice_title);
		TextView notice_content = (TextView) view.findViewById(R.id.notice_content);
		ImageView closeImage = (ImageView) view.findViewById(R.id.notice_close);
		WebView notice_detail_web = (WebView) view.findViewById(R.id.notice_detail_content_web);
		// An empty title keeps whatever text the layout gives the title view.
		if (!TextUtils.isEmpty(title)) {
			notice_title.setText(title);
		}
		WebUtils.initWebSettings(notice_detail_web);
		WebUtils.loadWebData(notice_detail_web, TextUtils.isEmpty(content) ? "" : content);
		Spanned spanned = CommonUtil.formatHtml(TextUtils.isEmpty(content) ? "" : content);
		// When formatHtml returns null the text is cleared explicitly, so the view never shows
		// layout placeholder text.
		if (spanned==null) {
			notice_content.setText("");
		} else {
			notice_content.setText(spanned);
		}
		closeImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dismissDialog();
			}
		});
		dialog.showAlertDialogWithCustomViewAnim(view);
		dialog.setCanceledOnTouchOutside(true);
	}
}

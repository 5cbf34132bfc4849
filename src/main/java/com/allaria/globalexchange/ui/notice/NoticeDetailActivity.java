/*
 * Shows one notice passed in the launching intent as a parcelable under the key of NoticeBean's
 * simple class name. BaseActivity drives the screen through findViewById, getLayoutId and
 * initData. initData reads the notice, sets the title text from field a, and renders body field b
 * both in a WebView and, as formatted HTML, in a TextView.
 */
package com.allaria.globalexchange.ui.notice;

import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.allaria.globalexchange.R;
import com.allaria.globalexchange.base.BaseActivity;
import com.allaria.globalexchange.utils.CommonUtil;
import com.allaria.globalexchange.utils.WebUtils;

public class NoticeDetailActivity extends BaseActivity{

	private TextView notice_detail_title;
	private TextView notice_detail_content;
	private NoticeBean noticeBean;
	private WebView notice_detail_web;
	
	@Override
	protected void findViewById() {
		notice_detail_title = (TextView) findViewById(R.id.notice_detail_title);
		notice_detail_content = (TextView) findViewById(R.id.notice_detail_content);
		notice_detail_web = (WebView) findViewById(R.id.notice_detail_content_web);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_detail_notice;
	}

	@Override
	protected void initData() {
		setTitle(R.string.notice_detail);
		// Without the extra, noticeBean stays null and every view keeps what the layout defines.
		if (getIntent().hasExtra(NoticeBean.class.getSimpleName())) {
			noticeBean = getIntent().getParcelableExtra(NoticeBean.class.getSimpleName());
		}
		if (noticeBean != null) {
			WebUtils.initWebSettings(notice_detail_web);
			notice_detail_title.setText(noticeBean.getA()==null ? "" : noticeBean.getA());
			// A null or empty body becomes an empty string, so neither loadWebData nor formatHtml
			// is passed null.
			WebUtils.loadWebData(notice_detail_web, TextUtils.isEmpty(noticeBean.getB()) ? "" : noticeBean.getB());
			Spanned spanned = CommonUtil.formatHtml(TextUtils.isEmpty(noticeBean.getB()) ? "" : noticeBean.getB());
			// A null result from formatHtml leaves the text view unchanged.
			if (spanned!=null) {
				notice_detail_content.setText(spanned);
			}
		}
	}

	@Override
	protected void setListener() {
		
	}

	@Override
	protected void onHeadRightButton(View view) {
		
	}

	@Override
	protected void getDataAgain() {
		
	}

}

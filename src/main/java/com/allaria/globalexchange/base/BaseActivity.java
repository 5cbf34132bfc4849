/*
 * Base screen that wraps each subclass layout in a shared frame with a title bar and a no-network
 * bar, then calls the subclass hooks findViewById, initData and setListener, in that order, once
 * the content view exists. It registers itself with ActivityManager for its lifetime and watches
 * connectivity only while resumed. It also offers doPost, which shows a loading dialog, sends a
 * form POST and routes the server's result code to the caller, a blocking dialog or a browser
 * page.
 */
package com.allaria.globalexchange.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.allaria.globalexchange.R;
import com.allaria.globalexchange.net.okhttp.callback.ResultCallback;
import com.allaria.globalexchange.net.okhttp.request.OkHttpRequest;
import com.allaria.globalexchange.requestcallback.AllariaRequestCallBack;
import com.allaria.globalexchange.utils.DebugLog;
import com.allaria.globalexchange.utils.ToastUtils;
import com.allaria.globalexchange.utils.ToolAlertDialog;
import com.allaria.globalexchange.view.DialogLoad;
import com.allaria.globalexchange.view.EditInputBox;
import com.allaria.globalexchange.view.TitleBarView;
import com.squareup.okhttp.Request;

import java.util.HashMap;

/**
 * 界面基类: 标题栏、无网络提示栏在上, getLayoutId() 的内容在下;
 * onCreate 中依次调用 findViewById、initData、setListener
 */
public abstract class BaseActivity extends FragmentActivity implements View.OnClickListener {
	/**
	 * The inflated subclass layout, which subclasses search for their own views.
	 */
	protected View view;
	protected Context context;
	protected BaseApplication app;
	protected TitleBarView titleBarView;
	protected ToolAlertDialog dialog;
	protected DialogLoad dialogLoad;
	private View netWorkTipsBar;
	/**
	 * Once hideNetWorkTipsBar clears this, updateNetWorkTipsBar keeps the bar hidden whatever the
	 * connection state.
	 */
	private boolean isShowNetWorkTipsBar = true;

	/**
	 * Refreshes the bar on each connectivity broadcast. It is registered in onResume and
	 * unregistered in onPause.
	 */
	private BroadcastReceiver netWorkReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			updateNetWorkTipsBar();
		}
	};

	/**
	 * Called from onCreate after the subclass layout is inflated into view, and before initData
	 * and setListener.
	 */
	protected abstract void findViewById();

	protected abstract int getLayoutId();

	protected abstract void initData();

	protected abstract void setListener();

	/**
	 * 点击无网络提示栏时重新获取数据
	 */
	protected abstract void getDataAgain();

	protected abstract void onHeadRightButton(View v);

	/**
	 * By default the left button closes only this screen.
	 */
	protected void onHeadLeftButton(View v) {
		finish();
	}

	protected int getStatusBarTintColor() {
		return R.color.title_bar;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		app = (BaseApplication) getApplication();
		ActivityManager.getInstance().addActivity(this);
		if (Build.VERSION.SDK_INT >= 21) {
			getWindow().setStatusBarColor(getResources().getColor(getStatusBarTintColor()));
		}
		// The overridden setContentView finds no base_content yet, so this call falls through to
		// the platform and installs the frame layout itself.
		setContentView(R.layout.activity_base);
		titleBarView = (TitleBarView) findViewById(R.id.base_title_bar);
		titleBarView.setOnTitleBarClickEvent(new TitleBarView.OnTitleBarClickEvent() {
			@Override
			public void onLeftClick(View v) {
				onHeadLeftButton(v);
			}

			@Override
			public void onRightClick(View v) {
				onHeadRightButton(v);
			}

			@Override
			public void onTitleClick(View v) {
				// 标题点击不做处理
			}
		});
		netWorkTipsBar = findViewById(R.id.base_network_tips);
		netWorkTipsBar.setOnClickListener(this);
		ViewGroup content = (ViewGroup) findViewById(R.id.base_content);
		// Inflating against the content area without attaching lets the layout's root parameters
		// apply, and addView then attaches it once.
		view = LayoutInflater.from(this).inflate(getLayoutId(), content, false);
		content.addView(view);

		findViewById();
		initData();
		setListener();
	}

	/**
	 * 基础布局已在时, 之后设置的布局放进内容区, 标题栏和提示栏保留
	 */
	@Override
	public void setContentView(int layoutResID) {
		// This returns null until the frame is installed, which is how the first call in onCreate
		// is told apart from later calls. Later calls replace the subclass content and reset view.
		ViewGroup content = (ViewGroup) findViewById(R.id.base_content);
		if (content == null) {
			super.setContentView(layoutResID);
			return;
		}
		content.removeAllViews();
		view = LayoutInflater.from(this).inflate(layoutResID, content, false);
		content.addView(view);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Checking right after registering catches connection changes that happened while the
		// screen was paused.
		registerReceiver(netWorkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
		updateNetWorkTipsBar();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// This must pair with the registration in onResume, because unregistering a receiver that
		// is not registered throws.
		unregisterReceiver(netWorkReceiver);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Closes any loading or alert dialog still open, so none outlives the screen's window.
		dismissLoadingDialog();
		if (dialog != null) {
			dialog.dismissAlertDialog();
		}
		ActivityManager.getInstance().removeActivity(this);
	}

	private void updateNetWorkTipsBar() {
		NetworkInfo info = ((ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		// With no active network, info is null and connected is false, so the bar shows unless
		// hideNetWorkTipsBar was called.
		boolean connected = info != null && info.isConnected();
		netWorkTipsBar.setVisibility(isShowNetWorkTipsBar && !connected ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onClick(View v) {
		// Only the tip bar is wired to this listener here. A subclass that overrides onClick must
		// call through to keep the retry.
		if (v.getId() == R.id.base_network_tips) {
			getDataAgain();
		}
	}

	@Override
	public void setTitle(CharSequence title) {
		super.setTitle(title);
		// titleBarView is set in onCreate, so titles can only be set after it has run.
		titleBarView.setTitle(title);
	}

	@Override
	public void setTitle(int titleId) {
		// getText keeps any styling in the resource, and the CharSequence overload passes it on to
		// the title bar.
		setTitle(getText(titleId));
	}

	public void hideTitleBar() {
		titleBarView.setVisibility(View.GONE);
	}

	public void hideNetWorkTipsBar() {
		isShowNetWorkTipsBar = false;
		netWorkTipsBar.setVisibility(View.GONE);
	}

	/**
	 * 输入框中去掉首尾空格的内容
	 */
	protected String getEditInputBoxContent(EditInputBox editInputBox) {
		String content = editInputBox.getInputContent();
		// Callers always get a string, even when the box gives null; for example, "  abc " becomes
		// "abc".
		return content == null ? "" : content.trim();
	}

	public void startActivityAndFinishThis(Class clazz) {
		startActivityAndFinishThis(new Intent(context, clazz));
	}

	public void startActivityAndFinishThis(Intent intent) {
		startActivity(intent);
		// Finishing right after starting drops this screen from the back stack, so Back from the
		// new screen does not return here.
		finish();
	}

	protected void showLoadingDialog() {
		try {
			// Each screen has one loading dialog, created on first use, and the isShowing check
			// keeps repeated requests from stacking it.
			if (dialogLoad == null) {
				dialogLoad = new DialogLoad(context);
			}
			if (!dialogLoad.isShowing()) {
				dialogLoad.showDialog();
			}
		} catch (Exception e) {
			DebugLog.e("showLoadingDialog error.");
		}
	}

	protected void dismissLoadingDialog() {
		try {
			if (dialogLoad != null && dialogLoad.isShowing()) {
				dialogLoad.cancelDialog();
			}
		} catch (Exception e) {
			DebugLog.e("dismissLoadingDialog error.");
		}
	}

	/**
	 * 公用的POST请求, 错误码的处理同 BaseFragment.doPost
	 */
	protected <T extends BaseBean> void doPost(String url, HashMap<String, String> params, Class<T> claz,
			final AllariaRequestCallBack<T> callback) {
		// The loading dialog stays up until onError or onResponse closes it.
		showLoadingDialog();
		OkHttpRequest.Builder builder = new OkHttpRequest.Builder()
				.url(context.getApplicationContext(), url)
				.params(params)
				.tag(url);
		builder.post(new ResultCallback<T>(claz) {

			@Override
			public void onError(Request request, Exception e) {
				dismissLoadingDialog();
				ToastUtils.showToast(context, R.string.network_not_stable_please_later);
				if (callback != null) {
					// Network and HTTP failures reach the caller with code 0 and the exception's
					// message.
					callback.onFailure(0, e.getMessage());
				}
			}

			@Override
			public void onResponse(T response) {
				dismissLoadingDialog();
				// A body that parsed to null is handled like a failed request, and the caller
				// receives null in onGetErrorCode.
				if (response == null) {
					ToastUtils.showToast(context, getString(R.string.network_not_stable_please_later));
					if (callback != null) {
						callback.onGetErrorCode(context, response);
					}
					return;
				}
				int code = response.getCode();
				// Codes of zero or above go to onSuccess. -5000 and -3000 show a dialog that
				// closes every screen, and -10000 also restarts the app. -2000 opens the returned
				// url in BrowserActivity. Any other negative code shows the hint and goes to
				// onGetErrorCode. For the four special codes the callback is never called; for
				// example, -2000 only starts the browser.
				if (code >= 0) {
					if (callback != null) {
						callback.onSuccess(response);
					}
				} else if (code == -5000 || code == -3000) {
					showDialog(1, response.getHint());
				} else if (code == -10000) {
					showDialog(0, response.getHint());
				} else if (code == -2000) {
					Intent intent = new Intent(context, BrowserActivity.class);
					intent.putExtra("url", response.getUrl());
					intent.putExtra("Tingji", 1);
					startActivity(intent);
				} else {
					ToastUtils.showToastLong(context, response.getHint());
					if (callback != null) {
						callback.onGetErrorCode(context, response);
					}
				}
			}
		});
	}

	/**
	 * flag 0: 关闭所有界面后重启应用; 其他: 关闭所有界面
	 */
	public void showDialog(final int flag, String s) {
		// A finishing screen can no longer show a window, so the dialog is skipped.
		if (isFinishing()) {
			return;
		}
		// A screen keeps at most one alert, so an open one is closed before the new one replaces
		// it in dialog.
		if (dialog != null && dialog.isAlertDialogShowing()) {
			dialog.dismissAlertDialog();
		}
		dialog = new ToolAlertDialog(context);
		dialog.showAlertDialog(getString(R.string.common_dialog_title), s, getString(R.string.common_dialog_ok),
				new View.OnClickListener() {
					public void onClick(View v) {
						dialog.dismissAlertDialog();
						// Every tracked screen is closed, this one included, before the restart
						// that flag 0 asks for (for example, code -10000 from doPost).
						ActivityManager.getInstance().finishAllActivitys();
						if (flag == 0) {
							restartApplication();
						}
					}
				}, null, null, false);
	}

	protected void restartApplication() {
		PackageManager packageManager = getPackageManager();
		Intent intent = packageManager.getLaunchIntentForPackage(getPackageName());
		// The launch intent opens the app's entry screen, and CLEAR_TOP drops any screens above it
		// if it is still in the task.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
	}
}

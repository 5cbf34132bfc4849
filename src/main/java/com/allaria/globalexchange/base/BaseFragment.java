/*
 * Provides a base for fragments that inflate a subclass-chosen layout once and then keep that view
 * when the view is recreated. It also gives subclasses helpers for starting activities, a shared
 * loading dialog and a common POST request. onCreateView runs the hooks findViewById, initData and
 * setListener, in that order, only on the first inflation. Later calls detach the cached view from
 * its old parent and return it. doPost shows the loading dialog and sends the request through
 * OkHttpRequest; on reply it hides the dialog and routes the result by its code to the caller's
 * callback, an alert dialog or a browser screen. The alert from showDialog closes every activity
 * through ActivityManager, and with flag 0 it also relaunches the app.
 */
package com.allaria.globalexchange.base;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.allaria.globalexchange.R;
import com.allaria.globalexchange.net.okhttp.callback.ResultCallback;
import com.allaria.globalexchange.net.okhttp.request.OkHttpRequest;
import com.allaria.globalexchange.requestcallback.AllariaRequestCallBack;
import com.allaria.globalexchange.utils.DebugLog;
import com.allaria.globalexchange.utils.ToastUtils;
import com.allaria.globalexchange.utils.ToolAlertDialog;
import com.allaria.globalexchange.view.DialogLoad;
import com.squareup.okhttp.Request;

import java.io.File;
import java.util.HashMap;

/**
 * 
 * 委托类,提供直接重写Fragment的部分回调方法,以及方便调用其他的方法
 * 
 */
public abstract class BaseFragment extends Fragment {
	protected BaseApplication app;
	protected ToolAlertDialog dialog;
	private int mLayoutId;
	protected LayoutInflater mInflater;
	private View mView;
	protected Context context;
	protected DialogLoad dialogLoad;
	/**
	 * When false, showLoadingDialog does nothing, so doPost runs without the spinner, but
	 * dismissal still runs.
	 */
	private boolean isNeedShowLoadingDialog = true;

	public void setIsNeedShowLoadingDialog(boolean isNeedShowLoadingDialog) {
		this.isNeedShowLoadingDialog = isNeedShowLoadingDialog;
	}

	/**
	 * getLayoutId is called here, before subclass field initializers run, so it must return a
	 * constant resource id and not read instance fields.
	 */
	protected BaseFragment() {
		mLayoutId = getLayoutId();
	}

	protected abstract int getLayoutId();

	/**
	 * Receives the freshly inflated root, once per cached view, before initData and setListener.
	 */
	protected abstract void findViewById(View view);

	protected abstract void initData();

	protected abstract void setListener();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Hides the soft keyboard on entry and lets the window resize for it; this runs on every
		// view creation, even when the cached view is reused.
		getActivity().getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
						| WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		mInflater = inflater;
		context = getActivity();
		app = (BaseApplication) context.getApplicationContext();
		// 首次创建时加载布局并初始化
		if (mView == null) {
			mView = inflater.inflate(mLayoutId, container, false);
			findViewById(mView);
			initData();
			setListener();
		} else {// 如果已经存在了View则将其从父组件中取出
			// A view can have only one parent, and the new container attaches the returned view,
			// so the view is first removed from the container it was left in.
			ViewGroup parent = (ViewGroup) mView.getParent();
			if (parent != null) {
				parent.removeView(mView);
			}
		}
		return mView;
	}

	public View getCurrentView() {
		return mView;
	}

	public void setCurrentViewPararms(FrameLayout.LayoutParams layoutParams) {
		if (mView != null) {
			mView.setLayoutParams(layoutParams);
		}
	}

	public FrameLayout.LayoutParams getCurrentViewParams() {
		if (mView == null) {
			return null;
		}

		// Returns null before the first onCreateView; the cast needs the params to be
		// FrameLayout.LayoutParams, as set by setCurrentViewPararms or by a FrameLayout parent.
		return (FrameLayout.LayoutParams) mView.getLayoutParams();
	}

	/**
	 * Left empty without calling super, so activity results delivered to this fragment are dropped
	 * unless a subclass overrides it.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Both dialogs were built on the activity context, so they are closed together with the
		// view.
		dismissLoadingDialog();
		if (dialog != null) {
			dialog.dismissAlertDialog();
		}
	}

	/**
	 * 启动Activity,并finish当前Activity
	 * 
	 * @param clazz
	 */
	public void startActivityAndFinishThis(Class clazz) {
		Intent i = new Intent(context, clazz);
		startActivity(i);
		// Finishes the hosting activity, not only this fragment.
		getActivity().finish();
	}

	/**
	 * 启动Activity,并不finish当前clazz
	 * 
	 * @param clazz
	 */
	public void startActivityAndDonotFinishThis(Class clazz) {
		Intent i = new Intent(context, clazz);
		startActivity(i);
	}

	protected void showLoadingDialog() {
		try {
			// The dialog is created lazily and reused, and the isShowing check keeps repeated
			// calls from showing it twice; any exception is only logged.
			if (isNeedShowLoadingDialog) {
				if (dialogLoad == null) {
					dialogLoad = new DialogLoad(context);
				}
				if (!dialogLoad.isShowing()) {
					dialogLoad.showDialog();
				}
			}
		} catch (Exception e) {
			DebugLog.e("showLoadingDialog error.");
		}
	}

	protected void dismissLoadingDialog() {
		try {
			if (dialogLoad != null) {
				if (dialogLoad.isShowing()) {
					dialogLoad.cancelDialog();
				}
			}
		} catch (Exception e) {
			DebugLog.e("dismissLoadingDialog error.");
		}
	}

	/**
	 * 公用的POST请求
	 * 
	 * @param url
	 *            链接
	 * @param params
	 *            参数
	 * @param claz
	 *            返回数据的类型
	 * @param callback
	 *            回调
	 * @param file
	 *            文件(未使用)
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	protected <T extends BaseBean> void doPost(String url,
			HashMap<String, String> params, Class<T> claz,
			final AllariaRequestCallBack<T> callback, File... file) {

		// The dialog is shown before the request is built, and both onError and onResponse dismiss
		// it first thing.
		showLoadingDialog();
		// The url also serves as the request tag.
		OkHttpRequest.Builder builder = new OkHttpRequest.Builder()
				.url(context.getApplicationContext(), url)
				.params(params)
				.tag(url);

		builder.post(new ResultCallback<T>(claz) {

			@Override
			public void onError(Request request, Exception e) {

				dismissLoadingDialog();
				/**
				 * 网络错误提示
				 */
				ToastUtils.showToast(context,
						R.string.network_not_stable_please_later);

				if (callback != null) {
					// Network failures reach the caller as code 0 with the exception message,
					// after a toast has already been shown.
					callback.onFailure(0, e.getMessage());
				}
			}

			@Override
			public void onResponse(T response) {

				dismissLoadingDialog();
				// A null parsed body counts as a failure: a toast is shown, then onGetErrorCode
				// receives null, so that handler must accept a null bean.
				if (response == null) {
					ToastUtils.showToast(context, R.string.network_not_stable_please_later);
					if (callback != null) {
						callback.onGetErrorCode(getActivity(), response);
					}
				} else {
					int code = response.getCode();
					/**
					 * 网络请求成功
					 */
					if (code >= 0) {
						if (callback != null) {
							callback.onSuccess(response);
						}
					} else {

						if (code == -5000) {
							showDialog(1, response.getHint());
						} else if (code == -10000) {
							// Flag 0 makes the confirm button also relaunch the app after closing
							// all activities, unlike flag 1.
							showDialog(0, response.getHint());
						} else if (code == -3000) {
							showDialog(1, response.getHint());
						} else if (code == -2000) {
							// Opens BrowserActivity on the response's url with the Tingji extra
							// set to 1; the callback is not invoked on this path.
							Intent intent = new Intent(context,
									BrowserActivity.class);
							intent.putExtra("url", response.getUrl());
							intent.putExtra("Tingji", 1);
							context.startActivity(intent);
						} else {
							ToastUtils.showToastLong(context,
									response.getHint());
							if (callback != null) {
								callback.onGetErrorCode(getActivity(), response);
							}
						}
					}
				}
			}

		});

	}

	public void showDialog(final int flag, String s) {

		// Skipped while the fragment is detached, because getActivity is needed for the string
		// lookups below.
		if (isAdded() && (context != null)) {
			// Only one alert is kept: a visible earlier one is closed and the field replaced, and
			// that field is what onDestroyView dismisses.
			if ((dialog != null) && (dialog.isAlertDialogShowing())) {
				dialog.dismissAlertDialog();
			}
			dialog = new ToolAlertDialog(context);
			String title = getActivity().getString(R.string.common_dialog_title);
			String confirmText = getActivity().getString(R.string.common_dialog_ok);
			View.OnClickListener confirmClick = new View.OnClickListener() {
				public void onClick(View paramView) {
					dialog.dismissAlertDialog();
					if (flag == 0) {
						finishAllActivity();
						restartApplication();
					} else {
						ActivityManager.getInstance().finishAllActivitys();
					}

				}
			};
			dialog.showAlertDialog(title, s, confirmText, confirmClick,
					null, null, false);
		}
	}

	protected void finishAllActivity() {
		ActivityManager.getInstance().finishAllActivitys();
	}

	protected void restartApplication() {
		// The cast requires the host to be a BaseActivity; the launch intent with
		// FLAG_ACTIVITY_CLEAR_TOP opens the app's entry screen again.
		BaseActivity act = (BaseActivity) getActivity();
		PackageManager packageManager = act.getPackageManager();
		Intent intent = packageManager.getLaunchIntentForPackage(act
				.getPackageName());
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
	}
}

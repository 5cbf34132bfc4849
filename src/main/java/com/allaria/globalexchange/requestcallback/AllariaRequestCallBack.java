/*
 * doPost calls onFailure with 0 on network errors, and onGetErrorCode for null responses or
 * unhandled negative codes.
 */
package com.allaria.globalexchange.requestcallback;

import android.content.Context;

/**
 * doPost 的回调: 成功(code >= 0)、网络失败、服务器返回错误码
 */
public interface AllariaRequestCallBack<T> {

	public void onSuccess(T t);

	public void onFailure(int errorCode, String msg);

	public void onGetErrorCode(Context context, T t);
}

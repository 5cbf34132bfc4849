/*
 * Carries the target type for a response. OkHttpRequest hands back the raw body when the type is
 * String.class and parses JSON into it otherwise.
 */
package com.allaria.globalexchange.net.okhttp.callback;

import com.squareup.okhttp.Request;

/**
 * 请求结果回调,在主线程执行; 无参构造时返回原始字符串
 */
public abstract class ResultCallback<T> {
	private Class<T> clazz;

	public ResultCallback(Class<T> clazz) {
		this.clazz = clazz;
	}

	@SuppressWarnings("unchecked")
	public ResultCallback() {
		this((Class<T>) String.class);
	}

	public Class<T> getClazz() {
		return clazz;
	}

	public abstract void onError(Request request, Exception e);

	public abstract void onResponse(T response);
}

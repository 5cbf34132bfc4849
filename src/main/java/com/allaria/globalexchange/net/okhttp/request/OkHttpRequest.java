/*
 * Builds form POST or GET requests, sends them on one shared OkHttpClient and delivers the outcome
 * to a ResultCallback on the main thread. Builder collects the url, context, params and tag, and
 * post or get then passes the built request to execute, which enqueues it. A transport failure or
 * non-2xx status goes to onError. A 2xx body is returned raw or first parsed into the callback's
 * class.
 */
package com.allaria.globalexchange.net.okhttp.request;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.allaria.globalexchange.net.JsonTools;
import com.allaria.globalexchange.net.okhttp.callback.ResultCallback;
import com.allaria.globalexchange.utils.DebugLog;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * okhttp 请求: 表单 POST 或 GET, 结果解析后回到主线程
 */
public class OkHttpRequest {
	private static OkHttpClient client;
	/**
	 * Bound to the main looper, so callbacks run on the UI thread rather than on OkHttp's worker.
	 */
	private static Handler handler = new Handler(Looper.getMainLooper());

	/**
	 * The client is created once, on first use, under the class lock, and its timeouts apply to
	 * every request.
	 */
	private static synchronized OkHttpClient getClient() {
		if (client == null) {
			client = new OkHttpClient();
			client.setConnectTimeout(15, TimeUnit.SECONDS);
			client.setReadTimeout(30, TimeUnit.SECONDS);
		}
		return client;
	}

	public static class Builder {
		private Context context;
		private String url;
		private Map<String, String> params;
		private Object tag;

		/**
		 * The context is used only when a JSON body is parsed.
		 */
		public Builder url(Context context, String url) {
			this.context = context;
			this.url = url;
			return this;
		}

		public Builder params(Map<String, String> params) {
			this.params = params;
			return this;
		}

		public Builder tag(Object tag) {
			this.tag = tag;
			return this;
		}

		public <T> void post(ResultCallback<T> callback) {
			FormEncodingBuilder form = new FormEncodingBuilder();
			if (params != null) {
				for (Map.Entry<String, String> entry : params.entrySet()) {
					// A null value is sent as an empty field; for example, {name=null} posts
					// name=.
					form.add(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
				}
			}
			execute(new Request.Builder().url(url).tag(tag).post(form.build()).build(), callback);
		}

		public <T> void get(ResultCallback<T> callback) {
			execute(new Request.Builder().url(url).tag(tag).get().build(), callback);
		}

		private <T> void execute(final Request request, final ResultCallback<T> callback) {
			DebugLog.EChan("请求:" + url + " " + params);
			getClient().newCall(request).enqueue(new Callback() {
				@Override
				public void onFailure(Request req, IOException e) {
					deliverError(request, e, callback);
				}

				@Override
				public void onResponse(Response response) throws IOException {
					// A status outside 200–299, such as 500, becomes an IOException "HTTP 500"
					// passed to onError.
					if (!response.isSuccessful()) {
						deliverError(request, new IOException("HTTP " + response.code()), callback);
						return;
					}
					// The body is read and parsed on the worker thread, and only the finished
					// result is posted to the main thread.
					String body = response.body().string();
					final T result = callback.getClazz() == String.class ? callback.getClazz().cast(body)
							: JsonTools.getInstance(context.getApplicationContext()).parseObject(body, callback.getClazz());
					handler.post(new Runnable() {
						@Override
						public void run() {
							callback.onResponse(result);
						}
					});
				}
			});
		}

		private <T> void deliverError(final Request request, final Exception e, final ResultCallback<T> callback) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					callback.onError(request, e);
				}
			});
		}
	}
}

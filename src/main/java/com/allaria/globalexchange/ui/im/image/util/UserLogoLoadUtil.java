/*
 * Looks up a chat user's profile bean in UserLogoImageCache by lowercased id. When the entry is
 * missing or incomplete, or a refresh is forced, it posts a request to the server. A response with
 * code 0 is stored in the cache and handed to the optional listener. Callers get the cached value
 * immediately, possibly null, and learn of fresh data only through the callback.
 */
package com.allaria.globalexchange.ui.im.image.util;

import android.content.Context;
import android.text.TextUtils;

import com.allaria.globalexchange.base.BaseApplication;
import com.allaria.globalexchange.constantobj.ConstantObj;
import com.allaria.globalexchange.net.okhttp.callback.ResultCallback;
import com.allaria.globalexchange.net.okhttp.request.OkHttpRequest;
import com.allaria.globalexchange.ui.im.image.IMImageBean;
import com.squareup.okhttp.Request;

import java.util.HashMap;

public class UserLogoLoadUtil {

    private static UserLogoLoadUtil instance = null;

    /**
     * Lazy, synchronized singleton; constructing it initializes the shared cache.
     */
    public static synchronized UserLogoLoadUtil getInstance() {
        if (instance == null) {
            instance = new UserLogoLoadUtil();
        }
        return instance;
    }

    public UserLogoLoadUtil() {
    	UserLogoImageCache.getInstance().init();
    }

    public IMImageBean getUserLogo(Context context, String userId, OnUserLogoLoadListener onUserLogoLoadListener) {
    	return getUserLogo(context, userId, onUserLogoLoadListener, false);
    }

    public IMImageBean getUserLogo(Context context, String userId, OnUserLogoLoadListener onUserLogoLoadListener, boolean forced) {
        if (TextUtils.isEmpty(userId)) {
            return null;
        }
        // "Alice" becomes "alice", so both spellings share one cache entry.
        userId = userId.toLowerCase();
        IMImageBean userLogoBean = UserLogoImageCache.getInstance().get(userId);
        // reload when nothing is cached, the cached entry is incomplete, or a refresh is forced
        if (userLogoBean == null || TextUtils.isEmpty(userLogoBean.getB()) ||
        		TextUtils.isEmpty(userLogoBean.getC()) || forced) {
            requestLoadImage(context, userId, onUserLogoLoadListener);
        }
        return userLogoBean;
    }

    private void requestLoadImage(Context context, final String userId, final OnUserLogoLoadListener onUserLogoLoadListener) {
        String url = ConstantObj.URL + ConstantObj.URL_HX_USER;
        HashMap<String, String> paramHashMap = new HashMap<String, String>();
        BaseApplication baseApplication = (BaseApplication)context.getApplicationContext();
        // Param "a" is the application's getUserId() value as a string, and "b" is the lowercased
        // id being looked up.
        paramHashMap.put("a", baseApplication.getUserId() + "");
        paramHashMap.put("b", userId);
        OkHttpRequest.Builder builder = new OkHttpRequest.Builder()
                .url(context.getApplicationContext(), url).params(paramHashMap).tag(url);
        builder.post(new ResultCallback<IMImageBean>(IMImageBean.class) {

            @Override
            public void onError(Request request, Exception e) {
            }

            @Override
            public void onResponse(IMImageBean bean) {
                if (bean != null) {
                    int code = bean.getCode();
                    // A nonzero code is ignored the same way as an error.
                    if (code == 0) {
                    	UserLogoImageCache.getInstance().put(userId, bean);
                        if (onUserLogoLoadListener != null) {
                            onUserLogoLoadListener.onLoadCallback(bean);
                        }
                    }
                }
            }
        });
    }
    
    public static interface OnUserLogoLoadListener {
        public void onLoadCallback(IMImageBean bean);
    }

	/**
	 * Empties the shared cache, so every later lookup requests again.
	 */
	public void clear() {
		UserLogoImageCache.getInstance().clear();
	}
}

package com.allaria.globalexchange.ui.im.image.util;

import android.util.LruCache;

import com.allaria.globalexchange.ui.im.image.IMImageBean;

/**
 * In-memory cache of chat users' nicknames and logo URLs, keyed by the lowercased user ID.
 */
public class UserLogoImageCache {

	private static final int MAX_USERS = 200;
	private static UserLogoImageCache instance;
	private LruCache<String, IMImageBean> cache;

	public static synchronized UserLogoImageCache getInstance() {
		if (instance == null) {
			instance = new UserLogoImageCache();
		}
		return instance;
	}

	/**
	 * Creates the cache; an existing one is kept.
	 */
	public void init() {
		if (cache == null) {
			cache = new LruCache<String, IMImageBean>(MAX_USERS);
		}
	}

	public IMImageBean get(String userId) {
		init();
		return cache.get(userId);
	}

	public void put(String userId, IMImageBean bean) {
		init();
		cache.put(userId, bean);
	}

	public void clear() {
		if (cache != null) {
			cache.evictAll();
		}
	}
}

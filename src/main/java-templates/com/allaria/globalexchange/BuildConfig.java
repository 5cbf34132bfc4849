package com.allaria.globalexchange;

/** Written by the build: ${...} comes from the Maven properties server.url, show.log and system.id. */
public final class BuildConfig {
	public static final boolean SHOW_LOG = ${show.log};
	public static final String SYSTEM_ID = "${system.id}";
	/** The backend's address; the stand-in in stubs/backend listens on it. */
	public static final String URL = "${server.url}";

	private BuildConfig() {
	}
}

/*
 * Keeps one process-wide list of URL rules, set by init, and checks URLs against it. Each Target
 * either requires exact equality ("full") or a Java regex that matches the whole URL ("regex").
 * Until init is called, or for an empty URL, matches returns false.
 */
package jp.co.garriren.fenberex.data;

import android.text.TextUtils;

import java.util.ArrayList;

public class OpenBrowser extends ArrayList<OpenBrowser.Target> {

	public static final String MATCH_FULL = "full";
	public static final String MATCH_REGEX = "regex";

	public static OpenBrowser instance;

	public static void init(OpenBrowser instance) {
		OpenBrowser.instance = instance;
	}

	public static boolean matches(String url) {
		if (!isLoaded()) {
			return false;
		}
		if (TextUtils.isEmpty(url)) {
			return false;
		}
		// The first matching target returns true; targets whose match value is neither "full" nor
		// "regex" are skipped.
		for (Target target : instance) {
			if (MATCH_FULL.equals(target.match) && url.equals(target.url)) {
				return true;
			} else if (MATCH_REGEX.equals(target.match) && target.url != null && url.matches(target.url)) {
				return true;
			}
		}
		return false;
	}

	public static boolean isLoaded() {
		return instance != null;
	}

	public static class Target {
		public String match;
		public String url;
	}
}

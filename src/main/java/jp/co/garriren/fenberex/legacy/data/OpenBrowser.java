/*
 * Process-wide URL rule list: init stores the rules in a static field, and matches tests a URL
 * against them. A "full" rule needs exact string equality, and a "regex" rule needs the whole URL
 * to match its pattern.
 */
package jp.co.garriren.fenberex.legacy.data;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class OpenBrowser extends ArrayList<OpenBrowser.Target> {

    private static final String MATCH_REGEX = "regex";
    private static final String MATCH_FULL = "full";

    private static List<Target> instance;

    public static void init(List<Target> data) {
        instance = data;
    }

    public static boolean isLoaded() {
        return instance != null;
    }

    /**
     * Rules are checked in list order and the first hit returns true. Before init, or for a null
     * or empty URL, the result is false. A rule whose match value is neither "full" nor "regex"
     * never matches.
     */
    public static boolean matches(String url) {
        if (!isLoaded()) {
            return false;
        }

        if (TextUtils.isEmpty(url)) {
            return false;
        }

        Timber.d("OpenBrowser check URL - %s", url);

        for (Target t : instance) {
            if (MATCH_FULL.equals(t.match) && url.equals(t.url)) {
                // full matching
                return true;
            }

            // String.matches must match the entire URL, not a substring, and a malformed pattern
            // throws PatternSyntaxException.
            if (MATCH_REGEX.equals(t.match) && t.url != null && url.matches(t.url)) {
                // regex matching
                return true;
            }
        }

        return false;
    }

    public static class Target {

        private String url;
        private String match;

        public void setUrl(String url) {
            this.url = url;
        }

        public void setMatch(String match) {
            this.match = match;
        }
    }
}

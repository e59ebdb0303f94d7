/*
 * Holds a process-wide list of URL rules and tests URLs against it. init stores the list in a
 * static field. Until init is called with a non-null list, matches returns false. After that,
 * matches returns true as soon as any rule fits.
 */
package jp.co.garriren.fenberex.legacy.data;

import android.text.TextUtils;

import java.util.ArrayList;

public class AuSendLogUrl extends ArrayList<AuSendLogUrl.Target> {

    private static final String MATCH_FULL = "full";
    private static final String MATCH_REGEX = "regex";

    private static AuSendLogUrl instance;

    public static void init(AuSendLogUrl callTarget) {
        instance = callTarget;
    }

    public static boolean isLoaded() {
        return instance != null;
    }

    public static boolean matches(String url) {
        if (!isLoaded()) {
            return false;
        }
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        for (AuSendLogUrl.Target target : instance) {
            if (MATCH_FULL.equals(AuSendLogUrl.Target.getMatch(target)) && url.equals(AuSendLogUrl.Target.getUrl(target))) {
                return true;
            }
            if (MATCH_REGEX.equals(AuSendLogUrl.Target.getMatch(target)) && AuSendLogUrl.Target.getUrl(target) != null && url.matches(AuSendLogUrl.Target.getUrl(target))) {
                return true;
            }
        }
        return false;
    }

    public static class Target {
        private String url;
        private String match;

        public static String getUrl(Target o) {
            return o.url;
        }

        public static String getMatch(Target o) {
            return o.match;
        }
    }
}

// Stand-in for the VR Interactive Tracking SDK's string helper, which the repo lacks.
package jp.co.cylaro.interactive.commons;

public final class StringUtils {
    private StringUtils() {
    }

    public static boolean isNotEmpty(String value) {
        return value != null && !value.isEmpty();
    }
}

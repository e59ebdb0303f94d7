/*
 * Holds the shared string codes and value lists for the client layer. auIdLoginLOLaInternal checks
 * the server environment and app-links prefix against these lists during init. It also builds
 * version-string suffixes from SEPARATOR and the status codes.
 */
package com.lanretix.android.lola.client;

import java.util.Arrays;
import java.util.List;

public class Constants {
    /**
     * Appended after SEPARATOR to the version string when getVersion catches an exception.
     * NON_INITIALIZED is appended instead while init has not yet succeeded.
     */
    public static final String CATCH_ALL_EXCEPTION = "0";
    public static final String NON_INITIALIZED = "9";
    public enum InternalDeleteTarget {
        LEGACY,
        NEW,
        BOTH}

    public static final String SEPARATOR = "_";

    // server env
    public static final String SERVER_ENV_K3 = "test_k3";
    public static final String SERVER_ENV_K1 = "test_k1";
    public static final String SERVER_ENV_RELEASE = "release";
    /**
     * init accepts a serverEnv only if it is in this list. contains uses equals, so matching is
     * exact and case-sensitive.
     */
    public static final List<String> SERVER_ENV_LIST = Arrays.asList(
                        SERVER_ENV_RELEASE
                    ,   SERVER_ENV_K1
                    ,   SERVER_ENV_K3
            );

    // app_links_prefix
    public static final String APP_LINKS_PREFIX_K1_K3 = "test.";
    public static final String APP_LINKS_PREFIX_RELEASE = "";
    /**
     * Each prefix pairs with specific environments in isAppLinksPrefixValid: release uses the
     * empty prefix, and both test environments use "test.".
     */
    public static final List<String> APP_LINKS_PREFIX_LIST = Arrays.asList(
                        APP_LINKS_PREFIX_RELEASE
                    ,   APP_LINKS_PREFIX_K1_K3
            );

    public static final String SP_MODE_TRUE_DATA_ANY_FOUND = "1";
    public static final String SP_MODE_TRUE_DATA_NONE_FOUND = "2";
    public static final String SP_MODE_FALSE_DATA_ANY_FOUND = "3";
    public static final String SP_MODE_FALSE_DATA_NONE_FOUND = "4";
}

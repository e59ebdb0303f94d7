// Stand-in for the LOLa (au ID sign-in) SDK's helpers, which the repo lacks: string checks, the device's ABI, the
// server environment and App Links prefix the app declares in its manifest (meta-data LOLa_aEnv, LOLa_aLinkPrefix),
// the user agent, and the per-environment values of OidcConstants.
package com.lanretix.android.lola.client.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import java.util.Map;

public final class Util {
    private Util() {
    }

    public static boolean isStringValid(String value) {
        return value != null && !value.isEmpty();
    }

    /** The SDK ships its native libraries for ARM only. */
    public static boolean isX86Abi() {
        for (String abi : Build.SUPPORTED_ABIS) {
            if (abi.startsWith("x86")) {
                return true;
            }
        }
        return false;
    }

    public static String getServerEnv(Context context) {
        return getMetaData(context, "LOLa_aEnv");
    }

    public static String getAppLinksPrefix(Context context) {
        return getMetaData(context, "LOLa_aLinkPrefix");
    }

    public static String getUserAgent(String packageName) {
        String model = isStringValid(Build.MODEL) ? Build.MODEL : isStringValid(Build.PRODUCT) ? Build.PRODUCT : "ISSeries";
        String release = isStringValid(Build.VERSION.RELEASE) ? Build.VERSION.RELEASE : "Android";
        return "LOLa ( v02.00.00a-Android; " + model + "; " + release + "; " + packageName + " )";
    }

    /** The value [values] holds for [serverEnv], or null for an unknown environment. */
    public static Object getValueFromServerEnv(Map<String, Object> values, String serverEnv) {
        return serverEnv == null ? null : values.get(serverEnv);
    }

    private static String getMetaData(Context context, String key) {
        try {
            Bundle metaData = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            return metaData == null ? null : metaData.getString(key);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}

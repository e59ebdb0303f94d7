/*
 * Static helpers about installed packages: isInstalled asks the PackageManager for a package's
 * application info and reports whether it exists, and getVersionCode returns a fixed number.
 */
package com.sybedor.synapse.kddi.android.library.util;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * パッケージ情報に関するユーティリティクラス.
 */
public final class PackageInfoUtils {

    /** 引数で指定されたパッケージ名のインストールの有無を判定する. */
    public static boolean isInstalled(final Context context, final String packageName) {
        if (context == null) {
            return false;
        }
        if (StringUtils.isNullOrEmpty(packageName)) {
            return false;
        }

        final PackageManager packageManager = context.getPackageManager();
        if (packageManager == null) {
            return false;
        }
        // Flag 0 requests no extra data, and the returned info is discarded: only whether
        // NameNotFoundException is thrown decides the result.
        try {
            packageManager.getApplicationInfo(packageName, 0);
            return true;
        } catch (final PackageManager.NameNotFoundException ignored) {
            return false;
        }
    }

    public static int getVersionCode() {
        int versionCode = 13;
        return versionCode;
    }

    // インスタンス化を防ぐためprivate.
    private PackageInfoUtils() {
    }
}

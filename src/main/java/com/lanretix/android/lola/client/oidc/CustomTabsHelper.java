/*
 * Checks whether Chrome can serve the browser step of the OIDC flow, and launches Custom Tabs
 * pinned to Chrome. The three checks cover an installed and enabled package, an exported Custom
 * Tabs service, and, on API level 31 only, a Chrome version that is allowed for App Links. Each
 * check logs and catches its own lookup errors and answers false. The one exception is
 * canChromeUseForApplinks, which answers true on every other API level. launchCustomTabs reports a
 * failed launch as false instead of throwing.
 */
package com.lanretix.android.lola.client.oidc;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;

import androidx.browser.customtabs.CustomTabsIntent;

import com.lanretix.android.lola.client.util.LogUtil;

import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

/**
 * CustomTabsの呼び出し準備可否をチェックし、起動する
 *
 */
public class CustomTabsHelper {

    public static final String CHROME_PACKAGE = "com.android.chrome";
    private static final String ACTION_CUSTOM_TABS_CONNECTION =
            "android.support.customtabs.action.CustomTabsService";

    /**
     * Chromeが有効かチェック
     *
     * @param context コンテキスト
     * @return true: Chrome有効 false:Chrome無効
     */
    static boolean isChromeEnabled(Context context) {

        LogUtil.methodStart("");

        PackageManager pm = context.getPackageManager();
        try {
            ApplicationInfo ai;

            // Only API level 33 uses the flags-object overload; every other level uses the
            // int-flags overload.
            if (Build.VERSION.SDK_INT == 33) {
                ai = pm.getApplicationInfo("com.android.chrome",
                        PackageManager.ApplicationInfoFlags.of(0));
            } else {
                ai = pm.getApplicationInfo("com.android.chrome", 0);
            }

            LogUtil.methodEnd("" + ai.enabled);
            // A missing Chrome package throws NameNotFoundException and ends at false; an
            // installed but disabled one returns false here.
            return ai.enabled;
        } catch (PackageManager.NameNotFoundException e) {
            LogUtil.printStackTrace(e);
            LogUtil.e(e.getMessage());
        }

        LogUtil.methodEnd("false");
        return false;
    }

    /**
     * ChromeがCustomTabs処理に使用可能かチェック
     *
     * @param context コンテキスト
     * @return true:CustomTabs処理に使用可能 false:使用不可能
     */
    static boolean canChromeUseForCustomTabs(Context context) {

        LogUtil.methodStart("");

        PackageManager pm = context.getPackageManager();
        Intent serviceIntent = new Intent();
        // Restricting the service query to Chrome means a non-null resolve result shows that
        // Chrome itself exports the Custom Tabs service.
        serviceIntent.setAction(ACTION_CUSTOM_TABS_CONNECTION);
        serviceIntent.setPackage(CHROME_PACKAGE);

        if (Build.VERSION.SDK_INT == 33) {
            if (pm.resolveService(serviceIntent,
                    PackageManager.ResolveInfoFlags.of(0)) != null) {
                LogUtil.methodEnd("true");
                return true;
            }
        } else {
            if (pm.resolveService(serviceIntent, 0) != null) {
                LogUtil.methodEnd("true");
                return true;
            }
        }

        LogUtil.methodEnd("false");
        return false;
    }

    /**
     * ChromeがAppLinks処理に使用可能かチェック
     *
     * @param context コンテキスト
     * @return true:AppLinks処理に使用可能 false:使用不可能
     */
    static boolean canChromeUseForApplinks(Context context) {

        LogUtil.methodStart("");

        // Android12以外は処理しない
        if (Build.VERSION.SDK_INT != 31) {
            // Any API level other than 31 returns true without looking at Chrome.
            LogUtil.methodEnd("true");
            return true;
        }

        PackageManager pm = context.getPackageManager();
        if (pm == null) {
            LogUtil.methodEnd("false");
            return false;
        }

        try {
            // Chromeバージョンを取得
            PackageInfo chromePackageInfo = pm.getPackageInfo(CHROME_PACKAGE, 0);
            String chromeVersion = chromePackageInfo.versionName;
            LogUtil.i("Chrome var = " + chromeVersion);

            // メジャー番号.マイナー番号.ビルド番号.パッチ番号を取得
            String[] versionItem = chromeVersion.split(Pattern.quote("."));
            // versionName is split on a literal dot, so "92.0.4515.131" gives 92, 0, 4515, 131.
            // Fewer than four parts, a non-numeric part such as "115-beta", or a null versionName
            // end in the catches below and return false.
            int major = Integer.parseInt(versionItem[0]);
            int minor = Integer.parseInt(versionItem[1]);
            int build = Integer.parseInt(versionItem[2]);
            int patch = Integer.parseInt(versionItem[3]);

            // 91は未サポート
            if (91 == major) {
                // Every 91.x version is refused, whatever its other parts.
                LogUtil.methodEnd("false");
                return false;
            }

            // 92.0.4515.115未満は未サポート
            if (92 == major && 0 == minor) {
                if (4515 > build) {
                    LogUtil.methodEnd("false");
                    return false;
                } else if (4515 == build) {
                    if (115 > patch) {
                        LogUtil.methodEnd("false");
                        return false;
                    }
                }
            }

            LogUtil.methodEnd("true");
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            LogUtil.e(e.getMessage());
        } catch (ArrayIndexOutOfBoundsException e) {
            LogUtil.e(e.getMessage());
        } catch (PatternSyntaxException e) {
            LogUtil.e(e.getMessage());
        } catch (NullPointerException e) {
            LogUtil.e(e.getMessage());
        } catch (NumberFormatException e) {
            LogUtil.e(e.getMessage());
        }

        LogUtil.methodEnd("false");
        return false;
    }

    /**
     * 渡されたURLでCustomTabsを起動する
     *
     * @param redirectUrl - リダイレクトurl
     * @param activity    - 起動Activity
     * @param builder     - CustomTabs設定値
     * @return true:成功 false:失敗
     */
    static boolean launchCustomTabs(String redirectUrl, Activity activity,
                                    CustomTabsIntent.Builder builder) {

        LogUtil.methodStart(redirectUrl);

        try {
            // カスタムタブの設定
            if (builder == null) {
                // A null builder falls back to default Custom Tabs settings.
                builder = new CustomTabsIntent.Builder();
            }

            CustomTabsIntent customTabsIntent = builder.build();
            // Pinning the intent to Chrome means a device without Chrome gets
            // ActivityNotFoundException instead of opening another browser.
            customTabsIntent.intent.setPackage(CHROME_PACKAGE);

            // ブラウザを起動する
            customTabsIntent.launchUrl(activity, Uri.parse(redirectUrl));
        } catch (ActivityNotFoundException | NullPointerException e) {
            // Also covers null arguments that raise NullPointerException, such as a null
            // redirectUrl passed to Uri.parse; both cases report false.
            LogUtil.printStackTrace(e);

            LogUtil.methodEnd("false");
            return false;
        }

        LogUtil.methodEnd("true");
        return true;
    }
}

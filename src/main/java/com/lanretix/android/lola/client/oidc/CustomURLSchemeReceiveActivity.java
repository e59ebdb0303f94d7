/*
 * Receives the authorization redirect that arrives through the custom URL scheme and hands it back
 * to the flow. It does this only when OidcManager holds an OidcParam with an activity. In that
 * case it sets the resume-skip flag first, then starts OidcCustomTabsActivity from that activity
 * with the redirect URI and the finish extra. Either way the activity calls exit.
 */
package com.lanretix.android.lola.client.oidc;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.lanretix.android.lola.client.util.LogUtil;

/**
 * CustomURLSchemeレスポンス受信後アクションを実行するクラス.
 */
public class CustomURLSchemeReceiveActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.methodStart("");

        LogUtil.i("CCA OIDC_AUTHZ_AU_RES CustomTabs");
        OidcParam oidcParam = OidcManager.getInstance().getOidcParam();

        if (oidcParam != null && oidcParam.activity != null) {

            // 復帰時のonResume処理をスキップさせるため、予めフラグをたてておく
            OidcManager.getInstance().setIsResumeSkipped(true);

            finishAuthentication(getIntent().getData());
            exit();
            LogUtil.methodEnd("");
            return;
        }

        exit();
        LogUtil.methodEnd("");
    }

    private void finishAuthentication(Uri uri) {
        Intent intent = new Intent();
        intent.setData(uri);
        // Together these flags route the intent to the OidcCustomTabsActivity already in the task,
        // clearing anything above it, instead of opening a second copy.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra(OidcConstants.OIDC_CUSTOM_TABS_FINISH, true);
        intent.setClassName(getPackageName(), OidcCustomTabsActivity.class.getName());

        // 復帰先画面を起動する
        try {
            // If the stored parameters were cleared after onCreate checked them, the
            // NullPointerException is caught and the redirect is lost, with only a log entry.
            OidcManager.getInstance().getOidcParam().activity.startActivity(intent);
        } catch (NullPointerException e) {
            LogUtil.e("activity is null");
        }
    }
}

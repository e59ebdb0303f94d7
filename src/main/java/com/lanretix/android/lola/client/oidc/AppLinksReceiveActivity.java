/*
 * Receives the authorization redirect delivered through App Links. If OidcManager holds an
 * OidcParam with an activity, it sets the resume-skip flag and then launches
 * OidcCustomTabsActivity from that stored activity, carrying the redirect URI and the finish
 * extra. In every case it ends by calling exit.
 */
package com.lanretix.android.lola.client.oidc;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.lanretix.android.lola.client.util.LogUtil;

/**
 * AppLinksレスポンス受信後アクションを実行するクラス.
 */
public class AppLinksReceiveActivity extends BaseActivity {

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
        // CLEAR_TOP with SINGLE_TOP makes an existing OidcCustomTabsActivity receive this intent
        // instead of a new instance being stacked.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra(OidcConstants.OIDC_CUSTOM_TABS_FINISH, true);
        intent.setClassName(getPackageName(), OidcCustomTabsActivity.class.getName());

        // 復帰先画面を起動する
        try {
            // Catches the case where the OidcParam or its activity became null after the check in
            // onCreate; the redirect is then only logged and dropped.
            OidcManager.getInstance().getOidcParam().activity.startActivity(intent);
        } catch (NullPointerException e) {
            LogUtil.e("activity is null");
        }
    }
}

/*
 * Shows a screen with buttons for account registration and login, which lead to Util.openTopHome
 * and Util.openTopFragmentOne. It closes itself on any resume once Util.isAppIdSet reports true.
 */
package jp.co.garriren.fenberex.activities;

import android.os.Bundle;
import android.widget.FrameLayout;

import com.fenberex.R;

import jp.co.garriren.fenberex.Util;

public class RecommendActivity extends BaseUserActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.activty_name_recommend);

        setContentLayout(R.layout.activity_recommend);

        FrameLayout btn_regist;
        FrameLayout btn_login;
        btn_regist = findViewById(R.id.btn_account_regist);
        btn_login = findViewById(R.id.btn_account_login);

        btn_regist.setOnClickListener(v -> Util.openTopHome(RecommendActivity.this));
        btn_login.setOnClickListener(v -> Util.openTopFragmentOne(RecommendActivity.this));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Checked on every resume, so this screen also closes on return from the screens its
        // buttons open, once the app id has been set.
        if (Util.isAppIdSet()) {
            finish();
        }
    }
}

/*
 * Hosts a LoginSignupFragment under a toolbar whose home button acts as back. The
 * startFragmentIndex extra (default 0) goes into the fragment's arguments along with fromHeader
 * set to false. The fragment is created only on a fresh start. Activity results are relayed to the
 * fragments, and the screen closes on any resume where Util.isAppIdSet() is true.
 */
package jp.co.garriren.fenberex.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.fenberex.R;

import h.k.a.h_2;
import h.k.a.o_2;

import jp.co.garriren.fenberex.Util;

import app.base.mobile.core.fragment.LoginSignupFragment;
import app.base.mobile.core.marketing.profile.ScreenLogger;

public class TopActivity extends UndoActivity
        implements LoginSignupFragment.Listener {
    public String title;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_top);
        ScreenLogger.track("【画面】新規会員登録・ログイン");

        Toolbar toolbar = findViewById(R.id.topToolbar);
        setTitle("");
        setSupportActionBar(toolbar);
        getSupportActionBar().c(true);
        getSupportActionBar().d(true);

        int startIndex = getIntent().getIntExtra("startFragmentIndex", 0);

        // A non-null savedInstanceState means the fragment manager restores the fragment itself,
        // so creating another here would add a duplicate.
        if (savedInstanceState != null) {
            return;
        }
        Fragment fragment = new LoginSignupFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("startFragmentIndex", startIndex);
        bundle.putBoolean("fromHeader", false);
        fragment.setArguments(bundle);
        h_2 manager =
                (h_2) getSupportFragmentManager();
        o_2 t = new h.k.a.a(manager);
        t.a(R.id.frame_fragment, fragment);
        t.a();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.title = null;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onActivityResult(int requestCode,
                                 int resultCode,
                                 Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each fragment in the loop receives the result as well; an exception from any fragment
        // ends the loop and is swallowed.
        try {
            for (Fragment fragment : getSupportFragmentManager().b()) {
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        } catch (Exception e) {
            e.toString();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Checked on every resume, including the first one, so the screen closes as soon as this
        // check passes.
        if (Util.isAppIdSet()) {
            finish();
        }
    }
}

/*
 * Shows a login screen by placing a SpblLoginFragment into R.id.frame_fragment under the tag
 * BEGIN_FRAGMENT_TAG, and forwards activity results to that fragment. When the activity is
 * recreated, it first looks the fragment up by that tag. A fragment restored by the fragment
 * manager is then reused instead of a second one being added.
 */
package jp.co.garriren.fenberex.activities;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fenberex.R;

import h.k.a.h_2;
import h.k.a.o_2;

import core.app.lib.common.fragment.SpblLoginFragment;

public class MangaSpblLoginActivity extends AppCompatActivity {

    public static final String TAG = MangaSpblLoginActivity.class.getSimpleName();

    @BindView(R.id.btn_back)
    public ImageView btnBack;

    public Fragment loginFragment;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_manga_spbl_login);
        ButterKnife.bind(this);

        if (savedInstanceState != null) {
            loginFragment = getSupportFragmentManager().findFragmentByTag("BEGIN_FRAGMENT_TAG");
        }
        // Reached both on a fresh start and on a recreation where no fragment with the tag was
        // found.
        if (loginFragment == null) {
            loginFragment = new SpblLoginFragment();

            h_2 fm = (h_2) getSupportFragmentManager();
            o_2 tx = new h.k.a.a(fm);
            // Uses the same tag that onCreate looks up after recreation, which is what lets the
            // fragment be found again.
            tx.a(R.id.frame_fragment, loginFragment, "BEGIN_FRAGMENT_TAG");
            tx.a();
        }
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        try {
            // Results are passed on by hand so the hosted fragment sees them; any exception thrown
            // while it handles them is caught here and not rethrown.
            loginFragment.onActivityResult(requestCode, resultCode, data);
        } catch (Exception e) {
            e.toString();
        }
    }
}

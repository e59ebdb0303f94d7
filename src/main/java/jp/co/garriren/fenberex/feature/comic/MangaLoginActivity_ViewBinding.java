/*
 * Wires MangaLoginActivity's views for ButterKnife. ButterKnife.bind in the activity's onCreate
 * builds this class, which fills the three view fields and routes taps on the two login rows to
 * loginSportsBull and loginAu.
 */
package jp.co.garriren.fenberex.feature.comic;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenberex.R;

public class MangaLoginActivity_ViewBinding implements Unbinder {
    public View sportsBullButton;

    public View auLoginButton;

    @UiThread
    public MangaLoginActivity_ViewBinding(final MangaLoginActivity target, final View source) {
        // findRequiredViewAsType fails at bind time if a view is missing or of another type.
        target.bull = Utils.findRequiredViewAsType(source, R.id.bull, "field 'bull'", ImageView.class);
        target.smartPassLoginDescription = Utils.findRequiredViewAsType(source, R.id.smartpass_login_description, "field 'smartPassLoginDescription'", TextView.class);
        target.buttonBack = Utils.findRequiredViewAsType(source, R.id.btn_back, "field 'buttonBack'", ImageView.class);
        sportsBullButton = Utils.findRequiredView(source, R.id.relative_spbl_login, "method 'loginSportsBull'");
        // DebouncingOnClickListener drops taps that arrive right after one it handled, so a quick
        // double tap adds the login fragment once.
        sportsBullButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(final View source) {
                target.loginSportsBull();
            }
        });
        auLoginButton = Utils.findRequiredView(source, R.id.relative_au_login, "method 'loginAu'");
        auLoginButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(final View source) {
                target.loginAu();
            }
        });
    }

    /**
     * Only the click listeners are cleared; the activity's view fields and the two button
     * references stay set.
     */
    @Override
    public void unbind() {
        sportsBullButton.setOnClickListener(null);
        auLoginButton.setOnClickListener(null);
    }

}

/*
 * Hosts the manga email registration screen. onCreate inflates the layout, binds the email field
 * through ButterKnife, and caches the member type from Prefs and a ToastHelper. onResume reports
 * the screen to AnalyticsTracker and AnalyticsLogger, with a label and path that depend on whether
 * Prefs marks the user as an au user. The emailCall and emailCallback fields are filled by the
 * register click in MangaRegisterMailActivity_ViewBinding when a valid address is sent.
 */
package jp.co.garriren.fenberex.activities;

import android.os.Bundle;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fenberex.R;

import jp.co.garriren.fenberex.data.AbsResponse;
import jp.co.garriren.fenberex.data.manga.MemberId;

import core.app.lib.common.Prefs;
import core.app.lib.common.tracking.AnalyticsTracker;
import core.app.lib.common.ui.analytics.AnalyticsLogger;
import core.app.lib.common.message.ToastHelper;

import retrofit2.Call;
import retrofit2.Callback;

public class MangaRegisterMailActivity extends NetworkActivity  {

    public static final String TAG = MangaRegisterMailActivity.class.getSimpleName();

    @BindView(R.id.edit_mail)
    public EditText editMail;

    public int memberType = 0;

    /**
     * Assigned by the binding's register handler each time a valid address is sent, so a later
     * send replaces the earlier call and callback.
     */
    public Call<AbsResponse<MemberId>> emailCall;
    public Callback<AbsResponse<MemberId>> emailCallback;
    public ToastHelper toastHelper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manga_register_mail);
        // Must follow setContentView, because binding looks up R.id.edit_mail in the inflated
        // layout and fails if it is not there.
        ButterKnife.bind(this);

        memberType = Prefs.getMemberType();
        toastHelper = new ToastHelper(this);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Both branches make the same three calls; only the au or spbl suffix of the label and the
        // URL path differ.
        if (Prefs.isAuUser()) {
            AnalyticsTracker.track("漫画 - メール登録(au)",null);

            AnalyticsLogger.logPageView("漫画 - メール登録(au)", null, "/comics/members/register/email/au/", null);

            AnalyticsLogger.logScreen(this, "漫画 - メール登録(au)");
        } else {
            AnalyticsTracker.track("漫画 - メール登録(spbl)",null);

            AnalyticsLogger.logPageView("漫画 - メール登録(spbl)", null, "/comics/members/register/email/spbl/", null);

            AnalyticsLogger.logScreen(this, "漫画 - メール登録(spbl)");
        }
    }

}

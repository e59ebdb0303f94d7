/*
 * Runs the login choice screen for the comic section and sends a signed-in user on to the manga
 * screens. The second login row adds AuIdLoginFragment over the content. The account check,
 * registration and login requests are stored in fields so onPause can cancel them, and their
 * replies go to CheckNewAuIdCallback, RegisterAuUserCallback and LoginAuIdCallback, each of which
 * is given this activity. Once user information arrives, a user without an email goes through
 * EmailRegistrationActivity. Otherwise checkSmartPassMember stores the membership flag in
 * AuIdSession when Util.isAuIdLinked() holds, and openMangaScreen then picks the target screen
 * from a stored preference and closes this one.
 */
package jp.co.garriren.fenberex.feature.comic;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.JsonObject;
import com.fenberex.R;

import login.AuIdLoginFragment;

import dialogs.ErrorConnectAuDialog;

import analytics.AnalyticsLogger;

import java.util.HashMap;

import auid.AppComponent;
import auid.AuIdConnectManager;
import auid.SessionListener;

import jp.co.garriren.fenberex.activities.NetworkActivity;
import jp.co.garriren.fenberex.feature.comic.detail.MangaDetailActivity;
import jp.co.garriren.fenberex.feature.emailregistration.EmailRegistrationActivity;
import jp.co.garriren.fenberex.legacy.api.Client;
import jp.co.garriren.fenberex.legacy.data.AbsResponse;
import jp.co.garriren.fenberex.legacy.data.UserInformation;
import jp.co.garriren.fenberex.legacy.data.manga.SmartPassMember;
import jp.co.garriren.fenberex.legacy.utils.Util;

import comiclogin.BackClickListener;
import comiclogin.SmartPassDescriptionSpan;
import comiclogin.CheckNewAuIdCallback;
import comiclogin.LoginAuIdCallback;
import comiclogin.RegisterAuUserCallback;

import connect.AuIdConnectView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import session.AuIdSession;

import tracking.ActionTracker;

public class MangaLoginActivity extends NetworkActivity implements AuIdConnectView, SessionListener {

    @BindView(R.id.smartpass_login_description)
    public TextView smartPassLoginDescription;

    @BindView(R.id.btn_back)
    public ImageView buttonBack;

    @BindView(R.id.bull)
    public ImageView bull;

    /**
     * Each of these four calls is kept only so onPause can cancel a request still in flight, and
     * each is overwritten by the next request of its kind.
     */
    public Call<AbsResponse<UserInformation>> registerCall;

    public Call<AbsResponse<UserInformation>> loginCall;

    public Call<AbsResponse<SmartPassMember>> smartPassCall;

    public Call<AbsResponse<JsonObject>> checkAuIdCall;

    /**
     * Created in onCreate and used by every error path that shows a dialog; each of those paths
     * also calls finishLoading(true).
     */
    public ErrorConnectAuDialog dialog;

    public AuIdConnectManager presenter;

    /**
     * Handles the reply to checkSmartPassMember. A successful reply whose inner response is null
     * returns quietly, which leaves the user on this screen with the session flag unchanged. An
     * unsuccessful reply or a failure stores false and shows the network error instead of opening
     * the manga screen.
     */
    public Callback<AbsResponse<SmartPassMember>> smartPassCallback = new Callback<AbsResponse<SmartPassMember>>() {
        @Override
        public void onResponse(final Call<AbsResponse<SmartPassMember>> call,
                               final Response<AbsResponse<SmartPassMember>> response) {
            hideLoading();
            if (response.isSuccessful() && response.body() != null) {
                final SmartPassMember res = response.body().getResponse();
                if (res == null) {
                    return;
                }

                // member type 2 marks a SmartPass member
                res.setSmartpassMember(res.getSmartPassMemberType() == 2);
                AnalyticsLogger.logSmartPassMember(res);
                AuIdSession.setSmartPassMember(res.isSmartpassMember());
                // Only this branch moves on. For example, member type 2 stores true and type 1
                // stores false, and both open the manga screen.
                openMangaScreen();
            } else {
                AuIdSession.setSmartPassMember(false);
                showNetworkError();
            }
        }

        @Override
        public void onFailure(final Call<AbsResponse<SmartPassMember>> call, final Throwable throwable) {
            hideLoading();
            AuIdSession.setSmartPassMember(false);
            showNetworkError();
        }
    };

    /**
     * Registers the current system ID as a new account. The analytics events are logged before the
     * request is sent, so they are recorded even if registration later fails. The carrier label
     * follows AuIdSession.isAuCarrier(), and the url value comes from AuIdSession.loginSource,
     * which loginSportsBull sets. The call is stored on the activity so its onPause can cancel it.
     */
    public static void registerAuUser2(final MangaLoginActivity activity) {
        activity.showLoading();

        final HashMap<String, String> paramsRegisterUser = new HashMap<>();
        paramsRegisterUser.put("service", "auid");

        paramsRegisterUser.put("id", AuIdSession.getSystemAuId());
        if (AuIdSession.isAuCarrier()) {
            AnalyticsLogger.logEvent("auid__signed_up", "url", AuIdSession.loginSource, "carrier",
                "au");
        } else {
            AnalyticsLogger.logEvent("auid__signed_up", "url", AuIdSession.loginSource, "carrier",
                "other");
        }
        AnalyticsLogger.logEvent("linked", "service", "auid", null, null);
        activity.registerCall = Client.getApiService().registerAuUser(paramsRegisterUser);
        activity.registerCall.enqueue(new RegisterAuUserCallback(activity));
    }

    /**
     * Builds the same parameters as registerAuUser2 (service and id) but sends them to the login
     * endpoint after logging one login event. The result goes to LoginAuIdCallback.
     */
    public static void loginAuId4(final MangaLoginActivity activity) {
        activity.showLoading();

        final HashMap<String, String> paramsLogin = new HashMap<>();
        paramsLogin.put("service", "auid");
        paramsLogin.put("id", AuIdSession.getSystemAuId());
        AnalyticsLogger.logEvent("auid__logged_in", "url", AuIdSession.loginSource, null, null);
        activity.loginCall = Client.getApiService().loginAuId(paramsLogin);
        activity.loginCall.enqueue(new LoginAuIdCallback(activity));
    }

    @Override
    public void checkAuIdStatus() {
        hideLoading();
        showLoading();
        // The call is kept so onPause can cancel it; CheckNewAuIdCallback receives this activity
        // and handles the answer.
        checkAuIdCall = Client.getApiService().checkIsNewAuId(AuIdSession.getSystemAuId());
        checkAuIdCall.enqueue(new CheckNewAuIdCallback(this));
    }

    /**
     * Routes by the returned email. With an email and a linked account it runs the membership
     * check; with an email and no link it opens the manga screen directly. An empty or null email
     * sends the user to email registration. For example, an email with Util.isAuIdLinked() false
     * opens the target screen with no network call.
     */
    @Override
    public void onUserInformationReceived(final UserInformation userInformation) {
        if (!TextUtils.isEmpty(userInformation.getEmail())) {
            if (Util.isAuIdLinked()) {
                checkSmartPassMember();
            } else {
                openMangaScreen();
            }
        } else {
            Intent intent = new Intent(this, EmailRegistrationActivity.class);
            // Request code 1 is what onActivityResult matches to resume this same routing after
            // registration.
            startActivityForResult(intent, 1);
        }
    }

    @Override
    public void onAuLoginError(String ecode) {
        showError(ecode);
    }

    @Override
    public void onAlreadyRegistered() {
        dialog.showTitleAndMessage(getString(R.string.auid_alreadyauiderror_title), getString(R.string.auid_alreadyauiderror_message));
        finishLoading(true);
    }

    /**
     * The preference defaults to 1 when absent. finish() runs for every value, so a value outside
     * 1 to 3 closes this screen without starting another.
     */
    public final void openMangaScreen() {
        int screen = AuIdSession.getPreferences().getInt("PREF_SCREEN_MANGA_KEY", 1);

        // 1 opens the manga top screen, 2 and 3 open the manga detail screen
        switch (screen) {
            case 1:
                startActivity(new Intent(this, MangaActivity.class));
                break;

            case 2:
                startActivity(new Intent(this, MangaDetailActivity.class));
                break;

            case 3:
                startActivity(new Intent(this, MangaDetailActivity.class));
                break;

            default:
                break;
        }
        finish();
    }

    public final void checkSmartPassMember() {
        showLoading();
        // Sends the session token along with the system ID. The reply goes to smartPassCallback,
        // which hides the loading indicator shown here.
        smartPassCall = Client.getApiService().checkSmartPassMemberType(AuIdSession.getToken(), AuIdSession.getSystemAuId());
        smartPassCall.enqueue(smartPassCallback);
    }

    /**
     * An empty or null message shows the dialog's own default content, which is how onLoginFailed
     * gets its generic error. Any other string, such as an error code, is shown as the message.
     */
    public final void showError(final String message) {
        finishLoading(true);
        if (TextUtils.isEmpty(message)) {
            dialog.show();
        } else {
            dialog.showMessage(message);
        }
    }

    @Override
    public void onLoginFailed() {
        showError("");
    }

    @OnClick(R.id.relative_au_login)
    public void loginAu() {
        Intent myIntent = new Intent(Intent.ACTION_VIEW,
            Uri.parse("https://prcp.pass.auone.jp/main_enter/?medid=apli&srcid=none&serial=YOUR_SERIAL&branch=20200929"));
        // Checks for a handler first, so on a device with no browser the tap does nothing instead
        // of throwing ActivityNotFoundException.
        if (myIntent.resolveActivity(getPackageManager()) != null) {
            startActivity(myIntent);
        }
    }

    @OnClick(R.id.relative_spbl_login)
    public void loginSportsBull() {
        // registerAuUser2 and loginAuId4 read this as the url value of their analytics events.
        AuIdSession.loginSource = "comic_login";
        final AuIdLoginFragment loginFragment = new AuIdLoginFragment();
        // Added to android.R.id.content and to the back stack, which is where onBackPressed and
        // onActivityResult look for it and what popBackStack undoes.
        getSupportFragmentManager().beginTransaction().add(android.R.id.content, loginFragment).addToBackStack(null).commit();
    }

    @Override
    public void onUserCancelled() {
        dialog.showTitleAndMessage(getString(R.string.aulogin_errortitle_usercancel), getString(R.string.aulogin_errormessage_usercancel));
        finishLoading(true);
    }

    @Override
    public void onAuthError(String ecode) {
        showError(ecode);
    }

    @Override
    public void onSmartPassError(String ecode) {
        showError(ecode);
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, @Nullable final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 1 is the email registration result. Its result code and data are ignored, so
        // leaving registration by any route still continues to the next step. Other codes go to
        // the login fragment if it is showing and are dropped otherwise.
        if (requestCode == 1) {
            if (Util.isAuIdLinked()) {
                checkSmartPassMember();
            } else {
                openMangaScreen();
            }
        } else {
            final Fragment fragment = getSupportFragmentManager().findFragmentById(android.R.id.content);
            if (fragment instanceof AuIdLoginFragment) {
                final AuIdLoginFragment loginFragment = (AuIdLoginFragment) fragment;
                loginFragment.onLoginActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    public void onBackPressed() {
        boolean pressedBack = false;

        final Fragment fragment = getSupportFragmentManager().findFragmentById(android.R.id.content);
        // While the login fragment is on top it gets the press first, and if it doesn't consume
        // it, popping the back stack removes it. Either way the activity stays open; the default
        // back runs only when the fragment is absent.
        if (fragment instanceof AuIdLoginFragment) {
            pressedBack = true;
            final AuIdLoginFragment loginFragment = (AuIdLoginFragment) fragment;
            if (!loginFragment.handleBackPressed()) {
                getSupportFragmentManager().popBackStack();
            }
        }

        if (pressedBack) {
            return;
        }

        super.onBackPressed();
    }

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manga_login);
        // Binds through MangaLoginActivity_ViewBinding, which also wires the two login rows.
        ButterKnife.bind(this, getWindow().getDecorView());
        dialog = new ErrorConnectAuDialog(this);
        // The application object must implement AppComponent, or this cast throws
        // ClassCastException.
        AppComponent component = (AppComponent) getApplication();
        presenter = new AuIdConnectManager(component.getAuIdClient(), this);
        final SpannableStringBuilder description = new SpannableStringBuilder(getString(R.string.login_auid_for_smartpass_member_description));
        // One span covers the whole text, and LinkMovementMethod is what lets taps on the text
        // reach that span.
        description.setSpan(new SmartPassDescriptionSpan(this), 0, description.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        smartPassLoginDescription.setText(description);
        smartPassLoginDescription.setMovementMethod(LinkMovementMethod.getInstance());

        buttonBack.setOnClickListener(new BackClickListener(this));
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cancelling here means no reply arrives after the user leaves. onResume does not resend
        // the request, so one interrupted by a pause is not repeated.
        if (registerCall != null) {
            registerCall.cancel();
        }

        if (loginCall != null) {
            loginCall.cancel();
        }

        if (smartPassCall != null) {
            smartPassCall.cancel();
        }

        if (checkAuIdCall != null) {
            checkAuIdCall.cancel();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Logged on every resume, including returns from email registration and from the login
        // flow.
        ActionTracker.trackPageView("漫画 - ログイン選択", null);
        AnalyticsLogger.logPageView("漫画 - ログイン選択", null, "/comics/login/select/", null);
        AnalyticsLogger.setCurrentScreen(this, "漫画 - ログイン選択");
    }

    @Override
    public AuIdConnectManager getPresenter() {
        // Null until onCreate has run.
        return presenter;
    }
}

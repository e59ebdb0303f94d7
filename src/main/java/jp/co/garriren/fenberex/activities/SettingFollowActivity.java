/*
 * Drives the account-linking flow that ends on the follow screen. onCreate shows a login fragment
 * over the whole content area when the user is not logged in; otherwise it shows a step header and
 * an AuIdChoiceFragment. Requests started here (register, login, status check, profile fetch) are
 * kept in fields and handed callback objects that receive this activity. All four are cancelled in
 * onPause. Error handlers end in showMessage or messageDialog, which also hide progress; success
 * paths lead to FollowActivity or to the email registration screen.
 */
package jp.co.garriren.fenberex.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.fenberex.R;

import login.AuIdLoginFragment;

import callbacks.AuIdResultCallback;
import callbacks.CheckAuIdCallback;
import callbacks.LoginAuIdCallback2;
import callbacks.RegisterAuIdCallback2;

import dialogs.ErrorConnectAuDialog;

import analytics.AnalyticsLogger;

import followapi.FollowApi;

import listeners.BackClickListener;

import java.util.HashMap;

import auth.AppComponent;
import auth.AuIdConnectManager;
import auth.SessionListener;

import jp.co.garriren.fenberex.feature.emailregistration.EmailRegistrationActivity;
import jp.co.garriren.fenberex.legacy.api.Client;
import jp.co.garriren.fenberex.legacy.data.AbsResponse;
import jp.co.garriren.fenberex.legacy.data.UserInformation;
import jp.co.garriren.fenberex.legacy.utils.Util;

import choice.AuIdChoiceFragment;

import connect.AuIdConnectView;

import retrofit2.Call;

import preferences.AuIdSession;

public class SettingFollowActivity extends NetworkActivity
        implements AuIdConnectView,
        AuIdChoiceFragment.AuIdChoiceListener,
        SessionListener
{
    /**
     * Created in onCreate; every error path shows it, so those paths rely on onCreate having run.
     */
    public ErrorConnectAuDialog messageDialog;

    public TextView beginText;
    public TextView choiceText;
    public TextView doneText;

    public View leftView;
    public View rightView;

    public Call<AbsResponse<UserInformation>> registerCall;
    public Call<AbsResponse<UserInformation>> loginCall;
    public Call<AbsResponse<JsonElement>> authCall;
    public Call<AbsResponse<JsonObject>> checkCall;
    /**
     * Built in onCreate from the application's client and this view, and returned by getPresenter.
     */
    public AuIdConnectManager presenter;
    public static final int INITIAL_FLAG = 0;

    /**
     * Creates and returns an Intent for starting SettingFollowActivity
     *
     * @param context      Context
     * @param isFromHeader Whether it is launched from header
     * @return Intent
     */
    public static Intent
    createIntent(final Context context, final boolean isFromHeader)
    {
        // isFromHeader travels as a boolean extra under the key KEY_FROM_HEADER.
        final Intent intent = new Intent(context, SettingFollowActivity.class);
        intent.putExtra("KEY_FROM_HEADER", isFromHeader);

        return intent;
    }

    /**
     * Registers the au ID user and logs the sign-up
     *
     * @param activity The activity
     */
    public static void
    registerAuId(SettingFollowActivity activity)
    {
        // Static and given the activity, so the request is stored on that instance, where onPause
        // can cancel it; progress is shown first, and nothing in this method hides it.
        activity.showProgress();
        // The request body pairs the service name auid with the ID held in AuIdSession.
        final HashMap<String, String> params = new HashMap<>();
        params.put("service", "auid");
        params.put("id", AuIdSession.getAuId());

        // The sign-up event carries the login URL and a carrier value of "au" or "other", chosen
        // by AuIdSession.isAuCarrier().
        if (AuIdSession.isAuCarrier())
        {
            AnalyticsLogger.logEvent("auid__signed_up",
                    "url", AuIdSession.loginUrl, "carrier", "au");
        }
        else
        {
            AnalyticsLogger.logEvent("auid__signed_up",
                    "url", AuIdSession.loginUrl, "carrier", "other");
        }
        // The linked event is logged for either carrier and before the register request's result
        // is known.
        AnalyticsLogger.logEvent("linked",
                "service", "auid", null, null);
        activity.registerCall = Client.getApi().registerAuUser(params);
        activity.registerCall.enqueue(new RegisterAuIdCallback2(activity));
    }

    /**
     * Logs in with the au ID
     *
     * @param activity The activity
     */
    public static void
    loginAuId3(SettingFollowActivity activity)
    {
        activity.showProgress();
        final HashMap<String, String> params = new HashMap<>();
        params.put("service", "auid");
        params.put("id", AuIdSession.getAuId());

        // The login event is logged before the request is sent, so it is recorded even if the call
        // later fails or is cancelled.
        AnalyticsLogger.logEvent("auid__logged_in", "url",
                AuIdSession.loginUrl, null, null);

        activity.loginCall = Client.getApi().loginAuId(params);
        activity.loginCall.enqueue(new LoginAuIdCallback2(activity));
    }

    /**
     * Checks AuId status
     *
     */
    @Override public void
    checkAuIdStatus()
    {
        resetProgress();
        showProgress();
        // The check sends only the ID from AuIdSession, and CheckAuIdCallback is given this
        // activity to report the outcome.
        checkCall = Client.getApi().checkIsNewAuId(AuIdSession.getAuId());
        checkCall.enqueue(new CheckAuIdCallback(this));
    }

    /**
     * Requires email registration
     *
     * @param response UserInformation
     */
    @Override public void
    requireEmailRegistration(UserInformation response) {
        // Only an empty or null email opens the email registration screen; request code 1 is the
        // value onActivityResult treats as the return from that screen.
        if (TextUtils.isEmpty(response.getEmail())) {
            final Intent intent = new Intent(this, EmailRegistrationActivity.class);
            startActivityForResult(intent, 1);
        }
    }

    /**
     * Goes to the follow screen
     *
     */
    @Override public void
    goToFollowActivity()
    {
        // finish removes this activity, so going back from the follow screen does not land on the
        // linking steps.
        final Intent intent = new Intent(this, FollowActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * Shows an AuId error
     *
     * @param message Error message
     */
    @Override public void
    onAuIdError(final String message)
    {
        showMessage(message);
    }

    /**
     * Handles when an auid has already been registered
     *
     */
    @Override public void
    onAuIdAlreadyRegistered()
    {
        messageDialog.showError(getString(R.string.auid_alreadyauiderror_title),
                getString(R.string.auid_alreadyauiderror_message));
        hideProgress(true);
    }

    /**
     * Handles showing selected steps
     *
     */
    public final void showSelectedStep() {
        // Both connector views turn gray and all three step labels turn white; then the choice
        // label gets the selected background, and a new choice fragment replaces whatever is in
        // frame_fragment.
        leftView.setBackgroundColor(ContextCompat.getColor(this, R.color.follow_gray));
        rightView.setBackgroundColor(ContextCompat.getColor(this, R.color.follow_gray));
        beginText.setTextColor(ContextCompat.getColor(this, R.color.introduction_follow_white));
        choiceText.setTextColor(ContextCompat.getColor(this, R.color.introduction_follow_white));
        doneText.setTextColor(ContextCompat.getColor(this, R.color.introduction_follow_white));
        choiceText.setBackground(ContextCompat.getDrawable(this, R.drawable.view_choice_selected));
        final AuIdChoiceFragment f = new AuIdChoiceFragment();
        getSupportFragmentManager().beginTransaction().replace(R.id.frame_fragment, f).commit();

        // The first step label reads as the linking step when the login_auid preference is true,
        // and as the profile step otherwise, including when the key is absent.
        if (AuIdSession.getPreferences().getBoolean("login_auid", false)) {
            beginText.setText(R.string.au_id_cooperation);
        } else {
            beginText.setText(R.string.profile);
        }
    }

    /**
     * Shows an error message modal
     *
     * @param message Error message
     */
    public final void
    showMessage(final String message)
    {
        // Progress is hidden before the dialog opens; an empty or null message calls show() with
        // no text, and any other message is passed to showMessage.
        hideProgress(true);
        if (TextUtils.isEmpty(message))
        {
            messageDialog.show();
        }
        else
        {
            messageDialog.showMessage(message);
        }
    }


    /**
     * Handles when au auid login cancelled
     *
     */
    @Override public void
    onUserCancelled()
    {
        messageDialog.showError(
                getString(R.string.aulogin_errortitle_usercancel),
                getString(R.string.aulogin_errormessage_usercancel)
        );
        hideProgress(true);
    }

    /**
     * Handles activity result
     *
     * @param requestCode Request code
     * @param resultCode Result code
     * @param data Data
     */
    @Override public void
    onActivityResult(final int requestCode, final int resultCode, @Nullable final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results are first forwarded to every attached fragment; any exception there is printed
        // and swallowed so that the request-code handling below still runs.
        try {
            for (Fragment f : getSupportFragmentManager().getFragments())
            {
                f.onActivityResult(requestCode, resultCode, data);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Code 1 comes from the email registration screen started in requireEmailRegistration; any
        // pending profile fetch is cancelled before a new one starts, so only one authCall is
        // outstanding for onPause to cancel.
        if (requestCode == 1)
        {
            if (authCall != null) {
                authCall.cancel();
            }
            authCall = FollowApi.fetchUserProfile(new AuIdResultCallback(this));
        }
        else
        {
            // Other codes reach the login fragment only when it is the fragment in
            // android.R.id.content, which is where onCreate adds it for logged-out users.
            final Fragment loginFragment = getSupportFragmentManager()
                    .findFragmentById(android.R.id.content);
            if (loginFragment instanceof AuIdLoginFragment)
            {
                ((AuIdLoginFragment) loginFragment).handleActivityResult(requestCode, resultCode, data);
            }
        }
    }

    /**
     * Handles the activity backpress
     *
     */
    @Override public void
    onBackPressed()
    {
        // While the login fragment is on top, it gets the back press first. If it does not consume
        // it, the back stack is popped, which removes the fragment added with addToBackStack in
        // onCreate. In both cases the activity stays open.
        final Fragment loginFragment = getSupportFragmentManager()
                .findFragmentById(android.R.id.content);
        if (loginFragment instanceof AuIdLoginFragment)
        {
            if (!((AuIdLoginFragment) loginFragment).handleBackPressed())
            {
                getSupportFragmentManager().popBackStack();
            }
            return;
        }

        super.onBackPressed();
    }


    /**
     * Returns the presenter
     *
     * @return The au id connect manager
     */
    @Override public AuIdConnectManager
    getPresenter()
    {
        return presenter;
    }

    /**
     * Sets up the step views and the first fragment
     *
     * @param savedInstanceState Saved state
     */
    @Override public void
    onCreate(final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_follow);

        final ImageView backView = findViewById(R.id.btn_back);
        backView.setOnClickListener(new BackClickListener(this));

        beginText = findViewById(R.id.text_view_begin);
        choiceText = findViewById(R.id.text_view_choice);
        doneText = findViewById(R.id.text_view_done);
        leftView = findViewById(R.id.view_left);
        rightView = findViewById(R.id.view_right);

        messageDialog = new ErrorConnectAuDialog(this);
        // The cast requires the Application object to implement AppComponent, or it throws
        // ClassCastException.
        final AppComponent app = (AppComponent)getApplication();
        presenter = new AuIdConnectManager(app.getAuIdClient(), this);

        // Logged-in users see the step header and the choice fragment; everyone else gets the
        // login fragment added over the whole content area.
        if (Util.isLoggedIn())
        {
            // showChoiceStep is a one-shot flag; it is cleared right after use, so the next launch
            // takes the other branch unless something sets it again.
            if (AuIdSession.showChoiceStep)
            {
                showSelectedStep();
                AuIdSession.showChoiceStep = false;
            }
            else {
                // A width of 0 with weight 0.5 sizes the left connector by weight inside its
                // LinearLayout parent; it is colored red while the right one stays gray.
                final LinearLayout.LayoutParams params
                        = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 0.5f);
                leftView.setLayoutParams(params);
                leftView.setBackgroundColor(ContextCompat.getColor(this, R.color.follow_red_color));
                rightView.setBackgroundColor(ContextCompat.getColor(this, R.color.follow_gray));
                beginText.setVisibility(View.GONE);
                choiceText.setTextColor(ContextCompat.getColor(this, R.color.introduction_follow_white));
                doneText.setTextColor(ContextCompat.getColor(this, R.color.introduction_follow_white));
                choiceText.setBackground(ContextCompat.getDrawable(this, R.drawable.view_choice_enable_red));

                // When the intent carries KEY_FROM_SETTING as true, the header is hidden.
                if (getIntent().getBooleanExtra("KEY_FROM_SETTING", false))
                {
                    final RelativeLayout relativeHeader = findViewById(R.id.relative_header);
                    relativeHeader.setVisibility(View.GONE);
                }
                AuIdChoiceFragment f = new AuIdChoiceFragment();
                getSupportFragmentManager().beginTransaction().replace(R.id.frame_fragment, f).commit();
            }
        }
        else
        {
            // The fragment is added, not replaced, on android.R.id.content and put on the back
            // stack; that is how onBackPressed and onActivityResult find it by that container id,
            // and how the pop removes it.
            final AuIdLoginFragment f = new AuIdLoginFragment();
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).addToBackStack(null).commit();
        }
    }


    /**
     * Cancels the pending requests
     *
     */
    @Override
    public void onPause()
    {
        super.onPause();
        // All four stored requests are cancelled each time the screen pauses; the fields keep
        // their references afterwards.
        if (registerCall != null) {
            registerCall.cancel();
        }
        if (loginCall != null) {
            loginCall.cancel();
        }
        if (authCall != null) {
            authCall.cancel();
        }
        if (checkCall != null) {
            checkCall.cancel();
        }
    }

    /**
     * Does on resume
     *
     */
    @Override public void
    onResume()
    {
        super.onResume();

        if (Util.isLoggedIn())
        {
            // The step header is redrawn in its selected state only when a fragment tagged
            // BEGIN_FRAGMENT_TAG exists and is visible.
            Fragment choiceFragment = getSupportFragmentManager().findFragmentByTag("BEGIN_FRAGMENT_TAG");
            if (choiceFragment != null && choiceFragment.isVisible()) {
                showSelectedStep();
            }
        }
    }


    @Override public void
    onDefaultError()
    {
        // An empty message sends showMessage to the dialog's plain show().
        showMessage("");
    }


    /**
     * Login and register errors share showMessage, so an empty message from either also takes the
     * plain show() path.
     */
    @Override public void
    onLoginError(final String message)
    {
        showMessage(message);
    }


    @Override public void
    onRegisterError(final String message)
    {
        showMessage(message);
    }
}

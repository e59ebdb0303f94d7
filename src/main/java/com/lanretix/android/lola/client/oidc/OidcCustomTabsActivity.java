/*
 * Hosts the browser step of an OIDC sign-in. It opens the authorization URL in Chrome as an Auth
 * Tab or a Custom Tab, then turns the returned URI or tab result into a finish, a retry with a new
 * URL, or a cancel reported to OidcManager. onCreate starts the first launch and
 * prepareCustomTabsIntentBuilder picks the path. Redirects arrive through onNewIntent or, for Auth
 * Tabs, through mLauncher and handleAuthResult, and both lead to processAuthRetryOrFinish. When
 * OidcManager has a foreground callback, launches go through a bound Chrome service so tab shown
 * and hidden events reach onForegroundChange. OidcManager's ResumeState, read and written in
 * onResume, decides whether coming back to this activity counts as a cancel.
 */
package com.lanretix.android.lola.client.oidc;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowInsetsController;

import androidx.activity.result.ActivityResultLauncher;
import androidx.appcompat.app.ActionBar;
import androidx.browser.auth.AuthTabCallback;
import androidx.browser.auth.AuthTabIntent;
import androidx.browser.auth.AuthTabSession;
import androidx.browser.customtabs.CustomTabsCallback;
import androidx.browser.customtabs.CustomTabsClient;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.browser.customtabs.CustomTabsServiceConnection;
import androidx.browser.customtabs.CustomTabsSession;

import com.lanretix.android.lola.client.result.ResultConstants;
import com.lanretix.android.lola.client.util.LogUtil;

public class OidcCustomTabsActivity extends BaseActivity {
    /**
     * Reset to null by resetValue before each launch, so every path that needs a builder creates a
     * fresh one.
     */
    private CustomTabsIntent.Builder mBuilder;
    /**
     * Client, sessions and builders are filled in during a launch and cleared together by
     * resetValue, both before each launch and on exit.
     */
    private CustomTabsClient mCustomTabsClient;
    private CustomTabsServiceConnection mCustomTabsServiceConnection;
    private CustomTabsSession mCustomTabsSession;
    private AuthTabSession mAuthTabSession;
    private AuthTabIntent.Builder mAuthTabBuilder;
    /**
     * Lets only the first onCustomTabsServiceConnected after a bind launch a tab; a later
     * reconnect of the same binding does nothing until resetValue sets this back to true.
     */
    private boolean isFirstSession = true;

    /**
     * Starts the flow once per fresh creation. A missing OidcParam, a CANCELING state or the
     * finish extra each report a failure and exit; a recreated activity (non-null
     * savedInstanceState) returns without launching again.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LogUtil.methodStart("");
        LogUtil.release_e("OidcCustomTabsActivity onCreate");

        // Every report to OidcManager in this class runs on a new thread, so it may run before or
        // after exit() completes; no order between them is guaranteed.
        if (OidcManager.getInstance().getOidcParam() == null) {
            (new Thread(new Runnable() {
                @Override
                public void run() {
                    OidcManager.getInstance().IllegalParamStateDetected();
                }
            })).start();

            exit();
            LogUtil.methodEnd("OidcParam is null");
            return;
        }

        if (null != savedInstanceState) {
            LogUtil.methodEnd("savedInstanceState != null");
            return;
        }

        final Intent intent = getIntent();
        OidcManager.AuthenticationState authenticationState;
        // Only the read is done under OidcManager's lock; the check below uses the local copy.
        synchronized (OidcManager.getInstance().mLockAuthenticationState) {
            authenticationState = OidcManager.getInstance().getAuthenticationState();
        }
        if (OidcManager.AuthenticationState.CANCELING == authenticationState
                || intent.getBooleanExtra("com.lanretix.android.lola.oidcCustomTabsFinish", false)) {
            (new Thread(new Runnable() {
                @Override
                public void run() {
                    OidcManager.getInstance().lunchCustomTabsFailed();
                }
            })).start();

            exit();
            return;
        }

        // The first launch always allows an Auth Tab; checkAuthTab is false only on the retry
        // after an Auth Tab verification failure.
        prepareCustomTabsIntentBuilder(intent.getStringExtra("com.lanretix.android.lola.oidcAuthenticationUrl"), this, true);
        LogUtil.methodEnd("");
    }

    /**
     * Intent data delivered to the running activity goes unchanged to processAuthRetryOrFinish,
     * which either relaunches with a retry URL or finishes the flow.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        LogUtil.methodStart("");
        LogUtil.release_e("OidcCustomTabsActivity onNewIntent");
        processAuthRetryOrFinish(intent.getData());
        LogUtil.methodEnd("");
    }

    @Override
    protected void onResume() {
        super.onResume();

        LogUtil.methodStart("");
        LogUtil.release_e("OidcCustomTabsActivity onResume");

        // Status bar and action bar are hidden on every resume, before any early return, using
        // setSystemUiVisibility below API 30 and WindowInsetsController from API 30 up.
        View view = getWindow().getDecorView();

        if (null != view) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                view.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
            } else {
                WindowInsetsController wic = view.getWindowInsetsController();

                if (null != wic) {
                    wic.hide(WindowInsets.Type.statusBars());
                }
            }
        }

        ActionBar actionBar = getSupportActionBar();

        if (null != actionBar) {
            actionBar.hide();
        }

        // When OidcManager asks for resumes to be skipped, the cancel logic below is bypassed;
        // processAuthRetryOrFinish clears this flag before a retry launch.
        if (OidcManager.getInstance().getIsResumeSkipped()) {
            return;
        }

        // The first resume after a launch moves INIT to WAIT_CANCEL; a later resume still in
        // WAIT_CANCEL means nothing reset the state in between, so authentication is cancelled.
        // Example: onResume sets WAIT_CANCEL, the Auth Tab returns RESULT_CANCELED, which leaves
        // the state alone, so the next onResume cancels. With RESULT_OK, handleAuthResult sets
        // INIT first, since activity results arrive before onResume.
        if (OidcManager.getInstance().getResumeState().equals(OidcManager.ResumeState.INIT)) {
            LogUtil.i("ResumeState=INIT");
            OidcManager.getInstance().setResumeState(OidcManager.ResumeState.WAIT_CANCEL);
        } else {
            LogUtil.i("ResumeState=WAIT_CANCEL");
            (new Thread(new Runnable() {
                @Override
                public void run() {
                    OidcManager.getInstance().cancelAuthentication();
                }
            })).start();

            // Set on the main thread while cancelAuthentication runs on its own thread.
            OidcManager.getInstance().setResumeState(OidcManager.ResumeState.INIT);

            exit();
        }

        LogUtil.methodEnd("");
    }

    /**
     * Launches reqUrl with one of two paths. If a foreground callback is registered, it binds to
     * Chrome's service and launches from the connection callback, so a session can report tab
     * shown or hidden. Otherwise it launches directly. checkAuthTab controls whether either path
     * may use an Auth Tab.
     */
    private void prepareCustomTabsIntentBuilder(final String reqUrl, final Activity activity, final boolean checkAuthTab) {
        LogUtil.methodStart("");
        boolean isAuthTabSupported = false;

        // Runs first so a connection left from an earlier launch is unbound and isFirstSession is
        // true again before any new bind.
        resetValue();

        // This result feeds only the unbound path; the bound path checks support again in the
        // connection callback. A failed check leaves isAuthTabSupported false, which leads to a
        // Custom Tab.
        if (checkAuthTab) {
            try {
                final String packageName = "com.android.chrome";
                isAuthTabSupported = CustomTabsClient.isAuthTabSupported(activity.getApplicationContext(), packageName);
                LogUtil.d("isAuthTabSupported: " + isAuthTabSupported);
            } catch (Exception e) {
                LogUtil.e(e.getMessage());
            }
        }

        // With a foreground callback nothing launches here: the tab opens only once Chrome's
        // service connects. On both paths an ephemeral request takes precedence over an Auth Tab.
        if (OidcManager.getInstance().isOnForegroundCallbackRegistered()) {
            mCustomTabsServiceConnection = new CustomTabsServiceConnection() {
                @Override
                public void onCustomTabsServiceConnected(ComponentName name, CustomTabsClient client) {
                    LogUtil.methodStart("");
                    if (isFirstSession) {
                        isFirstSession = false;
                        mCustomTabsClient = client;
                        // Asks the browser to prepare before the launch; the returned flag is
                        // ignored.
                        mCustomTabsClient.warmup(0L);
                        try {
                            // Any exception while choosing or launching, such as from a null
                            // OidcParam, is reported as a launch failure.
                            if (checkAuthTab && !OidcManager.getInstance().getOidcParam().optionParam.useEphemeralBrowsing
                                    && CustomTabsClient.isAuthTabSupported(activity.getApplicationContext(), "com.android.chrome")) {
                                registerAuthTabCallbackAndLaunch(reqUrl, activity);
                            } else {
                                registerCustomTabsCallbackAndLaunch(reqUrl, activity);
                            }
                        } catch (Exception e) {
                            LogUtil.e(e.getMessage());

                            (new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    OidcManager.getInstance().lunchCustomTabsFailed();
                                }
                            })).start();

                            exit();
                        }
                    }
                    LogUtil.methodEnd("");
                }

                @Override
                public void onServiceDisconnected(ComponentName name) {
                    LogUtil.methodStart("");
                    // Losing the service is reported as the tab leaving the foreground;
                    // isFirstSession stays false, so a reconnect does not launch again.
                    mCustomTabsClient = null;
                    LogUtil.e("onServiceDisconnected");
                    OidcManager.getInstance().onForegroundChange(false);
                    LogUtil.methodEnd("");
                }
            };

            try {
                // A false return (service not bound) and an exception are both reported as a
                // failed foreground-callback setup.
                if (!CustomTabsClient.bindCustomTabsService(this, "com.android.chrome", mCustomTabsServiceConnection)) {
                    LogUtil.e("bindCustomTabsService failed");
                    (new Thread(new Runnable() {
                        @Override
                        public void run() {
                            OidcManager.getInstance().ConfigOnForegroundCallbackFailed();
                        }
                    })).start();

                    exit();
                }
            } catch (Exception e) {
                LogUtil.e(e.getMessage());
                (new Thread(new Runnable() {
                    @Override
                    public void run() {
                        OidcManager.getInstance().ConfigOnForegroundCallbackFailed();
                    }
                })).start();

                exit();
            }

            LogUtil.methodEnd("");
        } else {
            LogUtil.i("skip CustomTabsServiceConnection");
            try {
                // Unbound path: an ephemeral request must be supported by Chrome, otherwise the
                // flow fails instead of opening a normal tab.
                if (OidcManager.getInstance().getOidcParam().optionParam.useEphemeralBrowsing) {
                    final String packageName = "com.android.chrome";
                    boolean supportEphemeral = false;

                    try {
                        supportEphemeral = CustomTabsClient.isEphemeralBrowsingSupported(activity.getApplicationContext(), packageName);

                        if (supportEphemeral) {
                            LogUtil.i("ephemeralBrowsing is supported");
                            if (mBuilder == null) {
                                mBuilder = new CustomTabsIntent.Builder();
                            }
                            mBuilder.setEphemeralBrowsingEnabled(true);
                        } else {
                            LogUtil.e("ephemeralBrowsing is not supported");
                            (new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    OidcManager.getInstance().EphemeralBrowsingFailed();
                                }
                            })).start();

                            exit();
                            LogUtil.methodEnd("");
                            return;
                        }
                    } catch (Exception e) {
                        LogUtil.e("catch Exception on checkEphemeralSupported");
                        (new Thread(new Runnable() {
                            @Override
                            public void run() {
                                OidcManager.getInstance().EphemeralBrowsingFailed();
                            }
                        })).start();

                        exit();
                        LogUtil.methodEnd("");
                        return;
                    }

                    if (!CustomTabsHelper.launchCustomTabs(reqUrl, activity, mBuilder)) {
                        (new Thread(new Runnable() {
                            @Override
                            public void run() {
                                OidcManager.getInstance().lunchCustomTabsFailed();
                            }
                        })).start();

                        exit();
                    }
                } else if (isAuthTabSupported &&
                        launchAuthTab(reqUrl, null)) {
                    // Reached only when Auth Tab is supported and launchAuthTab returns true; a
                    // false return falls through to a Custom Tab launched with a null builder.
                    LogUtil.i("launchAuthTab success.");
                } else if (!CustomTabsHelper.launchCustomTabs(reqUrl, activity, null)) {
                    (new Thread(new Runnable() {
                        @Override
                        public void run() {
                            OidcManager.getInstance().lunchCustomTabsFailed();
                        }
                    })).start();

                    exit();
                }
            } catch (Exception e) {
                // Any exception on this path, including one from a null OidcParam or optionParam,
                // is reported as an illegal parameter state.
                LogUtil.e(e.getMessage());
                (new Thread(new Runnable() {
                    @Override
                    public void run() {
                        OidcManager.getInstance().IllegalParamStateDetected();
                    }
                })).start();

                exit();
            }
        }
    }

    /**
     * Needs mCustomTabsClient from the connection callback. The session's callback maps TAB_SHOWN
     * to onForegroundChange(true) and TAB_HIDDEN to onForegroundChange(false). A null session, an
     * unsupported ephemeral request or a failed launch each report a failure and exit.
     */
    private void registerCustomTabsCallbackAndLaunch(String reqUrl, Activity activity) {
        mBuilder = new CustomTabsIntent.Builder();

        mCustomTabsSession = mCustomTabsClient.newSession(new CustomTabsCallback() {
            @Override
            public void onNavigationEvent(int navigationEvent, Bundle extras) {
                LogUtil.methodStart("");
                switch (navigationEvent) {
                    case CustomTabsCallback.TAB_SHOWN:
                        LogUtil.i("TAB_SHOWN");
                        LogUtil.release_e("CustomTabs SHOWN");
                        OidcManager.getInstance().onForegroundChange(true);
                        break;
                    case CustomTabsCallback.TAB_HIDDEN:
                        LogUtil.i("TAB_HIDDEN");
                        LogUtil.release_e("CustomTabs HIDDEN");
                        OidcManager.getInstance().onForegroundChange(false);
                        break;
                    default:
                        break;
                }
                LogUtil.methodEnd("");
            }
        });

        try {
            if (mCustomTabsSession == null) {
                LogUtil.e("mCustomTabsSession is null");
                (new Thread(new Runnable() {
                    @Override
                    public void run() {
                        OidcManager.getInstance().ConfigOnForegroundCallbackFailed();
                    }
                })).start();

                exit();
                LogUtil.methodEnd("");
                return;
            }

            // Attaching the session ties the launched tab to the navigation callback above.
            mBuilder.setSession(mCustomTabsSession);

            try {
                if (OidcManager.getInstance().getOidcParam().optionParam.useEphemeralBrowsing) {
                    final String packageName = "com.android.chrome";

                    if (CustomTabsClient.isEphemeralBrowsingSupported(activity.getApplicationContext(), packageName)) {
                        LogUtil.i("ephemeralBrowsing is supported");
                        mBuilder.setEphemeralBrowsingEnabled(true);
                    } else {
                        LogUtil.e("ephemeralBrowsing is not supported");
                        (new Thread(new Runnable() {
                            @Override
                            public void run() {
                                OidcManager.getInstance().EphemeralBrowsingFailed();
                            }
                        })).start();

                        exit();
                        LogUtil.methodEnd("");
                        return;
                    }
                }
            } catch (Exception e) {
                LogUtil.e("catch Exception on checkEphemeralSupported");
                (new Thread(new Runnable() {
                    @Override
                    public void run() {
                        OidcManager.getInstance().EphemeralBrowsingFailed();
                    }
                })).start();

                exit();
                LogUtil.methodEnd("");
                return;
            }

            if (!CustomTabsHelper.launchCustomTabs(reqUrl, activity, mBuilder)) {
                (new Thread(new Runnable() {
                    @Override
                    public void run() {
                        OidcManager.getInstance().lunchCustomTabsFailed();
                    }
                })).start();

                exit();
                LogUtil.methodEnd("");
                return;
            }
        } catch (Exception e) {
            LogUtil.e(e.getMessage());
            (new Thread(new Runnable() {
                @Override
                public void run() {
                    OidcManager.getInstance().ConfigOnForegroundCallbackFailed();
                }
            })).start();

            exit();
        }
    }

    /**
     * Builds an Auth Tab session on the bound client whose shown and hidden events are handled
     * like the Custom Tab ones; its other callbacks do nothing. A null session or a false return
     * from launchAuthTab falls back to registerCustomTabsCallbackAndLaunch on the same client, so
     * this method itself exits only on an exception.
     */
    private void registerAuthTabCallbackAndLaunch(String reqUrl, Activity activity) {
        mAuthTabBuilder = new AuthTabIntent.Builder();

        mAuthTabSession = mCustomTabsClient.newAuthTabSession(new AuthTabCallback() {
            @Override
            public void onNavigationEvent(int navigationEvent, Bundle extras) {
                LogUtil.methodStart("");
                switch (navigationEvent) {
                    case CustomTabsCallback.TAB_SHOWN:
                        LogUtil.i("TAB_SHOWN");
                        LogUtil.release_e("AuthTab SHOWN");
                        OidcManager.getInstance().onForegroundChange(true);
                        break;
                    case CustomTabsCallback.TAB_HIDDEN:
                        LogUtil.i("TAB_HIDDEN");
                        LogUtil.release_e("AuthTab HIDDEN");
                        OidcManager.getInstance().onForegroundChange(false);
                        break;
                    default:
                        break;
                }
                LogUtil.methodEnd("");
            }

            @Override
            public Bundle onExtraCallbackWithResult(String callbackName, Bundle args) {
                return Bundle.EMPTY;
            }

            @Override
            public void onExtraCallback(String callbackName, Bundle args) {
            }

            @Override
            public void onWarmupCompleted(Bundle args) {
            }
        }, null);

        try {
            if (mAuthTabSession == null) {
                LogUtil.e("mCustomTabsSession is null");
                registerCustomTabsCallbackAndLaunch(reqUrl, activity);
                return;
            }
            mAuthTabBuilder.setSession(mAuthTabSession);

            if (!launchAuthTab(reqUrl, mAuthTabBuilder)) {
                registerCustomTabsCallbackAndLaunch(reqUrl, activity);
            }
        } catch (Exception e) {
            LogUtil.e(e.getMessage());
            (new Thread(new Runnable() {
                @Override
                public void run() {
                    OidcManager.getInstance().lunchCustomTabsFailed();
                }
            })).start();

            exit();
        }
    }

    /**
     * Receives the Auth Tab result through mLauncher. RESULT_OK resets ResumeState to INIT so the
     * next onResume does not cancel, then passes the URI on. RESULT_CANCELED only logs, leaving
     * the cancel to onResume. Verification failure, timeout and unknown codes retry with a Custom
     * Tab. A null result, or OK without a URI, does nothing more.
     */
    private void handleAuthResult(final AuthTabIntent.AuthResult result) {
        LogUtil.methodStart("");

        if (result == null) {
            LogUtil.d("AuthTabIntent.AuthResult is null");
            return;
        }
        switch (result.resultCode) {
            case AuthTabIntent.RESULT_OK:
                OidcManager.getInstance().setResumeState(OidcManager.ResumeState.INIT);
                if (result.resultUri != null) {
                    processAuthRetryOrFinish(result.resultUri);
                    LogUtil.d("AuthTab resultCode is RESULT_OK");
                } else {
                    LogUtil.d("resultUri is null");
                }
                break;
            case AuthTabIntent.RESULT_CANCELED:
                LogUtil.d("AuthTab resultCode is RESULT_CANCELED");
                break;
            case AuthTabIntent.RESULT_VERIFICATION_FAILED:
                LogUtil.d("AuthTab resultCode is RESULT_VERIFICATION_FAILED");
                fallbackToCustomTabOnAuthTabFailure();
                break;
            case AuthTabIntent.RESULT_VERIFICATION_TIMED_OUT:
                LogUtil.d("AuthTab resultCode is RESULT_VERIFICATION_TIMED_OUT");
                fallbackToCustomTabOnAuthTabFailure();
                break;
            default:
                LogUtil.d("AuthTab resultCode is RESULT_UNKNOWN_CODE");
                fallbackToCustomTabOnAuthTabFailure();
                break;
        }
        LogUtil.methodEnd("");
    }

    /**
     * Requests a Custom Tab retry URL and relaunches with checkAuthTab false, so the Auth Tab is
     * not tried again; a non-success result reports retryFailed and exits.
     */
    private void fallbackToCustomTabOnAuthTabFailure() {
        LogUtil.methodStart("");
        OidcParam.OidcAuthzAuReqUrl oidcAuRetryUrl = OidcManager.getInstance().getOidcAuthzAuReqCustomTabRetryUrl();
        if (oidcAuRetryUrl.asyncResult.getResultCode() == ResultConstants.A_SUCCESS.getResultCode()) {
            OidcManager.getInstance().setResumeState(OidcManager.ResumeState.INIT);
            prepareCustomTabsIntentBuilder(oidcAuRetryUrl.url, this, false);
            // Up to API 33 the launch transition is suppressed with overridePendingTransition(0,
            // 0).
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.TIRAMISU) {
                overridePendingTransition(0, 0);
            }
        } else {
            (new Thread(new Runnable() {
                @Override
                public void run() {
                    OidcManager.getInstance().retryFailed(oidcAuRetryUrl.asyncResult);
                    LogUtil.e("retry Url is inValid.");
                }
            })).start();

            exit();
        }
        LogUtil.methodEnd("");
    }

    /**
     * Registered in a field initializer, during construction, which meets the ActivityResult rule
     * that launchers be registered before the activity is started; results go to handleAuthResult.
     */
    private final ActivityResultLauncher<Intent> mLauncher = AuthTabIntent.registerActivityResultLauncher(this, this::handleAuthResult);

    /**
     * Launches an Auth Tab pinned to Chrome and returns whether the launch call succeeded. A null
     * builder means a default one with no session, as on the unbound path. An https redirect URI
     * is matched by host and path, any other by scheme only, e.g. myapp:/cb passes scheme myapp. A
     * failed launch resets ResumeState to INIT and returns false; an earlier exception, such as
     * from a null OidcParam or redirect URI, returns false without touching the state.
     */
    private boolean launchAuthTab(String url, AuthTabIntent.Builder authTabbuilder) {
        LogUtil.methodStart(url);
        try {
            if (authTabbuilder == null) {
                authTabbuilder = new AuthTabIntent.Builder();
            }
            final AuthTabIntent authTabIntent = authTabbuilder.build();
            authTabIntent.intent.setPackage("com.android.chrome");

            final String redirectUri = OidcManager.getInstance().getOidcParam().rawRedirectUri;
            if (redirectUri.startsWith("https://")) {
                final Uri redirUri = Uri.parse(redirectUri);
                final String host = redirUri.getHost();
                final String path = redirUri.getPath();
                LogUtil.d("host:" + host + " path:" + path);
                try {
                    authTabIntent.launch(mLauncher, Uri.parse(url), host, path);
                } catch (Exception e) {
                    LogUtil.printStackTrace(e);
                    LogUtil.methodEnd("false");
                    OidcManager.getInstance().setResumeState(OidcManager.ResumeState.INIT);
                    return false;
                }
            } else {
                final Uri redirUri = Uri.parse(redirectUri);
                final String scheme = redirUri.getScheme();
                LogUtil.d("scheme:" + scheme);
                try {
                    authTabIntent.launch(mLauncher, Uri.parse(url), scheme);
                } catch (Exception e) {
                    LogUtil.printStackTrace(e);
                    LogUtil.methodEnd("false");
                    OidcManager.getInstance().setResumeState(OidcManager.ResumeState.INIT);
                    return false;
                }
            }
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
            LogUtil.methodEnd("false");
            return false;
        }

        LogUtil.methodEnd("true");
        return true;
    }

    /**
     * For a retry, a successful new URL clears the resume-skip flag, resets ResumeState and
     * relaunches with Auth Tab allowed again; a failed one reports retryFailed and exits.
     * Otherwise finishAuthentication receives the URI, possibly null, on its own thread and the
     * activity exits.
     */
    private void processAuthRetryOrFinish(final Uri url) {
        LogUtil.methodStart("");

        if (OidcManager.getInstance().isRetryRequired(url)) {
            OidcParam.OidcAuthzAuReqUrl oidcAuRetryUrl = OidcManager.getInstance().getOidcAuthzAuReqRetryUrl(url);

            if (oidcAuRetryUrl.asyncResult.getResultCode() == ResultConstants.A_SUCCESS.getResultCode()) {
                OidcManager.getInstance().setIsResumeSkipped(false);
                OidcManager.getInstance().setResumeState(OidcManager.ResumeState.INIT);

                prepareCustomTabsIntentBuilder(oidcAuRetryUrl.url, OidcCustomTabsActivity.this, true);
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.TIRAMISU) {
                    overridePendingTransition(0, 0);
                }
            } else {
                (new Thread(new Runnable() {
                    @Override
                    public void run() {
                        OidcManager.getInstance().retryFailed(oidcAuRetryUrl.asyncResult);
                        LogUtil.e("retry Url is inValid.");
                    }
                })).start();

                exit();
            }
        } else {
            (new Thread(new Runnable() {
                @Override
                public void run() {
                    OidcManager.getInstance().finishAuthentication(url);
                }
            })).start();

            exit();
        }

        LogUtil.methodEnd("");
    }

    /**
     * Every exit path goes through resetValue first, so the Chrome service binding is released
     * before BaseActivity's exit runs.
     */
    @Override
    protected void exit() {
        resetValue();
        super.exit();
    }

    /**
     * Nulling the connection right after unbinding stops a second unbindService call on the same
     * connection; resetting isFirstSession lets the next bind launch again.
     */
    private void resetValue() {
        if (null != mCustomTabsServiceConnection) {
            unbindService(mCustomTabsServiceConnection);
            mCustomTabsServiceConnection = null;
        }
        mCustomTabsClient = null;
        mCustomTabsSession = null;
        mAuthTabSession = null;
        mBuilder = null;
        mAuthTabBuilder = null;
        isFirstSession = true;
    }
}

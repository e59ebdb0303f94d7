/*
 * Singleton that runs one OIDC authorization request for a calling app and reports its outcome
 * once through a Callback. startPrepareForAuthentication can run the network check, app
 * verification and optional MDN lookup in advance and marks the manager as prepared;
 * startAuthentication repeats whatever preparation is missing, then chooses WebView or CustomTabs
 * and launches the matching activity with the built authorization URL. The browser-side activities
 * then call finishAuthentication, a retry getter or one of the cancel and failure hooks, and all
 * of these end in finishSuccess or finishFailed. Those two tear down shared state under
 * mLockAuthenticationState, invoke the callback and clear it. The prepared flag, the
 * authentication state and the foreground counter each have their own public lock object.
 */
package com.lanretix.android.lola.client.oidc;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;

import com.lanretix.android.lola.client.bearer.MobileConnection;
import com.lanretix.android.lola.client.bearer.MobileConnectionFactory;
import com.lanretix.android.lola.client.result.AsyncResult;
import com.lanretix.android.lola.client.result.ResultConstants;
import com.lanretix.android.lola.client.util.LogUtil;
import com.lanretix.android.lola.client.util.Util;
import com.lanretix.android.lola.client.wrapper.SecureWrapper;

import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.util.concurrent.CountDownLatch;

/**
 * OIDC responsible classes
 */
public class OidcManager {
    /* public inner class start */
    /**
     * Callback definitions
     */
    public interface Callback {
        /**
         * Authentication is successful
         *
         * @param uri Calling application returns the to redirected uri.
         */
        void onSuccess(Uri uri);

        /**
         * Authentication is failed
         *
         * @param oidcFailureResult See the OidcFailureResult
         */
        void onFailure(OidcFailureResult oidcFailureResult);
    }

    /**
     * Parameters returned by onFailure method
     */
    public static class OidcFailureResult {
        /**
         * Result
         */
        public AsyncResult result;

        /**
         * Error type in case of error_code was returned from AI server.<BR>
         * It is always null, if other than error_code was received.
         */
        public String ccaErrType;

        /**
         * Error code in case of error_code was returned from AI server.<BR>
         * It is always null, if other than error_code was received.
         */
        public String ccaErrCode;

        /**
         * Used for failures raised on the client side, where there is no server error to pass on,
         * so both error strings stay null.
         */
        OidcFailureResult(AsyncResult result) {
            this(result, null, null);
        }

        /**
         * finishAuthentication fills ccaErrType from the redirect's "error" query value and
         * ccaErrCode from "error_description", using "" for whichever one is missing.
         */
        OidcFailureResult(AsyncResult result, String ccaErrType, String ccaErrCode) {
            this.result = result;
            this.ccaErrType = ccaErrType;
            this.ccaErrCode = ccaErrCode;
        }
    }

    /**
     * Callback definitions
     */
    public interface OnForegroundCallback {
        /**
         * This method is called when the custom tabs status is changed.
         *
         * @param foreground Current status (true = foreground, false = background)
         */
        void onChangeStatus(boolean foreground);
    }

    //AuthorizationRequest processing
    public enum AuthenticationState {
        /**
         * Initial value of mAuthenticationState; no method in this class ever sets it back, so
         * that can only happen through the public setter.
         */
        NOT_EXECUTING,             //not executing
        BEFORE_DISPLAYING_BROWSER, //before displaying browser
        DISPLAYING_BROWSER_WEBVIEW,     //displaying WebView
        DISPLAYING_BROWSER_CUSTOMTABS,  //displaying CustomTabs
        /**
         * finishSuccess and finishFailed move to this state, but only from
         * BEFORE_DISPLAYING_BROWSER or one of the two DISPLAYING states, so CANCELING and
         * NOT_EXECUTING survive a finish.
         */
        AFTER_DISPLAYING_BROWSER,  //after displaying browser
        /**
         * This class only reads this value and never sets it; startAuthentication, both
         * doAuthentication methods, getMdnByIp and finishAuthentication check for it and turn it
         * into A_CLIENT_APP_CANCEL.
         */
        CANCELING,                 //during cancellation
    }
    /* public inner class end */

    /* package private inner class start */
    /**
     * Resume Status
     */
    enum ResumeState {
        /**
         * doAuthenticationCustomTabs resets the manager to this value right before each CustomTabs
         * launch.
         */
        INIT,                       //initial state = OncResume is not called
        /**
         * Only reached through setResumeState; nothing in this class sets it directly.
         */
        WAIT_CANCEL,                //OnResume is called, but CustomTabs status have not received yet (waiting for the Cancel)
    }
    /* package private inner class end */

    private static final OidcManager instance; //instance of the singleton
    /**
     * Created fresh for each CustomTabs launch; its own stop() sets this field back to null, so
     * the null checks in the finish methods skip a spy that has already stopped.
     */
    private ActivitySpyForOidc activitySpy = null;
    /**
     * Replaced by startAuthentication and initOidcParam; finishFailed nulls it through deleteData,
     * while finishSuccess only calls clear1 and keeps the object.
     */
    private OidcParam oidcParam = null; //OIDC parameter
    private Callback callback = null;      //Callback
    private OnForegroundCallback onForegroundCallback = null; //CustomTabS State Callback
    /**
     * Kept after launch so the retry getters can rebuild the request URL; both finish methods set
     * it back to null.
     */
    private String clientId = null; //ClientID
    ResumeState resumeState = ResumeState.INIT;

    /**
     * Read and written under mLockPrepare by this class's callers; the accessors do not lock by
     * themselves.
     */
    private Boolean mIsPrepared = false;
    public Object mLockPrepare = new Object();
    /**
     * Callers wrap reads and writes in mLockAuthenticationState. finishSuccess and finishFailed
     * hold that lock for their whole teardown, so a state read elsewhere never falls in the middle
     * of a finish.
     */
    private AuthenticationState mAuthenticationState = AuthenticationState.NOT_EXECUTING;
    public Object mLockAuthenticationState = new Object();



    /**
     * Net count of foreground events minus background events since startAuthentication reset it to
     * 0; onForegroundChange reports only the 0↔1 edges.
     */
    private int onForegroundCount = 0;
    public Object mLockOnForeground = new Object();

    /**
     * Both finish methods reset this to false, so a new authentication starts unskipped.
     */
    private Boolean mIsResumeSkipped = false;

    private OidcManager() {
        mIsResumeSkipped = false;
    }

    //インスタンス生成
    static {
        // Eager static initialization, so getInstance never returns null and needs no locking.
        instance = new OidcManager();
    }

    /**
     * Get the instance of the Singleton
     *
     * @return instance
     */
    public static OidcManager getInstance() {
        return instance;
    }



    /**
     * OIDC parameter return
     *
     * @return OIDC parameter
     */
    public OidcParam getOidcParam() {
        return oidcParam;
    }

    /**
     * Becomes false once either finish method has cleared the callback, and that tells callers the
     * current authentication is over.
     */
    public boolean isOnForegroundCallbackRegistered() {
        synchronized (mLockOnForeground) {
            return null != onForegroundCallback;
        }
    }

    /**
     * 保存データを削除し、oidcParamを新しくインスタンス作成
     * @return OIDC Parameter (Instance of the newly)
     */
    OidcParam initOidcParam() {
        // deleteData runs first so the previous parameter set gets clear1 and clear2 before it is
        // dropped; the return value is the freshly created instance.
        LogUtil.methodStart("");
        deleteData();

        oidcParam = new OidcParam();
        LogUtil.methodEnd("");
        return getOidcParam();
    }

    /**
     * Set the Resume state
     *
     * @param state ResumeState value
     */
    void setResumeState(ResumeState state) {
        resumeState = state;
    }

    /**
     * Get the Resume state
     *
     * @return resumeState
     */
    ResumeState getResumeState() {
        return resumeState;
    }

    public Boolean getIsResumeSkipped() {
        return mIsResumeSkipped;
    }

    public void setIsResumeSkipped(Boolean isResumeSkipped) {
        mIsResumeSkipped = isResumeSkipped;
        LogUtil.d("setIsResumeSkipped : " + mIsResumeSkipped);
    }

    /**
     * Returns the raw field; wrap the call in mLockPrepare, as the callers in this class do.
     */
    public Boolean getIsPrepared() {
        return mIsPrepared;
    }

    public void setIsPrepared(Boolean isPrepared) {
        mIsPrepared = isPrepared;
        LogUtil.d("setIsPrepared : " + mIsPrepared);
    }

    /**
     * Unsynchronized accessor; hold mLockAuthenticationState around it when the read must be
     * consistent with a later write.
     */
    public AuthenticationState getAuthenticationState() {
        return mAuthenticationState;
    }

    public void setAuthenticationState(AuthenticationState authenticationState) {
        mAuthenticationState =  authenticationState;
        LogUtil.d("setAuthenticationState : " + mAuthenticationState);
    }

    /**
     * Returns the encoded request string only when loginHint is on and the MDN lookup succeeds;
     * every other outcome returns "". The prepared flag is cleared first and set again only after
     * the network check and app verification both pass, so an early return leaves it false and
     * startAuthentication redoes those checks. With loginHint off, the result is "" but the flag
     * is true.
     */
    public String startPrepareForAuthentication(Context appContext, OidcParam.OptionParam simpleOptionParam) {
        LogUtil.methodStart("");

        String oidcAuthRequestParamString = "";

        OidcManager oidcManager = OidcManager.getInstance();
        synchronized (oidcManager.mLockPrepare) {
            oidcManager.setIsPrepared(false);
        }

        // Temporary parameter set built without an activity; it feeds the option values and
        // getRequest here and never replaces oidcParam.
        OidcParam tmpOidcParam = new OidcParam(null, simpleOptionParam);

        // Drops any MDN cached by an earlier run, so the lookup below, or a later one, starts
        // fresh.
        SecureWrapper.getInstance().clearCachedMdn();
        //ネットワーク接続可否チェック
        if (!isNetworkConnect(tmpOidcParam.optionParam.serverEnv)) {
            LogUtil.methodEnd("Network disconnects");
            return "";
        }

        //アプリ検証
        SecureWrapper.ApiResult verifyApplicationApiResult = SecureWrapper.getInstance().verifyApplication();
        if (verifyApplicationApiResult.asyncResult.getResultCode() != ResultConstants.A_SUCCESS.getResultCode()) {
            LogUtil.methodEnd("Application Verify failed");
            return "";
        }

        //MDN取得
        if (tmpOidcParam.optionParam.loginHint) {
            // Blocks until the mobile-connection callback in getMdnByIp has delivered a result.
            AsyncResult asyncResult = getMdnByIp(appContext);
            if (asyncResult.getResultCode() == ResultConstants.A_SUCCESS.getResultCode()) {
                oidcAuthRequestParamString = tmpOidcParam.getRequest(0);
            } else {
                 // The failure is only logged: the method still returns "" and still marks the
                 // manager as prepared.
                 LogUtil.methodEnd("getMdnByIp failed");
            }
        }

        // Reached only after the network check and app verification passed, whatever the MDN
        // result was.
        synchronized (oidcManager.mLockPrepare) {
            oidcManager.setIsPrepared(true);
        }

        LogUtil.methodEnd("");

        return oidcAuthRequestParamString;
    }

    /**
     * ユーザ認証リクエストの開始　Callbackを指定
     * ユーザからの結果はonSuccessまたはonFailureに返される
     *
     * @param activity current activity
     * @param clientId ClientID
     * @param simpleOptionParam OIDCオプション
     * @param callback UIのonSuccess、onFailureに返す
     * @param onForegroundCallback CustomTabsのフォアグラウンド、バックグラウンドをUIに返す
     */
    public void startAuthentication(Activity activity,
                                    String clientId,
                                    OidcParam.OptionParam simpleOptionParam,
                                    Callback callback,
                                    OnForegroundCallback onForegroundCallback) {
        // Replaces oidcParam, callback and clientId for this run. Every early exit below reports
        // through finishFailed, which calls onFailure once and discards this run's parameters; a
        // successful launch leaves the result to the browser activities, which later call
        // finishAuthentication or a cancel hook.
        LogUtil.methodStart("");
        //create oidcParam using simpleOptionParam which is passed from UI.
        oidcParam = new OidcParam(activity, simpleOptionParam);
        // set Callback
        this.callback = callback;
        this.clientId = clientId;

        // Resetting the count to 0 makes the next foreground event the first one reported to the
        // new callback.
        synchronized (mLockOnForeground) {
            this.onForegroundCallback = onForegroundCallback;
            this.onForegroundCount = 0;
        }

        //get mIsPrepared
        Boolean isPrepared = false;
        // Captures the prepared flag once; doAuthenticationWebView and doAuthenticationCustomTabs
        // read it again to decide whether to run the MDN lookup.
        OidcManager oidcManager = OidcManager.getInstance();
        synchronized (oidcManager.mLockPrepare) {
            isPrepared = oidcManager.getIsPrepared();
        }

        //in case prepare is not called, it is executed here (for the old applications).
        if (!isPrepared) {
            //delete cached-MdnByIp value saved in startPrepareForAuthentication.
            SecureWrapper.getInstance().clearCachedMdn();
            //check network connectable
            if (!isNetworkConnect(oidcParam.optionParam.serverEnv)) {
                // finishFailed also runs deleteData, so the oidcParam created above is discarded.
                finishFailed(new OidcFailureResult(ResultConstants.A_CLIENT_ERR_CONNECTION));
                LogUtil.methodEnd("Network disconnects");
                return;
            }
        }

        //check AuthenticationState
        AuthenticationState authenticationState;
        synchronized (oidcManager.mLockAuthenticationState) {
            authenticationState = oidcManager.getAuthenticationState();
        }
        // Checked both before and after verifyApplication, so a cancel requested while
        // verification runs is still caught before any browser is shown.
        if (AuthenticationState.CANCELING == authenticationState) {
            finishFailed(new OidcFailureResult(ResultConstants.A_CLIENT_APP_CANCEL));
            LogUtil.methodEnd("app cancel");
            return;
        }

        //App verification
        SecureWrapper.ApiResult verifyApplicationApiResult = SecureWrapper.getInstance().verifyApplication();
        if (verifyApplicationApiResult.asyncResult.getResultCode() != ResultConstants.A_SUCCESS.getResultCode()) {
            finishFailed(new OidcFailureResult(verifyApplicationApiResult.asyncResult));
            LogUtil.methodEnd("Application Verify failed");
            return;
        }

        //check AuthenticationState (cca api error)
        synchronized (oidcManager.mLockAuthenticationState) {
            authenticationState = oidcManager.getAuthenticationState();
        }
        if (AuthenticationState.CANCELING == authenticationState) {
            finishFailed(new OidcFailureResult(ResultConstants.A_CLIENT_APP_CANCEL));
            LogUtil.methodEnd("app cancel");
            return;
        }

        // If forced to use WebView in OIDC_OPTION is true, force to use WebView regardless of acceptable version
        if (!oidcParam.optionParam.forceWebView){
            //If forced to use WebView in OIDC_OPTION is false
            //check Chrome can be used CustomTabs
            //If Chrome disable, finish
            if (!CustomTabsHelper.isChromeEnabled(activity)) {
                // A disabled Chrome is reported as a failure; only an unsuitable version or
                // missing App Links support falls back to WebView.
                finishFailed(new OidcFailureResult(ResultConstants.A_CLIENT_CUSTOM_TABS_INVALID));
                LogUtil.methodEnd("Chrome disable");
                return ;
            }

            //check Chrome version acceptable to use CustomTabs
            //If settings are not suitable, use WebView
            if (!CustomTabsHelper.canChromeUseForCustomTabs(activity)) {
                // Chrome is present but too old for CustomTabs, so the flow continues in WebView
                // instead of failing.
                doAuthenticationWebView(clientId, activity);
                LogUtil.methodEnd("Chrome version is old. use webview.");
                return ;
            }

            //If Chrome cannot use App Links, use WebView
            if (!CustomTabsHelper.canChromeUseForApplinks(activity)) {
                doAuthenticationWebView(clientId, activity);
                LogUtil.methodEnd("applinks invalid. use webview");
                return ;
            }

            // All three Chrome checks passed.
            doAuthenticationCustomTabs(clientId, activity);
            LogUtil.methodEnd("");
            return;
        } else {
            //If forced to use WebView in OIDC_OPTION is true
            doAuthenticationWebView(clientId,activity);
            LogUtil.methodEnd("< M use webview");
            return;
        }
    }

    /**
     * Saved data deletion
     */
    public void deleteData() {
        // Null-safe. Running clear1 and clear2 and then dropping the reference means getOidcParam
        // returns null until startAuthentication or initOidcParam creates a new one.
        LogUtil.methodStart("");

        if (oidcParam != null) {
            oidcParam.clear1();
            oidcParam.clear2();
            oidcParam = null;
        }

        LogUtil.methodEnd("");
    }

    /**
     * Get Authentication URL (WebView, CustomTabs common)
     *
     * @param clientId Client ID
     * @param ccaEffKid CCA Signature parameter key ID
     * @return See Async Result objects
     */
    private OidcParam.OidcAuthzAuReqUrl getAuthenticationUrl(String clientId, int ccaEffKid) {
        // A non-empty customUrl option selects the custom request URL, which does not use
        // ccaEffKid; otherwise the standard URL is built with that key ID. First attempts pass 0,
        // and getOidcAuthzAuReqRetryUrl passes the server-supplied eff_kid.
        LogUtil.methodStart("");
        OidcParam.OidcAuthzAuReqUrl reqUrl;
        if (Util.isStringValid(oidcParam.optionParam.customUrl)) {
            reqUrl = oidcParam.getOidcAuthzAuReqCustomUrl(clientId);
        } else {
            reqUrl = oidcParam.getOidcAuthzAuReqUrl(clientId, ccaEffKid);
        }
        LogUtil.methodEnd("");
        return reqUrl;
    }

    /**
     * Create authorization request URL, then use WebView to display the kddi ID site
     *
     * @param clientId Client ID
     * @param activity current activity
     */
    private void doAuthenticationWebView(String clientId, Activity activity){
        // The MDN lookup runs here only when there is no customUrl, loginHint is on and prepare
        // was skipped. Of its results, only A_SECURE_STORAGE_NEED_CLEAR stops the flow; any other
        // failure continues to URL building.
        LogUtil.methodStart("");

        if (!Util.isStringValid(oidcParam.optionParam.customUrl)) {
            Boolean isPrepared = false;
            OidcManager oidcManager = OidcManager.getInstance();
            synchronized (oidcManager.mLockPrepare) {
                isPrepared = oidcManager.getIsPrepared();
            }
            //in case prepare is not called, it is executed here (for the old applications).
            if (oidcParam.optionParam.loginHint && !isPrepared) {
                AsyncResult getMdnByIpAsyncResult = getMdnByIp(activity.getApplicationContext());

                if (getMdnByIpAsyncResult.getResultCode() == ResultConstants.A_SECURE_STORAGE_NEED_CLEAR.getResultCode()) {
                    finishFailed(new OidcFailureResult(ResultConstants.A_SECURE_STORAGE_NEED_CLEAR));
                    LogUtil.methodEnd("Need Delete Data");
                    return;
                }
            }
        }
        // Key ID 0 is passed for the first request; a customUrl causes it to be ignored.
        OidcParam.OidcAuthzAuReqUrl oidcAuthzAuReqUrl = getAuthenticationUrl(clientId, 0);
        if (oidcAuthzAuReqUrl.asyncResult.getResultCode() != ResultConstants.A_SUCCESS.getResultCode()) {
            finishFailed(new OidcFailureResult(oidcAuthzAuReqUrl.asyncResult));
            LogUtil.methodEnd("url invalid url=" + oidcAuthzAuReqUrl.url);
            return ;
        }

        //redirectUri is decoded, in order to return to CallingApplication with WebView.
        String decodedRedirectUri;
        try {
            // redirectUri is stored URL-encoded, and the WebView activity is given the decoded
            // form. UTF-8 is a charset every Java platform must support, so the catch branch
            // reports A_CLIENT_UNEXPECTED only in theory.
            decodedRedirectUri = URLDecoder.decode(oidcParam.redirectUri, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            finishFailed(new OidcFailureResult(ResultConstants.A_CLIENT_UNEXPECTED));
            LogUtil.e(e.getMessage());
            return;
        }

        //update state
        synchronized (mLockAuthenticationState) {
            // Check and update happen under one lock, so a cancel cannot slip in between. Any
            // state other than BEFORE_DISPLAYING_BROWSER or CANCELING, NOT_EXECUTING for example,
            // is left unchanged and the WebView still opens.
            AuthenticationState authenticationState = getAuthenticationState();
            if (AuthenticationState.BEFORE_DISPLAYING_BROWSER == authenticationState) {
                setAuthenticationState(AuthenticationState.DISPLAYING_BROWSER_WEBVIEW);
            } else if (AuthenticationState.CANCELING == authenticationState) {
                finishFailed(new OidcFailureResult(ResultConstants.A_CLIENT_APP_CANCEL));
                LogUtil.methodEnd("app cancel");
                return;
            }
        }

        // Call WebView
        LogUtil.i("CCA OIDC_AUTHZ_AU_REQ WebView");
        // The start URL and the decoded redirect URL travel to OidcWebViewActivity as intent
        // extras under these two keys.
        Intent intent = new Intent(activity, OidcWebViewActivity.class);
        intent.putExtra("com.lanretix.android.lola.oidcWebViewStartUrl", oidcAuthzAuReqUrl.url);
        intent.putExtra("com.lanretix.android.lola.oidcWebViewRedirectUrl", decodedRedirectUri);
        activity.startActivity(intent);

        LogUtil.methodEnd("");
    }

    /**
     * Create authorization request, then use CustomTabs library to display kddi ID site
     *
     * @param clientId Client ID
     * @param activity current activity
     */
    private void doAuthenticationCustomTabs(String clientId, Activity activity){
        // Same preparation, URL building and state update as doAuthenticationWebView, except that
        // the redirect URI is not decoded and the launch goes through startCustomTabsActivity,
        // which also starts the activity spy.
        LogUtil.methodStart("");

        if (!Util.isStringValid(oidcParam.optionParam.customUrl)) {
            Boolean isPrepared = false;
            OidcManager oidcManager = OidcManager.getInstance();
            synchronized (oidcManager.mLockPrepare) {
                isPrepared = oidcManager.getIsPrepared();
            }
            //in case prepare is not called, it is executed here (for the old applications).
            if (oidcParam.optionParam.loginHint && !isPrepared) {
                AsyncResult getMdnByIpAsyncResult = getMdnByIp(activity.getApplicationContext());

                if (getMdnByIpAsyncResult.getResultCode() == ResultConstants.A_SECURE_STORAGE_NEED_CLEAR.getResultCode()) {
                    finishFailed(new OidcFailureResult(ResultConstants.A_SECURE_STORAGE_NEED_CLEAR));
                    LogUtil.methodEnd("Need Delete Data");
                    return;
                }
            }
        }

        OidcParam.OidcAuthzAuReqUrl oidcAuthzAuReqUrl = getAuthenticationUrl(clientId, 0);
        if (oidcAuthzAuReqUrl.asyncResult.getResultCode() != ResultConstants.A_SUCCESS.getResultCode()) {
            finishFailed(new OidcFailureResult(oidcAuthzAuReqUrl.asyncResult));
            LogUtil.methodEnd("url invalid url=" + oidcAuthzAuReqUrl.url);
            return ;
        }

        //update state
        synchronized (mLockAuthenticationState) {
            AuthenticationState authenticationState = getAuthenticationState();
            if (AuthenticationState.BEFORE_DISPLAYING_BROWSER == authenticationState) {
                setAuthenticationState(AuthenticationState.DISPLAYING_BROWSER_CUSTOMTABS);
            } else if (AuthenticationState.CANCELING == authenticationState) {
                finishFailed(new OidcFailureResult(ResultConstants.A_CLIENT_APP_CANCEL));
                LogUtil.methodEnd("app cancel");
                return;
            }
        }

        //Use CustomTabs to connect to AI site
        resumeState = ResumeState.INIT;
        // resumeState was reset to INIT on the line above, so resume handling starts from the
        // initial state for this launch.
        startCustomTabsActivity(oidcAuthzAuReqUrl.url);

        LogUtil.methodEnd("");
    }
    /**
     * Call WebView with cancel operation
     */
    public void cancelWebView() {
        // CLEAR_TOP together with SINGLE_TOP brings the existing OidcWebViewActivity back to the
        // top and delivers this intent to it, rather than stacking a new instance. The
        // NullPointerException catch covers oidcParam or its activity having already been cleared
        // by a finish.
        LogUtil.methodStart("");
        // Call  OidcWebViewActivity
        try {
            Intent intent = new Intent();
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.setClassName(oidcParam.activity.getPackageName(), OidcWebViewActivity.class.getName());
            getOidcParam().activity.startActivity(intent);
            LogUtil.d("startActivity(OidcWebViewActivity)");
        } catch (NullPointerException npe) {
            LogUtil.e("oidcParam.activity is null");
            finishFailed(new OidcFailureResult( ResultConstants.A_CLIENT_UNEXPECTED ));
        }

        LogUtil.methodEnd("");
    }

    /**
     * Call CustomTabs with cancel operation
     */
    public void cancelCustomTabs() {
        LogUtil.methodStart("");
        // Call  OidcCustomTabsActivity
        try {
            Intent intent = new Intent();
            intent.setData(Uri.parse(""));
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            // This boolean extra marks the intent as a request for OidcCustomTabsActivity to
            // finish; CLEAR_TOP and SINGLE_TOP route it to the instance already running.
            intent.putExtra("com.lanretix.android.lola.oidcCustomTabsFinish", true);
            intent.setClassName(oidcParam.activity.getPackageName(), OidcCustomTabsActivity.class.getName());
            getOidcParam().activity.startActivity(intent);

            LogUtil.d("startActivity(OidcCustomTabsActivity)");
        } catch (NullPointerException npe) {
            LogUtil.e("oidcParam.activity is null");
            finishFailed(new OidcFailureResult( ResultConstants.A_CLIENT_UNEXPECTED ));
        }

        LogUtil.methodEnd("");
    }

    /**
     * Get the MDN by IP over the mobile connection.
     *
     * @param context context
     * @return Async result
     */
    private AsyncResult getMdnByIp(Context context) {
        // Turns the callback-based mobile-connection switch into a blocking call. The latch makes
        // this thread wait for the lambda, and the one-element arrays act as mutable holders the
        // lambda can write to. The result is A_CLIENT_ERR_CONNECTION when no mobile connection is
        // available, A_CLIENT_APP_CANCEL when the state is CANCELING, and otherwise the lookup's
        // own result.
        LogUtil.methodStart("");
        // Synchronize getMdnByIp() by use these reference of inner params.
        final CountDownLatch latch = new CountDownLatch(1);
        final boolean[] isSuccess = new boolean[1];
        final AsyncResult[] mdnByIpAsyncResult = new AsyncResult[1];  //getMdnByIpの結果


        // The factory picks the MobileConnection implementation from the system
        // ConnectivityManager.
        MobileConnection mobileConnection = MobileConnectionFactory.getInstance((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE));
        mobileConnection.changeToMobileConnection((isMobileConnection) -> {
            LogUtil.methodStart("isMobileConnection=" + isMobileConnection);
            isSuccess[0] = isMobileConnection;
            if (isSuccess[0]) {
                //check AuthenticationState (cca api error)
                AuthenticationState authenticationState;
                synchronized (mLockAuthenticationState) {
                    authenticationState = getAuthenticationState();
                }
                // Checked after the switch succeeds and before the server call, so a cancel skips
                // the network request.
                if (AuthenticationState.CANCELING == authenticationState) {
                    mdnByIpAsyncResult[0]= ResultConstants.A_CLIENT_APP_CANCEL;
                }else{
                    // The lookup is bound to the network that changeToMobileConnection switched
                    // to.
                    mdnByIpAsyncResult[0] = SecureWrapper.getInstance().getMdnByIP(mobileConnection.getNetwork()).asyncResult;
                }

            } else {
                mdnByIpAsyncResult[0] = ResultConstants.A_CLIENT_ERR_CONNECTION;
            }
            latch.countDown();

            LogUtil.methodEnd("");
        });
        try {
            // Waits until the lambda has stored a result and counted down, so the arrays are fully
            // written when read below.
            latch.await();
            if (isSuccess[0]) {
                // The connection is restored only if the switch succeeded, and only after the
                // lookup has finished.
                mobileConnection.restore();
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
            LogUtil.e("InterruptedException");
            // Restores on interruption as well, so a successful switch is never left in place.
            if (isSuccess[0]) {
                mobileConnection.restore();
            }
        }

        LogUtil.methodEnd("");
        return mdnByIpAsyncResult[0];
    }

    /**
     * Retry condition determination from callback
     *
     * @param uri Arguments from WebView & CustomTabs
     * @return true=Retry, false=No retry
     */
    boolean isRetryRequired(Uri uri){
        // Only error_description decides, and retry is true only when it equals one of the two
        // listed codes; the error parameter is ignored. A missing or empty description gives
        // false.
        LogUtil.methodStart("uri="+ uri.toString());

        String ccaErrorDescription = uri.getQueryParameter("error_description");
        boolean retry = false;
        if(Util.isStringValid(ccaErrorDescription))
        {
            if ("HNY50001".equals(ccaErrorDescription) || "HNY50101".equals(ccaErrorDescription) ) {
                retry = true;
            }
        }

        LogUtil.methodEnd("retryRequired="+ retry);
        return retry;
    }

    /**
     * ユーザ認証リクエストURLの再生成
     *
     * @param uri Arguments initially passed by CustomTabs
     * @return See Async Result objects
     */
    OidcParam.OidcAuthzAuReqUrl getOidcAuthzAuReqRetryUrl(Uri uri) {
        LogUtil.methodStart("");

        OidcParam.OidcAuthzAuReqUrl reqUrl;
        // The eff_kid query value is the key ID the server asks the retried request to use.
        String ccaEffKid = uri.getQueryParameter("eff_kid");

        try{
            if(Util.isStringValid(ccaEffKid)) {
                // For example, eff_kid=3 rebuilds the URL with key ID 3. A value such as "abc", or
                // "99999999999", which overflows int, raises NumberFormatException and yields
                // A_CLIENT_UNEXPECTED with a null url.
                reqUrl = getAuthenticationUrl(clientId, Integer.parseInt(ccaEffKid));
            }else{
                // A missing or empty eff_kid gives the same failure result as an unparsable one.
                reqUrl = new OidcParam.OidcAuthzAuReqUrl(ResultConstants.A_CLIENT_UNEXPECTED,null);
            }
        } catch( NumberFormatException ex) {
            reqUrl = new OidcParam.OidcAuthzAuReqUrl(ResultConstants.A_CLIENT_UNEXPECTED,null);
            LogUtil.e("NumberFormatException : ccaEffKid=" + ccaEffKid);
        }

        LogUtil.methodEnd("reqUrl="+ reqUrl.url);
        return reqUrl;
    }

    /**
     * ユーザ認証リクエストURLの再生成 (CustomTabs)
     *
     * @return See Async Result objects
     */
    OidcParam.OidcAuthzAuReqUrl getOidcAuthzAuReqCustomTabRetryUrl() {
        // The CustomTabs retry always rebuilds with key ID 0 and the clientId saved by
        // startAuthentication.
        return getAuthenticationUrl(this.clientId, 0);
    }

    /**
     * Terminates the user authentication process after the CallingApplication receives control.
     *
     * @param uri Arguments initially passed by CustomTabs
     */
    void finishAuthentication(Uri uri) {
        // Checks run in a fixed order: cancel state, null uri, server error parameters, state
        // value, then code. The first one that fails ends the run through finishFailed. Only a
        // redirect that passes all of them reaches finishSuccess, and its authorization code is
        // stored in oidcParam first.
        LogUtil.methodStart("");
        AuthenticationState authenticationState;
        synchronized (mLockAuthenticationState) {
            authenticationState = getAuthenticationState();
        }
        if (AuthenticationState.CANCELING == authenticationState) {
            finishFailed(new OidcFailureResult(ResultConstants.A_CLIENT_APP_CANCEL));
            LogUtil.methodEnd("app cancel");
            return;
        }
        if (null == uri) {
            finishFailed(new OidcFailureResult(ResultConstants.A_CLIENT_ERR_OIDC_RES_URI_NULL));
            LogUtil.methodEnd("uri is null");
            return;
        }
        LogUtil.i("uri=" + uri.toString());
        String error = uri.getQueryParameter("error");
        String errorDescription = uri.getQueryParameter("error_description");
        // Either parameter alone counts as a server error. For example, error=access_denied with
        // no description gives A_CCA_ERR_OTHER with ccaErrType "access_denied" and ccaErrCode "".
        if (Util.isStringValid(error) || Util.isStringValid(errorDescription)) {
            if (!Util.isStringValid(error)) {
                error = "";
            }
            if (!Util.isStringValid(errorDescription)) {
                errorDescription = "";
            }
            // This description code alone maps to A_CCA_ERR_REQUEST_PARAM_EXPIRED; every other
            // description becomes A_CCA_ERR_OTHER.
            if ("HNY50006".equals(errorDescription)) {
                finishFailed(new OidcFailureResult(ResultConstants.A_CCA_ERR_REQUEST_PARAM_EXPIRED, error, errorDescription));
            } else {
                finishFailed(new OidcFailureResult(ResultConstants.A_CCA_ERR_OTHER, error, errorDescription));
            }
            LogUtil.methodEnd("CCA error");
            return;
        }
        // The catch turns a missing oidcParam, such as one already discarded by an earlier
        // finishFailed, into A_CLIENT_UNEXPECTED instead of a crash.
        try {
            if (!oidcParam.isStateValid(uri.getQueryParameter("state"))) {
                finishFailed(new OidcFailureResult(ResultConstants.A_CLIENT_ERR_OIDC_RES_STATE_INVALID));
                LogUtil.methodEnd("state is invalid");
                return;
            }
            String code = uri.getQueryParameter("code");
            if (!Util.isStringValid(code)) {
                finishFailed(new OidcFailureResult(ResultConstants.A_CLIENT_ERR_OIDC_RES_CODE_INVALID));
                LogUtil.methodEnd("code is invalid");
                return;
            }
            // The code is saved before finishSuccess, which calls only clear1 and keeps oidcParam,
            // unlike the failure path.
            oidcParam.code = code;
        } catch (NullPointerException npe) {
            finishFailed(new OidcFailureResult(ResultConstants.A_CLIENT_UNEXPECTED));
            LogUtil.methodEnd("oidcParam is null");
            return;
        }
        finishSuccess(uri);
        LogUtil.methodEnd("");
    }

    /**
     * Process suspension is caused by CustomTabs user cancellation
     */
    void cancelAuthentication() {
        // Once the spy is stopped, the closing OidcCustomTabsActivity no longer triggers
        // cancelAuthenticationForced as a second report.
        LogUtil.methodStart("");
        if (activitySpy != null) {
            activitySpy.stop();
        }
        finishFailed(new OidcFailureResult(ResultConstants.A_CLIENT_USER_CANCEL));
        LogUtil.methodEnd("user cancel");
    }

    /**
     * Forced cancellation of the authentication
     */
    void cancelAuthenticationForced() {
        // Called by the spy when OidcCustomTabsActivity is destroyed before a redirect activity
        // appeared. stop() nulls activitySpy, so finishFailed does not stop it again.
        LogUtil.methodStart("");
        if (activitySpy != null) {
            activitySpy.stop();
        }
        finishFailed(new OidcFailureResult(ResultConstants.A_CLIENT_ERR_FORCED_CANCEL));
        LogUtil.methodEnd("forced cancel");
    }

    /**
     * Failed lunch CustomTabs
     */
    void lunchCustomTabsFailed(){
        // This hook and the four after it each map one launch or setup failure to its own result
        // code and finish through finishFailed.
        LogUtil.methodStart("");
        finishFailed(new OidcFailureResult( ResultConstants.A_CLIENT_ERR_LUNCH_CUSTOM_TABS_FAILED));
        LogUtil.methodEnd("lunch CustomTabs failed");
    }

    /**
     * Failed launch WebView
     */
    void launchWebViewFailed(){
        LogUtil.methodStart("");
        finishFailed(new OidcFailureResult( ResultConstants.A_CLIENT_ERR_LAUNCH_WEB_VIEW_FAILED));
        LogUtil.methodEnd("launch WebView failed");
    }

    /**
     * Failed to config onForegroundCallback
     */
    void ConfigOnForegroundCallbackFailed(){
        LogUtil.methodStart("");
        finishFailed(new OidcFailureResult( ResultConstants.A_CLIENT_ERR_CONFIG_ONFOREGROUNDCALLBACK_FAILED));
        LogUtil.methodEnd("config onForegroundCallback failed");
    }

    /**
     * Failed EphemeralBrowsing
     */
    void EphemeralBrowsingFailed(){
        LogUtil.methodStart("");
        finishFailed(new OidcFailureResult( ResultConstants.A_CLIENT_EPHEMERAL_BROWSING_FAILED));
        LogUtil.methodEnd("Ephemeral Browsing failed");
    }

    /**
     * Illegal state of OidcParam detected
     */
    void IllegalParamStateDetected(){
        LogUtil.methodStart("");
        finishFailed(new OidcFailureResult( ResultConstants.A_CLIENT_UNEXPECTED));
        LogUtil.methodEnd("illegal param state");
    }

    /**
     * Passes the retry's own failure result through unchanged, so the caller sees the server or
     * URL-building error.
     */
    void retryFailed(AsyncResult result){
        LogUtil.methodStart("");
        finishFailed(new OidcFailureResult( result));
        LogUtil.methodEnd("retry failed");
    }

    /**
     * For Callback Foreground and Background
     *
     * @param foreground (true = foreground, false = background, when change)
     */
    void onForegroundChange(boolean foreground){
        // Only the 0→1 foreground edge and the 1→0 background edge are reported. For the events
        // true, true, false, false the count goes 1, 2, 1, 0, and the callback fires only on the
        // first and last. Counting and callback run under mLockOnForeground, so the finish methods
        // cannot clear the callback partway through.
        LogUtil.methodStart("");

        synchronized (mLockOnForeground) {
            if ((0 == onForegroundCount && foreground) || (1 == onForegroundCount && !foreground)) {
                if (null != onForegroundCallback) {
                    onForegroundCallback.onChangeStatus(foreground);
                } else {
                    LogUtil.i("callback is null");
                }
            }

            if (foreground) {
                onForegroundCount++;
            } else {
                onForegroundCount--;
            }

            LogUtil.methodEnd("status: " + foreground + " onForegroundCount: " + onForegroundCount);
        }
    }

    /**
     * CustomTabsを使ってAIサイトに接続
     *
     * @param url CustomTabs URL
     */
    private void startCustomTabsActivity(String url){
        LogUtil.methodStart("");

        LogUtil.i("CCA OIDC_AUTHZ_AU_REQ CustomTabs");

        // The spy is registered before the activity starts, so it sees the CustomTabs activity
        // being destroyed and the redirect activities being created.
        activitySpy = new ActivitySpyForOidc(this.oidcParam.activity);
        activitySpy.start();

        Intent intent = new Intent();
        // OidcCustomTabsActivity receives the authorization URL under this extra key and is
        // started explicitly by class name in the app's own package.
        intent.putExtra("com.lanretix.android.lola.oidcAuthenticationUrl", url);
        intent.setClassName(oidcParam.activity.getPackageName(), OidcCustomTabsActivity.class.getName());
        oidcParam.activity.startActivity(intent);

        LogUtil.methodEnd("");
    }

    /**
     * Success notification, release objects and call callback.
     *
     * @param uri Uri
     */
    private void finishSuccess(Uri uri) {
        // The whole teardown runs under mLockAuthenticationState, so the state update and the
        // callback happen together for any thread that reads the state. The callback is also
        // invoked while this lock is held. onForegroundCallback is cleared afterwards under its
        // own lock.
        synchronized (mLockAuthenticationState) {
            LogUtil.methodStart("");
            if (activitySpy != null) {
                activitySpy.stop();
            }

            // clear MDN Temporary Save objects.
            SecureWrapper.getInstance().clearCachedMdn();

            OidcManager oidcManager = OidcManager.getInstance();

            AuthenticationState authenticationState = oidcManager.getAuthenticationState();

            if ((AuthenticationState.BEFORE_DISPLAYING_BROWSER == authenticationState)
                    ||(AuthenticationState.DISPLAYING_BROWSER_CUSTOMTABS == authenticationState)
                    ||(AuthenticationState.DISPLAYING_BROWSER_WEBVIEW == authenticationState)) {
                setAuthenticationState(AuthenticationState.AFTER_DISPLAYING_BROWSER);
            }

            if (null != oidcParam) {
               // Only clear1 runs here, so oidcParam and the code stored by finishAuthentication
               // stay available after success.
               oidcParam.clear1();
            }

            mIsResumeSkipped = false;

            // The callback is cleared after its single use, so a later finish call for the same
            // run only logs.
            if (null != callback){
                callback.onSuccess(uri);
                callback = null;
            }else{
                LogUtil.e("callback is null");
            }

            clientId = null;

        }
        synchronized (mLockOnForeground){
            onForegroundCallback = null;
        }

        LogUtil.methodEnd("uri="+ uri);
    }

    /**
     * notify login failed, release objects and call callback
     *
     * @param oidcFailureResult failure result
     */
    private void finishFailed(OidcFailureResult oidcFailureResult) {
        // Same teardown as finishSuccess, except that deleteData runs clear1 and clear2 and
        // discards oidcParam entirely.
        synchronized (mLockAuthenticationState) {
            LogUtil.methodStart("");
            if (activitySpy != null) {
                activitySpy.stop();
            }

            // clear MDN Temporary Save objects.
            SecureWrapper.getInstance().clearCachedMdn();

            OidcManager oidcManager = OidcManager.getInstance();

            AuthenticationState authenticationState = oidcManager.getAuthenticationState();

            if ((AuthenticationState.BEFORE_DISPLAYING_BROWSER == authenticationState)
                    ||(AuthenticationState.DISPLAYING_BROWSER_CUSTOMTABS == authenticationState)
                    ||(AuthenticationState.DISPLAYING_BROWSER_WEBVIEW == authenticationState)) {
                setAuthenticationState(AuthenticationState.AFTER_DISPLAYING_BROWSER);
            }

            deleteData();
            mIsResumeSkipped = false;

            // A failure reported after the callback was already cleared, for example by a forced
            // cancel following a success, is only logged.
            if (null != callback){
                callback.onFailure(oidcFailureResult);
                callback = null;
            }else{
                LogUtil.e("callback is null");
            }

            clientId = null;
        }

        synchronized (mLockOnForeground){
            onForegroundCallback = null;
        }

        LogUtil.methodEnd("");
    }

    /**
     * Check network condition
     *
     * @param serverEnv server
     * @return result (true, false)
     */
    private boolean isNetworkConnect(String serverEnv) {
        // Sends a HEAD request with a 2000 ms connect timeout and a 1000 ms read timeout. Any HTTP
        // status, including 404 or 500, counts as connected; only -1, meaning no valid HTTP
        // response, and any exception such as a timeout, a DNS failure or a malformed URL give
        // false. The connection is always disconnected in finally.
        LogUtil.methodStart("");

        final int CONNECT_TIMEOUT = 2000;
        final int READ_TIMEOUT = 1000;

       HttpURLConnection httpURLConnectionConnectCheck = null;

        try {
            URL urlCheckConnect = new URL(getConnectCheckUrl(serverEnv));
            httpURLConnectionConnectCheck = (HttpURLConnection) urlCheckConnect.openConnection();

            httpURLConnectionConnectCheck.setConnectTimeout(CONNECT_TIMEOUT);
            httpURLConnectionConnectCheck.setReadTimeout(READ_TIMEOUT);
            httpURLConnectionConnectCheck.setRequestMethod("HEAD");
            httpURLConnectionConnectCheck.setDoOutput(false);
            httpURLConnectionConnectCheck.setDoInput(false);
            httpURLConnectionConnectCheck.connect();
            int resCode = httpURLConnectionConnectCheck.getResponseCode();

            if(-1 != resCode) {
                LogUtil.methodEnd("true responseCode="+resCode);
                return true;
            }else{
                LogUtil.methodEnd("");
                return false;
            }

        } catch (Exception err) {
            LogUtil.methodEnd("false "+err.getMessage());
            return false;
        } finally {
            if (httpURLConnectionConnectCheck != null) {
                LogUtil.i("HttpURLConnection is closed");
                httpURLConnectionConnectCheck.disconnect();
            }
        }
    }

    /**
     * Get the version confirmation URL from environment settings
     *
     * @param serverEnv server
     * @return url
     */
    private String getConnectCheckUrl(String serverEnv){
        // Looks up the server environment in OidcConstants.CONNECT_CHECK_URL_LIST and falls back
        // to the fixed default URL when there is no entry; a found value is converted with
        // String.valueOf.
        Object urlObj = Util.getValueFromServerEnv(OidcConstants.CONNECT_CHECK_URL_LIST, serverEnv);
        if(null == urlObj){
            return  "https://ast.connect.auone.jp/res/LOLa/resources/Android/latest_version.json";
        }
        return String.valueOf(urlObj);
    }

    /**
     * Processing when a new Activity is generated.
     */
    class ActivitySpyForOidc implements Application.ActivityLifecycleCallbacks {
        /**
         * The activity whose Application receives the lifecycle registration; it is the activity
         * stored in oidcParam when the spy was created.
         */
        private final Activity activity;

        ActivitySpyForOidc(Activity activity) {
            this.activity = activity;
        }

        /**
         * Monitor the Activity generation process
         */
        void start() {
            LogUtil.methodStart("");
            // Registering on the Application delivers lifecycle events for every activity in the
            // app, not only the one that was passed in.
            this.activity.getApplication().registerActivityLifecycleCallbacks(this);
            LogUtil.methodEnd("");
        }

        /**
         * Stop the Activity generation monitoring process
         */
        void stop() {
            LogUtil.methodStart("");
            // Also nulls the outer activitySpy field, which is how the finish methods can tell
            // that monitoring has already stopped.
            this.activity.getApplication().unregisterActivityLifecycleCallbacks(this);
            activitySpy = null;
            LogUtil.methodEnd("");
        }

        /**
         * Check the new Activity start
         *
         * @param activity target activity
         * @param bundle   arguments of activity
         */
        @Override
        public void onActivityCreated(Activity activity, Bundle bundle) {
            LogUtil.methodStart("activity = " + activity.getClass().getSimpleName());
            // Creation of a redirect-receiving activity means the browser returned control, so
            // monitoring stops and the later destruction of the CustomTabs activity is not
            // reported as a forced cancel.
            if ((activity instanceof AppLinksReceiveActivity) ||
                    (activity instanceof CustomURLSchemeReceiveActivity)) {

                //Stop monitoring once the redirect is received
                stop();
            }
            LogUtil.methodEnd("");
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            LogUtil.methodStart("activity = " + activity.getClass().getSimpleName());
            // Reached only while monitoring is still active, that is, when no redirect activity
            // has been created yet, so closing the CustomTabs activity counts as a forced cancel.
            if (activity instanceof OidcCustomTabsActivity) {
                cancelAuthenticationForced();
            }
            LogUtil.methodEnd("");
        }

        /**
         * The remaining lifecycle events are not needed for the monitoring and are left empty.
         */
        @Override public void onActivityPaused(Activity activity) { }
        @Override public void onActivityResumed(Activity activity) { }
        @Override public void onActivitySaveInstanceState(Activity activity, Bundle bundle) { }
        @Override public void onActivityStarted(Activity activity) { }
        @Override public void onActivityStopped(Activity activity) { }
    }
}

/*
 * Provides a process-wide singleton that keeps the library's client calls from overlapping.
 * Asynchronous operations go through startApi, which sets one running flag and starts a new
 * thread. Each worker ends in one of three finishApi overloads, which clear the flag and post the
 * caller's callback to the main looper. init, deleteData, storeSecureString and getSecureString
 * refuse to run while that flag is set. Authentication progress lives in OidcManager's state under
 * its mLockAuthenticationState: cancelInForeground changes it, and the OIDC finishApi reads it to
 * pick success, failure or cancel. A successful prepare arms a timeout timer, which
 * prepareTimerClear cancels before a new prepare, authentication or delete.
 */
package com.lanretix.android.lola.client.command;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.lanretix.android.lola.auIdLoginLOLa;
import com.lanretix.android.lola.client.Constants;
import com.lanretix.android.lola.client.button.ButtonImage;
import com.lanretix.android.lola.client.key.KeyHandler;
import com.lanretix.android.lola.client.oidc.OidcHelper;
import com.lanretix.android.lola.client.oidc.OidcManager;
import com.lanretix.android.lola.client.oidc.OidcParam;
import com.lanretix.android.lola.client.result.ResultConstants;
import com.lanretix.android.lola.client.result.SyncResult;
import com.lanretix.android.lola.client.util.LogUtil;
import com.lanretix.android.lola.client.wrapper.SecureWrapper;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Timer;
import java.util.TimerTask;

public class Command {

    /**
     * Name of the private preferences file that getVersion opens; the three key constants below
     * are the entries hasAnyKey looks for in it.
     */
    private static final String SP_FILE_UUID = "LOLaUUID";
    private static final String SP_KEY_CURRENT_KID = "LOLa_kclqp";
    private static final String SP_KEY_REFRESH_TOKEN = "LOLa_neex5";
    private static final String SP_KEY_SECURE_STRING = "LOLa_np6z4";
    /**
     * Lifetime in milliseconds of a prepared state when prepareForAuthentication receives a
     * validTime of zero or less.
     */
    private static final int DEFAULT_PREPARE_VALID_TIME = 60000;

    /**
     * Guards mPrepareTimer so that scheduling in finishApi, the timeout task and prepareTimerClear
     * do not interleave.
     */
    public Object mLockPrepareTimer = new Object();
    /**
     * True from the moment startApi launches a worker until that worker reaches a finishApi
     * overload. It is read and written only inside methods synchronized on this instance, which is
     * what allows at most one async call at a time.
     */
    private boolean mIsApiRunning;
    /**
     * Timer armed after a successful prepare; it is null when no timeout is pending.
     */
    private Timer mPrepareTimer;

    private final SecureWrapper mSecureWrapper = SecureWrapper.getInstance();

    /**
     * Eagerly created singleton, so every caller in the process shares the running flag and the
     * timer.
     */
    private static final Command instance = new Command();

    public static Command getInstance() {
        return instance;
    }

    /**
     * Returns an already-started result while an async call is running. Otherwise it ensures the
     * internal key exists, logging that outcome without acting on it, and returns the result of
     * initializing the secure wrapper with the application context rather than the passed one.
     */
    public synchronized auIdLoginLOLa.Result init(final Context context, final String clientId,
            final String clientSecret, final String redirectUrl, final boolean needExce){
        LogUtil.methodStart("");

        if (mIsApiRunning) {
            LogUtil.methodEnd("RESULT_ALREADY_STARTED");
            return ResultConstants.S_CLIENT_ALREADY_STARTED.convertToResult("00");
        }

        boolean result = KeyHandler.getInstance().checkAndCreateKeyForInternal(needExce);
        LogUtil.d("checkAndCreateKeyForInternal result = " + (result ? "true" : "false"));

        SyncResult syncResult = mSecureWrapper.init(context.getApplicationContext(),
                                                    clientId, clientSecret, redirectUrl, needExce);
        LogUtil.methodEnd("");
        return syncResult.convertToResult("00");
    }

    /**
     * Not guarded by the running flag, so it can be called while a worker is active.
     */
    public boolean refreshTokenExists() {
        return mSecureWrapper.hasRefreshToken();
    }

    /**
     * Returns at once with the startApi result. The prepare itself runs on a worker thread, and
     * its URL string reaches prepareCallback on the main thread.
     */
    public auIdLoginLOLa.Result prepareForAuthentication(final Context context,
            final OidcParam.OptionParam param, final int validTime,
            final auIdLoginLOLa.PrepareCallback prepareCallback){
        LogUtil.methodStart("");
        LogUtil.methodEnd("");
        return startApi("10", new Runnable() {
            @Override
            public void run() {
                // Cancels any timer left from an earlier prepare before finishApi can arm a new
                // one, so an old timeout cannot clear the new prepared state.
                prepareTimerClear();
                String result = OidcManager.getInstance().startPrepareForAuthentication(context, param);
                // validTime is passed through so that finishApi can use it as the timeout delay if
                // the prepare succeeded.
                finishApi(prepareCallback, result, validTime);
            }
        });
    }

    /**
     * Both OidcManager callbacks funnel into the OIDC finishApi, which decides on the main thread
     * whether callback sees success, failure or an app cancel.
     */
    public auIdLoginLOLa.Result requestAuthentication(final Activity activity,
            final String clientId, final OidcParam.OptionParam param,
            final auIdLoginLOLa.OidcCallback callback,
            final auIdLoginLOLa.OnForegroundCallback onForegroundCallback){

        LogUtil.methodStart("");

        return startApi("02", new Runnable() {
            @Override
            public void run() {
                // The state is set before anything else, so a cancelInForeground arriving now sees
                // a running authentication and marks it CANCELING instead of returning an
                // illegal-call result.
                synchronized (OidcManager.getInstance().mLockAuthenticationState) {
                    OidcManager.getInstance().setAuthenticationState(
                            OidcManager.AuthenticationState.BEFORE_DISPLAYING_BROWSER);
                }
                LogUtil.methodEnd("");
                prepareTimerClear();
                OidcManager.getInstance().startAuthentication(activity, clientId, param,
                        new OidcManager.Callback() {
                            @Override
                            public void onSuccess(Uri uri) {
                                LogUtil.methodStart(uri.toString());
                                auIdLoginLOLa.Result result =
                                        ResultConstants.A_SUCCESS.convertToResult("02");
                                finishApi(callback, result, uri);
                                LogUtil.methodEnd("");
                            }

                            @Override
                            public void onFailure(OidcManager.OidcFailureResult oidcFailureResult) {
                                LogUtil.methodStart("");
                                auIdLoginLOLa.Result result = oidcFailureResult.result.convertToResult(
                                        "02", oidcFailureResult.ccaErrType,
                                        oidcFailureResult.ccaErrCode);
                                finishApi(callback, result, null);
                                LogUtil.methodEnd("");
                            }
                        },
                        null != onForegroundCallback ? new OidcManager.OnForegroundCallback() {
                            @Override
                            public void onChangeStatus(boolean isForeground) {
                                LogUtil.methodStart("");
                                if (null != onForegroundCallback) {
                                    onForegroundCallback.onChangeStatus(isForeground);
                                }
                                LogUtil.methodEnd("");
                            }
                        } : null);
            }
        });
    }

    /**
     * Does not stop the worker. It marks the state CANCELING and, for the custom tab and web view
     * states, also closes that view, so finishApi later reports an app cancel. It returns the
     * illegal-call result only for NOT_EXECUTING; for CANCELING or any other state it changes
     * nothing and returns no error.
     */
    public auIdLoginLOLa.Result cancelInForeground() {
        LogUtil.methodStart("");
        synchronized (OidcManager.getInstance().mLockAuthenticationState) {
            OidcManager.AuthenticationState state =
                    OidcManager.getInstance().getAuthenticationState();
            LogUtil.release_e("cancelInForeground AuthenticationState= " + state);
            if (OidcManager.AuthenticationState.BEFORE_DISPLAYING_BROWSER == state ||
                    OidcManager.AuthenticationState.AFTER_DISPLAYING_BROWSER == state) {
                OidcManager.getInstance().setAuthenticationState(OidcManager.AuthenticationState.CANCELING);
            } else if (OidcManager.AuthenticationState.DISPLAYING_BROWSER_CUSTOMTABS == state) {
                OidcManager.getInstance().setAuthenticationState(OidcManager.AuthenticationState.CANCELING);
                OidcManager.getInstance().cancelCustomTabs();
            } else if (OidcManager.AuthenticationState.DISPLAYING_BROWSER_WEBVIEW == state) {
                OidcManager.getInstance().setAuthenticationState(OidcManager.AuthenticationState.CANCELING);
                OidcManager.getInstance().cancelWebView();
            } else if (OidcManager.AuthenticationState.NOT_EXECUTING == state) {
                LogUtil.methodEnd("");
                return ResultConstants.S_CLIENT_ILLEGAL_FUNCTION_CALL.convertToResult("11");
            }
        }
        LogUtil.methodEnd("");
        return ResultConstants.S_CLIENT_NO_ERROR.convertToResult("11");
    }

    /**
     * Validates the parameter on the caller's thread first, so an invalid one is reported in the
     * return value, no worker starts and the running flag stays untouched.
     */
    public auIdLoginLOLa.Result getAuthToken(auIdLoginLOLa.AuthTokenParam param, final auIdLoginLOLa.AuthTokenCallback callback){
        LogUtil.methodStart("");
        SyncResult syncResult = OidcHelper.prepareGetAuthToken(param);

        if (syncResult != ResultConstants.S_CLIENT_NO_ERROR) {
            LogUtil.methodEnd("optionParam is invalid");
            return syncResult.convertToResult("03");
        }
        LogUtil.methodEnd("");
        return startApi("03", new Runnable() {
            @Override
            public void run() {
                LogUtil.methodStart("");
                SecureWrapper.ApiResult apiResult = mSecureWrapper.getAuthToken();
                auIdLoginLOLa.Result result =
                        apiResult.asyncResult.convertToResult("03", apiResult.ccaErrCode);
                // This runs on the worker thread before the running flag is cleared, so it
                // completes before the callback runs.
                OidcManager.getInstance().deleteData();
                finishApi(callback, result, apiResult.tokenInfo);
                LogUtil.methodEnd("");
            }
        });
    }

    /**
     * Both strings are URL-encoded as UTF-8 on the caller's thread, and an encoding failure
     * returns an other-error result without starting a worker.
     */
    public auIdLoginLOLa.Result importAstCredential(final String tokenType,
            final String token,
            final auIdLoginLOLa.AuthTokenCallback callback) {
        LogUtil.methodStart("");

        final String encodedTokenType;
        final String encodedToken;
        try {
            encodedTokenType = URLEncoder.encode(tokenType, "UTF-8");
            encodedToken = URLEncoder.encode(token, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            LogUtil.methodEnd(e.getMessage());

            return ResultConstants.S_CLIENT_ERR_OTHER.convertToResult("04");
        }
        LogUtil.methodEnd("");
        return startApi("04", new Runnable() {
            @Override
            public void run() {
                LogUtil.methodStart("");
                // The wrapper takes the encoded token first and the token type second.
                SecureWrapper.ApiResult apiResult = mSecureWrapper.importTokenFromAST(encodedToken, encodedTokenType);
                auIdLoginLOLa.Result result = apiResult.asyncResult.convertToResult(
                        "04", apiResult.ccaErrCode);

                finishApi(callback, result, apiResult.tokenInfo);
                LogUtil.methodEnd("");
            }
        });
    }


    /**
     * Does no prior validation and no data deletion, unlike getAuthToken; tokens or a failure are
     * reported through the token finishApi.
     */
    public auIdLoginLOLa.Result refreshAuthToken(final auIdLoginLOLa.AuthTokenCallback callback){
        LogUtil.methodStart("");
        LogUtil.methodEnd("");
        return startApi("05", new Runnable() {
            @Override
            public void run() {
                LogUtil.methodStart("");
                SecureWrapper.ApiResult apiResult = mSecureWrapper.refreshAuthToken();
                auIdLoginLOLa.Result result = apiResult.asyncResult.convertToResult(
                        "05", apiResult.ccaErrCode);
                finishApi(callback, result, apiResult.tokenInfo);
                LogUtil.methodEnd("");
            }
        });
    }

    /**
     * Refused while an async call runs. Otherwise it cancels any pending timeout and clears the
     * prepared flag, then wipes the wrapper caches for target and the OidcManager data, so a later
     * authentication starts unprepared. The returned result comes only from clearAllCache.
     */
    public synchronized auIdLoginLOLa.Result deleteData(final Context context, final Constants.InternalDeleteTarget target){
        LogUtil.methodStart("");

        if (mIsApiRunning) {
            LogUtil.methodEnd("RESULT_ALREADY_STARTED");
            return ResultConstants.S_CLIENT_ALREADY_STARTED.convertToResult("06");
        }

        prepareTimerClear();

        synchronized (OidcManager.getInstance().mLockPrepare) {
            OidcManager.getInstance().setIsPrepared(false);
        }

        SyncResult syncResult = mSecureWrapper.clearAllCache(context.getApplicationContext(), target);
        OidcManager.getInstance().deleteData();

        LogUtil.methodEnd("");
        return syncResult.convertToResult("06");
    }

    /**
     * Example: isInternal false with a stored key gives "1", false without one gives "2", true
     * with one gives "3", and true without one gives "4".
     */
    public synchronized String getVersion(final Context context, boolean isInternal){
        LogUtil.methodStart("");

        SharedPreferences preferences = context.getSharedPreferences(SP_FILE_UUID, Context.MODE_PRIVATE);
        boolean anyKey = hasAnyKey(preferences);

        // Code depends on the internal flag and on whether any stored key exists
        String result;
        if (!isInternal) {
            if (anyKey) {
                result = "1";
            } else {
                result = "2";
            }
        } else {
            if (anyKey) {
                result = "3";
            } else {
                result = "4";
            }
        }

        LogUtil.methodEnd("");
        return result;
    }

    /**
     * True if at least one of the three entries is present, whatever its stored value.
     */
    private boolean hasAnyKey(SharedPreferences sharedPreferences) {
        LogUtil.methodStart("");

        if (sharedPreferences.contains(SP_KEY_CURRENT_KID) ||
                sharedPreferences.contains(SP_KEY_REFRESH_TOKEN) ||
                sharedPreferences.contains(SP_KEY_SECURE_STRING)) {

            LogUtil.methodEnd("");
            return true;
        }
        LogUtil.methodEnd("");
        return false;
    }

    /**
     * Delegates to the ButtonImage singleton without checking the running flag.
     */
    public synchronized auIdLoginLOLa.ImageButton getImageButton(Context context, String name) {
        LogUtil.methodStart("");

        ButtonImage buttonImage = ButtonImage.getInstance();

        LogUtil.methodEnd("");
        return buttonImage.getImageButton(context, name);
    }

    /**
     * Refused while an async call runs, so it cannot overlap a worker started by startApi.
     */
    public synchronized auIdLoginLOLa.Result storeSecureString(String secureString){
        LogUtil.methodStart("");

        if (mIsApiRunning) {
            LogUtil.methodEnd("RESULT_ALREADY_STARTED");
            return ResultConstants.S_CLIENT_ALREADY_STARTED.convertToResult("08");
        }

        SyncResult result = mSecureWrapper.storeSecureString(secureString);

        LogUtil.methodEnd("");
        return result.convertToResult("08");
    }

    /**
     * While an async call runs, it returns a SecureString with a null value and an already-started
     * result instead of reading the wrapper.
     */
    public synchronized auIdLoginLOLa.SecureString getSecureString(){
        LogUtil.methodStart("");

        if (mIsApiRunning) {
            LogUtil.methodEnd("RESULT_ALREADY_STARTED");
            return new auIdLoginLOLa.SecureString(null,
                    ResultConstants.S_CLIENT_ALREADY_STARTED.convertToResult("09"));
        }

        auIdLoginLOLa.SecureString secureString = mSecureWrapper.getSecureString();

        LogUtil.methodEnd("");
        return secureString;
    }

    /**
     * The flag is checked and set under this object's lock, so two concurrent callers cannot both
     * start a worker; the second gets an already-started result carrying its own api code. A
     * no-error return only means the worker was launched, and the real outcome arrives through the
     * callback.
     */
    private synchronized auIdLoginLOLa.Result startApi(final String apiCode, final Runnable apiThread) {
        LogUtil.methodStart("");

        if (mIsApiRunning) {
            LogUtil.methodEnd("RESULT_ALREADY_STARTED");
            return ResultConstants.S_CLIENT_ALREADY_STARTED.convertToResult(apiCode);
        }
        mIsApiRunning = true;
        LogUtil.d("mIsApiRunning = true");

        // A new thread is created for each call, and no reference to it is kept.
        new Thread(apiThread).start();

        LogUtil.methodEnd("");
        return ResultConstants.S_CLIENT_NO_ERROR.convertToResult(apiCode);
    }

    /**
     * Clears the running flag first, arms the timeout only if OidcManager reports prepared, then
     * posts the callback to the main looper. Example: a validTime of 0 gives a 60000 ms timeout,
     * and a validTime of 5000 gives 5000 ms.
     */
    private synchronized void finishApi(final auIdLoginLOLa.PrepareCallback callback, final String url, final int validTime) {
        LogUtil.methodStart("");

        mIsApiRunning = false;
        LogUtil.d("mIsApiRunning = false");

        final int tValidTime = (0 < validTime) ? validTime : DEFAULT_PREPARE_VALID_TIME;

        boolean result;
        synchronized (OidcManager.getInstance().mLockPrepare) {
            result = OidcManager.getInstance().getIsPrepared();
        }

        if (result) {
            synchronized (mLockPrepareTimer) {
                // A fresh Timer is needed each time because the timeout task cancels its own
                // timer, and a cancelled java.util.Timer cannot schedule again.
                final Timer timer = new Timer();
                mPrepareTimer = timer;

                TimerTask timerTask = new TimerTask() {
                    @Override
                    public void run() {
                        synchronized (mLockPrepareTimer) {
                            LogUtil.methodStart("timeout");
                            synchronized (OidcManager.getInstance().mLockPrepare) {
                                OidcManager.getInstance().setIsPrepared(false);
                            }
                            SecureWrapper.getInstance().clearCachedMdn();
                            timer.cancel();
                            // Clears the field only if no newer timer has replaced this one since
                            // it was scheduled.
                            if (mPrepareTimer == timer) {
                                mPrepareTimer = null;
                            }
                            LogUtil.methodEnd("");
                        }
                    }
                };
                mPrepareTimer.schedule(timerTask, tValidTime);
            }
        }

        // The callback runs on the main thread after the flag is already cleared, so the callback
        // may itself start another API call.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onFinish(url);
                LogUtil.methodEnd("");
            }
        });

        LogUtil.methodEnd("");
    }

    /**
     * On the main thread, clears the prepared flag and resets the state to NOT_EXECUTING, then
     * chooses the outcome from the state read just before the reset. CANCELING overrides any
     * result: data is deleted and an app-cancel failure is sent. If the state was already
     * NOT_EXECUTING, no callback is made.
     */
    private synchronized void finishApi(final auIdLoginLOLa.OidcCallback callback,
            final auIdLoginLOLa.Result result, final Uri uri) {
        LogUtil.methodStart("");

        mIsApiRunning = false;
        LogUtil.d("mIsApiRunning = false");

        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                synchronized (OidcManager.getInstance().mLockPrepare) {
                    OidcManager.getInstance().setIsPrepared(false);
                }
                OidcManager.AuthenticationState state;
                synchronized (OidcManager.getInstance().mLockAuthenticationState) {
                    state = OidcManager.getInstance().getAuthenticationState();
                    OidcManager.getInstance().setAuthenticationState(
                            OidcManager.AuthenticationState.NOT_EXECUTING);
                }
                if (OidcManager.AuthenticationState.NOT_EXECUTING != state) {
                    if (OidcManager.AuthenticationState.CANCELING == state) {
                        OidcManager.getInstance().deleteData();
                        callback.onFailure(ResultConstants.A_CLIENT_APP_CANCEL.convertToResult("02"));
                    } else {
                        // Success is judged by comparing result codes with A_SUCCESS, so the uri
                        // is delivered only on that code.
                        if (result.getCode() == ResultConstants.A_SUCCESS.getResultCode()) {
                            callback.onSuccess(uri);
                        } else {
                            callback.onFailure(result);
                        }
                    }
                }
                LogUtil.methodEnd("");
            }
        });

        LogUtil.methodEnd("");
    }

    /**
     * Delivers the five token fields to onSuccess only when the code equals A_SUCCESS; any other
     * code goes to onFailure with the result, and tokenInfo is not read on that path.
     */
    private synchronized void finishApi(final auIdLoginLOLa.AuthTokenCallback callback,
            final auIdLoginLOLa.Result result,
            final SecureWrapper.TokenInfo tokenInfo) {
        LogUtil.methodStart("");

        mIsApiRunning = false;
        LogUtil.d("mIsApiRunning = false");

        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (result.getCode() == ResultConstants.A_SUCCESS.getResultCode()) {
                    callback.onSuccess(tokenInfo.access_token, tokenInfo.expires_in, tokenInfo.id_token, tokenInfo.auone_token, tokenInfo.auone_url);
                } else {
                    callback.onFailure(result);
                }
                LogUtil.methodEnd("");
            }
        });
        LogUtil.methodEnd("");
    }

    /**
     * Cancelling a timer drops its pending timeout task, so the prepared flag that task would have
     * cleared is left as it is. The field is reset to null whether or not a timer existed.
     */
    private synchronized void prepareTimerClear() {
        LogUtil.methodStart("");

        synchronized (mLockPrepareTimer) {
            try {
                if (null != mPrepareTimer) {
                    LogUtil.d("timer.cancel()");
                    mPrepareTimer.cancel();
                }
                mPrepareTimer = null;
            } catch (NullPointerException e) {
                LogUtil.e(e.getMessage());
            }
        }
        LogUtil.methodEnd("");
    }
}

/*
 * Process-wide singleton that validates caller arguments and forwards each login, token and
 * secure-storage operation to Command. init runs a fixed chain of checks: ABI, context, clientId,
 * server environment, app-links prefix, then log settings. It then calls Command.init and, only
 * when that returns code 0, stores the settings in initParams and sets isInitialized. Every other
 * public method except getVersion throws IllegalStateException until that flag is set. Each public
 * method is synchronized on the singleton, so calls from different threads run one at a time.
 */
package com.lanretix.android.lola.client;

import static com.lanretix.android.lola.client.result.ResultConstants.S_CLIENT_ERR_PARAM;
import static com.lanretix.android.lola.client.result.ResultConstants.S_CLIENT_ERR_SETTING_00;
import static com.lanretix.android.lola.client.result.ResultConstants.S_CLIENT_ERR_SETTING_01;
import static com.lanretix.android.lola.client.result.ResultConstants.S_CLIENT_ERR_SETTING_02;
import static com.lanretix.android.lola.client.result.ResultConstants.S_CLIENT_NO_SUPPORT_ABI;

import android.app.Activity;
import android.content.Context;

import com.lanretix.android.lola.auIdLoginLOLa;
import com.lanretix.android.lola.client.command.Command;
import com.lanretix.android.lola.client.oidc.OidcHelper;
import com.lanretix.android.lola.client.oidc.OidcParam;
import com.lanretix.android.lola.client.util.LogUtil;
import com.lanretix.android.lola.client.util.Util;

public class auIdLoginLOLaInternal {
    /**
     * Used both as the log text and as the IllegalStateException message in every guarded method.
     */
    private static final String MSG_NON_INITIALIZED = "auIdLoginLola is not initialized";
    /**
     * Compared with String.getBytes(), which on Android uses UTF-8, so multibyte characters count
     * more than once. For example, 4000 three-byte characters make 12000 bytes and are accepted,
     * while 4001 are rejected.
     */
    private static final int MAX_SECURE_STRING_BYTE_LENGTH  = 12000;

    // singleton

    private final static auIdLoginLOLaInternal instance = new auIdLoginLOLaInternal();

    public synchronized static auIdLoginLOLaInternal getInstance() {
        return instance;
    }

    // constructor

    private auIdLoginLOLaInternal() {}



    /**
     * Assigned in init just before Command.init runs. The guarded methods use it only after
     * isInitialized is true.
     */
    private Command command;

    /**
     * No method here sets this back to false. A later failed init therefore leaves an earlier
     * successful setup in effect.
     */
    private boolean isInitialized = false;

    /**
     * Snapshot of the settings accepted by the last successful init. Later calls read the
     * environment, prefix, package name and context from it.
     */
    private final InitParams initParams = new InitParams();

    public synchronized auIdLoginLOLa.Result init(Context context, String clientId, boolean useLegacyStorage) {

        // getVersion runs before the state is changed, so on a first call it logs the
        // NON_INITIALIZED suffix. The nested synchronized call is allowed because the monitor is
        // re-entrant.
        LogUtil.methodStart("" +
                        "lolaVersion=" + getVersion()
        );

        // The ABI check comes first, so on an x86 device even a null context gets the ABI error
        // code.
        if (Util.isX86Abi()) {
            LogUtil.methodEnd("x86 device");
            return S_CLIENT_NO_SUPPORT_ABI.convertToResult("00");
        }

        if (context == null) {
            LogUtil.methodEnd("context is null");
            return S_CLIENT_ERR_PARAM.convertToResult("00");
        }
        if (!Util.isStringValid(clientId)) {
            LogUtil.methodEnd("clientId is invalid");
            return S_CLIENT_ERR_PARAM.convertToResult("00");
        }

        // Read from the context, so it must come after the null check above.
        String serverEnv = Util.getServerEnv(context);

        if(!isServerEnvValid(serverEnv)) {
            LogUtil.methodEnd("severEnv settings is invalid");
            return S_CLIENT_ERR_SETTING_00.convertToResult("00");
        }

        // The prefix must match the environment, not merely appear in the list. For example,
        // test_k1 with the empty prefix fails with SETTING_01.
        String appLinksPrefix = Util.getAppLinksPrefix(context);
        if (!isAppLinksPrefixValid(serverEnv, appLinksPrefix)) {
            LogUtil.methodEnd("app links prefix settings is invalid");
            return S_CLIENT_ERR_SETTING_01.convertToResult("00");
        }

        // Log configuration is checked against the chosen environment, and a mismatch ends init
        // with SETTING_02.
        if(!LogUtil.isLogSettingValid(serverEnv)) {
            return S_CLIENT_ERR_SETTING_02.convertToResult("00");
        }

        final String userAgent = Util.getUserAgent(context.getPackageName());
        LogUtil.release_e("UserAgent=" + userAgent);

        command = Command.getInstance();
        // The command receives the application context, and initParams keeps the same application
        // context.
        auIdLoginLOLa.Result result = command.init(context.getApplicationContext(), clientId, userAgent, serverEnv, useLegacyStorage);

        // Settings are saved only on success, so a failed Command.init leaves initParams and the
        // flag as they were.
        if (result.getCode() == 0) {
            initParams.clientId = clientId;
            initParams.serverEnv = serverEnv;
            initParams.appLinksPrefix = appLinksPrefix;
            initParams.appLinksId = context.getPackageName();
            // The application context is kept instead of the caller's context, so a passed-in
            // Activity is not retained.
            initParams.context = context.getApplicationContext();
            initParams.useLegacyStorage = useLegacyStorage;

            isInitialized = true;
            LogUtil.release_e("clientId=" + clientId +
                                        " serverEnv=" + serverEnv +
                                        " appLinksPrefix=" + appLinksPrefix +
                                        " appLinksId=" + initParams.appLinksId +
                                        " useLegacyStorage=" + (useLegacyStorage ? "true" : "false"));
        }

        LogUtil.methodEnd("");


        return result;
    }

    public synchronized boolean refreshTokenExists() {

        LogUtil.methodStart("");

        if (!isInitialized) {
            LogUtil.methodEnd(MSG_NON_INITIALIZED);
            throw new IllegalStateException(MSG_NON_INITIALIZED);
        }

        boolean result = command.refreshTokenExists();
        LogUtil.methodEnd(String.valueOf(result));

        return result;
    }


    /**
     * A validTime of zero is allowed and only negatives are rejected. Both checks report sub-code
     * "10". oidcParam is not checked here and goes straight to the parser.
     */
    public synchronized auIdLoginLOLa.Result prepareForAuthentication(auIdLoginLOLa.OidcParam oidcParam, int validTime, auIdLoginLOLa.PrepareCallback callback) {

        LogUtil.methodStart("");

        if (!isInitialized) {
            LogUtil.methodEnd(MSG_NON_INITIALIZED);
            throw new IllegalStateException(MSG_NON_INITIALIZED);
        }

        if (validTime < 0) {
            LogUtil.methodEnd("validTime is not positive number");
            return S_CLIENT_ERR_PARAM.convertToResult("10");
        }

        if (callback == null) {
            LogUtil.methodEnd("callback is null");
            return S_CLIENT_ERR_PARAM.convertToResult("10");
        }

        OidcParam.OptionParam optionParam = new OidcParam.OptionParam();
        OidcHelper.parseRequestAuthenticationOptionParam(oidcParam, optionParam);

        // These fields are assigned after parsing, so the stored init values replace anything the
        // parser set.
        optionParam.serverEnv = initParams.serverEnv;
        optionParam.appLinksPrefix = initParams.appLinksPrefix;
        optionParam.appLinksId = initParams.appLinksId;

        final auIdLoginLOLa.Result result = command.prepareForAuthentication(initParams.context, optionParam, validTime, callback);
        LogUtil.methodEnd("");

        return result;
    }

    /**
     * activity and callback are required, each failing with sub-code "02". onForegroundCallback is
     * passed on without a null check.
     */
    public synchronized auIdLoginLOLa.Result requestAuthentication(Activity activity, auIdLoginLOLa.OidcParam oidcParam, auIdLoginLOLa.OidcCallback callback, auIdLoginLOLa.OnForegroundCallback onForegroundCallback) {

        LogUtil.methodStart("");

        if (!isInitialized) {
            LogUtil.methodEnd(MSG_NON_INITIALIZED);
            throw new IllegalStateException(MSG_NON_INITIALIZED);
        }

        if (activity == null) {
            LogUtil.methodEnd("activity is null");
            return S_CLIENT_ERR_PARAM.convertToResult("02");
        }

        if (callback == null) {
            LogUtil.methodEnd("callback is null");
            return S_CLIENT_ERR_PARAM.convertToResult("02");
        }

        OidcParam.OptionParam optionParam = new OidcParam.OptionParam();
        OidcHelper.parseRequestAuthenticationOptionParam(oidcParam, optionParam);

        final auIdLoginLOLa.Result result = doRequestAuthentication(
                activity,
                initParams.clientId,
                optionParam,
                callback,
                onForegroundCallback)   ;

        LogUtil.methodEnd("");

        return result;
    }

    public synchronized auIdLoginLOLa.Result requestAuthenticationWithCustomUrl(Activity activity, auIdLoginLOLa.OidcParam oidcParam, String customUrl, auIdLoginLOLa.OidcCallback oidcCallback ,auIdLoginLOLa.OnForegroundCallback onForegroundCallback) {

        LogUtil.methodStart("");

        if (!isInitialized) {
            LogUtil.methodEnd(MSG_NON_INITIALIZED);
            throw new IllegalStateException(MSG_NON_INITIALIZED);
        }

        if (activity == null) {

            LogUtil.methodEnd("activity is null");
            return S_CLIENT_ERR_PARAM.convertToResult("02");
        }
        if (oidcCallback == null) {
            LogUtil.methodEnd("callback is null");
            return S_CLIENT_ERR_PARAM.convertToResult("02");
        }
        // Rejected with the same sub-code "02" as the other argument errors. The log shows the
        // value that was passed in.
        if(!Util.isStringValid(customUrl)) {
            LogUtil.methodEnd("customUrl is " + customUrl);
            return S_CLIENT_ERR_PARAM.convertToResult("02");
        }

        OidcParam.OptionParam oidcParamOption = new OidcParam.OptionParam();
        OidcHelper.parseRequestAuthenticationOptionParam(oidcParam,oidcParamOption);
        // Set after parsing, so the explicit argument replaces any customUrl the parser may have
        // set from oidcParam.
        oidcParamOption.customUrl = customUrl;

        final auIdLoginLOLa.Result result = doRequestAuthentication(
                activity,
                initParams.clientId,
                oidcParamOption,
                oidcCallback,
                onForegroundCallback);

        LogUtil.methodEnd("");

        return result;
    }

    /**
     * Takes no arguments, so only the initialization guard applies before delegating.
     */
    public synchronized auIdLoginLOLa.Result cancelInForeground() {

        LogUtil.methodStart("");

        if (!isInitialized) {
            LogUtil.methodEnd(MSG_NON_INITIALIZED);
            throw new IllegalStateException(MSG_NON_INITIALIZED);
        }
        final auIdLoginLOLa.Result result = command.cancelInForeground();
        LogUtil.methodEnd("");

        return result;
    }

    /**
     * Only the callback is checked here; authTokenParam goes to Command unchanged, null included.
     */
    public synchronized auIdLoginLOLa.Result getAuthToken(auIdLoginLOLa.AuthTokenParam authTokenParam, auIdLoginLOLa.AuthTokenCallback callback) {

        LogUtil.methodStart("");

        if (!isInitialized) {
            LogUtil.methodEnd(MSG_NON_INITIALIZED);
            throw new IllegalStateException(MSG_NON_INITIALIZED);
        }

        if (callback == null) {
            LogUtil.methodEnd("callback is null");
            return S_CLIENT_ERR_PARAM.convertToResult("03");
        }

        final auIdLoginLOLa.Result result = command.getAuthToken(authTokenParam, callback);
        LogUtil.methodEnd("");

        return result;
    }

    /**
     * All three argument checks share sub-code "04", so the result does not show which argument
     * failed.
     */
    public synchronized auIdLoginLOLa.Result importAstCredential(String tokenType, String accessToken, auIdLoginLOLa.AuthTokenCallback callback) {

        LogUtil.methodStart("");

        if (!isInitialized) {
            LogUtil.methodEnd(MSG_NON_INITIALIZED);
            throw new IllegalStateException(MSG_NON_INITIALIZED);
        }

        if (!Util.isStringValid(tokenType)) {
            LogUtil.methodEnd("tokeType is invalid");
            return S_CLIENT_ERR_PARAM.convertToResult("04");
        }

        if (!Util.isStringValid(accessToken)) {
            LogUtil.methodEnd("token is invalid");
            return S_CLIENT_ERR_PARAM.convertToResult("04");
        }

        if (callback == null) {
            LogUtil.methodEnd("callback is null");
            return S_CLIENT_ERR_PARAM.convertToResult("04");
        }

        final auIdLoginLOLa.Result result = command.importAstCredential(tokenType, accessToken, callback);
        LogUtil.methodEnd("");

        return result;
    }

    /**
     * The only argument check is the callback, which fails with sub-code "05".
     */
    public synchronized auIdLoginLOLa.Result refreshAuthToken(auIdLoginLOLa.AuthTokenCallback callback) {

        LogUtil.methodStart("");

        if (!isInitialized) {
            LogUtil.methodEnd(MSG_NON_INITIALIZED);
            throw new IllegalStateException(MSG_NON_INITIALIZED);
        }

        if (callback == null) {
            LogUtil.methodEnd("callback is null");
            return S_CLIENT_ERR_PARAM.convertToResult("05");
        }

        final auIdLoginLOLa.Result result = command.refreshAuthToken(callback);
        LogUtil.methodEnd("");

        return result;
    }

    /**
     * target is not null-checked here. A null value throws NullPointerException at target.name()
     * instead of returning an error result.
     */
    public synchronized auIdLoginLOLa.Result deleteData(Constants.InternalDeleteTarget target) {

        LogUtil.methodStart("");

        if (!isInitialized) {
            LogUtil.methodEnd(MSG_NON_INITIALIZED);
            throw new IllegalStateException(MSG_NON_INITIALIZED);
        }

        LogUtil.d("delete target = "+ target.name());
        final auIdLoginLOLa.Result result =  command.deleteData(initParams.context.getApplicationContext(), target);
        LogUtil.methodEnd("");

        return result;
    }

    /**
     * Never throws: any exception from Command is caught, logged and turned into the
     * CATCH_ALL_EXCEPTION suffix. Before init it returns "06.00.00a_9", and a failure returns
     * "06.00.00a_0". Otherwise Command's string follows the separator.
     */
    public synchronized String getVersion() {

        try {
            LogUtil.methodStart("");

            if (!isInitialized) {
                LogUtil.methodEnd(MSG_NON_INITIALIZED);
                return "06.00.00a" + Constants.SEPARATOR + Constants.NON_INITIALIZED;
            }

            final String result = command.getVersion(initParams.context.getApplicationContext(), initParams.useLegacyStorage);
            LogUtil.methodEnd("");

            return "06.00.00a" + Constants.SEPARATOR + result;
        }
        catch(Exception e) {

            LogUtil.printStackTrace(e);
            LogUtil.e(e.getMessage());
            LogUtil.methodEnd("Unexpected Exception");

            return "06.00.00a" + Constants.SEPARATOR + Constants.CATCH_ALL_EXCEPTION;
        }
    }

    /**
     * Uses the stored application context and environment, so the button matches the environment
     * chosen at init.
     */
    public synchronized auIdLoginLOLa.ImageButton getImageButton() {
        LogUtil.methodStart("");

        if (!isInitialized) {
            LogUtil.methodEnd(MSG_NON_INITIALIZED);
            throw new IllegalStateException(MSG_NON_INITIALIZED);
        }
        final auIdLoginLOLa.ImageButton imageButton = command.getImageButton(initParams.context,initParams.serverEnv);
        LogUtil.methodEnd("");

        return imageButton;
    }

    /**
     * null and over-length input both give sub-code "08". An empty string passes both checks here.
     */
    public synchronized auIdLoginLOLa.Result storeSecureString(String string) {

        LogUtil.methodStart("");

        if (!isInitialized) {
            LogUtil.methodEnd(MSG_NON_INITIALIZED);
            throw new IllegalStateException(MSG_NON_INITIALIZED);
        }

        if (string == null) {
            LogUtil.methodEnd("data is null");
            return S_CLIENT_ERR_PARAM.convertToResult("08");
        }

        if (string.getBytes().length > MAX_SECURE_STRING_BYTE_LENGTH) {
            LogUtil.methodEnd("data is too long");
            return S_CLIENT_ERR_PARAM.convertToResult("08");
        }

        final auIdLoginLOLa.Result result =  command.storeSecureString(string);
        LogUtil.methodEnd("");

        return result;
    }

    /**
     * Only the initialization guard applies; the returned object comes directly from Command.
     */
    public synchronized auIdLoginLOLa.SecureString getSecureString() {

        LogUtil.methodStart("");

        if (!isInitialized) {
            LogUtil.methodEnd(MSG_NON_INITIALIZED);
            throw new IllegalStateException(MSG_NON_INITIALIZED);
        }

        final auIdLoginLOLa.SecureString secureString = command.getSecureString();
        LogUtil.methodEnd("");

        return secureString;
    }

    /**
     * Exact list membership check; a null serverEnv returns false because the list holds no null.
     */
    private boolean isServerEnvValid(String serverEnv) {

        LogUtil.methodStart("");

        boolean result = Constants.SERVER_ENV_LIST.contains(serverEnv);

        LogUtil.methodEnd(String.valueOf(result));

        return result;
    }

    /**
     * Repeats the environment membership check, so it gives a correct answer even when called
     * without isServerEnvValid. The two list checks make the equals calls below non-null and limit
     * the pairing to known values. For example, release with "test." passes both lists but fails
     * the pairing.
     */
    private boolean isAppLinksPrefixValid(String serverEnv, String appLinksPrefix) {

        LogUtil.methodStart("");

        if(!Constants.SERVER_ENV_LIST.contains(serverEnv)) {
            LogUtil.methodEnd("");
            return false;
        }
        if(!Constants.APP_LINKS_PREFIX_LIST.contains(appLinksPrefix)) {
            LogUtil.methodEnd("");
            return false;
        }

        boolean result;

        // Any environment other than release here must be one of the two test environments,
        // because of the list check above.
        if (serverEnv.equals(Constants.SERVER_ENV_RELEASE)) {
            result = appLinksPrefix.equals(Constants.APP_LINKS_PREFIX_RELEASE);
        } else {
            result = appLinksPrefix.equals(Constants.APP_LINKS_PREFIX_K1_K3);
        }
        LogUtil.methodEnd(String.valueOf(result));

        return result;
    }

    /**
     * Shared by both requestAuthentication variants. It fills in the environment, prefix and
     * package name from init so that neither caller has to.
     */
    private auIdLoginLOLa.Result doRequestAuthentication(Activity activity, String clientId, OidcParam.OptionParam optionParam, auIdLoginLOLa.OidcCallback callback ,auIdLoginLOLa.OnForegroundCallback onForegroundCallback ) {

        LogUtil.methodStart("");
        optionParam.serverEnv = initParams.serverEnv;
        optionParam.appLinksPrefix = initParams.appLinksPrefix;
        optionParam.appLinksId = initParams.appLinksId;

        final auIdLoginLOLa.Result result = command.requestAuthentication(activity, clientId, optionParam, callback ,onForegroundCallback);
        LogUtil.methodEnd("");

        return result;
    }

    /**
     * Written only in init after Command.init succeeds, and read by the other methods while
     * holding the singleton's lock.
     */
    private static class InitParams {
        String clientId;
        String serverEnv;
        String appLinksPrefix;
        String appLinksId;
        boolean useLegacyStorage;

        Context context;
    }
}

// Stand-in for the LOLa (au ID sign-in) SDK's secure layer and the native part behind it (LOLaCore/NativeApi load
// libraries the repo lacks, which talk to the au ID servers). A plain sign-in stand-in: the token exchange after a
// sign-in and the refresh make their tokens here; the refresh token and the secure string are kept in the SDK's
// preferences files (LOLaUUID, LOLaAppInfo); no phone number is learnt over a mobile network.
package com.lanretix.android.lola.client.wrapper;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Network;
import android.util.Base64;

import com.lanretix.android.lola.auIdLoginLOLa;
import com.lanretix.android.lola.client.Constants;
import com.lanretix.android.lola.client.oidc.OidcManager;
import com.lanretix.android.lola.client.oidc.OidcParam;
import com.lanretix.android.lola.client.result.AsyncResult;
import com.lanretix.android.lola.client.result.ResultConstants;
import com.lanretix.android.lola.client.result.SyncResult;
import com.lanretix.android.lola.secure.RequestObjectParam;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.UUID;

public class SecureWrapper {
    private static final String SP_FILE_UUID = "LOLaUUID";
    private static final String SP_FILE_APP_INFO = "LOLaAppInfo";
    private static final String SP_KEY_REFRESH_TOKEN = "LOLa_neex5";
    private static final String SP_KEY_SECURE_STRING = "LOLa_np6z4";
    private static final String SP_KEY_SUBJECT = "subject";
    private static final long EXPIRES_IN_SECONDS = 3600;

    private static final SecureWrapper instance = new SecureWrapper();

    private Context context;
    private String clientId;

    public static SecureWrapper getInstance() {
        return instance;
    }

    /** The outcome of a call that may carry the server's error code and tokens. */
    public static class ApiResult {
        public AsyncResult asyncResult;
        public String ccaErrCode;
        public TokenInfo tokenInfo;

        ApiResult(AsyncResult asyncResult, TokenInfo tokenInfo) {
            this.asyncResult = asyncResult;
            this.tokenInfo = tokenInfo;
        }
    }

    public static class JwtInfo {
        public AsyncResult asyncResult;
        public String assertion;

        JwtInfo(AsyncResult asyncResult, String assertion) {
            this.asyncResult = asyncResult;
            this.assertion = assertion;
        }
    }

    public static class TokenInfo {
        public String access_token;
        public long expires_in;
        public String id_token;
        public String auone_token;
        public String auone_url;
    }

    public synchronized SyncResult init(Context context, String clientId, String userAgent, String serverEnv,
                                        boolean useLegacyStorage) {
        this.context = context;
        this.clientId = clientId;
        return ResultConstants.S_CLIENT_NO_ERROR;
    }

    public synchronized boolean hasRefreshToken() {
        return uuidPrefs().contains(SP_KEY_REFRESH_TOKEN);
    }

    /** The app is the one the SDK was set up for. */
    public ApiResult verifyApplication() {
        return new ApiResult(ResultConstants.A_SUCCESS, null);
    }

    /** The phone number comes from the carrier over a mobile data network; there is none here. */
    public ApiResult getMdnByIP(Network network) {
        return new ApiResult(ResultConstants.A_CLIENT_ERR_CONNECTION, null);
    }

    /** The request object carries the phone number as a login hint; without one there is none to sign. */
    public JwtInfo createRequestObject(RequestObjectParam requestObjectParam, int kid) {
        return new JwtInfo(ResultConstants.A_CLIENT_ERR_CONNECTION, null);
    }

    public void clearCachedMdn() {
    }

    /** Redeems the authorization code the sign-in redirect brought (OidcParam.code) for new tokens. */
    public synchronized ApiResult getAuthToken() {
        OidcParam oidcParam = OidcManager.getInstance().getOidcParam();
        if (oidcParam == null || oidcParam.code == null || oidcParam.codeVerifier == null) {
            return new ApiResult(ResultConstants.A_CLIENT_UNEXPECTED, null);
        }
        appInfoPrefs().edit().putString(SP_KEY_SUBJECT, UUID.randomUUID().toString()).commit();
        return new ApiResult(ResultConstants.A_SUCCESS, issueTokens());
    }

    /** Takes over the sign-in another au app holds (its token) as this app's own. */
    public synchronized ApiResult importTokenFromAST(String token, String tokenType) {
        appInfoPrefs().edit().putString(SP_KEY_SUBJECT, UUID.randomUUID().toString()).commit();
        return new ApiResult(ResultConstants.A_SUCCESS, issueTokens());
    }

    public synchronized ApiResult refreshAuthToken() {
        if (!hasRefreshToken()) {
            return new ApiResult(ResultConstants.A_CLIENT_REFRESH_TOKEN_DOES_NOT_EXIST, null);
        }
        return new ApiResult(ResultConstants.A_SUCCESS, issueTokens());
    }

    /** Every target (the legacy and the new storage) lives in the same preferences here. */
    public synchronized SyncResult clearAllCache(Context context, Constants.InternalDeleteTarget target) {
        uuidPrefs().edit().clear().commit();
        appInfoPrefs().edit().clear().commit();
        return ResultConstants.S_CLIENT_NO_ERROR;
    }

    public synchronized SyncResult storeSecureString(String secureString) {
        uuidPrefs().edit().putString(SP_KEY_SECURE_STRING, secureString).commit();
        return ResultConstants.S_CLIENT_NO_ERROR;
    }

    public synchronized auIdLoginLOLa.SecureString getSecureString() {
        return new auIdLoginLOLa.SecureString(uuidPrefs().getString(SP_KEY_SECURE_STRING, null),
                ResultConstants.S_CLIENT_NO_ERROR.convertToResult("09"));
    }

    /** New access, ID and au one tokens; the refresh token is replaced too. */
    private TokenInfo issueTokens() {
        long now = System.currentTimeMillis() / 1000;
        uuidPrefs().edit().putString(SP_KEY_REFRESH_TOKEN, randomToken()).commit();
        TokenInfo tokenInfo = new TokenInfo();
        tokenInfo.access_token = randomToken();
        tokenInfo.expires_in = EXPIRES_IN_SECONDS;
        // An unsigned ID token (JWT without signature) naming the signed-in user and the app.
        String claims = "{\"iss\":\"lola-stand-in\",\"sub\":\"" + appInfoPrefs().getString(SP_KEY_SUBJECT, "")
                + "\",\"aud\":\"" + clientId + "\",\"iat\":" + now + ",\"exp\":" + (now + EXPIRES_IN_SECONDS) + "}";
        tokenInfo.id_token = base64Url("{\"alg\":\"none\"}") + "." + base64Url(claims) + ".";
        tokenInfo.auone_token = randomToken();
        tokenInfo.auone_url = "";
        return tokenInfo;
    }

    private static String randomToken() {
        byte[] bytes = new byte[32];
        new SecureRandom().nextBytes(bytes);
        return Base64.encodeToString(bytes, Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
    }

    private static String base64Url(String text) {
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8),
                Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
    }

    private SharedPreferences uuidPrefs() {
        return context.getSharedPreferences(SP_FILE_UUID, Context.MODE_PRIVATE);
    }

    private SharedPreferences appInfoPrefs() {
        return context.getSharedPreferences(SP_FILE_APP_INFO, Context.MODE_PRIVATE);
    }
}

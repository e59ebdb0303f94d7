/*
 * Prepares OIDC input from the caller: copies request options into OidcParam.OptionParam with
 * defaults, and checks and URL-encodes the values for a token request. When no token values are
 * given, it instead confirms that values OidcManager already holds can be used.
 */
package com.lanretix.android.lola.client.oidc;

import com.lanretix.android.lola.auIdLoginLOLa;
import com.lanretix.android.lola.client.result.ResultConstants;
import com.lanretix.android.lola.client.result.SyncResult;
import com.lanretix.android.lola.client.util.LogUtil;
import com.lanretix.android.lola.client.util.Util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class OidcHelper {
    /**
     * A string option that fails Util.isStringValid becomes an empty string, and booleans are
     * copied as given. A null input yields all-empty strings, loginHint true and both browser
     * flags false. A valid cocoaParam gets the fixed prefix, e.g. x becomes atloginseqoff_true x.
     */
    public static void parseRequestAuthenticationOptionParam(auIdLoginLOLa.OidcParam iOptionParam, OidcParam.OptionParam oOptionParam) {
        LogUtil.methodStart("");

        if (null == iOptionParam) {
            oOptionParam.prompt = "";
            oOptionParam.cocoaParam = "";
            oOptionParam.scope = "";
            oOptionParam.redirectUri = "";
            oOptionParam.nonce = "";
            oOptionParam.maxAge = "";
            oOptionParam.loginHint = true;
            oOptionParam.useEphemeralBrowsing = false;
            oOptionParam.forceWebView = false;

            LogUtil.methodEnd("in = null");
            return;
        }

        oOptionParam.prompt = Util.isStringValid(iOptionParam.prompt) ? iOptionParam.prompt : "";
        if (Util.isStringValid(iOptionParam.cocoaParam)) {
            oOptionParam.cocoaParam = "atloginseqoff_true " + iOptionParam.cocoaParam;
        } else {
            oOptionParam.cocoaParam = "";
        }
        oOptionParam.scope = Util.isStringValid(iOptionParam.scope) ? iOptionParam.scope : "";
        oOptionParam.redirectUri = Util.isStringValid(iOptionParam.redirectUri) ? iOptionParam.redirectUri : "";
        oOptionParam.nonce = Util.isStringValid(iOptionParam.nonce) ? iOptionParam.nonce : "";
        oOptionParam.maxAge = Util.isStringValid(iOptionParam.maxAge) ? iOptionParam.maxAge : "";
        oOptionParam.loginHint = iOptionParam.loginHint;
        oOptionParam.useEphemeralBrowsing = iOptionParam.useEphemeralBrowsing;
        oOptionParam.forceWebView = iOptionParam.forceWebView;
        LogUtil.methodEnd("");
    }

    /**
     * With no param, succeeds only if the stored OidcParam already holds code, codeVerifier and
     * redirectUri, and reports an illegal call otherwise. With a param, all three are required,
     * and each is URL-encoded as UTF-8 into the OidcParam from initOidcParam, e.g. a space becomes
     * +.
     */
    public static SyncResult prepareGetAuthToken(auIdLoginLOLa.AuthTokenParam param) {
        LogUtil.methodStart("");

        OidcParam oidcParam = OidcManager.getInstance().getOidcParam();

        if (null == param) {
            if (null == oidcParam || !Util.isStringValid(oidcParam.code) || !Util.isStringValid(oidcParam.codeVerifier) || !Util.isStringValid(oidcParam.redirectUri)) {
                LogUtil.methodEnd("param is null Error");
                return ResultConstants.S_CLIENT_ILLEGAL_FUNCTION_CALL;
            }

            LogUtil.methodEnd("param is null NoError");
            return ResultConstants.S_CLIENT_NO_ERROR;
        }

        if (!Util.isStringValid(param.code) || !Util.isStringValid(param.codeVerifier) || !Util.isStringValid(param.redirectUri)) {
            LogUtil.methodEnd("param is not set");
            return ResultConstants.S_CLIENT_ERR_PARAM;
        }

        // initOidcParam is called only after validation passes, so a rejected param never reaches
        // it.
        OidcParam initOidcParam = OidcManager.getInstance().initOidcParam();

        try {
            initOidcParam.code = URLEncoder.encode(param.code, "UTF-8");
            initOidcParam.codeVerifier = URLEncoder.encode(param.codeVerifier, "UTF-8");
            initOidcParam.redirectUri = URLEncoder.encode(param.redirectUri, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            LogUtil.methodEnd(e.getMessage());
            return ResultConstants.S_CLIENT_ERR_OTHER;
        }

        LogUtil.methodEnd("");
        return ResultConstants.S_CLIENT_NO_ERROR;
    }
}

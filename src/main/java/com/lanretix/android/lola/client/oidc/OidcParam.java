/*
 * Holds the values of one OIDC authorization run and builds the request that starts it. The object
 * is created with the calling activity and an OptionParam. One of the builder methods then reads
 * those options, fills in defaults, creates a random state and an RFC 7636 PKCE verifier/challenge
 * pair, and returns either a plain authorization URL, a custom URL that wraps it in a targeturl
 * parameter, or a signed request object from SecureWrapper. The two URL builders store state,
 * codeVerifier, redirectUri and rawRedirectUri on the object, so isStateValid can later check the
 * returned state. clear1 and clear2 drop those values in two separate groups.
 */
package com.lanretix.android.lola.client.oidc;

import android.app.Activity;

import com.lanretix.android.lola.client.result.AsyncResult;
import com.lanretix.android.lola.client.result.ResultConstants;
import com.lanretix.android.lola.client.util.LogUtil;
import com.lanretix.android.lola.client.util.Util;
import com.lanretix.android.lola.client.wrapper.SecureWrapper;
import com.lanretix.android.lola.secure.RequestObjectParam;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

public class OidcParam {
    // cca : OIDC_AUTHZ_AU_REQ param class
    /**
     * state parameter used for check
     */
    public String state;

    /**
     * code_verifier
     */
    public String codeVerifier;

    /**
     * application's redirect uri.used for check
     */
    public String redirectUri;

    /**
     * Authorization code
     */
    public String code;

    /**
     * redirect uri before url encode.
     */
    public String rawRedirectUri;

    /**
     * activity that call authenticate API
     * this value is cleared in clear1()
     */
    Activity activity;

    /**
     * option parm
     * this value is cleared in clear1()
     */
    OptionParam optionParam;

    /**
     * Caller-supplied options; each String left invalid for Util.isStringValid is replaced by a
     * default in the builders below. The builders dereference optionParam directly, so they need
     * the two-argument constructor or some other way of setting a non-null optionParam.
     */
    static public class OptionParam {
        public String customUrl;
        public String prompt;
        public String scope;
        public String appLinksId;
        public String serverEnv;
        /**
         * When valid, this is used as the redirect URI as-is; otherwise one is composed from
         * appLinksPrefix and appLinksId.
         */
        public String redirectUri;
        public String appLinksPrefix;
        public String cocoaParam;
        /**
         * Read by none of the builders in this class.
         */
        public boolean forceWebView;
        /**
         * Only getOidcAuthzAuReqUrl reads this; when true it adds a signed request object as the
         * request parameter.
         */
        public boolean loginHint;
        public String maxAge;
        public String nonce;
        public boolean useEphemeralBrowsing;
    }

    /**
     * Leaves activity and optionParam null, so the builders cannot run on an object made this way
     * until optionParam is set.
     */
    OidcParam() {
    }

    OidcParam(Activity activity,
              OptionParam param) {
        this.activity = activity;
        this.optionParam = param;
    }

    /**
     * clear activity, option and state parameters.
     */
    void clear1() {
        // Drops the activity and options along with state and rawRedirectUri; code, codeVerifier
        // and redirectUri survive until clear2.
        LogUtil.methodStart("");
        activity = null;
        optionParam = null;
        state = null;
        rawRedirectUri = null;
        LogUtil.methodEnd("");
    }

    /**
     * clear code, code_verifier and redirect uri.
     */
    void clear2() {
        LogUtil.methodStart("");
        code = null;
        codeVerifier = null;
        redirectUri = null;
        LogUtil.methodEnd("");
    }

    /**
     * check received state parameter
     */
    boolean isStateValid(String state) {
        // An invalid argument is rejected before comparing. If no builder has stored a state, or
        // clear1 has run, this.state is null and equals returns false, so a check can only pass
        // after a successful URL build.
        if (!Util.isStringValid(state)) {
            return false;
        }

        return state.equals(this.state);
    }

    /**
     * Returns the assertion of a request object signed by SecureWrapper for the given serverEnv,
     * or "" if generating state, verifier or challenge fails. The state and verifier made here
     * stay local; unlike the URL builders, this method stores nothing on the object.
     */
    String getRequest(int serverEnv) {
        LogUtil.methodStart("");

        String redirectUri;
        if (Util.isStringValid(optionParam.redirectUri)) {
            redirectUri = optionParam.redirectUri;
        } else {
            // The parts are joined with no separator, so appLinksPrefix must already carry
            // whatever host prefix and dot the address needs, and appLinksId becomes the last path
            // segment.
            redirectUri = "https://" + optionParam.appLinksPrefix
                    + "ul.connect.auone.jp/net/lola/hny_rt_lola/"
                    + optionParam.appLinksId;
        }

        // 128 random bytes give a 171-character base64url string (42 full 3-byte groups make 168
        // characters, plus 3 for the last 2 bytes).
        String state = generateRandom(128);
        if (!Util.isStringValid(state)) {
            LogUtil.methodEnd("state invalid");
            return "";
        }

        String codeVerifier = generateCodeVerifier();
        if (!Util.isStringValid(codeVerifier)) {
            LogUtil.methodEnd("codeVerifier invalid");
            return "";
        }

        // "S256" passed beside it names the SHA-256 transform that deriveCodeChallenge applies.
        String codeChallenge = deriveCodeChallenge(codeVerifier);
        if (!Util.isStringValid(codeChallenge)) {
            LogUtil.methodEnd("codeChallenge invalid");
            return "";
        }

        RequestObjectParam requestObjectParam =
                new RequestObjectParam(redirectUri,
                        state,
                        codeChallenge,
                        "S256");

        SecureWrapper.JwtInfo jwtInfo
                = SecureWrapper.getInstance().createRequestObject(requestObjectParam, serverEnv);

        String assertion = jwtInfo.assertion;
        LogUtil.methodEnd("assertion=" + assertion);
        return assertion;
    }

    /**
     * OIDC_AUTHZ_AU_REQ url and its result
     */
    static public class OidcAuthzAuReqUrl {
        public AsyncResult asyncResult;
        public String url;

        /**
         * url is null whenever asyncResult is not A_SUCCESS, so callers must check the result
         * before using url.
         */
        OidcAuthzAuReqUrl(AsyncResult asyncResult, String url) {
            this.asyncResult = asyncResult;
            this.url = url;
        }
    }

    /**
     * Builds optionParam.customUrl with one added parameter, targeturl, whose value is the full
     * authorization URL encoded as a single query value. The environment for that URL comes from
     * optionParam.serverEnv. On any failure the result is A_CLIENT_UNEXPECTED with a null url.
     */
    OidcAuthzAuReqUrl getOidcAuthzAuReqCustomUrl(String clientId) {
        String prompt;
        if (Util.isStringValid(optionParam.prompt)) {
            prompt = optionParam.prompt;
        } else {
            prompt = "select_account";
        }

        String redirectUri;
        if (Util.isStringValid(optionParam.redirectUri)) {
            redirectUri = optionParam.redirectUri;
        } else {
            redirectUri = "https://" + optionParam.appLinksPrefix
                    + "ul.connect.auone.jp/net/lola/hny_rt_lola/"
                    + optionParam.appLinksId;
        }

        String scope;
        if (Util.isStringValid(optionParam.scope)) {
            scope = optionParam.scope;
        } else {
            scope = "openid";
        }

        String cocoaParam;
        if (Util.isStringValid(optionParam.cocoaParam)) {
            cocoaParam = optionParam.cocoaParam;
        } else {
            cocoaParam = "atloginseqoff_true";
        }

        String maxAge;
        if (Util.isStringValid(optionParam.maxAge)) {
            maxAge = optionParam.maxAge;
        } else {
            // An empty maxAge means the max_age parameter is left out of the query below.
            maxAge = "";
        }

        // This is set before any of the failure returns below, so it keeps the new value even when
        // the method then fails.
        rawRedirectUri = redirectUri;

        // state needs no URL encoding: base64url uses only letters, digits, '-' and '_'.
        String state = generateRandom(128);
        if (!Util.isStringValid(state)) {
            LogUtil.methodEnd("state invalid");
            return new OidcAuthzAuReqUrl(ResultConstants.A_CLIENT_UNEXPECTED, null);
        }

        String nonce;
        // A caller-supplied nonce is used verbatim. Only when none is given is one generated, with
        // the same 171-character format as state.
        if (Util.isStringValid(optionParam.nonce)) {
            nonce = optionParam.nonce;
        } else {
            nonce = generateRandom(128);
            if (!Util.isStringValid(nonce)) {
                LogUtil.methodEnd("nonce invalid");
                return new OidcAuthzAuReqUrl(ResultConstants.A_CLIENT_UNEXPECTED, null);
            }
        }

        String codeVerifier = generateCodeVerifier();
        if (!Util.isStringValid(codeVerifier)) {
            LogUtil.methodEnd("codeVerifier invalid");
            return new OidcAuthzAuReqUrl(ResultConstants.A_CLIENT_UNEXPECTED, null);
        }

        String codeChallenge = deriveCodeChallenge(codeVerifier);
        if (!Util.isStringValid(codeChallenge)) {
            LogUtil.methodEnd("codeChallenge invalid");
            return new OidcAuthzAuReqUrl(ResultConstants.A_CLIENT_UNEXPECTED, null);
        }

        // ignore optionParam.forceWebView

        this.state = state;
        // These are stored only after every generation step has succeeded, and before any
        // encoding. redirectUri therefore holds the raw value in this path. The verifier has to
        // survive until the authorization code is exchanged, because RFC 7636 requires it then.
        this.codeVerifier = codeVerifier;
        this.redirectUri = redirectUri;

        String customUrl = optionParam.customUrl;

        String lastChar = customUrl.substring(customUrl.length() - 1);
        if (!lastChar.equals("?") && !lastChar.equals("&")) {
            if (customUrl.contains("?")) {
                customUrl += "&";
            } else {
                customUrl += "?";
            }
        }
        try {
            clientId = URLEncoder.encode(clientId, "UTF-8");
            prompt = URLEncoder.encode(prompt, "UTF-8");
            redirectUri = URLEncoder.encode(redirectUri, "UTF-8");
            scope = URLEncoder.encode(scope, "UTF-8");
            cocoaParam = URLEncoder.encode(cocoaParam, "UTF-8");
            if (Util.isStringValid(maxAge)) {
                maxAge = URLEncoder.encode(maxAge, "UTF-8");
            }
            nonce = URLEncoder.encode(nonce, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            LogUtil.methodEnd(e.getMessage());
            return new OidcAuthzAuReqUrl(ResultConstants.A_CLIENT_UNEXPECTED, null);
        }
        // Values are encoded one by one above. The whole string is encoded once more below, so its
        // '&' and '=' become %26 and %3D and stay inside the single targeturl value.
        String query = "&response_type=code&client_id=" + clientId
                + "&redirect_uri=" + redirectUri
                + "&scope=" + scope
                + "&state=" + state
                + "&prompt=" + prompt
                + "&code_challenge=" + codeChallenge
                + "&code_challenge_method=" + "S256"
                + "&nonce=" + nonce
                + "&cocoa_param=" + cocoaParam;

        // The query starts with '&', so the endpoint taken from OIDC_AUTHZ_AU_REQ_LIST must
        // already contain a '?' for the result to be a well-formed URL.
        if (Util.isStringValid(maxAge)) {
            query += "&max_age=" + maxAge;
        }

        // The endpoint is chosen by optionParam.serverEnv, not by any int argument; an unknown
        // environment yields null and the call fails.
        Object obj = Util.getValueFromServerEnv(OidcConstants.OIDC_AUTHZ_AU_REQ_LIST, optionParam.serverEnv);
        if (obj == null) {
            LogUtil.methodEnd("");
            return new OidcAuthzAuReqUrl(ResultConstants.A_CLIENT_UNEXPECTED, null);
        }
        String defaultUri = String.valueOf(obj);

        try {
            customUrl += "targeturl=" + URLEncoder.encode(defaultUri + query, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            LogUtil.methodEnd(e.getMessage());
            return new OidcAuthzAuReqUrl(ResultConstants.A_CLIENT_UNEXPECTED, null);
        }

        LogUtil.i("state=" + this.state
                + " nonce=" + nonce);

        LogUtil.methodEnd("url=" + customUrl);
        return new OidcAuthzAuReqUrl(ResultConstants.A_SUCCESS, customUrl);
    }

    /**
     * Builds the authorization URL directly from the OIDC_AUTHZ_AU_REQ_LIST endpoint for
     * optionParam.serverEnv. The serverEnv argument is used only to sign the optional request
     * object. On failure the result carries a null url; a secure-storage failure is passed through
     * with its own result.
     */
    OidcAuthzAuReqUrl getOidcAuthzAuReqUrl(String clientId,
                                           int serverEnv) {
        LogUtil.methodStart("");

        String defaultUri;
        String prompt;
        String redirectUri;
        String scope;
        String cocoaParam;
        String maxAge;

        if (Util.isStringValid(optionParam.prompt)) {
            prompt = optionParam.prompt;
        } else {
            prompt = "select_account";
        }

        if (Util.isStringValid(optionParam.redirectUri)) {
            redirectUri = optionParam.redirectUri;
        } else {
            redirectUri = "https://" + optionParam.appLinksPrefix
                    + "ul.connect.auone.jp/net/lola/hny_rt_lola/"
                    + optionParam.appLinksId;
        }

        if (Util.isStringValid(optionParam.scope)) {
            scope = optionParam.scope;
        } else {
            scope = "openid";
        }

        if (Util.isStringValid(optionParam.cocoaParam)) {
            cocoaParam = optionParam.cocoaParam;
        } else {
            cocoaParam = "atloginseqoff_true";
        }

        if (Util.isStringValid(optionParam.maxAge)) {
            maxAge = optionParam.maxAge;
        } else {
            maxAge = "";
        }

        // As in the custom-URL path, this is set before the failure checks and so remains even if
        // the method returns an error.
        rawRedirectUri = redirectUri;

        String state = generateRandom(128);
        if (!Util.isStringValid(state)) {
            LogUtil.methodEnd("state invalid");
            return new OidcAuthzAuReqUrl(ResultConstants.A_CLIENT_UNEXPECTED, null);
        }

        String nonce;
        if (Util.isStringValid(optionParam.nonce)) {
            nonce = optionParam.nonce;
        } else {
            nonce = generateRandom(128);
            if (!Util.isStringValid(nonce)) {
                LogUtil.methodEnd("nonce invalid");
                return new OidcAuthzAuReqUrl(ResultConstants.A_CLIENT_UNEXPECTED, null);
            }
        }

        String codeVerifier = generateCodeVerifier();
        if (!Util.isStringValid(codeVerifier)) {
            LogUtil.methodEnd("codeVerifier invalid");
            return new OidcAuthzAuReqUrl(ResultConstants.A_CLIENT_UNEXPECTED, null);
        }

        String codeChallenge = deriveCodeChallenge(codeVerifier);
        if (!Util.isStringValid(codeChallenge)) {
            LogUtil.methodEnd("codeChallenge invalid");
            return new OidcAuthzAuReqUrl(ResultConstants.A_CLIENT_UNEXPECTED, null);
        }

        // ignore forceWebView

        String assertion = "";
        // Only when loginHint is set is a signed request object built over the same redirect URI,
        // state and challenge that go into the URL.
        if (optionParam.loginHint) {
            RequestObjectParam requestObjectParam =
                    new RequestObjectParam(redirectUri,
                            state,
                            codeChallenge,
                            "S256");

            SecureWrapper.JwtInfo jwtInfo
                    = SecureWrapper.getInstance().createRequestObject(requestObjectParam, serverEnv);

            AsyncResult createJwtResult = jwtInfo.asyncResult;

            // Only A_SECURE_STORAGE_NEED_CLEAR stops the build, and it is returned unchanged so
            // the caller can react to it. Any other signing problem just leaves assertion empty,
            // and the URL is produced without a request parameter.
            if (createJwtResult.getResultCode() == ResultConstants.A_SECURE_STORAGE_NEED_CLEAR.getResultCode()) {
                return new OidcAuthzAuReqUrl(createJwtResult, null);
            }

            if (Util.isStringValid(jwtInfo.assertion)) {
                assertion = jwtInfo.assertion;
            }
        }

        try {
            clientId = URLEncoder.encode(clientId, "UTF-8");
            prompt = URLEncoder.encode(prompt, "UTF-8");
            redirectUri = URLEncoder.encode(redirectUri, "UTF-8");
            scope = URLEncoder.encode(scope, "UTF-8");
            cocoaParam = URLEncoder.encode(cocoaParam, "UTF-8");

            if (Util.isStringValid(maxAge)) {
                // This encodes the original option value; it is the same string that maxAge holds
                // at this point.
                maxAge = URLEncoder.encode(optionParam.maxAge, "UTF-8");
            }
            nonce = URLEncoder.encode(nonce, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            LogUtil.methodEnd(e.getMessage());
            return new OidcAuthzAuReqUrl(ResultConstants.A_CLIENT_UNEXPECTED, null);
        }

        // redirectUri was URL-encoded above, so in this path the field holds the encoded form,
        // while rawRedirectUri keeps the unencoded one.
        this.state = state;
        this.codeVerifier = codeVerifier;
        this.redirectUri = redirectUri;

        Object obj = Util.getValueFromServerEnv(OidcConstants.OIDC_AUTHZ_AU_REQ_LIST, optionParam.serverEnv);
        if (obj == null) {
            LogUtil.methodEnd("");
            return new OidcParam.OidcAuthzAuReqUrl(ResultConstants.A_CLIENT_UNEXPECTED, null);
        }
        // String.valueOf turns whatever object the environment table holds into the base URL; the
        // parameters below are appended to it.
        defaultUri = String.valueOf(obj);

        LogUtil.i("defaultURI=" + defaultUri);

        defaultUri += "&response_type=code&client_id=" + clientId
                + "&redirect_uri=" + redirectUri
                + "&scope=" + scope
                + "&state=" + state
                + "&prompt=" + prompt
                + "&code_challenge=" + codeChallenge
                + "&code_challenge_method=" + "S256"
                + "&nonce=" + nonce
                + "&cocoa_param=" + cocoaParam;

        if (Util.isStringValid(maxAge)) {
            defaultUri += "&max_age=" + maxAge;
        }

        if (Util.isStringValid(assertion)) {
            // The assertion is appended without encoding, so it relies on the compact JWT form
            // using only base64url characters and dots.
            defaultUri += "&request=" + assertion;
        }

        LogUtil.i("state=" + this.state
                + " nonce=" + nonce);

        LogUtil.methodEnd("url=" + defaultUri);
        return new OidcParam.OidcAuthzAuReqUrl(ResultConstants.A_SUCCESS, defaultUri);
    }

    /**
     * Generates a code_verifier as described in RFC 7636.
     * <p>
     * code-verifier = 43*128unreserved.
     * unreserved = ALPHA / DIGIT / "-" / "." / "_" / "~"
     * ALPHA = %x41-5A / %x61-7A
     * DIGIT = %x30-39
     */
    private String generateCodeVerifier() {
        // 64 bytes encode to 86 base64url characters (21 groups give 84, plus 2 for the last
        // byte). That is within RFC 7636's 43 to 128 range, and every character is in the
        // unreserved set.
        byte[] randomKeyBytes = new byte[64];
        new SecureRandom().nextBytes(randomKeyBytes);
        // URL Safe, No wrap, No Padding
        return android.util.Base64.encodeToString(randomKeyBytes, android.util.Base64.URL_SAFE | android.util.Base64.NO_WRAP | android.util.Base64.NO_PADDING);
    }

    /**
     * Derives a code_challenge as described in RFC 7636.
     * <p>
     * 1. Set method to a static value of S256.
     * 2. Set code_challenge to BASE64URL-ENCODE(SHA256(code_verifier)).
     * <p>
     * code_challenge = BASE64URL-ENCODE(SHA256(ASCII(code_verifier)))
     *
     * @param verifier The result from {@link #generateCodeVerifier()}.
     * @return The S256-encoded code_challenge.
     */
    private static String deriveCodeChallenge(String verifier) {
        // Returns null if SHA-256 or the ISO_8859_1 charset is unavailable. Every caller passes
        // the result through Util.isStringValid, so null turns into an A_CLIENT_UNEXPECTED result
        // or an empty request.
        String result;
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            // you should make sure that the bytes are in ISO_8859_1
            byte[] verifierBytes = verifier.getBytes("ISO_8859_1");
            digest.update(verifierBytes);
            byte[] hash = digest.digest();
            // A 32-byte SHA-256 hash encodes to 43 unpadded base64url characters (10 groups give
            // 40, plus 3 for the last 2 bytes).
            result = android.util.Base64.encodeToString(hash, android.util.Base64.URL_SAFE | android.util.Base64.NO_WRAP | android.util.Base64.NO_PADDING);
            return result;
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException exp) {
            LogUtil.e(exp.getMessage());
        }
        return null;
    }

    /**
     * Every call site passes 128 bytes, giving a 171-character URL-safe string with no padding or
     * line breaks. That string can go into a query as-is.
     */
    private String generateRandom(int byteLen) {
        String str;
        byte[] rndBytes = new byte[byteLen];
        SecureRandom prng = new SecureRandom();
        prng.nextBytes(rndBytes);
        str = android.util.Base64.encodeToString(rndBytes, android.util.Base64.URL_SAFE | android.util.Base64.NO_WRAP | android.util.Base64.NO_PADDING);
        return str;
    }

}

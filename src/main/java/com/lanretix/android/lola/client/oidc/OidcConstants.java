/*
 * Package-private constants for the OIDC authorization flow. They cover endpoint and version-check
 * URLs per environment, request parameter names and fixed values, and nonce, state and
 * code-verifier lengths. They also cover charset and hash names, Intent extra keys, and error
 * codes read from the authorization response. The maps keyed by "release", "test_k1" and "test_k3"
 * hold the same URLs as the separate constants further down.
 */
package com.lanretix.android.lola.client.oidc;

import java.util.HashMap;
import java.util.Map;

/**
 * OIDC用定数のクラス
 */
final class OidcConstants {

    /**
     * AU OpenID Connectプロバイダーサーバーの認可リクエストエンドポイントURLのリスト.
     */
    static final Map<String, Object> OIDC_AUTHZ_AU_REQ_LIST = new HashMap<>();

    static {
        // Values are Strings stored as Object, so callers must cast them, and an environment key
        // not listed here yields null.
        OIDC_AUTHZ_AU_REQ_LIST.put("release", "https://authz.example/net/id/hny_oidc_rt_net/cca?ID=OIDCAcpt");
        OIDC_AUTHZ_AU_REQ_LIST.put("test_k1", "https://authz-stg.example/net/id/hny_oidc_rt_net/cca?ID=OIDCAcpt");
        OIDC_AUTHZ_AU_REQ_LIST.put("test_k3", "https://authz-stg.example/net/id/k3_hny_oidc_rt_net/cca?ID=OIDCAcpt");
    }

    /**
     * 旧CONNECT照会APIのURLリスト.
     */
    static final Map<String, Object> CONNECT_CHECK_URL_LIST = new HashMap<>();

    static {
        CONNECT_CHECK_URL_LIST.put("release", "https://assets.example/res/LOLa/resources/Android/latest_version.json");
        CONNECT_CHECK_URL_LIST.put("test_k1", "https://assets-stg.example/res/LOLa/resources/Android/latest_version.json");
        // Both test keys point at the same URL, so only "release" differs in this map.
        CONNECT_CHECK_URL_LIST.put("test_k3", "https://assets-stg.example/res/LOLa/resources/Android/latest_version.json");
    }

    /**
     * AppLinksスキーム.
     */
    static final String APPLINKS_SCHEME = "https://";

    /**
     * AU OpenID Connectプロバイダーサーバーの認可リクエストエンドポイントURL.
     */
    static final String OIDC_AUTHZ_AU_REQ = "https://authz.example/net/id/hny_oidc_rt_net/cca?ID=OIDCAcpt";

    /**
     * Same URL as the "test_k1" entry of the map above; changing one without the other makes the
     * two lookups disagree.
     */
    static final String OIDC_AUTHZ_AU_REQ_K1 = "https://authz-stg.example/net/id/hny_oidc_rt_net/cca?ID=OIDCAcpt";

    /**
     * Same URL as the "test_k3" entry of the map above.
     */
    static final String OIDC_AUTHZ_AU_REQ_K3 = "https://authz-stg.example/net/id/k3_hny_oidc_rt_net/cca?ID=OIDCAcpt";

    /**
     * 旧CONNECT照会APIのURL
     */
    static final String CONNECT_CHECK_URL = "https://assets.example/res/LOLa/resources/Android/latest_version.json";
    /**
     * Identical to CONNECT_CHECK_URL_k3 and to both test entries of CONNECT_CHECK_URL_LIST.
     */
    static final String CONNECT_CHECK_URL_k1 = "https://assets-stg.example/res/LOLa/resources/Android/latest_version.json";
    static final String CONNECT_CHECK_URL_k3 = "https://assets-stg.example/res/LOLa/resources/Android/latest_version.json";

    /**
     * 文字コード.
     */
    public static final String CHARSET_UTF8 = "UTF-8";
    /**
     * Used as a charset name string, so any code that passes it to a charset lookup depends on the
     * exact spelling.
     */
    static final String CHARSET_ISO_8859_1 = "ISO_8859_1";

    /**
     * ハッシュ算出アルゴリズム.
     */
    static final String HASH_SHA_256 = "SHA-256";

    /**
     * nonceの文字数.
     */
    static final int NONCE_LENGTH = 128;

    /**
     * stateの文字数.
     */
    static final int STATE_LENGTH = 128;

    /**
     * PKCEのBase64エンコード設定.
     */
    static final int PKCE_BASE64_ENCODE_SETTINGS = 11;  //Base64.NO_PADDING | Base64.NO_WRAP | Base64.URL_SAFE;

    /**
     * code verifierの文字数.
     */
    static final int VERIFIER_LENGTH = 64;

    /**
     * 区切り文字.
     */
    static final String EQUAL = "=";
    /**
     * EQUAL joins a key to its value and SEPARATOR joins the pairs, giving a form such as
     * "response_type=code&scope=openid".
     */
    static final String SEPARATOR = "&";

    /**
     * 各値の共通定義.
     */
    static final String VAL_NONE = "";

    /**
     * AU ID発行リクエスト送信SDKのIntent項目名.
     */
    static final String OIDC_WEBVIEW_REQUEST_URL = "com.lanretix.android.lola.oidcWebViewStartUrl";
    /**
     * Intent extra names; the activity that puts an extra and the one that reads it must use the
     * same constant.
     */
    static final String OIDC_WEBVIEW_REDIRECT_URL = "com.lanretix.android.lola.oidcWebViewRedirectUrl";

    /**
     * Both redirect receiver activities set this extra to true when they forward the redirect URI
     * to OidcCustomTabsActivity.
     */
    static final String OIDC_CUSTOM_TABS_FINISH = "com.lanretix.android.lola.oidcCustomTabsFinish";

    /**
     * デフォルトkid番号.
     */
    static final int DEFAULT_KID = 0;

    /**
     * 認証URLのIntent項目名.
     */
    static final String OIDC_AUTHENTICATION_URL = "com.lanretix.android.lola.oidcAuthenticationUrl";

    /**
     * OpenID認可リクエストに指定する必要があるキー.
     */
    static final String KEY_RESPONSE_TYPE = "response_type";
    /**
     * The nonce and state values are generated with NONCE_LENGTH and STATE_LENGTH, 128 characters
     * each.
     */
    static final String KEY_NONCE = "nonce";
    static final String KEY_SCOPE = "scope";
    static final String KEY_STATE = "state";
    static final String KEY_CODE_CHALLENGE = "code_challenge";
    /**
     * The method value S256 means the challenge is derived from the verifier with SHA-256, which
     * is why HASH_SHA_256 and VERIFIER_LENGTH sit alongside these keys.
     */
    static final String KEY_CODE_CHALLENGE_METHOD = "code_challenge_method";
    static final String KEY_REQUEST = "request";
    static final String KEY_CLIENT_ID = "client_id";
    static final String KEY_REDIRECT_URI = "redirect_uri";
    static final String KEY_COCOA_PARAM = "cocoa_param";
    static final String KEY_PROMPT = "prompt";
    static final String KEY_MAX_AGE = "max_age";

    /**
     * OIDC認可リクエストに使う固定値.
     */
    static final String VAL_RESPONSE_TYPE = "code";
    /**
     * The response type "code" asks the server for an authorization code, and "openid" is the
     * scope used when no other scope is given.
     */
    static final String VAL_SCOPE_DEFAULT = "openid";
    static final String VAL_CODE_CHALLENGE_METHOD = "S256";

    /**
     * AppLinksリダイレクトURLのホスト名.
     */
    static final String APPLINKS_HOST = "links.example";

    /**
     * AppLinksリダイレクトURLのパス.
     */
    static final String APPLINKS_PATH = "/net/lola/hny_rt_lola/";

    /**
     * 認可リクエスト拡張パラメータ関連
     */
    static final String KEY_TARGETURL = "targeturl=";

    static final String VAL_COCOA_PARAM_DEFAULT = "atloginseqoff_true";

    static final String VAL_PROMPT_DEFAULT = "select_account";
    /**
     * VAL_PROMPT_LOGIN is the alternative to the default prompt value select_account.
     */
    static final String VAL_PROMPT_LOGIN = "login";

    /**
     * 認可レスポンス関連
     */
    static final String KEY_CODE = "code";
    /**
     * KEY_CODE reads the code parameter of the response; it has the same text as VAL_RESPONSE_TYPE
     * but a different role.
     */
    static final String KEY_ERROR = "error";
    static final String KEY_ERROR_EFF_KID = "eff_kid";
    static final String KEY_ERROR_DESCRIPTION = "error_description";
    /**
     * InternalError is a local code, unlike the HNY codes below.
     */
    static final String OIDC_ERROR_INTERNAL_ERROR = "InternalError";

    static final String OIDC_ERROR_ACCESS_DENIED = "HNY31004";

    static final String OIDC_ERROR_JWS_KID_INVALID = "HNY50001";
    static final String OIDC_ERROR_REQUEST_PARAM_EXPIRED = "HNY50006";

    static final String OIDC_ERROR_JWE_KID_INVALID = "HNY50101";
}

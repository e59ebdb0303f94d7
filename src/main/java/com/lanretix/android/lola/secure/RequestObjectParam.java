/*
 * Holds the four string inputs that createRequestObject passes to native code: redirect URI,
 * state, code challenge and its method. Values are fixed at construction.
 */
package com.lanretix.android.lola.secure;

public class RequestObjectParam {

    private final String redirectUri;

    private final String state;

    private final String codeChallenge;
    private final String codeChallengeMethod;

    /**
     * Accepts null for any argument; no validation happens here.
     */
    public RequestObjectParam(String redirectUri, String state, String codeChallenge, String codeChallengeMethod) {
        this.redirectUri = redirectUri;
        this.state = state;
        this.codeChallenge = codeChallenge;
        this.codeChallengeMethod = codeChallengeMethod;
    }

    public String getRedirectUri() {
        return redirectUri;
    }

    public String getState() {
        return state;
    }

    public String getCodeChallenge() {
        return codeChallenge;
    }

    public String getCodeChallengeMethod() {
        return codeChallengeMethod;
    }
}

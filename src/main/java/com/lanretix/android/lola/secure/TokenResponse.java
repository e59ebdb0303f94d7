/*
 * Carries the tokens and expiry returned by the native token calls in NativeApi. The constructor
 * is package-private, so callers outside this package can read a response but not build one.
 * Fields have no setters, so a value does not change after construction. equals and hashCode use
 * the same five fields, which keeps equal objects' hashes equal.
 */
package com.lanretix.android.lola.secure;

public class TokenResponse {
    private String accessToken;
    private String idToken;
    private long expiresIn;

    private String auoneToken;
    private String auoneUrl;

    TokenResponse(String accessToken, String idToken, long expiresIn, String auoneToken, String auoneUrl) {
        this.accessToken = accessToken;
        this.idToken = idToken;
        this.expiresIn = expiresIn;
        this.auoneToken = auoneToken;
        this.auoneUrl = auoneUrl;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getIdToken() {
        return idToken;
    }

    /**
     * @return The expiration time of the access token in seconds
     */
    public long getExpiresIn() {
        return expiresIn;
    }

    public String getAuoneToken() {
        return auoneToken;
    }

    public String getAuoneUrl() {
        return auoneUrl;
    }

    @Override
    public String toString() {
        // Includes every field value, including the token strings, in the text.
        return "TokenResponse{" +
                "accessToken='" + accessToken + '\'' +
                ", idToken='" + idToken + '\'' +
                ", expiresIn='" + expiresIn + "(sec)" + '\'' +
                ", auoneToken='" + auoneToken + '\'' +
                ", auoneUrl='" + auoneUrl + '\'' +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof TokenResponse)) {
            return false;
        }

        TokenResponse that = (TokenResponse) o;

        // All strings compare null-safely.
        return expiresIn == that.expiresIn
                && ((accessToken == null) ? that.accessToken == null : accessToken.equals(that.accessToken))
                && ((idToken == null) ? that.idToken == null : idToken.equals(that.idToken))
                && ((auoneToken == null) ? that.auoneToken == null : auoneToken.equals(that.auoneToken))
                && ((auoneUrl == null) ? that.auoneUrl == null : auoneUrl.equals(that.auoneUrl));
    }

    @Override
    public int hashCode() {
        // Fields are combined in a fixed order with multiplier 31, and null contributes 0.
        int result = accessToken != null ? accessToken.hashCode() : 0;
        result = 31 * result + (idToken != null ? idToken.hashCode() : 0);
        // Folds the long into an int by XORing its high and low halves; for example, expiresIn =
        // 4294967297 (2^32 + 1) gives 2^32 ^ 1 low bits 1 and high bits 1, so this term adds 0.
        result = 31 * result + (int) (expiresIn ^ (expiresIn >>> 32));
        result = 31 * result + (auoneToken != null ? auoneToken.hashCode() : 0);
        result = 31 * result + (auoneUrl != null ? auoneUrl.hashCode() : 0);
        return result;
    }

}

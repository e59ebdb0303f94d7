/*
 * Binds a client ID and user agent and forwards each LOLaApi call to a native method, passing
 * those stored values along with the caller's arguments. Instances come from LOLaCore.buildApi,
 * which requires the native libraries to be loaded first. Most calls pass the client ID, but
 * verifyApplication passes only the user agent, the secure-string methods pass only their value,
 * and clearCachedMdn passes nothing.
 */
package com.lanretix.android.lola.secure;

import com.lanretix.android.lola.secure.exception.InvalidParameterException;
import com.lanretix.android.lola.secure.exception.LOLaException;

class NativeApi implements LOLaApi {
    private final String clientID;
    private final String userAgent;

    /**
     * Rejects null for either value, so every native call that takes these strings receives
     * non-null ones.
     */
    NativeApi(String clientID, String userAgent) {
        if (clientID == null || userAgent == null) {
            throw new InvalidParameterException("clientID and userAgent must not be null");
        }
        this.clientID = clientID;
        this.userAgent = userAgent;
    }

    @Override
    public String getClientID() {
        return clientID;
    }

    @Override
    public boolean hasRefreshToken() throws LOLaException {
        // Checks only by client ID; the user agent is not passed.
        return hasRefreshTokenNative(clientID);
    }

    @Override
    public TokenResponse importTokenFromAST(ImportParam importParam) throws LOLaException {
        return migrateFromASTNative(clientID, userAgent, importParam);
    }

    @Override
    public TokenResponse refreshAuthToken() throws LOLaException {
        return refreshAuthTokenNative(clientID, userAgent);
    }

    @Override
    public TokenResponse getAuthToken(TokenRequestParam tokenRequestParam) throws LOLaException {
        return getAuthTokenNative(clientID, userAgent, tokenRequestParam);
    }

    @Override
    public void getMdnByIP(Object param) throws LOLaException {
        // Returns nothing, so any output must come back through param or as a thrown
        // LOLaException.
        getMdnByIPNative(clientID, userAgent, param);
    }

    @Override
    public void verifyApplication() throws LOLaException {
        // The native method returns a boolean, but this method discards it.
        verifyApplicationNative(userAgent);
    }

    @Override
    public String createRequestObject(RequestObjectParam requestObjectParam, int mode) throws LOLaException {
        // The mode integer goes to native code unchanged; no range check is made here.
        return createRequestObjectNative(clientID, userAgent, requestObjectParam, mode);
    }

    @Override
    public void storeSecureString(String secureString) throws LOLaException {
        // Neither this nor getSecureString passes clientID, so the stored value is not scoped per
        // client at this level.
        storeSecureStringNative(secureString);
    }

    @Override
    public String getSecureString() throws LOLaException {
        return getSecureStringNative();
    }

    /**
     * Empty body: this method does nothing, unlike clearCachedMdn.
     */
    @Override
    public void clearCache() {}

    @Override
    public void clearCachedMdn() {
        clearCachedMdnNative();
    }

    private native boolean hasRefreshTokenNative(String clientID);

    private native TokenResponse migrateFromASTNative(String clientID, String userAgent, ImportParam importParam);

    private native TokenResponse refreshAuthTokenNative(String clientID, String userAgent);

    private native TokenResponse getAuthTokenNative(String clientID, String userAgent, TokenRequestParam tokenRequestParam);

    private native void getMdnByIPNative(String clientID, String userAgent, Object param);

    private native boolean verifyApplicationNative(String userAgent);

    private native String createRequestObjectNative(String clientID, String userAgent, RequestObjectParam requestObjectParam, int mode);

    private native void storeSecureStringNative(String secureString);

    private native String getSecureStringNative();

    private native void clearCachedMdnNative();
}

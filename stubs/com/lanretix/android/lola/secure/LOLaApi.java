// Stand-in for the LOLa SDK's secure API interface, which the repo lacks: the calls NativeApi forwards to the
// SDK's native libraries (token requests, request objects, secure strings).
package com.lanretix.android.lola.secure;

import com.lanretix.android.lola.secure.exception.LOLaException;

public interface LOLaApi {
    String getClientID();

    boolean hasRefreshToken() throws LOLaException;

    TokenResponse importTokenFromAST(ImportParam importParam) throws LOLaException;

    TokenResponse refreshAuthToken() throws LOLaException;

    TokenResponse getAuthToken(TokenRequestParam tokenRequestParam) throws LOLaException;

    void getMdnByIP(Object param) throws LOLaException;

    void verifyApplication() throws LOLaException;

    String createRequestObject(RequestObjectParam requestObjectParam, int mode) throws LOLaException;

    void storeSecureString(String secureString) throws LOLaException;

    String getSecureString() throws LOLaException;

    void clearCache();

    void clearCachedMdn();
}

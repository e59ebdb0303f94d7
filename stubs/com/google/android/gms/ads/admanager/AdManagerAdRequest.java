// Stand-in for the Google Mobile Ads SDK's Ad Manager ad request (an ad service is not rebuilt).
package com.google.android.gms.ads.admanager;

public final class AdManagerAdRequest {
    private AdManagerAdRequest() {
    }

    public static final class Builder {
        public AdManagerAdRequest build() {
            return new AdManagerAdRequest();
        }
    }
}

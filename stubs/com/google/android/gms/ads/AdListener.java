// Stand-in for the Google Mobile Ads SDK's AdListener (play-services-ads, whose play-services-ads-api
// dependency no registry here serves). Only the callback the app overrides.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }
}

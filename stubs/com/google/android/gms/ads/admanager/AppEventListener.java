// Stand-in for the Google Mobile Ads SDK's Ad Manager app event listener.
package com.google.android.gms.ads.admanager;

public interface AppEventListener {
    void onAppEvent(String name, String info);
}

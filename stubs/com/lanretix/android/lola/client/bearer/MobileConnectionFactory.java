// Stand-in for the LOLa (au ID sign-in) SDK's factory of its mobile bearer switch (see MobileConnection).
package com.lanretix.android.lola.client.bearer;

import android.net.ConnectivityManager;

public final class MobileConnectionFactory {
    private MobileConnectionFactory() {
    }

    public static MobileConnection getInstance(ConnectivityManager connectivityManager) {
        return new MobileConnection();
    }
}

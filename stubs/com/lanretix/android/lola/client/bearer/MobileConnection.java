// Stand-in for the LOLa (au ID sign-in) SDK's mobile bearer switch, which the repo lacks. The SDK moves to the
// mobile data network to learn the phone number from the carrier; a device without one (as here) answers false.
package com.lanretix.android.lola.client.bearer;

import android.net.Network;

public class MobileConnection {
    public interface Callback {
        void onResult(boolean isMobileConnection);
    }

    /** Calls back with whether the mobile data network could be used: never here. */
    public void changeToMobileConnection(Callback callback) {
        callback.onResult(false);
    }

    /** The mobile network switched to; none here. */
    public Network getNetwork() {
        return null;
    }

    /** Goes back to the network used before the switch. */
    public void restore() {
    }
}

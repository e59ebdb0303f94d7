// Stand-in for the VR Interactive Tracking SDK's entry point, which the repo lacks: makes the tracker the app uses.
package jp.co.cylaro.interactive;

import android.app.Activity;

public final class VrInteractiveData {
    private VrInteractiveData() {
    }

    /**
     * A tracker for [appName]'s event [eventName], opted in; [outsideConfigUrl] is where its configs are fetched
     * from, or "" for the one the bundled config names. The listener hears whether the bundled configs loaded.
     */
    public static VrInteractiveTracking getTracker(Activity activity, String appName, String eventName,
                                                   String outsideConfigUrl,
                                                   VrInteractiveTracking.OnConstructorListener listener) {
        return new VrInteractiveTracking(activity, appName, eventName, "", listener, true, outsideConfigUrl);
    }
}

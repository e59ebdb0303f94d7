// Stand-in for the VR Interactive Tracking SDK's tracker settings, which the repo lacks.
package jp.co.cylaro.interactive;

import android.app.Activity;

public class VrInteractiveTrackingSpec {
    private Activity activity;
    private String appName;
    private String eventName;
    private String monitorId;
    private boolean opt;
    private String outsideConfigURL;
    private VrInteractiveTracking.OnConstructorListener onConstructorListener;

    public Activity getActivity() {
        return activity;
    }

    public String getAppName() {
        return appName;
    }

    public String getEventName() {
        return eventName;
    }

    public boolean getOpt() {
        return opt;
    }

    public String getOutsideConfigURL() {
        return outsideConfigURL;
    }

    public VrInteractiveTracking.OnConstructorListener getOnConstructorListener() {
        return onConstructorListener;
    }

    public static class Builder {
        private final VrInteractiveTrackingSpec spec = new VrInteractiveTrackingSpec();

        public Builder withActivity(Activity activity) {
            spec.activity = activity;
            return this;
        }

        public Builder withAppName(String appName) {
            spec.appName = appName;
            return this;
        }

        public Builder withEventName(String eventName) {
            spec.eventName = eventName;
            return this;
        }

        public Builder withMonitorId(String monitorId) {
            spec.monitorId = monitorId;
            return this;
        }

        public Builder withOpt(boolean opt) {
            spec.opt = opt;
            return this;
        }

        public Builder withOutsideConfigURL(String outsideConfigURL) {
            spec.outsideConfigURL = outsideConfigURL;
            return this;
        }

        public Builder withOnConstructorListener(VrInteractiveTracking.OnConstructorListener listener) {
            spec.onConstructorListener = listener;
            return this;
        }

        public VrInteractiveTrackingSpec build() {
            return spec;
        }
    }
}

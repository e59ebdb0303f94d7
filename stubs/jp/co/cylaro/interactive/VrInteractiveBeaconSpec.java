// Stand-in for the VR Interactive Tracking SDK's settings of one beacon, which the repo lacks.
package jp.co.cylaro.interactive;

public class VrInteractiveBeaconSpec {
    private String eventName;
    private String monitorId;
    private String dfUrl;
    private String identity;
    private VrInteractiveTracking.OnSendBeaconListener listener;

    public String getEventName() {
        return eventName;
    }

    public String getMonitorId() {
        return monitorId;
    }

    public String getDfUrl() {
        return dfUrl;
    }

    /** Which config (by identity) sends the beacon. */
    public String getIdentity() {
        return identity;
    }

    public VrInteractiveTracking.OnSendBeaconListener getListener() {
        return listener;
    }

    public static class Builder {
        private final VrInteractiveBeaconSpec spec = new VrInteractiveBeaconSpec();

        public Builder withEventName(String eventName) {
            spec.eventName = eventName;
            return this;
        }

        public Builder withMonitorId(String monitorId) {
            spec.monitorId = monitorId;
            return this;
        }

        public Builder withDfUrl(String dfUrl) {
            spec.dfUrl = dfUrl;
            return this;
        }

        public Builder withIdentity(String identity) {
            spec.identity = identity;
            return this;
        }

        public Builder withOnSendBeaconListener(VrInteractiveTracking.OnSendBeaconListener listener) {
            spec.listener = listener;
            return this;
        }

        public VrInteractiveBeaconSpec build() {
            return spec;
        }
    }
}

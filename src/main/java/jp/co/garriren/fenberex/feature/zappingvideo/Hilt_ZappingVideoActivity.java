/*
 * Registers a ZappingVideoContextListener at construction and performs member injection for
 * ZappingVideoActivity through the ZappingVideoComponent returned by generatedComponent.
 */
package jp.co.garriren.fenberex.feature.zappingvideo;

import zappinghilt.ZappingVideoComponent;
import zappinghilt.ZappingVideoContextListener;

import jp.co.garriren.fenberex.activities.NetworkActivity;

public abstract class Hilt_ZappingVideoActivity extends NetworkActivity {
    public boolean injected;

    public Hilt_ZappingVideoActivity() {
        this.injected = false;
        addOnContextAvailableListener(new ZappingVideoContextListener(this));
    }

    @Override
    public final void inject() {
        // The flag is set first, so any later call is a no-op. The cast below requires the
        // instance to be a ZappingVideoActivity, otherwise ClassCastException.
        if (!this.injected) {
            this.injected = true;
            ZappingVideoComponent component = (ZappingVideoComponent) generatedComponent();
            ZappingVideoActivity activity = (ZappingVideoActivity) this;
            component.injectZappingVideoActivity(activity);
        }
    }
}

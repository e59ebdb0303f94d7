/*
 * Registers a TabWebContextListener at construction and performs member injection for
 * TabWebActivity through the TabWebComponent returned by generatedComponent.
 */
package jp.co.garriren.fenberex.feature.web;

import webhilt.TabWebComponent;
import webhilt.TabWebContextListener;

import jp.co.garriren.fenberex.activities.NetworkActivity;

public abstract class Hilt_TabWebActivity extends NetworkActivity {
    public boolean injected;

    public Hilt_TabWebActivity() {
        this.injected = false;
        addOnContextAvailableListener(new TabWebContextListener(this));
    }

    @Override
    public final void inject() {
        // The flag is set before injecting, so later calls do nothing even if this injection
        // threw.
        if (!this.injected) {
            this.injected = true;
            TabWebComponent component = (TabWebComponent) generatedComponent();
            TabWebActivity activity = (TabWebActivity) this;
            component.injectTabWebActivity(activity);
        }
    }
}

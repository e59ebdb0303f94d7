/*
 * Injection base for the livestream details screen. The constructor registers a context listener,
 * and inject fills the activity's dependencies through the component the first time only; later
 * calls return at once.
 */
package jp.co.garriren.fenberex.activities;

import components.LivestreamContextListener;
import components.LivestreamInjector;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_LivestreamDetailsActivity extends LivestreamDetailsBaseActivity {
    public boolean injected = false;

    public Hilt_LivestreamDetailsActivity() {
        super();

        addOnContextAvailableListener(new LivestreamContextListener(this));
    }

    @Override
    public final void inject() {
        if (injected) {
            return;
        }
        injected = true;
        ((LivestreamInjector) generatedComponent()).injectLivestreamDetailsActivity(UnsafeCasts.<LivestreamDetailsActivity>unsafeCast(this));
    }
}

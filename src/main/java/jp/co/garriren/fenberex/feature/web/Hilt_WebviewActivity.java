/*
 * Registers a WebviewContextListener at construction and performs member injection for
 * WebviewActivity through the WebviewComponent returned by generatedComponent.
 */
package jp.co.garriren.fenberex.feature.web;

import webhilt.WebviewComponent;
import webhilt.WebviewContextListener;

import jp.co.garriren.fenberex.activities.UndoActivity;

public abstract class Hilt_WebviewActivity extends UndoActivity {
    public boolean injected;

    public Hilt_WebviewActivity() {
        this.injected = false;
        addOnContextAvailableListener(new WebviewContextListener(this));
    }

    @Override
    public final void inject() {
        // The flag is set before injecting, so repeated calls never inject twice, even when the
        // first attempt threw.
        if (!this.injected) {
            this.injected = true;
            WebviewComponent component = (WebviewComponent) generatedComponent();
            WebviewActivity activity = (WebviewActivity) this;
            component.injectWebviewActivity(activity);
        }
    }
}

/*
 * Creates one ActivityComponentManager per activity on first use and returns its generated
 * component, and wraps the default ViewModel factory with ViewModelFactories. The constructor
 * registers a ZappingWebContextListener so it can act once the context is available.
 */
package jp.co.garriren.fenberex.feature.zappingvideo;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.managers.ActivityComponentManager;

import zappinghilt.ZappingWebContextListener;

import hiltlifecycle.ViewModelFactories;

import hiltcomponent.ComponentManager;

public abstract class Hilt_ZappingWebActivity extends AppCompatActivity implements ComponentManager {
    public volatile ActivityComponentManager componentManager;
    public final Object componentManagerLock;
    public boolean injected;

    public Hilt_ZappingWebActivity() {
        this.componentManagerLock = new Object();
        this.injected = false;
        addOnContextAvailableListener(new ZappingWebContextListener(this));
    }

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // The superclass's default factory is handed in, and the returned factory is built over
        // it.
        return ViewModelFactories.forActivity(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public final Object generatedComponent() {
        // Checked once without the lock for speed and again inside it, so concurrent first calls
        // create only one manager; volatile makes the finished manager visible to other threads.
        if (this.componentManager == null) {
            synchronized (this.componentManagerLock) {
                if (this.componentManager == null) {
                    this.componentManager = new ActivityComponentManager(this);
                }
            }
        }
        return this.componentManager.generatedComponent();
    }
}

/*
 * Lazily creates one ActivityComponentManager per activity and returns its generated component,
 * and wraps the default ViewModel factory with ViewModelFactories. The constructor registers an
 * ActivityContextListener so it can act once the activity's context is available.
 */
package jp.co.garriren.fenberex.feature.stats.detail;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.managers.ActivityComponentManager;

import statsdetail.ActivityContextListener;

import hiltlifecycle.ViewModelFactories;

import hiltcomponent.ComponentManager;

public abstract class Hilt_StatsDetailActivity extends AppCompatActivity implements ComponentManager {
    public volatile ActivityComponentManager componentManager;
    public final Object componentManagerLock;
    public boolean injected;

    public Hilt_StatsDetailActivity() {
        this.componentManagerLock = new Object();
        this.injected = false;
        addOnContextAvailableListener(new ActivityContextListener(this));
    }

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // The superclass's default factory is passed in, so the returned factory is built on top
        // of it.
        return ViewModelFactories.forActivity(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public final Object generatedComponent() {
        // Double-checked locking: the unsynchronized check skips the lock once the manager exists,
        // the second check keeps two threads that both saw null from each creating one, and the
        // volatile field publishes the finished object.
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

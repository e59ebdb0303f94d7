/*
 * Provides the stats web screen with an activity component built once on demand and a Hilt view
 * model factory that wraps the platform default. The constructor registers a context listener for
 * this activity.
 */
package jp.co.garriren.fenberex.feature.stats;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.managers.ActivityComponentManager;

public abstract class Hilt_StatsWebActivity extends AppCompatActivity 
    implements dagger.hilt.internal.GeneratedComponentManager<Object>  {
  public volatile ActivityComponentManager componentManager;
  public final Object componentManagerLock = new Object();
  public boolean injected = false;

  public Hilt_StatsWebActivity() {
    super();

    addOnContextAvailableListener(new StatsWebContextListener(this));
  }

  @Override
  public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
  }

  @Override
  public final Object generatedComponent() {
    // The null check repeats inside the lock because another thread may have created the manager
    // while this one waited.
    if (componentManager == null) {
      synchronized (componentManagerLock) {
        if (componentManager == null) {
          componentManager = new ActivityComponentManager(this);
        }
      }
    }
    return componentManager.generatedComponent();
  }
}

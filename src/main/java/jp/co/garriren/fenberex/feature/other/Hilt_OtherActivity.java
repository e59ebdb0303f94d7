/*
 * Gives the other screen an activity component created lazily under a lock and a view model
 * factory routed through Hilt. A context listener for this activity is registered in the
 * constructor.
 */
package jp.co.garriren.fenberex.feature.other;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;

import dagger.hilt.internal.GeneratedComponentManager;

import otherdi.OtherContextListener;

public abstract class Hilt_OtherActivity extends AppCompatActivity 
    implements GeneratedComponentManager<Object>  {
  /**
   * Null until the first generatedComponent() call, and never replaced by this class after that.
   */
  public volatile ActivityComponentManager componentManager;
  /**
   * Final so that every thread locks on the same object.
   */
  public final Object componentManagerLock = new Object();
  public boolean injected = false;

  public Hilt_OtherActivity() {
    super();

    addOnContextAvailableListener(new OtherContextListener(this));
  }

  @Override
  public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
  }

  @Override
  public final Object generatedComponent() {
    // Once the manager exists, this check lets callers skip the lock entirely.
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

/*
 * Gives the category web view screen an activity component that is built lazily and a view model
 * factory that goes through Hilt. generatedComponent() creates one ActivityComponentManager on
 * first use and returns that manager's component on every call. The listener registered in the
 * constructor receives this activity.
 */
package jp.co.garriren.fenberex.feature.category;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.managers.ActivityComponentManager;

public abstract class Hilt_CategoryWebViewActivity extends AppCompatActivity 
    implements dagger.hilt.internal.GeneratedComponentManager<Object>  {
  /**
   * Volatile so that the double-checked null test in generatedComponent() sees a fully built
   * manager.
   */
  public volatile ActivityComponentManager componentManager;
  public final Object componentManagerLock = new Object();
  public boolean injected = false;

  public Hilt_CategoryWebViewActivity() {
    super();

    addOnContextAvailableListener(new CategoryWebViewContextListener(this));
  }

  @Override
  public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
  }

  @Override
  public final Object generatedComponent() {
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

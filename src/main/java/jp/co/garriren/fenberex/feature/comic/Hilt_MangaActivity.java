/*
 * Supplies the manga screen with an activity component built on first request and a Hilt view
 * model factory. The constructor registers a listener for this activity. generatedComponent() and
 * getDefaultViewModelProviderFactory() are final, so subclasses cannot replace either.
 */
package jp.co.garriren.fenberex.feature.comic;

import mangadi.MangaContextListener;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;

import dagger.hilt.internal.GeneratedComponentManager;

public abstract class Hilt_MangaActivity extends AppCompatActivity 
    implements GeneratedComponentManager<Object>  {
  public volatile ActivityComponentManager componentManager;
  public final Object componentManagerLock = new Object();
  public boolean injected = false;

  public Hilt_MangaActivity() {
    super();

    addOnContextAvailableListener(new MangaContextListener(this));
  }

  @Override
  public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // The platform default factory is passed in, so view models that Hilt does not provide are
    // still created by it.
    return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
  }

  @Override
  public final Object generatedComponent() {
    if (componentManager == null) {
      // Locking only while the manager is null keeps later calls lock-free.
      synchronized (componentManagerLock) {
        if (componentManager == null) {
          componentManager = new ActivityComponentManager(this);
        }
      }
    }
    return componentManager.generatedComponent();
  }
}

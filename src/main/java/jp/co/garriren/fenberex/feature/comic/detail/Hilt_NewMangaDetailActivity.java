/*
 * Backs the new manga detail screen with an activity component made on demand and a view model
 * factory that goes through Hilt.
 */
package jp.co.garriren.fenberex.feature.comic.detail;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;

import dagger.hilt.internal.GeneratedComponentManager;

import newmangadetaildi.NewMangaDetailContextListener;

public abstract class Hilt_NewMangaDetailActivity extends AppCompatActivity 
    implements GeneratedComponentManager<Object>  {
  public volatile ActivityComponentManager componentManager;
  public final Object componentManagerLock = new Object();
  public boolean injected = false;

  public Hilt_NewMangaDetailActivity() {
    super();

    addOnContextAvailableListener(new NewMangaDetailContextListener(this));
  }

  @Override
  public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
  }

  @Override
  public final Object generatedComponent() {
    // Double-checked locking: the outer test skips the lock once the manager exists, and the inner
    // test stops two threads that both saw null from each building one.
    if (componentManager == null) {
      synchronized (componentManagerLock) {
        if (componentManager == null) {
          componentManager = new ActivityComponentManager(this);
        }
      }
    }
    // Each call, first or later, asks the same manager for the component.
    return componentManager.generatedComponent();
  }
}

/*
 * Registers NewsViewModel with Hilt through two Dagger map entries under the same lazy class key.
 * One binds the instance as a ViewModel; the other maps the key to true.
 */
package jp.co.vk.ui.news;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class NewsViewModel_HiltModules {
  private NewsViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * The binding returns the injected NewsViewModel itself, typed as ViewModel.
     */
    @Binds
    @IntoMap
    @LazyClassKey(NewsViewModel.class)
    public abstract ViewModel binds(NewsViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(NewsViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}

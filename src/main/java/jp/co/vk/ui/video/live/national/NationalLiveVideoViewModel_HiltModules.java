/*
 * Registers NationalLiveVideoViewModel with Dagger through two modules that both add a map entry
 * keyed by the ViewModel's class name: one maps it to the instance typed as ViewModel, the other
 * to a constant.
 */
package jp.co.vk.ui.video.live.national;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class NationalLiveVideoViewModel_HiltModules {
  private NationalLiveVideoViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(NationalLiveVideoViewModel.class)
    public abstract ViewModel binds(NationalLiveVideoViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(NationalLiveVideoViewModel.class)
    public static boolean provide() {
      // The value is only a presence marker; the entry's key is what matters.
      return true;
    }
  }
}

/*
 * Registers KokuspoLiveVideoViewModel in two class-keyed map multibindings. KeyModule adds a true
 * entry that marks the class as present, and BindsModule adds the ViewModel itself under the same
 * lazy class key.
 */
package jp.co.vk.ui.video.live.kokuspo;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class KokuspoLiveVideoViewModel_HiltModules {
  private KokuspoLiveVideoViewModel_HiltModules() {
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(KokuspoLiveVideoViewModel.class)
    public static boolean provide() {
      return true;
    }
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(KokuspoLiveVideoViewModel.class)
    public abstract ViewModel binds(KokuspoLiveVideoViewModel vm);
  }
}

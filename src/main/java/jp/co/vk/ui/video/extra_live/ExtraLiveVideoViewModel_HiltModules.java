/*
 * Adds ExtraLiveVideoViewModel to two Dagger map multibindings keyed lazily by its class.
 * BindsModule exposes the injected instance as a ViewModel entry, and KeyModule contributes the
 * constant true under the same key. Private constructors block instantiation of all three classes
 * here.
 */
package jp.co.vk.ui.video.extra_live;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class ExtraLiveVideoViewModel_HiltModules {
  private ExtraLiveVideoViewModel_HiltModules() {
  }

  @dagger.Module
  public static abstract class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(ExtraLiveVideoViewModel.class)
    public abstract ViewModel binds(ExtraLiveVideoViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(ExtraLiveVideoViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}

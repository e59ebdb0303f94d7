/*
 * Puts VodVideoGroupViewModel into two Dagger map multibindings keyed by the same lazy class key:
 * the injected view model goes into a map of ViewModel and a constant true into a map of Boolean.
 */
package jp.co.vk.ui.vod.group;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

/**
 * Dagger modules that register {@link VodVideoGroupViewModel} in the ViewModel maps.
 */
public final class VodVideoGroupViewModel_HiltModules {
  /**
   * Private, so this outer holder of the two modules is not instantiated from outside.
   */
  private VodVideoGroupViewModel_HiltModules() {
  }

  @dagger.Module
  public static abstract class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(VodVideoGroupViewModel.class)
    public abstract ViewModel binds(VodVideoGroupViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(VodVideoGroupViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}

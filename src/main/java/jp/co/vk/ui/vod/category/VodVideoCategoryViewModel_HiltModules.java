/*
 * Adds VodVideoCategoryViewModel to two Dagger map multibindings under one lazy class key:
 * BindsModule maps it to the injected view model, KeyModule maps it to true.
 */
package jp.co.vk.ui.vod.category;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

/**
 * Dagger modules that register {@link VodVideoCategoryViewModel} in the ViewModel maps.
 */
public final class VodVideoCategoryViewModel_HiltModules {
  private VodVideoCategoryViewModel_HiltModules() {
  }

  @dagger.Module
  public static abstract class BindsModule {
    private BindsModule() {
    }

    /**
     * Abstract with no body: Dagger serves the injected view model as this map's ViewModel value.
     */
    @Binds
    @IntoMap
    @LazyClassKey(VodVideoCategoryViewModel.class)
    public abstract ViewModel binds(VodVideoCategoryViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(VodVideoCategoryViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}

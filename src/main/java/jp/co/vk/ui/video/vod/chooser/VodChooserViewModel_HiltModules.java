/*
 * Registers VodChooserViewModel in two Dagger map multibindings under the same lazy class key:
 * BindsModule puts the injected view model into a map of ViewModel, and KeyModule puts true into a
 * map of Boolean.
 */
package jp.co.vk.ui.video.vod.chooser;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

/**
 * Dagger modules that register {@link VodChooserViewModel} in the ViewModel maps.
 */
public final class VodChooserViewModel_HiltModules {
  private VodChooserViewModel_HiltModules() {
  }

  @dagger.Module
  public static abstract class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(VodChooserViewModel.class)
    public abstract ViewModel binds(VodChooserViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(VodChooserViewModel.class)
    public static boolean provide() {
      // Always true, so the entry's presence under this key is what the Boolean map records.
      return true;
    }
  }
}

/*
 * Declares two Dagger modules that add VkVideoChooserViewModel to class-keyed multibinding maps.
 * KeyModule contributes a true marker, and BindsModule contributes the ViewModel, typed as
 * ViewModel, under the same key.
 */
package jp.co.vk.ui.video;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class VkVideoChooserViewModel_HiltModules {
  private VkVideoChooserViewModel_HiltModules() {
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(VkVideoChooserViewModel.class)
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
    @LazyClassKey(VkVideoChooserViewModel.class)
    public abstract ViewModel binds(VkVideoChooserViewModel vm);
  }
}

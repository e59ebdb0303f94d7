/*
 * Registers VodViewModel in two Dagger maps keyed lazily by its class name: BindsModule maps the
 * key to the VodViewModel instance typed as ViewModel, and KeyModule maps it to a constant true.
 */
package jp.co.vk.ui.video.vod;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class VodViewModel_HiltModules {
  private VodViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(VodViewModel.class)
    public abstract ViewModel binds(VodViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(VodViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}

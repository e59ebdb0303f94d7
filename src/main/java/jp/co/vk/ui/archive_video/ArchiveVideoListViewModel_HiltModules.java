/*
 * Registers ArchiveVideoListViewModel in two maps keyed by its class. BindsModule maps the class
 * to the ViewModel itself, and KeyModule maps the same class to true, so the class shows up among
 * the known keys. Both use LazyClassKey, which keys by class name.
 */
package jp.co.vk.ui.archive_video;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class ArchiveVideoListViewModel_HiltModules {
  private ArchiveVideoListViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(ArchiveVideoListViewModel.class)
    public abstract ViewModel binds(ArchiveVideoListViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(ArchiveVideoListViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}

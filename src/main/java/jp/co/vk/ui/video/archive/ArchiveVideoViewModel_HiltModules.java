/*
 * Registers ArchiveVideoViewModel with Hilt under one class key. BindsModule adds the view model
 * to the ViewModel map, and KeyModule adds the constant true to a second map under the same key.
 */
package jp.co.vk.ui.video.archive;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ArchiveVideoViewModel_HiltModules {
  private ArchiveVideoViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * The binding only widens ArchiveVideoViewModel to ViewModel; the instance comes from the view
     * model's own binding.
     */
    @Binds
    @IntoMap
    @LazyClassKey(ArchiveVideoViewModel.class)
    public abstract ViewModel binds(ArchiveVideoViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(ArchiveVideoViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}

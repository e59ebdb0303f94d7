/*
 * Registers LocalTournamentArchiveVideoViewModel with Hilt under one class key. BindsModule puts
 * the view model into the ViewModel map, and KeyModule puts the constant true into a second map
 * keyed by the same class.
 */
package jp.co.vk.ui.video.archive.local;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class LocalTournamentArchiveVideoViewModel_HiltModules {
  private LocalTournamentArchiveVideoViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Only widens the type to ViewModel; the instance itself comes from the view model's own
     * binding.
     */
    @Binds
    @IntoMap
    @LazyClassKey(LocalTournamentArchiveVideoViewModel.class)
    public abstract ViewModel binds(LocalTournamentArchiveVideoViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(LocalTournamentArchiveVideoViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}

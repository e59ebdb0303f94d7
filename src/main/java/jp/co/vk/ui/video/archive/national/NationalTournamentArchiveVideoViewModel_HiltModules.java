/*
 * Registers NationalTournamentArchiveVideoViewModel in two Dagger map multibindings keyed lazily
 * by its class. BindsModule maps the class to the injected instance typed as ViewModel, and
 * KeyModule maps the same class to the constant true. Private constructors block instantiation of
 * all three classes.
 */
package jp.co.vk.ui.video.archive.national;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class NationalTournamentArchiveVideoViewModel_HiltModules {
  private NationalTournamentArchiveVideoViewModel_HiltModules() {
  }

  @dagger.Module
  public static abstract class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(NationalTournamentArchiveVideoViewModel.class)
    public abstract ViewModel binds(NationalTournamentArchiveVideoViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(NationalTournamentArchiveVideoViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}

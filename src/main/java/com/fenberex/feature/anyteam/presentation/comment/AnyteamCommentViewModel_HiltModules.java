/*
 * Registers AnyteamCommentViewModel with Dagger under a lazy class key in two maps: KeyModule adds
 * a true flag, and BindsModule adds the instance typed as ViewModel.
 */
package com.fenberex.feature.anyteam.presentation.comment;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class AnyteamCommentViewModel_HiltModules {
  private AnyteamCommentViewModel_HiltModules() {
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(AnyteamCommentViewModel.class)
    public static boolean provide() {
      return true;
    }
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Binds needs no body; Dagger supplies the injected view model itself as the map value.
     */
    @Binds
    @IntoMap
    @LazyClassKey(AnyteamCommentViewModel.class)
    public abstract ViewModel binds(AnyteamCommentViewModel vm);
  }
}

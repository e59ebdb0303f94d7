/*
 * Declares two Dagger modules that add map-multibinding entries keyed by
 * FollowPrefectureAndSchoolViewModel's class: BindsModule maps that key to the view model typed as
 * ViewModel, and KeyModule maps the same key to true.
 */
package jp.co.vk.ui.filter_chooser.follow;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class FollowPrefectureAndSchoolViewModel_HiltModules {
  private FollowPrefectureAndSchoolViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Binds has no body, so Dagger supplies the view model from its own binding and exposes it as
     * ViewModel.
     */
    @Binds
    @IntoMap
    @LazyClassKey(FollowPrefectureAndSchoolViewModel.class)
    public abstract ViewModel binds(FollowPrefectureAndSchoolViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(FollowPrefectureAndSchoolViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}

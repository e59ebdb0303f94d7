/*
 * Registers FollowSchoolViewModel with Hilt through two Dagger map entries keyed lazily by its
 * class. One binds the instance as a ViewModel; the other maps the key to a constant true.
 */
package jp.co.vk.ui.school.follow;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class FollowSchoolViewModel_HiltModules {
  private FollowSchoolViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(FollowSchoolViewModel.class)
    public abstract ViewModel binds(FollowSchoolViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * Always returns true; the entry carries meaning only through its key.
     */
    @Provides
    @IntoMap
    @LazyClassKey(FollowSchoolViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}

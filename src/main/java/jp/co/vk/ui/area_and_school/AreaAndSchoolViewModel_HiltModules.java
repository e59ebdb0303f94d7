/*
 * Registers AreaAndSchoolViewModel in two maps keyed by its class name through LazyClassKey.
 * BindsModule maps the key to the ViewModel instance, and KeyModule maps the same key to true so
 * the class is listed as known.
 */
package jp.co.vk.ui.area_and_school;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class AreaAndSchoolViewModel_HiltModules {
  private AreaAndSchoolViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(AreaAndSchoolViewModel.class)
    public abstract ViewModel binds(AreaAndSchoolViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(AreaAndSchoolViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}

package jp.co.vk.ui.video.live;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

/**
 * Holder for the {@link LiveVideoViewModel_HiltModules.KeyModule} and {@link LiveVideoViewModel_HiltModules.BindsModule} Dagger bindings.
 */
public final class LiveVideoViewModel_HiltModules {
  /**
   * The private constructor keeps this class from being instantiated; it only groups the two
   * nested modules.
   */
  private LiveVideoViewModel_HiltModules() {
  }

  /**
   * Binds {@link LiveVideoViewModel} into the ViewModel map.
   */
  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * This method has no body. The map entry under the LiveVideoViewModel class key is filled by
     * whatever binding builds LiveVideoViewModel.
     */
    @Binds
    @IntoMap
    @LazyClassKey(LiveVideoViewModel.class)
    public abstract ViewModel binds(LiveVideoViewModel vm);
  }

  /**
   * Registers {@link LiveVideoViewModel} as a key in the lazy class key map.
   */
  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * Only the presence of the key matters; the value is always true.
     */
    @Provides
    @IntoMap
    @LazyClassKey(LiveVideoViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}

package jp.co.vk.ui.video.live.jingu;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

/**
 * Holder for the {@link JinguLiveVideoViewModel_HiltModules.KeyModule} and {@link JinguLiveVideoViewModel_HiltModules.BindsModule} Dagger bindings.
 */
public final class JinguLiveVideoViewModel_HiltModules {
  /**
   * The private constructor keeps this class from being instantiated; it only holds the nested
   * modules.
   */
  private JinguLiveVideoViewModel_HiltModules() {
  }

  /**
   * Binds {@link JinguLiveVideoViewModel} into the ViewModel map.
   */
  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * This method has no body. The entry under the JinguLiveVideoViewModel key is filled by
     * whatever binding builds JinguLiveVideoViewModel.
     */
    @Binds
    @IntoMap
    @LazyClassKey(JinguLiveVideoViewModel.class)
    public abstract ViewModel binds(JinguLiveVideoViewModel vm);
  }

  /**
   * Registers {@link JinguLiveVideoViewModel} as a key in the lazy class key map.
   */
  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * This entry only marks the key as present; its value is always true.
     */
    @Provides
    @IntoMap
    @LazyClassKey(JinguLiveVideoViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}

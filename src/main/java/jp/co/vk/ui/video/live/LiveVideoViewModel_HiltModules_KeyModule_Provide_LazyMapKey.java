package jp.co.vk.ui.video.live;

/**
 * A class to produce a lazy map key for {@link dagger.multibindings.LazyClassKey} for the {@link androidx.lifecycle.ViewModel} {@link LiveVideoViewModel}.
 */
public final class LiveVideoViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  /**
   * The lazy map key associated to the {@link LiveVideoViewModel} class.
   */
  public static String lazyClassKeyName = "jp.co.vk.ui.video.live.LiveVideoViewModel";

  /**
   * Keeps the {@link LiveVideoViewModel} type referenced for this lazy map key.
   */
  static LiveVideoViewModel keepFieldType;
}

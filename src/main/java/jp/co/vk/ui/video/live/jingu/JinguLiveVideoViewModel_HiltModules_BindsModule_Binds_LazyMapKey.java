package jp.co.vk.ui.video.live.jingu;

/**
 * A class to produce a lazy map key for {@link dagger.multibindings.LazyClassKey} for the {@link androidx.lifecycle.ViewModel} {@link JinguLiveVideoViewModel}.
 */
public final class JinguLiveVideoViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  /**
   * The lazy map key associated to the {@link JinguLiveVideoViewModel} class.
   */
  public static String lazyClassKeyName = "jp.co.vk.ui.video.live.jingu.JinguLiveVideoViewModel";

  /**
   * Keeps the {@link JinguLiveVideoViewModel} type referenced for this lazy map key.
   */
  static JinguLiveVideoViewModel keepFieldType;
}

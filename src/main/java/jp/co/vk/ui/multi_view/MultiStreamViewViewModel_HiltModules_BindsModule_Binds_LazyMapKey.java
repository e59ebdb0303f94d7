/*
 * Holds the class-name string that keys the BindsModule map entry for this view model.
 */
package jp.co.vk.ui.multi_view;

public final class MultiStreamViewViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "jp.co.vk.ui.multi_view.MultiStreamViewViewModel";

  static MultiStreamViewViewModel keepFieldType;
}

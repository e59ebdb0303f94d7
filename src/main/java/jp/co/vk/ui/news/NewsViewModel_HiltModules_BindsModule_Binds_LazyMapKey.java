/*
 * Holds the class-name string keying the BindsModule entry for NewsViewModel.
 */
package jp.co.vk.ui.news;

public final class NewsViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "jp.co.vk.ui.news.NewsViewModel";

  static NewsViewModel keepFieldType;
}

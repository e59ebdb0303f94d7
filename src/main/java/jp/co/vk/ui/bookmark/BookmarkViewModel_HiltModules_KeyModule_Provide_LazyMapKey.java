package jp.co.vk.ui.bookmark;

/**
 * Holds the class name used as the @LazyClassKey.
 */
public final class BookmarkViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static BookmarkViewModel keepFieldType;

  /**
   * Must equal the view model's fully qualified class name exactly.
   */
  public static String lazyClassKeyName = "jp.co.vk.ui.bookmark.BookmarkViewModel";
}

/*
 * Holds the view model's fully qualified class name as the string key for the KeyModule map entry.
 */
package com.fenberex.feature.anyteam.presentation.comment;

public final class AnyteamCommentViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "com.fenberex.feature.anyteam.presentation.comment.AnyteamCommentViewModel";

  static AnyteamCommentViewModel keepFieldType;
}

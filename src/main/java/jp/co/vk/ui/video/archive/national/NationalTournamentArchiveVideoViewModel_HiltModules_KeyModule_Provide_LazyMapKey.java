/*
 * Supplies the same qualified class-name string as the key for KeyModule's lazy class-keyed map
 * entry.
 */
package jp.co.vk.ui.video.archive.national;

public final class NationalTournamentArchiveVideoViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "jp.co.vk.ui.video.archive.national.NationalTournamentArchiveVideoViewModel";

  static NationalTournamentArchiveVideoViewModel keepFieldType;
}

/*
 * Stores, as a string, the class name behind KeyModule's lazy class key, next to a static field of
 * that ViewModel type.
 */
package jp.co.vk.ui.stats;

public final class NationalTournamentStatsViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static NationalTournamentStatsViewModel keepFieldType;

  public static String lazyClassKeyName = "jp.co.vk.ui.stats.NationalTournamentStatsViewModel";
}

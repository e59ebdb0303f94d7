/*
 * Lists the push notification types, each with a preferences key, a reproKey prefix and an
 * optional URL path. Article and Live append a slug or label to those keys, so each item gets its
 * own entry. The Stats types always use their fixed key and ignore the argument.
 */
package jp.co.garriren.fenberex.legacy.data

import jp.co.garriren.fenberex.legacy.preferences.AppPreferences

/**
 * プッシュ通知の設定がどうなっているかをタイプごとにみるための列挙.
 */
enum class TargetingPushType(
  val prefKey: String,
  val reproKey: String,
  val url: String = ""
) : TargetingPush {

  Article("push_article_", "記事_"),
  StatsNPB("push_stats_npb", "速報_NPB"),
  /**
   * The third argument fills url, while Article, StatsNPB and Live keep the empty default.
   */
  StatsMLB("push_stats_mlb", "速報_MLB", "/stats/mlb/"),
  StatsJLEAGUE("push_stats_jleague", "速報_Jリーグ", "/jleague/match/"),
  StatsVLEAGUE("push_stats_vleague", "速報_Vリーグ", "/stats/vleague/"),
  StatsLEAGUEONE("push_stats_leagueone", "速報_リーグワン", "/stats/rugby-league-one/"),

  Live("push_live_", "配信_");

  /**
   * prefに保存している数値を取得する.
   */
  override fun getCount(slug: String): Int {
    // For example, Live with slug "abc" reads the int under "push_live_abc", while StatsMLB reads
    // "push_stats_mlb" whatever slug is passed.
    return when (this) {
      Article -> AppPreferences.getInt(prefKey + slug)
      Live -> AppPreferences.getInt(prefKey + slug)
      StatsNPB,
      StatsMLB,
      StatsJLEAGUE,
      StatsVLEAGUE,
      StatsLEAGUEONE -> AppPreferences.getInt(prefKey)
    }
  }

  /**
   * このインスタンスごとのreproキーを取得する.
   */
  override fun getReproKey(label: String): String {
    // Label is appended only for Article and Live, so all Stats lookups share one key per type.
    return when (this) {
      Article -> reproKey + label
      Live -> reproKey + label
      StatsNPB,
      StatsMLB,
      StatsJLEAGUE,
      StatsVLEAGUE,
      StatsLEAGUEONE -> reproKey
    }
  }

  /**
   * prefキーの数値を保存する.
   */
  override fun saveCount(count: Int, slug: String) {
    // Writes under the same key getCount reads, so a count saved for a slug is read back for that
    // same slug.
    return when (this) {
      Article -> AppPreferences.putInt(count, prefKey + slug)
      Live -> AppPreferences.putInt(count, prefKey + slug)
      StatsNPB,
      StatsMLB,
      StatsJLEAGUE,
      StatsVLEAGUE,
      StatsLEAGUEONE -> AppPreferences.putInt(count, prefKey)
    }
  }
}

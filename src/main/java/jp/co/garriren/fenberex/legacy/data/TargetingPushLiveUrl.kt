/*
 * Keeps a list of push-notification URL targets, supplied once through init, and finds the first
 * target whose rule fits a given URL. Until init has run, or when the URL is empty, matches
 * returns null.
 */
package jp.co.garriren.fenberex.legacy.data

import android.text.TextUtils

/**
 * 配信のプッシュ通知に紐づくURL情報.
 */
object TargetingPushLiveUrl : ArrayList<TargetingPushLiveUrl.Target>() {

  private const val MATCH_FULL = "full"
  private const val MATCH_REGEX = "regex"

  private var instance: List<Target>? = null


  fun init(instance: List<Target>) {
    this.instance = instance
  }

  fun isLoaded(): Boolean {
    return this.instance != null
  }

  /**
   * URLがあったらヒットしたターゲット を返す.
   */
  fun matches(url: String): Target? {
    if (!this.isLoaded()) {
      return null
    }

    if (TextUtils.isEmpty(url)) {
      return null
    }

    // ?app=androidを除去してから比較する
    val pureUrl = url.replace("?app=android", "")

    // Targets are tried in list order and the first hit wins. "full" needs exact equality with the
    // stripped URL, "regex" needs the pattern to match anywhere in it, and any other match value
    // never hits.
    for (target in instance!!) {
      if (MATCH_FULL == target.match && pureUrl == target.url) {
        return target
      }
      if (MATCH_REGEX == target.match && target.url != null) {
        // The pattern is compiled on every call, and an invalid pattern throws out of matches.
        val regex = Regex(target.url)
        if (regex.containsMatchIn(pureUrl)) {
          return target
        }
      }
    }

    return null
  }

  /**
   * ターゲットデータモデル.
   */
  class Target(
    val url: String,
    /* 完全一致か正規表現か. */
    val match: String,
    /* カテゴリ. */
    val category: String,
    val slug: String
  )
}

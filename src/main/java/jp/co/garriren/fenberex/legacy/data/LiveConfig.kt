/*
 * Holds one process-wide set of URL rules and classifies URLs against it. The rules are installed
 * by init or setTargets, and every lookup returns null or false until that happens or when the URL
 * is empty. Lists of live-style entries go through getTarget, which picks the first matching entry
 * and can pull an id out of the URL with chained regexes. The two info lists are matched without
 * removing "?app=android", and their id comes from the matched entry. openLiveUrlMatches tries
 * every list, while openUrlMatches only tests the open rules.
 */
package jp.co.garriren.fenberex.legacy.data

import jp.co.garriren.fenberex.data.remote.api.response.live.LiveConfigResponse
import jp.co.garriren.fenberex.data.remote.api.response.live.CommonEventInfoUrl as LiveInfoUrl
import jp.co.garriren.fenberex.data.remote.api.response.live.LiveConfigUrl as LiveUrl
import jp.co.garriren.fenberex.data.remote.api.response.live.LiveUrl as LiveUrlEntry
import jp.co.garriren.fenberex.data.remote.api.response.live.OpenUrl
import jp.co.garriren.fenberex.data.remote.api.response.live.PpvUrl
import jp.co.garriren.fenberex.data.remote.api.response.live.SenbatsuDrawUrl
import jp.co.garriren.fenberex.data.remote.api.response.live.SenbatsuUrl
import jp.co.garriren.fenberex.data.remote.api.response.live.UrlMatchType

object LiveConfig {
    /**
     * Null means no rules are loaded; init replaces the whole set at once.
     */
    private var instance: Target? = null

    private fun commonEventInfoUrlMatches(url: String, ceiUrl: LiveInfoUrl): Boolean {
        return urlMatches(url, ceiUrl.match, ceiUrl.url)
    }

    private fun getTarget(url: String, urls: List<LiveUrl>): LiveConfigTarget? {
        // Only this exact substring is removed, so any other query text stays in the URL and
        // full-match rules must include it.
        val url = url.replace("?app=android", "")
        for (liveUrl in urls) {
            if (!liveUrlMatches(url, liveUrl)) continue
            // An entry with no patterns identifies the target by itself, so it returns at once
            // with an empty id.
            if (liveUrl.getPattern.isNotEmpty()) {
                for (group in liveUrl.getPattern) {
                    var groupedUrl = url
                    // Each pattern narrows the previous match; no match leaves an empty id
                    for (pattern in group.executionOrder) {
                        val regex = Regex(pattern)
                        // Group 0 is the whole first match. After a miss, a later pattern that can
                        // match empty text still leaves the id empty.
                        groupedUrl = regex.find(groupedUrl)?.groups?.get(0)?.value.orEmpty()
                    }
                    if (groupedUrl.isNotEmpty()) {
                        // The overloads of from pick the fields by the entry's concrete type.
                        return LiveConfigTarget.from(groupedUrl, liveUrl)
                    }
                }
                // No group yielded an id: try the next entry
            } else {
                return LiveConfigTarget.from("", liveUrl)
            }
        }
        return null
    }

    private fun liveUrlMatches(url: String, liveUrl: LiveUrl): Boolean {
        return urlMatches(url, liveUrl.match, liveUrl.url)
    }

    /**
     * With full, the strings must be exactly equal. With regex, the pattern must match the entire
     * URL, not just part of it. The pattern is compiled on every call, and an invalid one throws.
     */
    private fun urlMatches(url: String, matchType: UrlMatchType, liveUrl: String): Boolean {
        return when (matchType) {
            UrlMatchType.full -> url == liveUrl
            UrlMatchType.regex -> Regex(liveUrl).matches(url)
        }
    }

    fun getTargetInAreaUrl(url: String): LiveConfigTarget? {
        return when {
            !isLoaded() -> null
            url.isEmpty() -> null
            else -> getTarget(url, instance!!.areaUrls)
        }
    }

    /**
     * Unlike getTarget, this returns the first matching entry, and its stored id is used rather
     * than anything taken from the URL.
     */
    fun getTargetInCommonEventInfoUrl(url: String): LiveConfigTarget? {
        return when {
            !isLoaded() -> null
            url.isEmpty() -> null
            else -> instance!!.infoUrls
                .find { commonEventInfoUrlMatches(url, it) }
                ?.let { info -> LiveConfigTarget.from(info) }
        }
    }

    fun getTargetInLiveUrl(url: String): LiveConfigTarget? {
        return when {
            !isLoaded() -> null
            url.isEmpty() -> null
             else -> getTarget(url, instance!!.liveUrls)
        }
    }

    fun getTargetInPpvUrl(url: String): LiveConfigTarget? {
        return when {
            !isLoaded() -> null
            url.isEmpty() -> null
             else -> getTarget(url, instance!!.ppvUrls)
        }
    }

    fun getTargetInSenbatsuDrawUrl(url: String): LiveConfigTarget? {
        return when {
            !isLoaded() -> null
            url.isEmpty() -> null
            else -> getTarget(url, instance!!.senbatsuDrawUrls)
        }
    }

    fun getTargetInSenbatsuUrl(url: String): LiveConfigTarget? {
        return when {
            !isLoaded() -> null
            url.isEmpty() -> null
            else -> getTarget(url, instance!!.senbatsuUrls)
        }
    }

    fun getTargetInStreaksAreaUrl(url: String): LiveConfigTarget? {
        return when {
            !isLoaded() -> null
            url.isEmpty() -> null
            else -> getTarget(url, instance!!.streaksAreaUrls)
        }
    }

    fun getTargetInStreaksInfoUrl(url: String): LiveConfigTarget? {
        return when {
            !isLoaded() -> null
            url.isEmpty() -> null
            else -> instance!!.streaksInfoUrls
                .find { commonEventInfoUrlMatches(url, it) }
                ?.let { info -> LiveConfigTarget.from(info) }
        }
    }

    fun getTargetInStreaksLiveUrl(url: String): LiveConfigTarget? {
        return when {
            !isLoaded() -> null
            url.isEmpty() -> null
            else -> getTarget(url, instance!!.streaksLiveUrls)
        }
    }

    /**
     * Later lookups see the new lists immediately.
     */
    fun init(instance: Target) {
        LiveConfig.instance = instance
    }

    fun isLoaded(): Boolean {
        return instance != null
    }

    /**
     * There is no isLoaded guard, so calling this before init throws a NullPointerException.
     */
    fun needFetchBCInfoFromRemote(category: String): Boolean {
        return instance!!.getInfoCategories.any { it == category }
    }

    /**
     * The checks short-circuit on the first hit. An empty URL or missing rules give false, because
     * each lookup returns null in those cases.
     */
    fun openLiveUrlMatches(url: String): Boolean {
        return getTargetInPpvUrl(url) != null ||
                getTargetInLiveUrl(url) != null ||
                getTargetInAreaUrl(url) != null ||
                getTargetInStreaksLiveUrl(url) != null ||
                getTargetInStreaksAreaUrl(url) != null ||
                getTargetInStreaksInfoUrl(url) != null ||
                getTargetInCommonEventInfoUrl(url) != null ||
                getTargetInSenbatsuUrl(url) != null ||
                getTargetInSenbatsuDrawUrl(url) != null
    }

    fun openUrlMatches(url: String): Boolean {
        return when {
            !isLoaded() -> false
            url.isEmpty() -> false
            else -> url
                .replace("?app=android", "")
                .let { u ->
                    instance!!.openUrls.any { urlMatches(u, it.match, it.url) }
                }
        }
    }

    class Target(
        val openUrls: List<OpenUrl>,
        val liveUrls: List<LiveUrlEntry>,
        val areaUrls: List<LiveUrlEntry>,
        val streaksLiveUrls: List<LiveUrlEntry>,
        val streaksAreaUrls: List<LiveUrlEntry>,
        val streaksInfoUrls: List<LiveInfoUrl>,
        val infoUrls: List<LiveInfoUrl>,
        val ppvUrls: List<PpvUrl>,
        val senbatsuUrls: List<SenbatsuUrl>,
        val senbatsuDrawUrls: List<SenbatsuDrawUrl>,
        val getInfoCategories: List<String>
    )
}

/**
 * The arguments are positional, and several lists share the same type, so their order must follow
 * the Target constructor exactly.
 */
fun LiveConfig.setTargets(res: LiveConfigResponse) {
    init(
        LiveConfig.Target(
            res.openUrls,
            res.liveUrls,
            res.areaUrls,
            res.streaksLiveUrls,
            res.streaksAreaUrls,
            res.streaksInfoUrls,
            res.infoUrls,
            res.ppvUrls,
            res.senbatsuUrls,
            res.senbatsuDrawUrls,
            res.getInfoCategories
        )
    )
}

/*
 * Decides whether a URL belongs to a configured target set by checking it against a list supplied
 * through init plus built-in targets. Each target is either compared for exact equality or treated
 * as a regular expression, depending on its match mode.
 */
package jp.co.garriren.fenberex.legacy.data

import android.text.TextUtils
import timber.log.Timber

object OpenWebView : ArrayList<OpenWebView.Target>() {

    private const val MATCH_FULL = "full"
    private const val MATCH_REGEX = "regex"

    private var instance: List<Target>? = null

    private val embeddedTargets: List<Target> = listOf(
            Target(Regex("^https?://(dev.|stg.|)media.example/big6tv/live/.*$").pattern, MATCH_REGEX)
    )

    fun init(instance: List<Target>) {
        this.instance = instance
    }

    class Target(url: String, match: String){
        val url: String = url
        val match: String = match
    }

    override fun removeAt(index: Int): Target {
        return super.removeAt(index)
    }

    fun isLoaded():Boolean{
        // True once init has stored a list, even an empty one.
        return instance?.let{return true} ?: return false
    }

    /**
     * Checks the URL against the loaded targets and the embedded targets,
     * either by exact match or by regular expression.
     */
    fun matches(url: String): Boolean {
        // Empty input is rejected before any target is tried.
        if (TextUtils.isEmpty(url)) {
            return false
        }

        val results = arrayListOf<Target>().apply {
            this@OpenWebView.instance?.let { addAll(it) }
            addAll(embeddedTargets)
        }.toList()

        timber.log.Timber.d("OpenWebView check URL - %s", url)
        results.forEach { item ->
            if(MATCH_FULL.equals(item.match) && url.equals(item.url)) {
                return true
            } else if(MATCH_REGEX.equals(item.match) && Regex(item.url).matches(url)) {
                return true
            }
        }
        return false
    }
}

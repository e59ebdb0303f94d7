package jp.co.garriren.fenberex.legacy.utils

/** The older screens' URL clean-up. */
object UrlUtils {
    /** Trims the URL and gives a scheme-relative one ("//host/…") the https scheme. Null and other URLs pass as they are. */
    @JvmStatic
    fun normalizeUrl(url: String?): String? {
        val trimmed = url?.trim() ?: return null
        return if (trimmed.startsWith("//")) "https:$trimmed" else trimmed
    }
}

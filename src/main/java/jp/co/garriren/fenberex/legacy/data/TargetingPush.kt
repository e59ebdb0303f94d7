package jp.co.garriren.fenberex.legacy.data

/** A kind of targeted push: the count of visits it keeps per slug, and its key in the push service's profile. */
interface TargetingPush {
    fun getCount(slug: String): Int

    fun getReproKey(label: String): String

    fun saveCount(count: Int, slug: String)
}

package jp.co.vk.ui.home

// Default content type for each banner item: none
object DebugBannerListDefaultContentType : (Any?) -> Nothing? {
    /**
     * Returns null for every item, so all banners share one type.
     */
    override fun invoke(item: Any?): Nothing? = null
}

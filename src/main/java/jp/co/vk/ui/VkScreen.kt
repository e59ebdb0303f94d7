/*
 * Fixed set of screen identifiers, from the top screen to extra live.
 */
package jp.co.vk.ui

enum class VkScreen {
    Top,
    Home,
    Bookmark,
    News,
    VodCategory,
    VodGroup,
    RegionAndSchool,
    Archive,
    Live,
    Vod,
    ExtraLive
}

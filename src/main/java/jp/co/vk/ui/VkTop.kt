/*
 * Holds the top screen's state, its tab enum and the loaded tab list.
 */
package jp.co.vk.ui

interface VkTop {
    /**
     * State() starts with no data, not loading and no error.
     */
    data class State(
        val data: Data? = null,
        val isLoading: Boolean = false,
        val isError: Boolean = false
    )

    enum class Tab {
        Home,
        Bookmark,
        News,
        Vod,
        AreaAndSchool
    }

    data class Data(val tabs: List<VkTop.Tab>)
}

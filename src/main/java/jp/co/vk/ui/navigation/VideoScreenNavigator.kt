/*
 * Opens a video screen from an id and an optional title.
 */
package jp.co.vk.ui.navigation

interface VideoScreenNavigator {
    operator fun invoke(args: Args)

    data class Args(
        val videoId: String,
        val videoTitle: String = "",
    )
}

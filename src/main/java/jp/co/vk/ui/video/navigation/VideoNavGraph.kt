/*
 * Declares a Compose Destinations navigation graph annotation whose start flag defaults to false.
 */
package jp.co.vk.ui.video.navigation

import com.ramcosta.composedestinations.annotation.NavGraph

@NavGraph
annotation class VideoNavGraph(
    val start: Boolean = false,
)

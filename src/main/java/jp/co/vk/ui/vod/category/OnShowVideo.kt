/*
 * Single-method callback that receives a video id and can be written as a lambda.
 */
package jp.co.vk.ui.vod.category

fun interface OnShowVideo {
    operator fun invoke(videoId: String)
}

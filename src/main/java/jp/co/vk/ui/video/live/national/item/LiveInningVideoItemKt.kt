/*
 * An item counts as playing only when both it and its videoId are non-null.
 */
@file:JvmName("LiveInningVideoItemKt")

package jp.co.vk.ui.video.live.national.item

fun LiveInningVideoItem?.isPlaying(): Boolean = this?.videoId != null

/*
 * Shared LiveVideoInfoNavType whose route serializer is the default Parcelable serializer for
 * LiveVideoInfo.
 */
@file:JvmName("LiveVideoInfoNavTypeKt")

package jp.co.vk.ui.navtype

import com.ramcosta.composedestinations.navargs.parcelable.DefaultParcelableNavTypeSerializer

import jp.co.vk.ui.video.live.LiveVideoInfo

val liveVideoInfoNavType =
  LiveVideoInfoNavType(DefaultParcelableNavTypeSerializer(LiveVideoInfo::class.java))

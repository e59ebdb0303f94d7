package jp.co.vk.usecase.vod

import javax.inject.Qualifier

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

/**
 * VOD カテゴリの下部バナーの画像URL
 */
@Qualifier
@Retention(AnnotationRetention.BINARY)
annotation class VodCategoryBottomBannerImageUrl

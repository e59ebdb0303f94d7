/*
 * Qualifier that keeps the national extra-live image URL apart from other String bindings.
 */
package jp.co.vk.usecase.extraLive

import javax.inject.Qualifier

import kotlin.annotation.AnnotationRetention

@Qualifier
@Retention(AnnotationRetention.BINARY)
annotation class NationalExtraLiveImageUrl

package jp.co.garriren.fenberex.data.remote.api.spbl

import javax.inject.Qualifier
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

/**
 * SPBL VK-API configs
 */
@Qualifier
@Retention(AnnotationRetention.BINARY)
annotation class VkSpblApiConfig

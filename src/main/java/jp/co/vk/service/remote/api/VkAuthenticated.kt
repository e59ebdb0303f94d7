/*
 * Runtime-visible marker for functions, used on API methods needing authentication.
 */
package jp.co.vk.service.remote.api

@Target(AnnotationTarget.FUNCTION)
@Retention(AnnotationRetention.RUNTIME)
annotation class VkAuthenticated

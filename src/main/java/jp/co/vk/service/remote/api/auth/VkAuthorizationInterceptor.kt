/*
 * Adds an X-VK-APP-TOKEN header of the form uuid:token to requests whose Retrofit service method
 * carries VkAuthenticated; other requests pass unchanged.
 */
package jp.co.vk.service.remote.api.auth

import jp.co.vk.service.remote.api.VkAuthenticated
import okhttp3.Interceptor
import okhttp3.Response
import retrofit2.Invocation

class VkAuthorizationInterceptor(
    private val uuidProvider: () -> String?,
    private val tokenProvider: () -> String?,
) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        // Requests not created by Retrofit have no Invocation tag and go through untouched.
        val invocation = chain.request().tag(Invocation::class.java)
            ?: return chain.proceed(chain.request())
        val containsVkAuthAnnotation =
            invocation.method().annotations.any { it is VkAuthenticated }

        if (containsVkAuthAnnotation) {
            val newRequest = chain.request().newBuilder().also { builder ->
                val uuid = uuidProvider() ?: ""
                val token = tokenProvider() ?: ""
                val appToken = "$uuid:$token"
                builder.header("X-VK-APP-TOKEN", appToken)
            }.build()

            return chain.proceed(newRequest)
        } else {
            return chain.proceed(chain.request())
        }
    }
}

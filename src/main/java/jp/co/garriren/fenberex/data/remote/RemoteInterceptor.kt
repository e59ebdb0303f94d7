package jp.co.garriren.fenberex.data.remote

import jp.co.garriren.fenberex.legacy.preferences.AppPreferences
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Signs the older screens' API requests in: while a user is signed in, each request carries their access token
 * ([token], or the stored one when null) in the Authorization header, in the form the older API client sent it.
 */
class RemoteInterceptor(private val token: String?) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val accessToken = token ?: AppPreferences.getPreferences().getString("access_token", null)
        val request = chain.request().newBuilder()
        if (!accessToken.isNullOrEmpty()) {
            request.header("Authorization", "OAuth realm=exampleapp.example,oautn_token=$accessToken")
        }
        return chain.proceed(request.build())
    }
}

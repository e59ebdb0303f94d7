/*
 * Builds lazily cached Retrofit services for the legacy API. api uses a fixed base URL, while
 * apiV3 uses the stored environment URL plus "api/" and falls back to the fixed one. Each getter
 * creates a Client on first read through one of two private constructors, and each constructor
 * fills only its own service field. Both go through createRetrofit, which sets 30-second timeouts,
 * full body logging, RemoteInterceptor, Gson with custom adapters and RxJava2 call adapters.
 */
package jp.co.garriren.fenberex.legacy.api

import android.util.Log
import androidx.annotation.Keep
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.TypeAdapter
import com.google.gson.TypeAdapterFactory
import com.google.gson.reflect.TypeToken
import com.fenberex.VKEnvironmentModule
import java.util.concurrent.TimeUnit
import jp.co.garriren.fenberex.data.remote.RemoteInterceptor
import jp.co.garriren.fenberex.legacy.data.AbsResponse
import jp.co.garriren.fenberex.legacy.data.Comment
import jp.co.garriren.fenberex.legacy.data.ImageCategory
import jp.co.garriren.fenberex.legacy.data.refactor.ArticleDeserializer
import jp.co.garriren.fenberex.legacy.data.refactor.RefArticle
import jp.co.garriren.fenberex.legacy.preferences.AppPreferences
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

class Client {
    /**
     * Set only by the no-argument constructor. Reading it on an instance built with a base URL
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var api: ApiHelper
    /**
     * Set only by the base-URL constructor.
     */
    private lateinit var apiV3: ApiService

    private constructor() {
        val retrofit =
            createRetrofit("https://service.example/api/", "ApiHelper", withRemoteInterceptor = true)
        api = retrofit.create(ApiHelper::class.java)
    }

    private constructor(baseUrl: String) {
        val retrofit = createRetrofit(
            baseUrl,
            "ApiV3Helper", withRemoteInterceptor = true
        )
        apiV3 = retrofit.create(ApiService::class.java)
    }

    internal class CommentAdapter : JsonWrongTypeAdapter<Comment>()

    @Keep
    internal class ResponseFactory : TypeAdapterFactory {
        /**
         * Supplies a CommentAdapter only for Comment and gives it the adapter Gson would otherwise
         * use as its delegate. getDelegateAdapter skips this factory, which avoids recursing into
         * it. Returning null for other types lets Gson choose its usual adapter.
         */
        override fun <T> create(gson: Gson, type: TypeToken<T>): TypeAdapter<T>? {
            return when (type.rawType) {
                Comment::class.java -> {
                    CommentAdapter().apply {
                        delegate =
                            gson.getDelegateAdapter(this@ResponseFactory, type) as TypeAdapter<Comment>
                    } as TypeAdapter<T>
                }

                else -> null
            }
        }
    }

    companion object {
        @Volatile
        private var instance: Client? = null

        @Volatile
        private var instanceV3: Client? = null

        @Volatile
        private var spareInstance: Client? = null

        /**
         * Created on first read with the no-argument constructor, then reused for every later
         * read.
         */
        val api: ApiHelper
            get() {
                if (instance == null) {
                    instance = Client()
                }
                return instance!!.api
            }

        fun createRetrofit(
            baseUrl: String,
            tag: String,
            withRemoteInterceptor: Boolean,
        ): Retrofit {
            val builder: OkHttpClient.Builder = OkHttpClient
                .Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)

            // Level.BODY writes headers and full bodies of each request and response to Log.d
            // under the given tag, so tag tells the two clients' logs apart.
            val logging = HttpLoggingInterceptor { message -> Log.d(tag, message) }
            logging.level = HttpLoggingInterceptor.Level.BODY
            builder.addInterceptor(logging)

            if (withRemoteInterceptor) {
                // Added after the logger, so the logged request is the one seen before this
                // interceptor runs. Both constructors pass true.
                builder.addInterceptor(RemoteInterceptor(null))
            }

            return Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(builder.build())
                .addConverterFactory(
                    GsonConverterFactory.create(
                        GsonBuilder()
                            .registerTypeAdapterFactory(ResponseFactory())
                            .registerTypeAdapter(
                                object : TypeToken<List<ImageCategory>>() {}.type,
                                ImageCategory.ImageCategoryDeserializer()
                            )
                            .registerTypeAdapter(
                                object : TypeToken<List<RefArticle>>() {}.type,
                                ArticleDeserializer()
                            )
                            .registerTypeAdapter(
                                AbsResponse::class.java,
                                AbsResponse.AbsResponseDeserializer()
                            )
                            .create()
                    )
                )
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
        }

        val apiV3: ApiService
            get() {
                if (instanceV3 == null) {
                    instanceV3 = Client(VKEnvironmentModule.getStoredUrl(AppPreferences.context)?.plus("api/") ?: "https://service.example/api/")
                }
                return instanceV3!!.apiV3
            }
    }
}

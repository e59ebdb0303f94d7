/*
 * Builds the Retrofit services the app calls and keeps two lazily created instances, one holding
 * ApiHelper and one holding ApiV3Helper. Every service comes from createRetrofit. It sets up the
 * HTTP client with a per-request hook for the auth token and User-Agent, 30-second timeouts, and a
 * Gson converter with custom handling for comments, image category lists, article lists and
 * AbsResponse. Prefs.token is read on each request, so a token set after startup applies to later
 * calls without rebuilding anything.
 */
package jp.co.garriren.fenberex.api;

import android.os.Build;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.List;
import java.util.concurrent.TimeUnit;

import jp.co.garriren.fenberex.data.AbsResponse;
import jp.co.garriren.fenberex.data.Comment;
import jp.co.garriren.fenberex.data.ImageCategory;
import jp.co.garriren.fenberex.data.refactor.RefArticle;

import app.core.common.base.Prefs;
import app.core.common.base.network.SessionStore;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import t.a0;
import t.c0;
import t.g0.c;
import t.g0.f.f;
import t.u_2;
import t.x;

public final class Client {

    /**
     * Created on the first getApiHelper call, and only its apiHelper field is ever set.
     */
    public static volatile Client instance;
    /**
     * Created on the first getApiV3Helper call, and only its apiV3Helper field is ever set.
     */
    public static volatile Client apiV3Instance;
    public ApiV3Helper apiV3Helper;
    public ApiHelper apiHelper;
    public SessionStore sessionStore;

    /**
     * Fills only apiHelper, so apiV3Helper stays null on this instance.
     */
    public Client() {
        apiHelper = createRetrofit("https://portal.example/api/").create(ApiHelper.class);
        sessionStore = new SessionStore();
    }

    /**
     * Fills only apiV3Helper, so apiHelper stays null on this instance.
     */
    public Client(String baseUrl) {
        apiV3Helper = createRetrofit(baseUrl).create(ApiV3Helper.class);
        sessionStore = new SessionStore();
    }

    /**
     * get Api Helper
     *
     * @return ApiHelper instance
     */
    public static ApiHelper getApiHelper() {
        if (instance == null) {
            instance = new Client();
        }
        return instance.apiHelper;
    }

    /**
     * get static api helper
     *
     * @return StaticApiHelper instance
     */
    public static StaticApiHelper getStaticApiHelper() {
        // Runs createRetrofit on every call, so nothing is cached between callers.
        return createRetrofit("https://img.portal.example").create(StaticApiHelper.class);
    }

    /**
     * get Api Helper (api v3)
     *
     * @return ApiV3Helper instance
     */
    public static ApiV3Helper getApiV3Helper() {
        if (apiV3Instance == null) {
            apiV3Instance = new Client("https://portal.example/api/");
        }
        return apiV3Instance.apiV3Helper;
    }

    /**
     * Builds a Retrofit instance for the given base url.
     */
    public static Retrofit createRetrofit(String url) {

        // Built once per createRetrofit call and captured by the hook below. Only the Android
        // release part changes between devices.
        String userAgent = "exampleapp/4.2.7 (com.exampleapp; build:432; Android " + Build.VERSION.RELEASE + ") okhttp/3.12.1";
        x.b clientBuilder = new x.b();
        clientBuilder.a(new u_2() {
            @Override
            public c0 a(u_2.a chain) throws IOException {
                f request = (f) chain;
                a0.a builder = new a0.a(request.f);
                new StringBuilder("Call url=").append(request.f.a_4).toString();
                // Without a token, the request goes out with no Authorization value.
                if (Prefs.token != null) {
                    builder.c.a("Authorization", "OAuth realm=exampleapp.example,oautn_token=" + Prefs.token);
                }
                // replace any existing User-Agent header
                builder.c.a("User-Agent");
                builder.c.a("User-Agent", userAgent);
                return request.a(builder.a(), request.b, request.c, request.d);
            }
        });
        // All three timeout settings on the client builder use 30 seconds.
        clientBuilder.z = c.a("timeout", 30L, TimeUnit.SECONDS);
        clientBuilder.a(30L, TimeUnit.SECONDS);
        clientBuilder.A = c.a("timeout", 30L, TimeUnit.SECONDS);
        x client = new x(clientBuilder);

        Type imageCategoryType = new TypeToken<List<ImageCategory>>() {
        }.getType();

        // ResponseFactory claims only Comment. The other registrations cover List<ImageCategory>,
        // List<RefArticle> and AbsResponse.
        GsonConverterFactory factory = GsonConverterFactory.create(new GsonBuilder()
                .registerTypeAdapterFactory(new ResponseFactory())
                .registerTypeAdapter(imageCategoryType, new ImageCategory.ImageCategoryDeserializer())
                .registerTypeAdapter(new TypeToken<List<RefArticle>>() {
                }.getType(), new RefArticle.ArticleDeserializer())
                .registerTypeAdapter(AbsResponse.class, new AbsResponse.AbsResponseDeserializer())
                .create());

        return new Retrofit.Builder()
                .baseUrl(url)
                .client(client)
                .addConverterFactory(factory)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }

    public static class ResponseFactory implements TypeAdapterFactory {
        @Override
        public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {

            Class<T> rawType = (Class<T>) type.getRawType();
            if (rawType == Comment.class) {
                // getDelegateAdapter skips this factory when it looks up the underlying adapter,
                // so the wrapper does not end up wrapping itself.
                return (TypeAdapter<T>) new CommentTypeAdapter(gson.getDelegateAdapter(this, type));
            }
            // Returning null lets Gson fall through to its other adapters for every type except
            // Comment.
            return null;
        }
    }

    /**
     * Adds nothing over DelegateTypeAdapter beyond fixing its type to Comment.
     */
    public static class CommentTypeAdapter extends app.core.common.base.network.DelegateTypeAdapter<Comment> {

        public CommentTypeAdapter(TypeAdapter<Comment> delegate) {
            super(delegate);
        }
    }
}

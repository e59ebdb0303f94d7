/*
 * Builds and caches the app's HTTP clients in one lazily created singleton: a Gson-based Retrofit
 * 2 JSON service, a Retrofit 1 SimpleXML service and a kotlinx-serialization VkStatusApi. Each
 * getter reads the bucket URL from AppContext's config on first use and keeps the result, so later
 * config changes do not reach a client that is already built unless init is called again. The JSON
 * and XML services fall back to a fixed base URL when no bucket is set, while the VK API stays
 * null instead. getServiceDynamic builds an uncached JSON service for any URL.
 */
package jp.co.pelnetia.koshien_widget.service.core;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import jp.co.pelnetia.koshien_widget.AppContext;
import jp.co.pelnetia.koshien_widget.service.ApiService;
import jp.co.pelnetia.koshien_widget.service.ApiXMLService;
import jp.co.garriren.fenberex.data.remote.api.PrettyPrintJsonLogger;
import jp.co.garriren.fenberex.data.remote.api.VkStatusApi;
import jp.co.garriren.fenberex.data.remote.api.config.VkApiConfig;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit.RestAdapter;
import retrofit.converter.SimpleXMLConverter;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.kotlinx.serialization.KotlinSerializationConverterFactory;

public final class ApiClient {

    /**
     * Connect timeout in milliseconds, which is 100 seconds, used only by the JSON clients that
     * createOkHttpClient builds.
     */
    private static final int TIMEOUT_CONNECTION = 100000;
    private static final String fallbackBaseUrl = "https://api.sample-scores.example/99";

    /**
     * Created in getInstance, and the three service fields below are filled lazily by the static
     * getters.
     */
    private static ApiClient sInstance;
    private ApiService service;
    private VkStatusApi vkApi;

    private ApiXMLService xmlLService;

    private ApiClient() {
    }

    @NonNull
    private static ApiService createApiService(String url) {
        BooleanAdapter boolAdapter = new BooleanAdapter();
        IntegerAdapter intAdapter = new IntegerAdapter();
        Gson gson = new GsonBuilder()
                .registerTypeAdapter(Boolean.class, boolAdapter)
                .registerTypeAdapter(boolean.class, boolAdapter)
                .registerTypeAdapter(Integer.class, intAdapter)
                .registerTypeAdapter(int.class, intAdapter)
                .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
                .create();

        String formatUrlEndPoint;

        if(!url.endsWith("/")) {
            formatUrlEndPoint = url + "/";
        } else {
            formatUrlEndPoint = url;
        }

        return new Retrofit.Builder()
                .baseUrl(formatUrlEndPoint)
                .client(createOkHttpClient())
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build()
                .create(ApiService.class);
    }

    private static OkHttpClient createOkHttpClient() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(TIMEOUT_CONNECTION, TimeUnit.MILLISECONDS);
        return builder.build();
    }

    public static ApiXMLService getApiXmlService() {
        // Built once from the bucket URL, or from the fallback when the config or its bucket is
        // null, with logging turned off.
        if (getInstance().xmlLService == null) {

            String linkBucket = AppContext.getInstance().getConfig() != null
                    && AppContext.getInstance().getConfig().getBucket() != null ? AppContext.getInstance().getConfig().getBucket() : fallbackBaseUrl;

            RestAdapter restAdapter = new RestAdapter.Builder()
                    .setConverter(new SimpleXMLConverter())
                    .setEndpoint(linkBucket)
                    .setLogLevel(RestAdapter.LogLevel.NONE)
                    .build();

            getInstance().xmlLService = restAdapter.create(ApiXMLService.class);

        }
        return getInstance().xmlLService;
    }

    /**
     * Synchronized so that concurrent first calls create a single instance.
     */
    public static synchronized ApiClient getInstance() {
        if (sInstance == null) {
            sInstance = new ApiClient();
        }
        return sInstance;
    }

    public static ApiService getService() {
        // On first use, init builds the service from the bucket URL, or from the fallback when no
        // bucket is configured.
        if (getInstance().service == null) {
            String link_bucket = AppContext.getInstance().getConfig() != null
                    && AppContext.getInstance().getConfig().getBucket() != null ? AppContext.getInstance().getConfig().getBucket() : null;
            getInstance().init(new ApiServiceConfig(link_bucket != null ? link_bucket : fallbackBaseUrl));
        }
        return getInstance().service;
    }

    /**
     * Nothing is cached here, and each call creates a new service and OkHttpClient.
     */
    public static ApiService getServiceDynamic(String urlApi) {
        return createApiService(urlApi);
    }

    @Nullable
    public static VkStatusApi getVkApi() {
        // Returns null while no bucket is configured, and the build is retried on every call until
        // one is set.
        if (getInstance().vkApi == null) {
            String link_bucket = AppContext.getInstance().getConfig() != null
                    && AppContext.getInstance().getConfig().getBucket() != null ? AppContext.getInstance().getConfig().getBucket() : null;
            // Without a bucket URL the VK API stays unavailable
            if (link_bucket != null) {
                getInstance().initVkApi(new VkApiConfig(link_bucket, false));
            }
        }
        return getInstance().vkApi;
    }

    /**
     * Takes the base URL from the builder's config and rejects null before building anything; full
     * body logging is added only when the config asks for it, and getVkApi passes false.
     */
    private void initVkApi(VkApiConfig vkApiConfig) {
        OkHttpClient.Builder okHttpClientBuilder = new OkHttpClient.Builder();
        List interceptors = new ArrayList();

        VkApiBuilder vkApiBuilder = new VkApiBuilder(vkApiConfig, interceptors);
        String baseUrl = vkApiBuilder.config.getBaseUrl();
        if (baseUrl == null) {
            throw new IllegalArgumentException("Required value was null.".toString());
        }

        if (vkApiBuilder.config.getShowDebugLog()) {
            HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(new PrettyPrintJsonLogger());
            loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
            okHttpClientBuilder.addInterceptor(loggingInterceptor);
        }

        // These interceptors are added after the logger, so the logger sees each request before
        // they run.
        for (Interceptor interceptor : vkApiBuilder.interceptors) {
            okHttpClientBuilder.addInterceptor(interceptor);
        }

        Retrofit apiBuilder = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(okHttpClientBuilder.build()).addConverterFactory(KotlinSerializationConverterFactory.create(VkApiBuilder.JSON, MediaType.get("application/json")))
                .build();

        this.vkApi = apiBuilder.create(VkStatusApi.class);
    }

    /**
     * Replaces any existing JSON service, so later getService calls use the new base URL.
     */
    public void init(ApiServiceConfig config) {
        service = createApiService(config.getBaseUrl());
    }
}

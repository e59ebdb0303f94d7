/*
 * Keeps a set of named configs, at most one per identity. They are parsed from XML, either from
 * bundled assets or from a URL. A local load reads the asset synchronously, validates it, and
 * throws ConfigException on any failure. A remote load first requests the URL as a single config.
 * If the body is missing or fails validation, it requests the same URL again as a multi-config
 * file. Results reach OnLoadConfigListener on one shared background thread. Every store replaces
 * the entry with a remove followed by an add, because Element equality ignores the config.
 */
package jp.co.cylaro.interactive.domain.config;

import android.content.Context;

import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import jp.co.cylaro.interactive.commons.LOG;
import jp.co.cylaro.interactive.commons.StringUtils;
import jp.co.cylaro.interactive.domain.ValidationHandlerImpl;

import okhttp3.OkHttpClient;

import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.simplexml.SimpleXmlConverterFactory;

public class ConfigFileProvider implements ConfigProvider {

    /**
     * Each bundled asset name is paired with the identity it is stored under, and getConfig and
     * getVConfig read those identities back.
     */
    private static final String VR_LIB_DEFAULT_FILE_NAME = "vrTrackingConfig.xml";
    public static final String VR_LIB_DEFAULT_LOCAL_FILE_IDENTITY = "default";

    private static final String V_LIB_DEFAULT_FILE_NAME = "vrTrackingVConfig.xml";
    public static final String V_LIB_DEFAULT_LOCAL_FILE_IDENTITY = "default-v";

    private Context context;

    /**
     * Iterating this synchronized wrapper requires holding its lock, so every compound remove/add
     * or scan below synchronizes on it.
     */
    private Set<Element> elements;

    /**
     * All Retrofit callbacks run one at a time on this thread, so set updates and listener calls
     * from remote loads never overlap each other.
     */
    private final ExecutorService callbackExecutor = Executors.newSingleThreadExecutor();

    public ConfigFileProvider(Context context) {
        this.context = context;
        elements = Collections.synchronizedSet(new HashSet<Element>());
    }

    @Override
    public void loadConfigLocal() throws ConfigException {
        // If the first asset fails, the exception propagates and the second asset is not loaded.
        loadConfigLocal(VR_LIB_DEFAULT_FILE_NAME , VR_LIB_DEFAULT_LOCAL_FILE_IDENTITY);
        loadConfigLocal(V_LIB_DEFAULT_FILE_NAME, V_LIB_DEFAULT_LOCAL_FILE_IDENTITY);
    }

    @Override
    public void loadConfigLocal(final String fileName, final String identity) throws ConfigException {
        try {
            Serializer serializer = new Persister();
            // The stream is closed in the finally block even when parsing throws.
            InputStream in = context.getAssets().open(fileName);
            Config config;
            try {
                config = serializer.read(ConfigFile.class, in);
            } finally {
                in.close();
            }

            // The passed identity overrides any identity read from the file.
            config.setIdentity(identity);

            // Validation runs before storing, so an invalid file throws and the previously stored
            // entry for this identity stays.
            TagType.of(config.getTagType()).validate(identity, config, new ValidationHandlerImpl());
            synchronized (elements) {
                // HashSet.add keeps an existing equal element, and Element equality uses identity
                // only. For example, if ("default", A) is stored, add("default", B) alone returns
                // false and A remains. Removing first lets B replace it.
                elements.remove(new ConfigFileProvider.Element(identity, config));
                elements.add(new ConfigFileProvider.Element(identity, config));
            }

        } catch (Exception e) {
            LOG.e("loadConfigLocal fetch onError", e);
            throw new ConfigException(e);
        }
    }

    @Override
    public void loadConfig(final String loadConfigUrl, final int configTimeout, final String identity) throws ConfigException {
        loadConfig(loadConfigUrl, configTimeout, identity, null);
    }

    @Override
    public void loadConfig(final String loadConfigUrl, final int configTimeout, final String identity
            , final OnLoadConfigListener listener) throws ConfigException {
        try {
            // With an empty URL nothing is fetched and the listener is told success at once, so
            // the caller keeps whatever config is already stored.
            if (!StringUtils.isNotEmpty(loadConfigUrl)) {
                if(listener != null) listener.onLoadSuccess(identity);
                return;
            }
                // Only errors thrown while setting up the request, such as a MalformedURLException
                // from parsing the URL, reach the catch below. Network and parse results arrive
                // later through these callbacks.
                fetch(identity, loadConfigUrl, configTimeout, new OnFetchListener() {

                @Override
                public void success(String identity, Config config) {

                    config.setIdentity(identity);
                    synchronized (elements) {
                        elements.remove(new Element(identity, config));
                        elements.add(new Element(identity, config));
                    }

                    if (listener != null) listener.onLoadSuccess(identity);
                }

                @Override
                public void onCallFetches(String loadConfigUrl, int configTimeout) throws MalformedURLException {

                    ConfigFileProvider.this.fetches(loadConfigUrl, configTimeout, new OnFetchesListener() {

                        @Override
                        public void success(Configs configs) {
                            List<String> identities = new ArrayList<String>();
                            for(Config config: configs.getConfigs()) {
                                // Configs without an identity are neither stored nor reported.
                                if(StringUtils.isNotEmpty(config.getIdentity())) {
                                    synchronized (elements) {
                                        elements.remove(new ConfigFileProvider.Element(config.getIdentity(), config));
                                        elements.add(new ConfigFileProvider.Element(config.getIdentity(), config));
                                    }
                                    identities.add(config.getIdentity());
                                }
                            }

                            // The list holds only the identities just stored and may be empty.
                            if (listener != null) listener.onLoadMultiSuccess(identities);
                        }

                        @Override
                        public void onError() {
                            // Error paths report onLoadSuccess with the requested identity, which
                            // is the same callback as a successful load that changed nothing.
                            if (listener != null) listener.onLoadSuccess(identity);
                        }
                    });
                }

                @Override
                public void onError() {
                    if (listener != null) listener.onLoadSuccess(identity);
                }
            });
        } catch (Exception e) {
            LOG.e("loadConfig is error", e);
            throw new ConfigException(e);
        }
    }


    public interface OnFetchesListener {

        void success(Configs configs);

        void onError();
    }

    public interface OnFetchListener {

        void success(String identity, Config config);

        void onCallFetches(String loadConfigUrl, int configTimeout) throws MalformedURLException;

        void onError();
    }

    public interface OnLoadConfigListener {

        void onLoadSuccess(String identity);

        void onLoadMultiSuccess(List<String> identities);

    }

    void fetch(final String identity, final String configUrl, final int configTimeout, final OnFetchListener listener) throws MalformedURLException {

        URL url = new URL(configUrl);
        String baseUrl = url.getProtocol() + "://" + url.getAuthority();
        String path = url.getPath().substring(url.getPath().indexOf("/") + 1);

        Retrofit retrofit = buildRetroFit(baseUrl, configTimeout);
        Call<ConfigFile> request = retrofit.create(StorageSingleService.class).fetch(path);
        request.enqueue(new Callback<ConfigFile>() {
            @Override
            public void onResponse(Call<ConfigFile> call, Response<ConfigFile> response) {
                try {
                    // Retrofit's body() is null for a non-2xx response. The null dereference then
                    // lands in the catch and triggers the multi-config retry.
                    Config config = response.body();
                    TagType.of(config.getTagType()).validate(identity, config, new ValidationHandlerImpl());
                    listener.success(identity, config);
                } catch (Exception e) {
                    // not a valid single config; retry the same URL as a multi-config file
                    try {
                        listener.onCallFetches(configUrl, configTimeout);
                    } catch (MalformedURLException e1) {
                        LOG.e("loadConfig fetch is error", e1);
                        listener.onError();
                    }

                }
            }

            @Override
            public void onFailure(Call<ConfigFile> call, Throwable t) {
                // A transport failure goes straight to onError, with no multi-config retry.
                LOG.e("loadConfig fetch is error", t);
                listener.onError();
            }
        });
    }


    void fetches(String configUrl, int configTimeout, final OnFetchesListener listener) throws MalformedURLException {

        URL url = new URL(configUrl);
        String baseUrl = url.getProtocol() + "://" + url.getAuthority();
        String path = url.getPath().substring(url.getPath().indexOf("/") + 1);

        Retrofit retrofit = buildRetroFit(baseUrl, configTimeout);
        Call<Configs> request = retrofit.create(StorageMultiService.class).fetchs(path);
        request.enqueue(new Callback<Configs>() {
            @Override
            public void onResponse(Call<Configs> call, Response<Configs> response) {
                try {
                    Configs configs = response.body();
                    // Every identified config is validated before success is called, so one
                    // invalid entry sends onError and none of them is stored.
                    for(Config config: configs.getConfigs()) {
                        if(StringUtils.isNotEmpty(config.getIdentity())) {
                            TagType.of(config.getTagType()).validate(config.getIdentity(), config, new ValidationHandlerImpl());
                        }
                    }
                    listener.success(configs);
                } catch (Exception e) {
                    LOG.e("loadConfig fetches is error", e);
                    listener.onError();
                }
            }

            @Override
            public void onFailure(Call<Configs> call, Throwable t) {
                listener.onError();
            }
        });
    }

    /**
     * A new client is built for every request, sharing one single-thread callback executor. Only the
     * connect timeout, in seconds, is set, and listeners run on that executor rather than the
     * caller's thread.
     */
    private Retrofit buildRetroFit(String baseUrl, int timeout) {
        // The SimpleXml converter turns response bodies into ConfigFile or Configs instances.
        return new Retrofit.Builder().baseUrl(baseUrl)
                .client(new OkHttpClient.Builder()
                        .connectTimeout(timeout, TimeUnit.SECONDS)
                        .build())
                .addConverterFactory(SimpleXmlConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .callbackExecutor(callbackExecutor)
                .build();
    }

    @Override
    public List<Element> getAllConfig() {
        // The copy is a snapshot: the ArrayList constructor reads the set through toArray, which
        // the synchronized wrapper locks. Later changes do not affect the returned list.
        return new ArrayList<>(elements);
    }

    @Override
    public Config getConfig() {
        return getConfig(VR_LIB_DEFAULT_LOCAL_FILE_IDENTITY);
    }

    @Override
    public Config getVConfig() {
        return getConfig(V_LIB_DEFAULT_LOCAL_FILE_IDENTITY);
    }

    @Override
    public Config getConfig(String identity) {
        // The scan is linear under the set's lock. An unknown identity throws
        // IllegalArgumentException rather than returning null.
        synchronized (elements) {
            for (Element element : elements) {
                if (element.getIdentity().equals(identity)) {
                    return element.getConfig();
                }
            }
        }
        throw new IllegalArgumentException("config is not found:" + identity);
    }

    @Override
    public void setConfig(Config config) {
        setConfig(VR_LIB_DEFAULT_LOCAL_FILE_IDENTITY, config);
    }

    @Override
    public void setVConfig(Config config) {
        setConfig(V_LIB_DEFAULT_LOCAL_FILE_IDENTITY, config);
    }


    @Override
    public boolean setConfig(String identity, Config config) {
        synchronized (elements) {
            // contains compares identity only, so this accepts any config for an identity that is
            // already stored and refuses to create new identities.
            if (elements.contains(new ConfigFileProvider.Element(identity, config)) == false) {
                throw new IllegalArgumentException("identity is not found:" + identity);
            }

            // This changes the identity on the caller's Config object itself.
            config.setIdentity(identity);
            elements.remove(new ConfigFileProvider.Element(identity, config));
            // The add returns true here because the equal element was just removed.
            return elements.add(new ConfigFileProvider.Element(identity, config));
        }
    }

    /**
     * Equality and hash use identity alone, so two Elements with the same identity but different
     * configs are equal. A null identity makes hashCode throw.
     */
    public static class Element {
        private String identity;

        private Config config;

        public Element(String identity, Config config) {
            this.identity = identity;
            this.config = config;
        }

        public String getIdentity() {
            return this.identity;
        }

        public Config getConfig() {
            return this.config;
        }

        public int hashCode() {
            return identity.hashCode();
        }

        public boolean equals(Object obj) {
            if (obj instanceof Element) {
                Element entry = (Element) obj;
                return this.identity.equals(entry.identity);

            } else {
                return false;
            }
        }

        @Override
        public String toString() {
            return "[identity]" + this.identity + ",[config]" + this.config;
        }

    }

}

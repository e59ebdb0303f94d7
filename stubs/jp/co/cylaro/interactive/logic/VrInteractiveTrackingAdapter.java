// Stand-in for the VR Interactive Tracking SDK's core, which the repo lacks (the repo has its facade, config
// provider, beacon provider and HTTP sender). It keeps the device's UUID and the opt-in in preferences, loads the
// bundled configs and fetches the app's, and sends each beacon (UUID, session, app, event, opt values) to the
// beacon URL of its config.
package jp.co.cylaro.interactive.logic;

import android.content.Context;
import android.content.SharedPreferences;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import jp.co.cylaro.interactive.VrInteractiveBeaconSpec;
import jp.co.cylaro.interactive.VrInteractiveTracking;
import jp.co.cylaro.interactive.VrInteractiveTrackingSpec;
import jp.co.cylaro.interactive.commons.LOG;
import jp.co.cylaro.interactive.commons.StringUtils;
import jp.co.cylaro.interactive.domain.config.Config;
import jp.co.cylaro.interactive.domain.config.ConfigException;
import jp.co.cylaro.interactive.domain.config.ConfigFileProvider;
import jp.co.cylaro.interactive.domain.model.OptValues;
import jp.co.cylaro.interactive.domain.model.QueryParameter;
import jp.co.cylaro.interactive.domain.model.QueryParameters;
import jp.co.cylaro.interactive.domain.model.QuerySpec;
import jp.co.cylaro.interactive.domain.model.VValues;
import jp.co.cylaro.interactive.domain.publish.BeaconProvider;

public class VrInteractiveTrackingAdapter {
    private static final String PREFS = "VrInteractiveTracking";
    private static final String KEY_UUID = "uuid";
    private static final String KEY_OPT_OUT = "opt_out";
    private static final int CONFIG_TIMEOUT_SECONDS = 10;

    private final VrInteractiveTrackingSpec spec;
    private final SharedPreferences prefs;
    private final ConfigFileProvider configs;
    private final BeaconProvider beacons = new BeaconProvider();
    private final Map<String, String> optValues = Collections.synchronizedMap(new LinkedHashMap<>());
    private final Map<String, String> vValues = Collections.synchronizedMap(new LinkedHashMap<>());
    private final Set<String> loading = Collections.synchronizedSet(new HashSet<>());
    private final String sessionId = UUID.randomUUID().toString();

    /** Loads the bundled configs and tells the spec's listener whether they loaded. */
    public VrInteractiveTrackingAdapter(VrInteractiveTrackingSpec spec) {
        this.spec = spec;
        Context context = spec.getActivity().getApplicationContext();
        prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        if (!prefs.contains(KEY_UUID)) {
            replaceUUID();
        }
        if (!prefs.contains(KEY_OPT_OUT)) {
            prefs.edit().putBoolean(KEY_OPT_OUT, !spec.getOpt()).apply();
        }
        configs = new ConfigFileProvider(context);
        VrInteractiveTracking.OnConstructorListener listener = spec.getOnConstructorListener();
        try {
            configs.loadConfigLocal();
            if (listener != null) listener.onSuccess();
        } catch (ConfigException e) {
            if (listener != null) listener.onFailured();
        }
    }

    public String getUUID() {
        return prefs.getString(KEY_UUID, null);
    }

    public void updateUUID(String uuid) {
        prefs.edit().putString(KEY_UUID, uuid).apply();
    }

    public void replaceUUID() {
        updateUUID(UUID.randomUUID().toString());
    }

    public String getSessionID() {
        return sessionId;
    }

    public boolean setOptValue(QueryParameter parameter) {
        optValues.put(parameter.getKey(), parameter.getValue());
        return true;
    }

    public void setOptValue(OptValues values) {
        optValues.putAll(values);
    }

    public String getOptValue(String key) {
        return optValues.get(key);
    }

    public void clearAllVrOptValue() {
        optValues.clear();
    }

    public void setVValue(VValues values) {
        vValues.putAll(values);
    }

    public String getVValue(String key) {
        return vValues.get(key);
    }

    public void clearAllVValue() {
        vValues.clear();
    }

    public void setOptIn() {
        prefs.edit().putBoolean(KEY_OPT_OUT, false).apply();
    }

    public void setOptIn(VrInteractiveTracking.OnSetOptinListener listener) {
        setOptIn();
        listener.onFinish();
    }

    /** No beacon is sent while opted out; those waiting are dropped. */
    public void setOptOut() {
        prefs.edit().putBoolean(KEY_OPT_OUT, true).apply();
        beacons.clear();
    }

    public void setOptOut(VrInteractiveTracking.OnSetOptoutListener listener) {
        setOptOut();
        listener.onFinish();
    }

    public boolean isOptOut() {
        return prefs.getBoolean(KEY_OPT_OUT, false);
    }

    /** Sends a beacon through the config the spec names; the listener hears whether the server took it. */
    public void sendBeacon(VrInteractiveBeaconSpec beacon) {
        VrInteractiveTracking.OnSendBeaconListener listener = beacon.getListener();
        try {
            if (isOptOut()) {
                throw new IllegalStateException("opted out");
            }
            Config config = configs.getConfig(beacon.getIdentity());
            Map<String, String> query = new LinkedHashMap<>();
            putIfSet(query, "uuid", getUUID());
            putIfSet(query, "sid", sessionId);
            putIfSet(query, "app", spec.getAppName());
            putIfSet(query, "event", spec.getEventName());
            putIfSet(query, "beacon", beacon.getEventName());
            putIfSet(query, "ext", beacon.getMonitorId());
            query.put("ts", String.valueOf(System.currentTimeMillis()));
            query.putAll(optValues);
            QuerySpec querySpec = new QuerySpec().withQueryPrameters(new QueryParameters(query));
            beacons.add(config, querySpec, beacon.getDfUrl(), listener, true);
        } catch (RuntimeException e) {
            LOG.w("beacon not sent", e);
            if (listener != null) listener.onFailured();
        }
    }

    public void loadConfig(String fileName, String account) throws ConfigException {
        loadConfig(fileName, account, null);
    }

    /**
     * Fetches the app's config [fileName] from [account]'s folder on the config server (the spec's outside config URL,
     * else the one the bundled config names; a full URL is taken as it is). It replaces the bundled beacon config;
     * if it can't be fetched, the one held stays.
     */
    public void loadConfig(String fileName, String account, final VrInteractiveTracking.OnLoadConfigListener listener)
            throws ConfigException {
        String base = StringUtils.isNotEmpty(spec.getOutsideConfigURL())
                ? spec.getOutsideConfigURL() : configs.getConfig().getConfigUrl();
        String url;
        try {
            url = new URL(new URL(new URL(base), account + "/"), fileName).toString();
        } catch (MalformedURLException e) {
            throw new ConfigException(e);
        }
        final String identity = ConfigFileProvider.VR_LIB_DEFAULT_LOCAL_FILE_IDENTITY;
        loading.add(identity);
        configs.loadConfig(url, CONFIG_TIMEOUT_SECONDS, identity, new ConfigFileProvider.OnLoadConfigListener() {
            @Override
            public void onLoadSuccess(String loaded) {
                loading.remove(identity);
                if (listener != null) listener.onLoadSuccess();
            }

            @Override
            public void onLoadMultiSuccess(List<String> identities) {
                onLoadSuccess(identity);
            }
        });
    }

    public boolean isCheckedLoadConfigRunning(String identity) {
        return loading.contains(identity);
    }

    public Config getConfig() {
        return configs.getConfig();
    }

    public Config getVConfig() {
        return configs.getVConfig();
    }

    public Config getConfig(String identity) {
        return configs.getConfig(identity);
    }

    public void setConfig(Config config) {
        configs.setConfig(config);
    }

    public void setVConfig(Config config) {
        configs.setVConfig(config);
    }

    public void setConfig(String identity, Config config) {
        configs.setConfig(identity, config);
    }

    private static void putIfSet(Map<String, String> query, String key, String value) {
        if (StringUtils.isNotEmpty(value)) {
            query.put(key, value);
        }
    }
}

// Stand-in for the VR Interactive Tracking SDK's beacon request, which the repo lacks: the config that sends it
// (its beacon URL and timeout), the query and the listener to tell.
package jp.co.cylaro.interactive.domain.publish;

import java.util.LinkedHashMap;
import java.util.Map;

import jp.co.cylaro.interactive.VrInteractiveTracking;
import jp.co.cylaro.interactive.commons.StringUtils;
import jp.co.cylaro.interactive.domain.config.Config;
import jp.co.cylaro.interactive.domain.model.QuerySpec;

public class URI {
    private final Config config;
    private final QuerySpec querySpec;
    private final String dfUrl;
    private final VrInteractiveTracking.OnSendBeaconListener listener;

    public URI(Config config, QuerySpec querySpec, String dfUrl, VrInteractiveTracking.OnSendBeaconListener listener) {
        this.config = config;
        this.querySpec = querySpec;
        this.dfUrl = dfUrl;
        this.listener = listener;
    }

    public Config getConfig() {
        return config;
    }

    public String getIdentity() {
        return config.getIdentity();
    }

    public QuerySpec getQuerySpec() {
        return querySpec;
    }

    public String getDfUrl() {
        return dfUrl;
    }

    public VrInteractiveTracking.OnSendBeaconListener getListener() {
        return listener;
    }

    /** The beacon URL's scheme, host and port, ending in "/". */
    public String getBaseUrl() {
        java.net.URI url = java.net.URI.create(config.getBeaconUrl());
        return url.getScheme() + "://" + url.getRawAuthority() + "/";
    }

    /** The beacon URL's path, without its first "/". */
    public String getPath() {
        String path = java.net.URI.create(config.getBeaconUrl()).getRawPath();
        return path.startsWith("/") ? path.substring(1) : path;
    }

    public int getBeaconTimeout() {
        return config.getBeaconTimeout();
    }

    /** The query, with the page the beacon is about (df_url) if one was given. */
    public Map<String, String> getQueryMap() {
        Map<String, String> query = new LinkedHashMap<>(querySpec.getQueryParameters().getValues());
        if (StringUtils.isNotEmpty(dfUrl)) {
            query.put("df_url", dfUrl);
        }
        return query;
    }

    @Override
    public String toString() {
        return config.getBeaconUrl() + " " + getQueryMap();
    }
}

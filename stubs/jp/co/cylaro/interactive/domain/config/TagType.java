// Stand-in for the VR Interactive Tracking SDK's kinds of config (beacons of app events, of video) and their checks.
package jp.co.cylaro.interactive.domain.config;

import java.util.Locale;

import jp.co.cylaro.interactive.commons.StringUtils;
import jp.co.cylaro.interactive.domain.ValidationHandlerImpl;

public enum TagType {
    BEACON,
    VIDEO;

    public static TagType of(String name) {
        return valueOf(String.valueOf(name).toUpperCase(Locale.ROOT));
    }

    /** Throws when [config] has no http(s) beacon URL or no positive timeout. */
    public void validate(String identity, Config config, ValidationHandlerImpl handler) throws ConfigException {
        String url = config.getBeaconUrl();
        if (!StringUtils.isNotEmpty(url) || !(url.startsWith("http://") || url.startsWith("https://"))) {
            handler.add("beaconUrl: " + url);
        }
        if (config.getBeaconTimeout() <= 0) {
            handler.add("beaconTimeout: " + config.getBeaconTimeout());
        }
        if (handler.errors()) {
            throw new ConfigException(identity + " " + handler);
        }
    }
}

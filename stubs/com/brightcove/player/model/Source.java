// Stand-in for the Brightcove Player SDK's Source (com.brightcove.player:android-sdk, not served): one rendition of
// a video; its URL is the "url" property.
package com.brightcove.player.model;

import java.util.HashMap;
import java.util.Map;

public class Source {
    private final Map<String, Object> properties;
    private final DeliveryType deliveryType;

    public Source(String url, DeliveryType deliveryType) {
        this(new HashMap<>(), deliveryType);
        properties.put("url", url);
    }

    public Source(Map<String, Object> properties, DeliveryType deliveryType) {
        this.properties = properties;
        this.deliveryType = deliveryType;
    }

    public String getUrl() {
        return getStringProperty("url");
    }

    public DeliveryType getDeliveryType() {
        return deliveryType;
    }

    public Map<String, Object> getProperties() {
        return properties;
    }

    public String getStringProperty(String key) {
        Object value = properties.get(key);
        return value == null ? null : value.toString();
    }
}

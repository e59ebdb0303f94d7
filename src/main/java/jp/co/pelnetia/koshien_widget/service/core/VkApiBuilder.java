package jp.co.pelnetia.koshien_widget.service.core;

import java.util.List;

import jp.co.garriren.fenberex.data.remote.api.InhighApiBuilder;
import jp.co.garriren.fenberex.data.remote.api.config.VkApiConfig;

import kotlinx.serialization.json.Json;

import okhttp3.Interceptor;

/**
 * What ApiClient builds the VK API from: its config, its interceptors and the JSON format.
 */
public final class VkApiBuilder {
    /** The same lenient format as the app's other API builders. */
    public static final Json JSON = InhighApiBuilder.Companion.getJson();

    public final VkApiConfig config;
    public final List<Interceptor> interceptors;

    public VkApiBuilder(VkApiConfig config, List<Interceptor> interceptors) {
        this.config = config;
        this.interceptors = interceptors;
    }
}

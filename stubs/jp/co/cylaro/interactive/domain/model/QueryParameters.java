// Stand-in for the VR Interactive Tracking SDK's query parameters of a beacon, which the repo lacks.
package jp.co.cylaro.interactive.domain.model;

import java.util.LinkedHashMap;
import java.util.Map;

public class QueryParameters {
    private final Map<String, String> values;

    public QueryParameters(Map<String, String> values) {
        this.values = new LinkedHashMap<>(values);
    }

    public Map<String, String> getValues() {
        return values;
    }

    /** These parameters with the video's added (a video's value wins). */
    public Map<String, String> convertQueryParameters(QueryParameters video) {
        Map<String, String> converted = new LinkedHashMap<>(values);
        converted.putAll(video.values);
        return converted;
    }
}

// Stand-in for the VR Interactive Tracking SDK's query parameter of a beacon, which the repo lacks.
package jp.co.cylaro.interactive.domain.model;

public class QueryParameter {
    private final String key;
    private final String value;

    public QueryParameter(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}

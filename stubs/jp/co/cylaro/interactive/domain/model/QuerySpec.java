// Stand-in for the VR Interactive Tracking SDK's query of a beacon, which the repo lacks.
package jp.co.cylaro.interactive.domain.model;

public class QuerySpec {
    private QueryParameters queryParameters;

    public QuerySpec withQueryPrameters(QueryParameters queryParameters) {
        this.queryParameters = queryParameters;
        return this;
    }

    public QueryParameters getQueryParameters() {
        return queryParameters;
    }
}

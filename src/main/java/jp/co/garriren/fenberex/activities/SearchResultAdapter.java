/*
 * SearchAdapter subclass that keeps a reference to the SearchActivity that creates it.
 */
package jp.co.garriren.fenberex.activities;

import adapter.SearchAdapter;

public final class SearchResultAdapter extends SearchAdapter {
    public SearchResultAdapter (SearchActivity activity) {
        super();
        this.activity = activity;
    }

    public final SearchActivity activity;
}

/*
 * Task that sets the data source's stored JSON to null, returning no text.
 */
package com.iab.omid.library.brightcove.walking.async;

public class d extends b {
    public d(b.b_2 dataSource) {
        super(dataSource);
    }

    @Override
    protected String doInBackground(Object... params) {
        this.b.a(null);
        return null;
    }
}

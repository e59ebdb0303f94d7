/*
 * Task that, off the main thread, compares its payload with the data source's stored JSON using
 * utils.c.h. It returns null when h returns true; otherwise it stores the payload and returns its
 * text. On the main thread, that text goes to the state publisher of each ad session whose id is
 * in its set.
 */
package com.iab.omid.library.brightcove.walking.async;

import android.text.TextUtils;

import java.util.HashSet;

import org.json.JSONObject;

public class f extends com.iab.omid.library.brightcove.walking.async.a_2 {
    public f(b.b_2 dataSource, HashSet<String> sessionIds, JSONObject data, long timestamp) {
        super(dataSource, sessionIds, data, timestamp);
    }

    private void b(String jsonText) {
        com.iab.omid.library.brightcove.internal.c contextManager = com.iab.omid.library.brightcove.internal.c.c();

        if (contextManager != null) {
            for (com.iab.omid.library.brightcove.adsession.a_2 adSession : contextManager.b()) {
                if (c_4.contains(adSession.getAdSessionId())) {
                    adSession.getAdSessionStatePublisher().b(jsonText, e);
                }
            }
        }
    }

    @Override
    protected String doInBackground(Object... objects) {
        JSONObject data = this.d;
        JSONObject previous = this.b.a();
        if (com.iab.omid.library.brightcove.utils.c.h(data, previous)) {
            return null;
        }

        // Storing before returning makes this payload the value the next task's check reads.
        this.b.a(this.d);

        return this.d.toString();
    }

    @Override
    protected void onPostExecute(String jsonText) {
        // A skipped payload leaves null here and publishes nothing, but super still runs so a
        // waiting queue moves on.
        if (!TextUtils.isEmpty(jsonText)) {
            b(jsonText);
        }

        super.onPostExecute(jsonText);
    }
}

/*
 * Task that serializes its payload off the main thread. Then, on the main thread, it hands the
 * text and its timestamp to the state publisher of each ad session whose id is in its set.
 */
package com.iab.omid.library.brightcove.walking.async;

import java.util.HashSet;

import org.json.JSONObject;

public class e extends com.iab.omid.library.brightcove.walking.async.a_2 {
    public e(b.b_2 dataSource, HashSet<String> sessionIds, JSONObject data, long timestamp) {
        super(dataSource, sessionIds, data, timestamp);
    }

    private void b(String jsonText) {
        com.iab.omid.library.brightcove.internal.c contextManager = com.iab.omid.library.brightcove.internal.c.c();

        if (contextManager != null) {
            for (com.iab.omid.library.brightcove.adsession.a_2 adSession : contextManager.b()) {
                if (c_4.contains(adSession.getAdSessionId())) {
                    adSession.getAdSessionStatePublisher().a(jsonText, e);
                }
            }
        }
    }

    @Override
    protected String doInBackground(Object... objects) {
        return d.toString();
    }

    @Override
    protected void onPostExecute(String jsonText) {
        b(jsonText);

        // Notifying the listener last means a queue starts the next task only after every matching
        // session has been given this text.
        super.onPostExecute(jsonText);
    }
}

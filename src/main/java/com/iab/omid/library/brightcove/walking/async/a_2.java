/*
 * Base for async tasks holding a JSON payload, a timestamp and their own copy of the session id
 * set, so later changes to the caller's set don't reach the task.
 */
package com.iab.omid.library.brightcove.walking.async;

import java.util.HashSet;

import org.json.JSONObject;

public abstract class a_2 extends b {
    protected final HashSet<String> c_4;
    protected final JSONObject d;
    protected final long e;

    public a_2(b.b_2 dataSource, HashSet<String> sessionIds, JSONObject data, long timestamp) {
        super(dataSource);
        this.c_4 = new HashSet(sessionIds);
        this.d = data;
        this.e = timestamp;
    }
}

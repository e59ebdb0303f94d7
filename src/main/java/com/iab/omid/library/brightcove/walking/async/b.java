/*
 * Base async task that reads and writes a JSON value through a b_2 data source; once it finishes,
 * onPostExecute hands the task to the one registered a_2 listener.
 */
package com.iab.omid.library.brightcove.walking.async;

import android.os.AsyncTask;

import java.util.concurrent.ThreadPoolExecutor;

import org.json.JSONObject;

public abstract class b extends AsyncTask<Object, Void, String> {

    private a_2 a;
    protected final b_2 b;

    public interface b_2 {
        void a(JSONObject json);

        JSONObject a();
    }

    public interface a_2 {
        void a(b task);
    }

    public b(b_2 dataSource) {
        this.b = dataSource;
    }

    public void a(a_2 listener) {
        this.a = listener;
    }

    @Override
    protected void onPostExecute(String string) {

        // With no listener set, completion is silent, so a queue that did not register on this
        // task would never advance.
        if (a != null) {

            a.a(b.this);

        }

    }

    public void a(ThreadPoolExecutor executor) {
        executeOnExecutor(executor);
    }
}

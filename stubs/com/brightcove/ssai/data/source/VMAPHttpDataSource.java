// Stand-in for the Brightcove SSAI plug-in's VMAPHttpDataSource (com.brightcove.player:android-ssai-plugin, not served): fetches and parses a VMAP document;
// the result arrives on the main thread.
package com.brightcove.ssai.data.source;

import android.os.Handler;
import android.os.Looper;

import com.brightcove.iabparser.vmap.VMAP;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URI;

public class VMAPHttpDataSource {
    public void getVMAP(URI uri, SSAICallback<VMAP> callback) {
        getVMAP(uri, callback, 10000, 10000);
    }

    public void getVMAP(URI uri, SSAICallback<VMAP> callback, int connectTimeout, int readTimeout) {
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            try {
                HttpURLConnection connection = (HttpURLConnection) uri.toURL().openConnection();
                connection.setConnectTimeout(connectTimeout);
                connection.setReadTimeout(readTimeout);
                String xml;
                try (InputStream in = connection.getInputStream()) {
                    xml = new String(in.readAllBytes(), "UTF-8");
                } finally {
                    connection.disconnect();
                }
                VMAP vmap = VMAP.parse(xml);
                main.post(() -> callback.onSuccess(vmap));
            } catch (Exception e) {
                main.post(() -> callback.onError(e));
            }
        }, "VMAP").start();
    }
}

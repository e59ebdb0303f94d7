// Stand-in for the Brightcove SSAI plug-in's SSAICallback (com.brightcove.player:android-ssai-plugin, not served).
package com.brightcove.ssai.data.source;

public interface SSAICallback<T> {
    void onSuccess(T result);

    void onError(Throwable error);
}

/*
 * Starts the player library by requesting the app configuration from the given URL through
 * ApiServiceImp. The listener receives false when the request fails and true when it succeeds; the
 * response text is not used here.
 */
package jp.co.zenneno.videoplayerlib.manager;

import jp.co.zenneno.videoplayerlib.data.repository.ApiServiceImp;
import jp.co.zenneno.videoplayerlib.data.repository.ServiceCallback;

/***
 * Videoプレイヤーの初期化
 */

public class BCVideoPlayerManager {

    public static void init(String appConfigUrl, OnCompletionListener listener) {

        ApiServiceImp apiServiceImp = ApiServiceImp.getInstance();

        apiServiceImp.requestAppConfig(appConfigUrl, new ServiceCallback<String>() {
            @Override
            public void onError(Throwable throwable) {
                listener.onResult(false);
            }

            @Override
            public void onSuccess(String response) {
                listener.onResult(true);
            }
        });
    }

    public interface OnCompletionListener {
        void onResult(boolean isSuccess);
    }
}

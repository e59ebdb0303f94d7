/*
 * Obtains a PAL NonceManager asynchronously and delivers its nonce to a Callback, and every
 * callback is posted on one Handler. When getNonce has a cached manager, it answers from that
 * manager. When no nonce params are set, it answers null. Otherwise it posts requestNonceManager,
 * which builds ConsentSettings and a NonceRequest from the STRPal settings, replaces the PAL
 * loader and starts the load. NonceCallbackImpl then stores the manager or the error and notifies
 * the callback. The cached manager also backs the ad click, touch and playback reports, and
 * resetSettings or release drop it so the next getNonce loads again.
 */
package jp.melrovio.streaksplayer.player;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.ads.interactivemedia.pal.ConsentSettings;
import com.google.ads.interactivemedia.pal.NonceManager;
import com.google.ads.interactivemedia.pal.NonceRequest;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;

/**
 * NonceManagerを使用するためのヘルパー <br>
 * GoogleIMAにおけるclient-side-adrequestsのリクエストを発行する。
 *
 */
public class NonceLoader {

    public static final String TAG = "NonceLoader";

    /**
     * 非同期型 nonce 生成コールバックインターフェース
     *
     */
    public interface Callback {
        public void onGetNonce(String nonce);
        public void onError(Exception error);
    }

    /**
     * Cached after a successful load. While it is non-null, getNonce answers at once and the send
     * methods forward to it.
     */
    private NonceManager nonceManager = null;
    /**
     * Only the most recent getNonce callback is kept. A caller that asks while a load is running
     * replaces the earlier one, and only this later caller gets the result.
     */
    private Callback callback;
    /**
     * Last load failure, kept until release so that a later getNonce can report it.
     */
    private Exception error;
    private STRPalConsentSettings consentSettings;
    private STRPalNonceParams nonceParams;
    /**
     * True from scheduling until the PAL task succeeds or fails. getNonce returns early while it
     * is set, so at most one load is in flight.
     */
    private boolean loading = false;

    private Context context;
    private Handler handler;
    /**
     * Kept so the previous PAL loader can be released before each request builds a new one.
     */
    private com.google.ads.interactivemedia.pal.NonceLoader palNonceLoader = null;

    private void scheduleRequest(final STRPalNonceParams params) {
        // Set before posting, so a second getNonce that arrives before the posted request runs is
        // already blocked.
        loading = true;
        handler.post(() -> requestNonceManager(params));
    }

    private void notifyError(final Exception e) {
        // Posting keeps results on the handler's looper. The null check drops results quietly when
        // no callback was given.
        handler.post(() -> {
            if (callback != null) callback.onError(e);
        });
    }

    private void notifyNonce(final String nonce) {
        handler.post(() -> {
            if (callback != null) callback.onGetNonce(nonce);
        });
    }

    private void setSettings(final STRPalConsentSettings settings, final STRPalNonceParams params) {
        this.consentSettings = settings;
        this.nonceParams = params;
    }

    /**
     * コンストラクタ
     *
     * @param context
     */
    public NonceLoader(Context context, @Nullable Looper looper,
                       @Nullable STRPalConsentSettings consentSettings,
                       @Nullable STRPalNonceParams nonceParams) {
        this.context = context;
        setSettings(consentSettings, nonceParams);
        // A null looper falls back to the main looper, so callbacks then run on the UI thread.
        handler = new Handler(looper != null ? looper : Looper.getMainLooper());
    }

    private void requestNonceManager(final STRPalNonceParams nonceParams) {

        // ConsentSettings の構築
        ConsentSettings.Builder consentSettingsBuilder = ConsentSettings.builder();
        // Without consent settings, the builder's own defaults are used. Each consent value is
        // applied only when it is non-null.
        if (consentSettings != null) {
            if (consentSettings.getAllowStorage() != null) {
                consentSettingsBuilder.allowStorage(consentSettings.getAllowStorage());
            }
            if (consentSettings.getDirectedForChildOrUnknownAge() != null) {
                consentSettingsBuilder.directedForChildOrUnknownAge(consentSettings.getDirectedForChildOrUnknownAge());
            }
        }

        // NonceLoader の構築
        if (palNonceLoader != null) {
            // Any earlier PAL loader is released before it is replaced.
            palNonceLoader.release();
        }
        com.google.ads.interactivemedia.pal.NonceLoader nonceLoader = new com.google.ads.interactivemedia.pal.NonceLoader(context, consentSettingsBuilder.build());
        palNonceLoader = nonceLoader;

        // Reads the params captured when the request was scheduled, while consentSettings above is
        // read from the field when the request runs. Each optional value is added only when
        // non-null; otherwise the PAL default is left in place.
        NonceRequest.Builder request = NonceRequest.builder();

        // リクエストパラメータの構築
        if (nonceParams.getDescriptionURL() != null) {
            request.descriptionURL(nonceParams.getDescriptionURL());
        }
        if (nonceParams.getIconsSupported() != null) {
            request.iconsSupported(nonceParams.getIconsSupported());
        }
        if (nonceParams.getOmidPartnerName() != null) {
            request.omidPartnerName(nonceParams.getOmidPartnerName());
        }
        if (nonceParams.getOmidPartnerVersion() != null) {
            request.omidPartnerVersion(nonceParams.getOmidPartnerVersion());
        }
        if (nonceParams.getPlayerType() != null) {
            request.playerType(nonceParams.getPlayerType());
        }
        if (nonceParams.getPlayerVersion() != null) {
            request.playerVersion(nonceParams.getPlayerVersion());
        }
        if (nonceParams.getPpid() != null) {
            request.ppid(nonceParams.getPpid());
        }
        if (nonceParams.getSessionId() != null) {
            request.sessionId(nonceParams.getSessionId());
        }
        if (nonceParams.getSupportedApiFrameworks() != null) {
            request.supportedApiFrameworks(nonceParams.getSupportedApiFrameworks());
        }
        if (nonceParams.getVideoPlayerHeight() != null) {
            request.videoPlayerHeight(nonceParams.getVideoPlayerHeight());
        }
        if (nonceParams.getVideoPlayerWidth() != null) {
            request.videoPlayerWidth(nonceParams.getVideoPlayerWidth());
        }
        if (nonceParams.getWillAdAutoPlay() != null) {
            request.willAdAutoPlay(nonceParams.getWillAdAutoPlay());
        }
        if (nonceParams.getWillAdPlayMuted() != null) {
            request.willAdPlayMuted(nonceParams.getWillAdPlayMuted());
        }

        // Nonceのリクエスト
        NonceCallbackImpl impl = new NonceCallbackImpl();
        // One listener object handles both outcomes of the returned task.
        nonceLoader.loadNonceManager(request.build()).addOnSuccessListener(impl).addOnFailureListener(impl);

    }

    /**
     * nonce を非同期発行させる <br>
     * onGetNonce/onError にて結果を返却
     */
    public void getNonce(final Callback callback) {

        // Stored before the loading check, so a request already in flight reports to this
        // callback.
        this.callback = callback;

        // While a load is running, nothing is notified now; the pending result arrives later
        // through the callback just stored.
        if (loading) return;

        if (nonceManager != null) {
            notifyNonce(nonceManager.getNonce()); // 既にnonceManagerが存在する場合はnonceを返却
            return;
        }

        // Without nonce params, no request is made and onGetNonce receives null instead of onError
        // being called.
        if (nonceParams == null) { // nonceParamsが無い場合はnullを返却して終了
            notifyNonce(null);
            return;
        }

        // A stored failure is reported first, then control goes on to schedule a new request. The
        // callback may therefore get onError followed by the outcome of the new request.
        if (error != null) {
            notifyError(error);
        }

        scheduleRequest(nonceParams); // NonceManagerの生成を依頼
    }

    /**
     * 解放
     */
    public void release() {
        // Clears only the cached manager and the stored error, so the next getNonce starts a new
        // load with the current settings.
        nonceManager = null;
        error = null;
    }

    /**
     * NonceManager生成時の設定変更が生じた場合に呼び出す<br>
     * 再度 getNonce を呼び出す際には設定変更された値が反映される<br>
     * ※変更されなかったパラメータはリセットされる
     *
     * @param consentSettings ConsentSettings
     * @param nonceParams STRPalNonceParams
     */
    public void resetSettings(@Nullable STRPalConsentSettings consentSettings,
                              @Nullable STRPalNonceParams nonceParams) {
        // Settings are replaced before the cache is dropped, so the next getNonce builds its
        // request from these values. Null params make that call answer null.
        setSettings(consentSettings, nonceParams);
        release();
    }

    /**
     * 広告のクリックを通知する
     */
    public void sendAdClick() {
        // Each report is a no-op until a load has succeeded, and again after release or
        // resetSettings.
        if (nonceManager != null) {
            nonceManager.sendAdClick();
        }
    }

    /**
     * Passes an app touch event to the NonceManager.
     *
     * @param ev The event that was received by the app.
     */
    public void sendAdTouch(MotionEvent ev) {
        if (nonceManager != null) {
            this.nonceManager.sendAdTouch(ev);
        }
    }

    /**
     * 広告再生の終了を通知する
     */
    public void sendPlaybackEnd() {
        if (nonceManager != null) {
            nonceManager.sendPlaybackEnd();
        }
    }

    /**
     * 広告再生の開始を通知する
     */
    public void sendPlaybackStart() {
        if (nonceManager != null) {
            nonceManager.sendPlaybackStart();
        }
    }

    private final class NonceCallbackImpl implements OnSuccessListener<NonceManager>, OnFailureListener {
        @Override
        public void onSuccess(@NonNull NonceManager nonceManager) {
            // An nonce was successfully created. Call getNonce to insert it in your ad tag.
            nonceManager.getNonce();
            // loading is cleared before the manager is cached, and the notification is posted
            // last.
            loading = false;
            NonceLoader.this.nonceManager = nonceManager;
            notifyNonce(nonceManager.getNonce()); // 成功時はnonceを返却
        }
        @Override
        public void onFailure(@NonNull Exception e) {
            // Nonce generation failed.
            loading = false;
            // Kept so that the next getNonce reports this failure before it tries again.
            error = e;
            notifyError(e); // 失敗時はnonceなし
        }
    }

}

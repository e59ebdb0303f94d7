/*
 * Holds player configuration in one mutable object: buffering, track-selection limits, playback
 * rate and pitch, video output targets, subtitle styling, ad library choice, load retry and
 * buffering timeout, audio focus and codec options. Every setter stores its argument unchanged and
 * returns the same instance so calls can be chained, and getters return the stored value. Nothing
 * is validated or clamped. Fields are package-private, so player code in this package can read
 * them directly. A field never set keeps the Java default (0, false or null) unless its
 * initializer gives another value.
 */
package jp.melrovio.streaksplayer.player;

import android.view.Surface;
import android.view.SurfaceView;
import android.view.TextureView;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import jp.melrovio.streaksplayer.subtitle.STRSubtitleView;

public class PlayerParams {

    /**
     * Source retention means the IntDef only guides lint and IDE checks, so at run time
     * adLibraryType accepts any int. The defined values are 0, 1, 3, 4 and 5, with no 2.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef(value = {
            AD_NO_USE,
            AD_LIBRARY_TYPE_IMA_SDK,
            AD_LIBRARY_TYPE_CUSTOM_MULTI,
            AD_LIBRARY_TYPE_DVR,
            AD_LIBRARY_TYPE_SSAI,
    })
    public @interface AD_LIBRARY_TYPE {}

    /** 広告なし */
    public static final int AD_NO_USE = 0;
    /** Google IMA SDK */
    public static final int AD_LIBRARY_TYPE_IMA_SDK = 1;
    /**
     * カスタム（マルチ）
     * @deprecated
     */
    @Deprecated
    public static final int AD_LIBRARY_TYPE_CUSTOM_MULTI = 3;
    /**
     * DVR対応
     * @deprecated
     */
    @Deprecated
    public static final int AD_LIBRARY_TYPE_DVR = 4;
    /**
     * SSAI対応
     * @deprecated
     */
    @Deprecated
    public static final int AD_LIBRARY_TYPE_SSAI = 5;

    /**
     * These static defaults are not final and are copied into an instance's fields when it is
     * constructed, so changing them affects only instances created afterwards. As given, a load is
     * retried up to 3 times, 3000 ms apart, and buffering times out after 30000 ms (30 s).
     */
    static int defaultLoadRetryLimit = 3;
    static long defaultLoadRetryDelayMillis = 3000L;
    static long defaultBufferingTimeoutMillis = 30000;
    /**
     * Optional minimum duration of media that the player must have buffered (in milliseconds) before
     * playback will start or resume following a user action that empties the buffer, such as a
     * seek.
     */
    int bufferForPlaybackMs;
    /**
     * Optional minimum duration of media that the player must have buffered (in milliseconds) before
     * playback will resume after a rebuffer.
     */
    int bufferForPlaybackAfterRebufferMs;
    /**
     * Buffer bounds in milliseconds; they stay 0 unless set.
     */
    int minBufferMs;
    int maxBufferMs;

    /**
     * tunneling mode の設定
     * <p>
     * 初期値 false
     */
    boolean tunnelModeEnabled;


    /**
     * Three alternative video outputs, all null unless set. This object keeps all three and does
     * not choose among them.
     */
    Surface surface;
    SurfaceView surfaceView;
    TextureView textureView;
    STRSubtitleView subtitleView;
    /**
     * Color maps keyed by string, stored by reference exactly as given.
     */
    Map<String, Integer> subtitleForegroundColorsConfig;
    Map<String, Integer> subtitleBackgroundColorsConfig;


    /**
     * Defaults to AD_NO_USE, which is 0.
     */
    @PlayerParams.AD_LIBRARY_TYPE
    int libraryType = AD_NO_USE;

    /**
     * 許可されている音声系のコーデック
     */
    List<String>  allowAudioCodecs = new ArrayList<>();

    /**
     * Both flags default to false and are stored independently of each other.
     */
    boolean forceHighestSupportedBitrate = false;
    boolean forceLowestBitrate = false;
    /**
     * ストリームにトラック選択可能なコンテンツがあるが、一緒にAVいずれかの選択可能なトラックな <br>
     * ストリーム（ビデオのみ、オーディオのみ等）に対応する場合は true
     */
    boolean allowNoTrack = false;
    /**
     * Video size, bitrate and audio limits; all stay 0 unless a setter gives a value.
     */
    int maxVideoWidth;
    int maxVideoHeight;
    int minVideoWidth;
    int minVideoHeight;
    int minVideoBitrate;
    int maxBitrate;
    int maxAudioBitrate;
    int maxAudioChannelCount;
    /**
     * コンテントを最初に選択する際に最初のトラックを上限とする
     */
    boolean selectInitTrackLower;
    /**
     * クライアントビューポートの最大幅
     */
    int maxViewportWidth;
    /**
     * クライアントビューポートの最大高さ
     */
    int maxViewportHeight;
    /**
     * クライアントビューポートが向きに依存しているかどうか
     */
    boolean viewportOrientationMayChange = true;
    /**
     * A value of 1 is normal speed and normal pitch.
     */
    float rate = 1f;
    float pitch = 1f;
    String preferredAudioLanguage;
    String preferredTextLanguage;

    /**
     * ダッキング発生時に再生を一時停止するか
     */
    boolean willPauseWhenDucked;

    /**
     * 読み込みのリトライ回数
     */
    int loadRetryLimit = defaultLoadRetryLimit;
    /**
     * 読み込みのリトライ間の間隔（ミリ秒）
     */
    long loadRetryDelayMillis = defaultLoadRetryDelayMillis;
    /**
     * バッファリングのタイムアウト（ミリ秒）
     */
    long bufferingTimeoutMillis = defaultBufferingTimeoutMillis;
    /**
     * 内部でAndroidのAudioFocusを処理する<br>
     * デフォルト true
     */
    boolean handleAudioFocus = true;
    /**
     * MediaCodecの非同期キューイングを強制的に有効化する
     */
    boolean forceEnableMediaCodecAsynchronousQueueing = false;

    /**
     * 開始時にtextTrackを無効化するか
     */
    boolean initDisableTextTrack;

    /**
     * Despite its is prefix, this overload takes a value, stores it and returns this. The overload
     * with no argument reads the value back.
     */
    public PlayerParams isSelectInitTrackLower(boolean selectInitTrackLower) {
        this.selectInitTrackLower = selectInitTrackLower;
        return this;
    }

    /**
     * Same setter-by-overload pattern for tunneling, which defaults to false.
     */
    public PlayerParams isTunnelModeEnabled(boolean tunnelModeEnabled) {
        this.tunnelModeEnabled = tunnelModeEnabled;
        return this;
    }

    public boolean isSelectInitTrackLower() {
        return selectInitTrackLower;
    }

    public boolean isTunnelModeEnabled() {
        return tunnelModeEnabled;
    }

    /**
     * Stores any int; the annotation is checked only by tooling.
     */
    public PlayerParams adLibraryType(@PlayerParams.AD_LIBRARY_TYPE int adLibraryType) {
        this.libraryType = adLibraryType;
        return this;
    }

    /**
     * 許可されている音声系のコーデック
     * @param allowAudioCodecs 許可するcodecの羅列
     * @return PlayerParams
     * <br>see {@link android.media.MediaCodecInfo}</br>
     * <br>ex)</br>
     * <br>audio/3gpp, </br>
     * <br>audio/amr-wb, </br>
     * <br>audio/mp4a-latm, </br>
     * <br>audio/qcelp, </br>
     * <br>audio/vorbis, </br>
     * <br>audio/g711-alaw, </br>
     * <br>audio/g711-mlaw, </br>
     * <br>audio/gsm, </br>
     * <br>audio/opus, </br>
     * <br>audio/raw, </br>
     * <br>audio/flac, </br>
     * <br>audio/mpeg(mp3), </br>
     * <br>audio/mpegL1, </br>
     * <br>audio/mpegL2, </br>
     */
    public PlayerParams allowAudioCodecs(List<String> allowAudioCodecs) {
        // Keeps the caller's list object, not a copy, so later changes to that list show here.
        // Passing null replaces the initial empty list with null.
        this.allowAudioCodecs = allowAudioCodecs;
        return this;
    }
    public PlayerParams allowNoTrack(boolean allowNoTrack) {
        this.allowNoTrack = allowNoTrack;
        return this;
    }
    public PlayerParams bufferForPlaybackAfterRebufferMs(int bufferForPlaybackAfterRebufferMs) {
        this.bufferForPlaybackAfterRebufferMs = bufferForPlaybackAfterRebufferMs;
        return this;
    }
    public PlayerParams bufferForPlaybackMs(int bufferForPlaybackMs) {
        this.bufferForPlaybackMs = bufferForPlaybackMs;
        return this;
    }
    /**
     * Value is in milliseconds and replaces the 30000 ms default.
     */
    public PlayerParams/* ミリ秒 */ bufferingTimeoutMillis(long bufferingTimeoutMillis) {
        this.bufferingTimeoutMillis = bufferingTimeoutMillis;
        return this;
    }
    public PlayerParams forceEnableMediaCodecAsynchronousQueueing(boolean forceEnableMediaCodecAsynchronousQueueing) {
        this.forceEnableMediaCodecAsynchronousQueueing = forceEnableMediaCodecAsynchronousQueueing;
        return this;
    }

    public PlayerParams forceHighestSupportedBitrate(boolean forceHighestSupportedBitrate) {
        this.forceHighestSupportedBitrate = forceHighestSupportedBitrate;
        return this;
    }
    public PlayerParams forceLowestBitrate(boolean forceLowestBitrate) {
        this.forceLowestBitrate = forceLowestBitrate;
        return this;
    }

    /**
     * Returns the stored list itself, so callers can change it in place.
     */
    public List<String> getAllowAudioCodecs() {
        return allowAudioCodecs;
    }
    public int getBufferForPlaybackAfterRebufferMs() {
        return bufferForPlaybackAfterRebufferMs;
    }
    public int getBufferForPlaybackMs() {
        return bufferForPlaybackMs;
    }
    public long getBufferingTimeoutMillis() {
        return bufferingTimeoutMillis;
    }
    public int getLibraryType() {
        return libraryType;
    }
    public long getLoadRetryDelayMillis() {
        return loadRetryDelayMillis;
    }
    public int getLoadRetryLimit() {
        return loadRetryLimit;
    }
    public int getMaxAudioBitrate() {
        return maxAudioBitrate;
    }
    public int getMaxAudioChannelCount() {
        return maxAudioChannelCount;
    }
    public int getMaxBitrate() {
        return maxBitrate;
    }
    public int getMaxBufferMs() {
        return maxBufferMs;
    }
    public int getMaxVideoHeight() {
        return maxVideoHeight;
    }
    public int getMaxVideoWidth() {
        return maxVideoWidth;
    }
    public int getMinBufferMs() {
        return minBufferMs;
    }
    public int getMinVideoBitrate() {
        return minVideoBitrate;
    }
    public int getMinVideoHeight() {
        return minVideoHeight;
    }
    public int getMinVideoWidth() {
        return minVideoWidth;
    }
    public float getPitch() {
        return pitch;
    }
    public String getPreferredAudioLanguage() {
        return preferredAudioLanguage;
    }
    public String getPreferredTextLanguage() {
        return preferredTextLanguage;
    }
    public float getRate() {
        return rate;
    }

    public Map<String, Integer> getSubtitleBackgroundColorsConfig() { return subtitleBackgroundColorsConfig; }
    public Map<String, Integer> getSubtitleForegroundColorsConfig() { return subtitleForegroundColorsConfig; }
    public  STRSubtitleView getSubtitleView() { return subtitleView; }
    public Surface getSurface() {
        return surface;
    }
    public SurfaceView getSurfaceView() {
        return surfaceView;
    }
    public TextureView getTextureView() {
        return textureView;
    }
    /**
     * Returns the maximum viewport height set through viewportSize; the width getter below works
     * the same way.
     */
    public int getViewportHeight() {
        return maxViewportHeight;
    }
    public int getViewportWidth() {
        return maxViewportWidth;
    }
    public PlayerParams handleAudioFocus(boolean handleAudioFocus) {
        this.handleAudioFocus = handleAudioFocus;
        return this;
    }

    public PlayerParams initDisableTextTrack(boolean initDisableTextTrack) {
        this.initDisableTextTrack = initDisableTextTrack;
        return this;
    }

    public boolean isAllowNoTrack() {
        return allowNoTrack;
    }

    public boolean isForceEnableMediaCodecAsynchronousQueueing() {
        return forceEnableMediaCodecAsynchronousQueueing;
    }

    public boolean isForceHighestSupportedBitrate() {
        return forceHighestSupportedBitrate;
    }

    public boolean isForceLowestBitrate() {
        return forceLowestBitrate;
    }

    public boolean isHandleAudioFocus() {
        return handleAudioFocus;
    }

    public boolean isInitDisableTextTrack() {
        return initDisableTextTrack;
    }

    public boolean isViewportOrientationMayChange() {
        return viewportOrientationMayChange;
    }

    public boolean isWillPauseWhenDucked() {
        return willPauseWhenDucked;
    }

    public PlayerParams maxAudioBitrate(int maxAudioBitrate) {
        this.maxAudioBitrate = maxAudioBitrate;
        return this;
    }
    public PlayerParams maxAudioChannelCount(int maxAudioChannelCount) {
        this.maxAudioChannelCount = maxAudioChannelCount;
        return this;
    }
    public PlayerParams maxBitrate(int maxBitrate) {
        this.maxBitrate = maxBitrate;
        return this;
    }
    public PlayerParams maxBufferMs(int maxBufferMs) {
        this.maxBufferMs = maxBufferMs;
        return this;
    }
    /**
     * Width and height are always set together; minVideoSize works the same way.
     */
    public PlayerParams maxVideoSize(int maxVideoWidth, int maxVideoHeight) {
        this.maxVideoWidth = maxVideoWidth;
        this.maxVideoHeight = maxVideoHeight;
        return this;
    }
    public PlayerParams minBufferMs(int minBufferMs) {
        this.minBufferMs = minBufferMs;
        return this;
    }
    public PlayerParams minVideoBitrate(int minVideoBitrate) {
        this.minVideoBitrate = minVideoBitrate;
        return this;
    }
    public PlayerParams minVideoSize(int minVideoWidth, int minVideoHeight) {
        this.minVideoWidth = minVideoWidth;
        this.minVideoHeight = minVideoHeight;
        return this;
    }


    public PlayerParams pitch(float pitch) {
        this.pitch = pitch;
        return this;
    }
    public PlayerParams preferredAudioLanguage(String preferredAudioLanguage) {
        this.preferredAudioLanguage = preferredAudioLanguage;
        return this;
    }
    public PlayerParams preferredTextLanguage(String preferredTextLanguage) {
        this.preferredTextLanguage = preferredTextLanguage;
        return this;
    }
    public PlayerParams rate(float rate) {
        this.rate = rate;
        return this;
    }

    /**
     * 読み込み失敗時のリトライ設定
     *
     * @param limit リトライ数
     * @param delayMillis リトライ間の間隔 [ミリ秒]
     * @return PlayerParams
     */
    public PlayerParams retrySetting(int limit, long delayMillis) {
        // Both retry values change together. For example, retrySetting(5, 1000) gives a retry
        // count of 5 with 1000 ms between retries.
        this.loadRetryLimit = limit;
        this.loadRetryDelayMillis = delayMillis;
        return this;
    }

    public PlayerParams subtitleBackgroundColorsConfig(Map<String, Integer> subtitleBackgroundColorsConfig) {
        this.subtitleBackgroundColorsConfig = subtitleBackgroundColorsConfig;
        return this;
    }

    public PlayerParams subtitleForegroundColorsConfig(Map<String, Integer> subtitleForegroundColorsConfig) {
        this.subtitleForegroundColorsConfig = subtitleForegroundColorsConfig;
        return this;
    }
    public PlayerParams subtitleView(STRSubtitleView view) {
        this.subtitleView = view;
        return this;
    }

    /**
     * {{@link android.view.SurfaceView SurfaceView}か{@link android.view.TextureView TextureView}を}使わずに
     * {@link Surface}を使う場合は
     * {@link #surfaceView(SurfaceView)}でSurfaceViewを、
     * {@link #textureView(TextureView)}でTextureViewを使うかを指定してください。
     * <p>
     * 上記のどちらかを使う場合は、このインターフェースを使う必要はありません。
     * 本当に特殊なケースでこのインターフェースを使う必要がある場合のみに使ってください。
     *
     * @param surface その他の{@link Surface}をセットする場合
     * @return {@link PlayerParams}
     */
    public PlayerParams surface(Surface surface) {
        // Stored apart from surfaceView and textureView, which are separate fields set by their
        // own setters.
        this.surface = surface;
        return this;
    }
    public PlayerParams surfaceView(SurfaceView surfaceView) {
        this.surfaceView = surfaceView;
        return this;
    }
    public PlayerParams textureView(TextureView textureView) {
        this.textureView = textureView;
        return this;
    }
    /**
     * Sets the maximum viewport width and height, plus whether orientation may change, which
     * defaults to true.
     */
    public PlayerParams viewportSize(int width, int height, boolean orientationMayChange) {
        this.maxViewportWidth = width;
        this.maxViewportHeight = height;
        this.viewportOrientationMayChange = orientationMayChange;
        return this;
    }
    public PlayerParams willPauseWhenDucked(boolean willPauseWhenDucked) {
        this.willPauseWhenDucked = willPauseWhenDucked;
        return this;
    }
}

// Stand-in for the STREAKS Player SDK's monitor.MonitorLoader (vendor AAR): what a player tells its analytics
// monitor, and the monitor's inputs (the app's info adapter, the player it watches) and outputs (its event
// listeners, each given the beacon's parameters).
package jp.melrovio.streaksplayer.monitor;

import java.util.Map;

import jp.melrovio.streaksplayer.ext.PlayerWrapper2;
import jp.melrovio.streaksplayer.model.STRSource;

public interface MonitorLoader {
    /** 0: one player; 1: a content player with an ad player beside it. */
    void setPlayer(int type, MonitorPlayer monitorPlayer);

    void addEventListener(MonitorEventListener listener);

    void removeEventListener(MonitorEventListener listener);

    void callPlay(long timeMs);

    void callPause(long timeMs);

    void callSeekTo(long positionMs, long timeMs);

    void onCurrentMediaSet(STRSource source);

    void onFallBackExecuted(String failedUrl, String fallbackUrl);

    /** The values the app adds to the beacons, and where they go. */
    interface MonitorInfoAdapter {
        String getHost();

        boolean isDebug();

        int getPingTime();

        long getSessionExpired();

        int getSessionMaxAge();

        String getSession();

        void changeSession();

        void setParamBySource(STRSource source);

        boolean isBackgroundEnabled();

        String getOS();

        String getOsVersion();

        String getCatalog();

        String getDeviceType();

        String getDeviceCode();

        String getDeviceVendor();

        String getDeviceBrand();

        String getDeviceModel();

        String getDeviceUUID();

        String getUserAgent();

        boolean isVPN();

        boolean isTOR();

        boolean isHosting();

        boolean isPublicProxy();

        String getCountry();

        boolean isObfuscateIp();

        String getAppName();

        String getAppVersion();

        String getPlayerName();

        String getPlayerVersion();

        String getProject();

        String getMediaId();

        String getMediaRefId();

        String getMediaType();

        String getContentId();

        String getContentType();

        String getLiveId();

        String getPlaylistId();

        String getTitle();

        String getTags();

        String getPage();

        String getReferer();

        String getUserId();

        String getUserType();

        boolean isFullScreen();

        boolean isPip();

        String getPlayerSize();

        String getParam1();

        String getParam2();

        String getParam3();

        String getParam4();

        String getParam5();

        String getParam6();

        String getParam7();

        String getParam8();

        String getParam9();

        String getParam10();

        String getParam11();

        String getParam12();

        String getParam13();

        String getParam14();

        String getParam15();

        String getParam16();

        String getParam17();

        String getParam18();

        String getParam19();

        String getParam20();
    }

    /** The player a monitor watches. */
    interface MonitorPlayer {
        PlayerWrapper2 getVideoPlayer();

        PlayerWrapper2 getAdPlayer();

        long getAdCurrentPosition();

        long getAdDuration();

        long getDuration();

        long getCurrentPositionAsUTC();

        boolean isLive();

        boolean isPlayingAd();
    }

    /** A player that reports its own state to the monitor. */
    interface PlayerStateProvider extends MonitorPlayer {
    }

    /** Each beacon the monitor makes, with its parameters. */
    interface MonitorEventListener {
        default void onInit(Map params) {
        }

        default void onStart(Map params) {
        }

        default void onJoin(Map params) {
        }

        default void onView(Map params) {
        }

        default void onPing(Map params) {
        }

        default void onPause(Map params) {
        }

        default void onResume(Map params) {
        }

        default void onSeekEnd(Map params) {
        }

        default void onBufferEnd(Map params) {
        }

        default void onStop(Map params) {
        }

        default void onError(Map params) {
        }

        default void onAdBreakStart(Map params) {
        }

        default void onAdBreakEnd(Map params) {
        }

        default void onAdStart(Map params) {
        }

        default void onAdEnd(Map params) {
        }

        default void onAdView(Map params) {
        }

        default void onAdError(Map params) {
        }
    }
}

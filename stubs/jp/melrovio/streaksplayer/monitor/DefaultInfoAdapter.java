// Stand-in for the STREAKS Player SDK's monitor.DefaultInfoAdapter (vendor AAR): the values the player's analytics
// beacons carry, from the device, the app and the current source; an app overrides the ones it knows (the
// custom params). The analytics service is not rebuilt: the adapter runs in the SDK's debug mode, in which the
// monitor builds its beacons and sends none.
package jp.melrovio.streaksplayer.monitor;

import android.content.Context;
import android.os.Build;
import android.view.View;

import java.util.Locale;
import java.util.UUID;

import jp.melrovio.streaksplayer.model.STRSource;
import jp.melrovio.streaksplayer.util.DeviceUuidStore;
import jp.melrovio.streaksplayer.util.STRUtil;

public abstract class DefaultInfoAdapter implements MonitorLoader.MonitorInfoAdapter {
    protected final Context context;
    private View playerView;
    private String session = UUID.randomUUID().toString();
    private STRSource source;

    public DefaultInfoAdapter(Context context) {
        this.context = context;
    }

    public boolean hasPlayerView() {
        return playerView != null;
    }

    public void setPlayerView(View playerView) {
        this.playerView = playerView;
    }

    @Override
    public String getHost() {
        return null;
    }

    @Override
    public boolean isDebug() {
        return true;
    }

    /** Seconds between pings; 0 sends none. */
    @Override
    public int getPingTime() {
        return 0;
    }

    @Override
    public long getSessionExpired() {
        return 0;
    }

    @Override
    public int getSessionMaxAge() {
        return 0;
    }

    @Override
    public String getSession() {
        return session;
    }

    @Override
    public void changeSession() {
        session = UUID.randomUUID().toString();
    }

    @Override
    public void setParamBySource(STRSource source) {
        this.source = source;
    }

    @Override
    public boolean isBackgroundEnabled() {
        return false;
    }

    @Override
    public String getOS() {
        return "Android";
    }

    @Override
    public String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    @Override
    public String getCatalog() {
        return null;
    }

    @Override
    public String getDeviceType() {
        return STRUtil.isAndroidTv(context) ? "tv" : "mobile";
    }

    @Override
    public String getDeviceCode() {
        return Build.DEVICE;
    }

    @Override
    public String getDeviceVendor() {
        return Build.MANUFACTURER;
    }

    @Override
    public String getDeviceBrand() {
        return Build.BRAND;
    }

    @Override
    public String getDeviceModel() {
        return Build.MODEL;
    }

    /** A UUID made once for the device and kept in the SDK's preferences. */
    @Override
    public String getDeviceUUID() {
        String uuid = DeviceUuidStore.getDeviceUuid(context);
        if (uuid == null) {
            uuid = UUID.randomUUID().toString();
            DeviceUuidStore.setDeviceUuid(context, uuid);
        }
        return uuid;
    }

    @Override
    public String getUserAgent() {
        return STRUtil.getDefaultUserAgent(context);
    }

    @Override
    public boolean isVPN() {
        return false;
    }

    @Override
    public boolean isTOR() {
        return false;
    }

    @Override
    public boolean isHosting() {
        return false;
    }

    @Override
    public boolean isPublicProxy() {
        return false;
    }

    @Override
    public String getCountry() {
        return Locale.getDefault().getCountry();
    }

    @Override
    public boolean isObfuscateIp() {
        return false;
    }

    @Override
    public String getAppName() {
        return context.getPackageName();
    }

    @Override
    public String getAppVersion() {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public String getPlayerName() {
        return "StreaksPlayer-Android";
    }

    @Override
    public String getPlayerVersion() {
        return "5.0.0";
    }

    @Override
    public String getProject() {
        return null;
    }

    @Override
    public String getMediaId() {
        return null;
    }

    @Override
    public String getMediaRefId() {
        return null;
    }

    @Override
    public String getMediaType() {
        return source == null || source.getDeliveryMethod() == null ? null : source.getDeliveryMethod().name();
    }

    @Override
    public String getContentId() {
        return null;
    }

    @Override
    public String getContentType() {
        return null;
    }

    @Override
    public String getLiveId() {
        return null;
    }

    @Override
    public String getPlaylistId() {
        return null;
    }

    @Override
    public String getTitle() {
        return null;
    }

    @Override
    public String getTags() {
        return null;
    }

    @Override
    public String getPage() {
        return null;
    }

    @Override
    public String getReferer() {
        return null;
    }

    @Override
    public String getUserId() {
        return null;
    }

    @Override
    public String getUserType() {
        return null;
    }

    @Override
    public boolean isFullScreen() {
        return false;
    }

    @Override
    public boolean isPip() {
        return false;
    }

    @Override
    public String getPlayerSize() {
        return playerView == null ? null : playerView.getWidth() + "x" + playerView.getHeight();
    }

    @Override
    public String getParam1() {
        return null;
    }

    @Override
    public String getParam2() {
        return null;
    }

    @Override
    public String getParam3() {
        return null;
    }

    @Override
    public String getParam4() {
        return null;
    }

    @Override
    public String getParam5() {
        return null;
    }

    @Override
    public String getParam6() {
        return null;
    }

    @Override
    public String getParam7() {
        return null;
    }

    @Override
    public String getParam8() {
        return null;
    }

    @Override
    public String getParam9() {
        return null;
    }

    @Override
    public String getParam10() {
        return null;
    }

    @Override
    public String getParam11() {
        return null;
    }

    @Override
    public String getParam12() {
        return null;
    }

    @Override
    public String getParam13() {
        return null;
    }

    @Override
    public String getParam14() {
        return null;
    }

    @Override
    public String getParam15() {
        return null;
    }

    @Override
    public String getParam16() {
        return null;
    }

    @Override
    public String getParam17() {
        return null;
    }

    @Override
    public String getParam18() {
        return null;
    }

    @Override
    public String getParam19() {
        return null;
    }

    @Override
    public String getParam20() {
        return null;
    }
}

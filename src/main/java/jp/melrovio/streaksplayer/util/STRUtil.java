/*
 * Static helpers used across the player. They convert between the player's own types and Media3 or
 * ext types (stream keys, track groups, renderer and content type codes), build user-agent and
 * client strings from build properties and the device-type checks, and read DRM properties through
 * a short-lived FrameworkMediaDrm. They also decide which playback errors are retryable and
 * provide file, hashing, list and network helpers. The only shared state is the cached WebView
 * user agent. isAndroidTv and isFireTv never both return true, so the user-agent builders pick
 * exactly one device label, and each DRM reader opens and releases its own instance, so the
 * helpers can be called in any order.
 */
package jp.melrovio.streaksplayer.util;

import android.app.UiModeManager;
import android.content.Context;
import android.content.res.Configuration;
import android.media.MediaCodec;
import android.media.MediaDrmResetException;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;
import android.webkit.WebView;

import androidx.media3.common.C;
import androidx.media3.common.PlaybackException;
import androidx.media3.common.StreamKey;
import androidx.media3.common.util.Util;
import androidx.media3.exoplayer.drm.FrameworkMediaDrm;
import androidx.media3.exoplayer.source.UnrecognizedInputFormatException;

import java.io.File;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

import jp.melrovio.streaksplayer.download.STRStreamKey;
import jp.melrovio.streaksplayer.enums.DeliveryMethod;
import jp.melrovio.streaksplayer.ext.common.Format;
import jp.melrovio.streaksplayer.ext.common.MappedTrackInfo;
import jp.melrovio.streaksplayer.ext.common.TrackGroup;
import jp.melrovio.streaksplayer.ext.datasource.StreaksFileDataSource;
import jp.melrovio.streaksplayer.ext.datasource.StreaksHttpDataSource;
import jp.melrovio.streaksplayer.ext.drm.StreaksDrmSession;
import jp.melrovio.streaksplayer.model.STRFormat;
import jp.melrovio.streaksplayer.model.STRTrackGroup;
import jp.melrovio.streaksplayer.model.STRTrackGroupArray;
import jp.melrovio.streaksplayer.platform.AndroidTVPlatform;
import jp.melrovio.streaksplayer.platform.FireTVPlatform;
import jp.melrovio.streaksplayer.platform.STRPlatform;
import jp.melrovio.streaksplayer.platform.STRPlatformFactory;

public class STRUtil implements Serializable {
    /**
     * Read once at class load from the running device's API level.
     */
    public static final int SDK_INT = Build.VERSION.SDK_INT;

    /**
     * Cache shared by all calls to getWebViewDefaultUserAgent; it stays null until a WebView has
     * been asked once.
     */
    private static String webViewUserAgent;

    public static final String TAG = "DeviceTypeRuntimeCheck";

    /**
     * Two nulls are equal and a null never equals a non-null; otherwise the first object's equals
     * decides.
     */
    public static boolean areEqual(Object o1, Object o2) {
        return o1 == null ? o2 == null : o1.equals(o2);
    }

    /**
     * Removes entries of list at the original positions given in removeList, which must be
     * ascending and free of duplicates. Each removal shifts later items left, so c is subtracted:
     * removing [1, 3] from five items deletes index 1, then index 2. The loop stops at the first
     * shifted index not below the current size.
     */
    public static void clearListItem(List<Integer> removeList, List list){
        int c = 0;
        for(int index : removeList){
            if (list.size() <= index - c)
                break;
            list.remove(index - c);
            c++;
        }
    }

    /**
     * The DEFAULT Base64 flag wraps long output and ends it with a newline, so the result can
     * contain line breaks; null input gives null.
     */
    public static String convertByte2String(byte[] bytes){
        return bytes != null ? Base64.encodeToString(bytes, Base64.DEFAULT) : null;
    }

    /**
     * Passes 0 to 3 through unchanged and folds every other value, negatives included, into 4;
     * convertContentTypeRev uses the same table, so 7 becomes 4 in either direction.
     */
    public static int convertContentType(int type){
        switch (type){
            case 0:
                return 0;
            case 1:
                return 1;
            case 2:
                return 2;
            case 3:
                return 3;
            default:
                return 4;
        }
    }

    public static int convertContentTypeRev(int type){
        switch (type){
            case 0:
                return 0;
            case 1:
                return 1;
            case 2:
                return 2;
            case 3:
                return 3;
            default:
                return 4;
        }
    }

    // Maps Media3 track types to the player's renderer types
    public static int convertRendererType(int type){
        switch (type){
            case C.TRACK_TYPE_VIDEO:
                return 1;
            case C.TRACK_TYPE_AUDIO:
                return 2;
            case C.TRACK_TYPE_TEXT:
                return 3;
            // Every other Media3 type gives -1, which convertRendererTypeRev also returns for
            // unknown input; a round trip takes C.TRACK_TYPE_VIDEO to 1 and back.
            default:
                return -1;
        }
    }

    public static int convertRendererTypeRev(int type){
        switch (type){
            case 1:
                return C.TRACK_TYPE_VIDEO;
            case 2:
                return C.TRACK_TYPE_AUDIO;
            case 3:
                return C.TRACK_TYPE_TEXT;
            default:
                return -1;
        }
    }

    /**
     * Copies each key in order, with streamIndex going into the third field; null input returns
     * null, not an empty list.
     */
    public static List<STRStreamKey> convertStreamKeys(List<StreamKey> streamKeys){
        if (streamKeys == null) {
            return null;
        }
        List<STRStreamKey> keys = new ArrayList<>(streamKeys.size());
        for (StreamKey key: streamKeys){
            keys.add(new STRStreamKey(key.periodIndex, key.groupIndex, key.streamIndex));
        }
        return keys;
    }

    /**
     * Inverse of convertStreamKeys: trackIndex goes back into Media3's streamIndex, so a list
     * converted forth and back keeps all three indices.
     */
    public static List<StreamKey> convertStreamKeysRev(List<STRStreamKey> streamKeys){
        if (streamKeys == null) {
            return null;
        }
        List<StreamKey> keys = new ArrayList<>(streamKeys.size());
        for (STRStreamKey key : streamKeys){
            keys.add(new StreamKey(key.periodIndex, key.groupIndex, key.trackIndex));
        }
        return keys;
    }

    /**
     * Skips mapped groups that have no track group and pairs each remaining group with its
     * per-track flags and adaptive support value; if no group is usable, the array is empty.
     */
    public static STRTrackGroupArray convertTracks(MappedTrackInfo mappedTrackInfo){
        List<STRTrackGroupArray.Group> groups = new ArrayList<>();
        for (MappedTrackInfo.MappedTrackGroup group : mappedTrackInfo.getTrackGroups()) {
            if (group.getTrackGroup() == null) {
                continue;
            }
            groups.add(new STRTrackGroupArray.Group(convertTrackGroup(group.getTrackGroup()), getTrackSelected(group), group.getAdaptiveSupport()));
        }
        return new STRTrackGroupArray(groups.toArray(new STRTrackGroupArray.Group[0]));
    }

    public static STRTrackGroup convertTrackGroup(TrackGroup trackGroup){
        List<STRFormat> formats = new ArrayList<>();
        for (int i = 0; i < trackGroup.length; i++) {
            Format format = trackGroup.getFormat(i);
            formats.add(new STRFormat(format));
        }
        // The track group's hashCode serves as the group id, and its type goes through
        // convertRendererType, so an unknown type is stored as -1.
        return new STRTrackGroup(convertRendererType(trackGroup.type),
                trackGroup.hashCode(),
                formats.toArray(new STRFormat[0])
        );
    }

    /**
     * Builds the same Group that one pass of the convertTracks loop builds for a mapped group.
     */
    public static STRTrackGroupArray.Group convertTrackGroup(MappedTrackInfo.MappedTrackGroup group){
        return new STRTrackGroupArray.Group(convertTrackGroup(group.getTrackGroup()),
                getTrackSelected(group), group.getAdaptiveSupport());
    }

    /**
     * The result is the player user agent plus a fixed suffix, so it ends in
     * "StreaksPlayerSDK/5.0.0 StreaksPlayer-Android".
     */
    public static String getDefaultUserAgent(Context context){
        return getPlayerUserAgent(context) + " StreaksPlayer-Android";
    }

    public static String getHdcpLevel(){
        FrameworkMediaDrm mediaDrm = null;
        try {
            // Opens a new framework DRM instance for C.WIDEVINE_UUID only to read one property;
            // any exception, including an unsupported scheme, ends in the final return null.
            mediaDrm = FrameworkMediaDrm.newInstance(C.WIDEVINE_UUID);
            return mediaDrm.getPropertyString("maxHdcpLevel");
        } catch (Exception ignore) {
        } finally {
            // On success the finally block runs after the property has been read, so every
            // instance that was created is released before the value comes back.
            if (mediaDrm != null) {
                mediaDrm.release();
            }
        }
        return null;
    }

    public static String getPlayerUserAgent(Context context){
        String sb = "(Linux; Android " + Build.VERSION.RELEASE + "; " +
                Build.MODEL + " Build/" + Build.ID +
                ")";
        // String.matches compares the whole model string, so AFTMM and AFTM cannot capture each
        // other. On a device with the fire_tv feature, model AFTS adds "FireTV Gen2" and an
        // unlisted model adds "FireTV"; a television-mode device adds "AndroidTV" and any other
        // device adds "Android".
        sb += " " + (isAndroidTv(context) ? "AndroidTV" :
                isFireTv(context) ? Build.MODEL.matches("AFTMM") ? "FireTV Stick 4K" :
                        Build.MODEL.matches("AFTN") ? "FireTV Gen3" :
                                Build.MODEL.matches("AFTS") ? "FireTV Gen2" :
                                        Build.MODEL.matches("AFTT") ? "FireTVStick Gen2" :
                                                Build.MODEL.matches("AFTB") ? "FireTV Gen1" :
                                                        Build.MODEL.matches("AFTM") ? "FireTVStick Gen1" :
                                                                "FireTV" : "Android") +
                " StreaksPlayerSDK/5.0.0";
        return sb;
    }

    public static String getStreaksApiStreaksClient(Context context){
        String deviceType = isAndroidTv(context) ? "AndroidTV" : isFireTv(context) ? "FireTV" : "Android";
        // The device type here has no per-model names, only AndroidTV, FireTV or Android.
        return "Android " + Build.VERSION.RELEASE + "; " + Build.MODEL + " Build/" + Build.ID + "; " + deviceType + "; StreaksPlayer/5.0.0";
    }

    private static boolean[] getTrackSelected(MappedTrackInfo.MappedTrackGroup group) {
        // Each flag comes from isTrackSupported for track i, so the array has one entry per track
        // and true means that track is supported.
        int length = group.length;
        boolean[] selected = new boolean[length];
        for (int i = 0; i < length; i++) {
            selected[i] = group.isTrackSupported(i);
        }
        return selected;
    }

    public static String getWebViewDefaultUserAgent(Context context){
        // A WebView is built only while the cache is null or empty, so an empty user-agent string
        // is fetched again on the next call.
        if (TextUtils.isEmpty(webViewUserAgent)) {
            webViewUserAgent = new WebView(context).getSettings().getUserAgentString();
        }
        return webViewUserAgent;
    }

    /**
     * Same open, read and release steps as getHdcpLevel, but this reads the securityLevel
     * property.
     */
    public static String getWidevineSecurityLevel(){
        FrameworkMediaDrm mediaDrm = null;
        try {
            mediaDrm = FrameworkMediaDrm.newInstance(C.WIDEVINE_UUID);
            return mediaDrm.getPropertyString("securityLevel");
        } catch (Exception ignore) {

        } finally {
            if (mediaDrm != null) {
                mediaDrm.release();
            }
        }
        return null;
    }

    public static boolean isAndroidTv(Context context) {
        if (context == null) {
            return false;
        }
        // The fire_tv feature is checked first, so those devices never count as Android TV even in
        // television UI mode.
        if (context.getPackageManager().hasSystemFeature("amazon.hardware.fire_tv")) {
            return false;
        }
        UiModeManager uiModeManager = (UiModeManager)context.getSystemService(Context.UI_MODE_SERVICE);
        return uiModeManager.getCurrentModeType() == Configuration.UI_MODE_TYPE_TELEVISION;
    }

    public static boolean isFireTv(Context context) {
        if (context == null) {
            return false;
        }
        return context.getPackageManager().hasSystemFeature("amazon.hardware.fire_tv");
    }

    /**
     * Returns true for unrecognized input formats, codec exceptions, DRM session errors caused by
     * a media DRM reset, and file or HTTP data source errors that have a cause; any other cause,
     * or no cause, gives false.
     */
    public static boolean isRetryableError(PlaybackException e){
        Throwable cause = e.getCause();
        if (cause instanceof UnrecognizedInputFormatException) {
            return true;
        }
        if (cause instanceof StreaksDrmSession.DrmSessionException && cause.getCause() instanceof MediaDrmResetException) {
            return true;
        }
        if (cause instanceof MediaCodec.CodecException) {
            return true;
        }
        if ((cause instanceof StreaksFileDataSource.FileDataSourceException || cause instanceof StreaksHttpDataSource.HttpDataSourceException) && cause.getCause() != null) {
            // A cause with no message counts as retryable; only a message that starts with the
            // cleartext prefix is excluded.
            String msg = cause.getCause().getMessage();
            // Cleartext traffic failures are not retried
            if (msg == null || !msg.startsWith("Cleartext HTTP traffic")) {
                return true;
            }
        }
        return false;
    }

    /**
     * Any exception from the private check becomes false.
     */
    public static boolean isSecureCheck(){
        try{
            return STRUtil.isSecurityLevel1AndHdcpProtected();
        }catch (Exception ignore){
        }
        return false;
    }

    private static boolean isSecurityLevel1AndHdcpProtected(){
        FrameworkMediaDrm mediaDrm = null;
        String securityLevel = null;
        String maxHdcpLevel = null;
        try {
            mediaDrm = FrameworkMediaDrm.newInstance(C.WIDEVINE_UUID);
            // Both reads share one try, so if this read fails the HDCP read is skipped and both
            // values stay null.
            securityLevel = mediaDrm.getPropertyString("securityLevel");
            maxHdcpLevel = mediaDrm.getPropertyString("maxHdcpLevel");
        } catch (Exception ignore) { }
        finally {
            if (mediaDrm != null) {
                mediaDrm.release();
            }
        }
        // True when the level is exactly L1 and the HDCP string is anything but Unprotected; after
        // a successful L1 read, a null HDCP level also gives true.
        return TextUtils.equals(securityLevel,"L1") && TextUtils.equals(maxHdcpLevel, "Unprotected") != true;
    }

    private static boolean isSeemsLowSpecFireTV() {
        // Needs an exact, case-sensitive manufacturer match and a model that matches one of the
        // listed strings exactly; any other model returns false.
        if ("Amazon".equals(Util.MANUFACTURER)) {
            String model = Util.MODEL;
            if ("AFTMM".equals(model)
                    || "AFTB".equals(model)
                    || "AFTM".equals(model)
                    || "AFTS".equals(model)
                    || "AFTN".equals(model)
                    || "AFTRS".equals(model)
                    || "AFTT".equals(model)
                    || "AFTA".equals(model)
                    || "AFTJMST12".equals(model)
                    || "AFTLE".equals(model)
                    || "AFTKMST12".equals(model)
                    || "AFTEAMR311".equals(model)
                    || "AFTBAMR311".equals(model)
                    || "AFTTIFF55".equals(model)
                    || "AFTBU001".equals(model)
            ) {
                return true;
            }
        }
        return false;
    }

    public static boolean isWifiConnected(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // Needs an active network that is connected and of Wi-Fi type; with no active network the
        // result is false.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected()
                && (activeNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI);
    }

    /**
     * Joins with underscores and leaves none at the end, so [a, b, c] gives "a_b_c"; an empty list
     * gives an empty string and a null entry adds "null".
     */
    public static String join(List<String> values){
        StringBuilder sb = new StringBuilder();
        for (int i=0; i<values.size(); i++) {
            sb.append(values.get(i));
            if (i != values.size() - 1) {
                sb.append("_");
            }
        }
        return sb.toString();
    }

    /**
     * @return MD5で暗号化された文字列 失敗した場合はnull
     */
    public static String makeMD5Hash(String original) {
        try{
            MessageDigest md  = MessageDigest.getInstance("MD5");
            md.update(original.getBytes("UTF-8"));
            byte[] hash = md.digest();

            StringBuffer result = new StringBuffer();
            for (int i=0 ; i<hash.length ; i++) {
                // Masking with 0xff turns negative bytes into 0 to 255, and a single hex digit
                // gets a leading zero, so 0x0A becomes "0a", -1 becomes "ff" and the result is 32
                // characters.
                String hex = Integer.toHexString(hash[i] & 0xff);
                if(hex.length() == 1) result.append('0');
                result.append(hex);
            }
            return result.toString();

        }catch(NoSuchAlgorithmException | UnsupportedEncodingException e){
            e.printStackTrace();
        }

        return null;
    }

    public static boolean needSetMaxValueToDefaultViewPortSize(Context context) {
        if (context == null) {
            return false;
        }
        // Only the platform type matters: AndroidTVPlatform gives true, FireTVPlatform gives true
        // only for models outside the low-spec list, and any other platform gives false.
        STRPlatform platform = STRPlatformFactory.getPlatform(context);

        if (platform instanceof AndroidTVPlatform) {
            return true;
        }
        if (platform instanceof FireTVPlatform) {
            boolean fhd = !isSeemsLowSpecFireTV();
            return fhd;
        }
        return false;
    }
    public static void recursiveDeleteFile(File fileOrDirectory) {
        // Children are deleted depth-first before their directory, because delete() fails on a
        // directory that is not empty; the boolean results of delete are not checked.
        if (!fileOrDirectory.exists()) return;
        if (fileOrDirectory.isDirectory()) {
            for (File child : fileOrDirectory.listFiles()) {
                STRUtil.recursiveDeleteFile(child);
            }
        }
        fileOrDirectory.delete();
    }

    /**
     * 0 selects DASH and 1 selects Smooth Streaming; every other integer falls back to HLS.
     */
    public static DeliveryMethod selectDeliveryMethod(Integer offlineFormat){
        switch (offlineFormat){
            case 0 :
                return DeliveryMethod.MPEG_DASH;

            case 1 :
                return DeliveryMethod.SMOOTH_STREAMING;

            default:
                return DeliveryMethod.HLS;
        }
    }
}

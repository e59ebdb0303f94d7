/*
 * Runs offline downloads and offline DRM licenses through one shared instance.
 * requestMediaDownload queues a media/options pair, and checkRequestQueMedia starts the head of
 * the queue only when no DownloadAsyncTask is busy. requestMediaStart builds an HLS or DASH
 * downloader for that pair; the task's progress listener writes state through STRMediaData and, at
 * 100%, marks the asset complete and calls checkRequestQueMedia again for the next item. Whenever
 * an error occurs, the error listener's return value decides whether the asset's files and rows
 * are deleted or only marked as errored. setContext must run before any of this, because paths,
 * database calls and HTTP user agents read the static context and agent.
 */
package jp.melrovio.streaksplayer.download;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Pair;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import jp.melrovio.streaksplayer.download.db.STRKeyData;
import jp.melrovio.streaksplayer.download.db.STRMediaData;
import jp.melrovio.streaksplayer.download.enums.DownloadError;
import jp.melrovio.streaksplayer.download.enums.LicenseType;
import jp.melrovio.streaksplayer.download.interfaces.StreaksDownloadErrorListener;
import jp.melrovio.streaksplayer.enums.DeliveryMethod;
import jp.melrovio.streaksplayer.enums.STRDownloadState;
import jp.melrovio.streaksplayer.ext.common.Format;
import jp.melrovio.streaksplayer.ext.dash.DashUtil;
import jp.melrovio.streaksplayer.ext.datasource.HttpDataSourceFactory;
import jp.melrovio.streaksplayer.ext.datasource.HttpDataSourceFactory.HttpDataSourceBuilder;
import jp.melrovio.streaksplayer.ext.drm.DrmCallback;
import jp.melrovio.streaksplayer.ext.drm.OfflineLicenseHelper;
import jp.melrovio.streaksplayer.ext.offline.SegmentDownloader;
import jp.melrovio.streaksplayer.model.DashSkipOption;
import jp.melrovio.streaksplayer.model.STRDownloadOptions;
import jp.melrovio.streaksplayer.model.STRDownloadStatus;
import jp.melrovio.streaksplayer.model.STRMedia;
import jp.melrovio.streaksplayer.model.STRSource;
import jp.melrovio.streaksplayer.util.STRUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class STROfflinePlaybackManager {

    /**
     * Created lazily by getInstance without locking. release does not clear it, so the same
     * instance, including the default DASH skip option, is reused afterwards.
     */
    private static STROfflinePlaybackManager singleton = null;

    /**
     * Set by setContext and cleared by release. getBaseFilePath dereferences it when no download
     * path is set, and every database call passes it, so it must be set first.
     */
    private static Context sContext = null;
    private static String sUserAgent = null;

    /**
     * When null, getIsErrorDelete answers true, so every error, cancel and failure deletes the
     * asset's data instead of keeping it with a status.
     */
    private transient STROfflinePlaybackManagerErrorListener errorListener;

    /**
     * For Debug
     */
    private String TAG = STROfflinePlaybackManager.class.getSimpleName();

    // Listener
    private transient List<STROfflinePlaybackManagerListener> listeners;
    /**
     * Receives the result of both license flows. Each flow checks it for null, so clearing it
     * while a task runs silently drops that result.
     */
    private transient STROfflinePlaybackManagerLicenseListener licenceListener;
    private STRMedia mCurrentMedia;

    /**
     * Options of the item in progress. getCurrentOptionDownloadPath reads the storage root from
     * them, and the progress listener reads the rental duration from them.
     */
    private STRDownloadOptions mCurrentDownloadOptions;
    /**
     * The most recently started task. It is replaced on each start and is never reset by
     * completion, so callers test isDownloading() rather than null.
     */
    private DownloadAsyncTask mDownloadTask;

    /**
     * Ensures notifyAllComplete fires once per drain of the queue. It is set when the queue is
     * found empty and reset when a queued item starts, so later empty checks, for example from
     * downloadCancel, stay silent.
     */
    private boolean isAllOnComplete = false;
    /**
     * FIFO queue: items are appended by requestMediaDownload and taken from index 0. The same
     * asset may appear more than once, and the options in an entry may be null; defaults are built
     * when that entry starts.
     */
    private ArrayList<Pair<STRMedia, STRDownloadOptions>> mRequestQueMedias = new ArrayList<>();

    /**
     * Used for DASH downloads whose options carry no skip option of their own.
     */
    private DashSkipOption mDashSkipOption;

    /**
     * Asset id of the item started last. Progress writes, error status and exception callbacks use
     * it, and it is not cleared when the queue drains.
     */
    private String mDownloadAssetId;

    /**
     * Builds "<base>/<current id>/" from getBaseFilePath and creates the directories if missing.
     * With no options set, this gives filesDir + "/STRMovieFileDir/" + id + "/".
     */
    public String getPath() {
        String path = getBaseFilePath() + "/" + getDownloadAssetId() + "/";
        File file = new File(path);
        if (!file.exists()) {
            file.mkdirs();
        }
        return path;
    }

    /**
     * The Date is an absolute expiry. getTime() passes it as epoch milliseconds, which
     * getDownloadLicenseKey turns into a rental expiry and play duration.
     */
    public void requestLicenseDownload(final String assetId, final Date licenseDuration) {
        requestRenewalLicenseDownload(assetId, licenseDuration.getTime());
    }

    /**
     * A duration of 0 selects the purchase profile, a license with no expiry, in
     * getDownloadLicenseKey.
     */
    public void requestRenewalLicenseDownload(String assetId) {
        requestRenewalLicenseDownload(assetId, 0L);
    }

    /**
     * Same layout as getPath() but for an explicit id. Note that it creates the directory as a
     * side effect.
     */
    public String getPath(String assetId) {
        String path = getBaseFilePath() + "/" + assetId + "/";
        File file = new File(path);
        if (!file.exists()) {
            file.mkdirs();
        }
        return path;
    }

    /**
     * 0 selects the purchase profile, not a rental.
     */
    public void requestLicenseDownload(final STRMedia strMedia) {
        requestLicenseDownload(strMedia, 0);
    }

    /**
     * Renews a license for an asset already stored: the media is loaded from the database by id,
     * and no download status is written, unlike the STRMedia overload. Only DASH sources are
     * handled; a missing media or source, and any other delivery method, go to onError with a null
     * exception.
     */
    public void requestRenewalLicenseDownload(final String assetId, final long licenseDuration) {
        final STRMediaData strMediaData = STRMediaData.getInstance();
        final STRKeyData strKeyData = STRKeyData.getInstance();
        try {
            final STRMedia media = strMediaData.getMedia(getContext(), assetId);
            if (media == null || media.getCurrentSource() == null) {
                if (licenceListener != null) {
                    licenceListener.onError(assetId, null);
                }
                return;
            }
            final STRSource strSource = media.getCurrentSource();
            if (DeliveryMethod.MPEG_DASH.equals(strSource.getDeliveryMethod())) {
                // The manifest and license requests run on the background thread. onPostExecute
                // then reports to the listener on the main thread.
                new AsyncTask<Void, Void, Exception>() {
                    @Override
                    protected Exception doInBackground(Void... params) {
                        try {
                            // Returns null instead of throwing when any step fails, so a failed
                            // fetch leaves the stored keys unchanged.
                            Map<String, byte[]> keyMap = getDownloadLicenseKey(strSource.getLicenseUrl(),
                                    strSource.getLicenseRequestProperties(), strSource.getVideoUrl(), strSource.getSecurityLevel(), licenseDuration);
                            // Keys are stored only while a context exists; release clears it,
                            // possibly while this task is still running.
                            if (keyMap != null && getContext() != null) {
                                strKeyData.update(getContext(), assetId, LicenseType.WIDEVINE, keyMap);
                            }
                            return null;
                        } catch (Exception e) {
                            return e;
                        }
                    }

                    @Override
                    protected void onPostExecute(Exception e) {
                        super.onPostExecute(e);
                        if (licenceListener == null) {
                            return;
                        }
                        if (e != null) {
                            licenceListener.onError(assetId, e);
                            return;
                        }
                        licenceListener.onSuccess(assetId);
                    }

                }.execute();
            } else {
                if (licenceListener != null) {
                    licenceListener.onError(assetId, null);
                }
            }
        } catch (Exception e) {
            if (licenceListener != null) {
                licenceListener.onError(assetId, e);
            }
        }
    }

    /**
     * Fetches offline keys for a DASH media and tracks the steps in stored status.
     * LICENSE_REQUESTED is written before the task starts; after success the status becomes
     * COMPLETE if the media files are already present, otherwise LICENSE_COMPLETE. Other delivery
     * methods report onError with a null exception.
     */
    public void requestLicenseDownload(final STRMedia strMedia, final long licenseDuration) {
        try {
            final STRKeyData strKeyData = STRKeyData.getInstance();
            if (strMedia.getCurrentSource() == null) {
                if (licenceListener != null) {
                    licenceListener.onError(strMedia.getAssetId(), null);
                }
                return;
            }
            final STRSource strSource = strMedia.getCurrentSource();
            if (DeliveryMethod.MPEG_DASH.equals(strSource.getDeliveryMethod())) {
                setStatus(strMedia.getAssetId(), STRDownloadState.STATUS_LICENSE_REQUESTED);
                new AsyncTask<Void, Void, Exception>() {
                    @Override
                    protected Exception doInBackground(Void... params) {
                        Map<String, byte[]> keyMap = getDownloadLicenseKey(strSource.getLicenseUrl(),
                                strSource.getLicenseRequestProperties(), strSource.getVideoUrl(), strSource.getSecurityLevel(), licenseDuration);
                        // Only the key-store write can produce a returned exception here, because
                        // getDownloadLicenseKey catches its own failures.
                        if (keyMap != null) {
                            try {
                                if (getContext() != null) {
                                    strKeyData.update(getContext(), strMedia.getAssetId(), LicenseType.WIDEVINE, keyMap);
                                    return null;
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                return e;
                            }
                        }
                        return null;
                    }

                    @Override
                    protected void onPostExecute(Exception e) {
                        super.onPostExecute(e);
                        // The status writes below happen only when a license listener is set;
                        // without one the stored state stays at LICENSE_REQUESTED.
                        if (licenceListener == null) {
                            return;
                        }
                        if (e != null) {
                            setStatus(strMedia.getAssetId(), STRDownloadState.STATUS_LICENSE_ERROR);
                            licenceListener.onError(strMedia.getAssetId(), e);
                            return;
                        }
                        // The stored state depends on whether the media is already downloaded: a
                        // license fetched after the download finished makes the asset COMPLETE.
                        if (isDownloadCheck(strMedia.getAssetId())) {
                            setStatus(strMedia.getAssetId(), STRDownloadState.STATUS_COMPLETE);
                        } else {
                            setStatus(strMedia.getAssetId(), STRDownloadState.STATUS_LICENSE_COMPLETE);
                        }
                        licenceListener.onSuccess(strMedia.getAssetId());
                    }

                }.execute();
            } else {
                if (licenceListener != null) {
                    licenceListener.onError(strMedia.getAssetId(), null);
                }
            }
        } catch (Exception e) {
            if (licenceListener != null) {
                licenceListener.onError(strMedia.getAssetId(), e);
            }
        }
    }

    /**
     * Delegates with the expiry as epoch milliseconds.
     */
    public void requestLicenseDownload(STRMedia strMedia, Date licenseDuration) {
        requestLicenseDownload(strMedia, licenseDuration.getTime());
    }

    /**
     * Shared body of cancel (isCancel true) and pause (false). First, every queued entry with this
     * id is removed and handled, so duplicate entries each get a status write or delete. Then,
     * only if the running task belongs to this id, it is stopped and the next queued item is
     * started.
     */
    private void cancelAssetIdRequest(String downloadAssetId, boolean isCancel) {
        // 待ちキューのメディアがあるかチェック
        for (Iterator<Pair<STRMedia, STRDownloadOptions>> iterator = mRequestQueMedias.iterator(); iterator.hasNext(); ) {
            Pair<STRMedia, STRDownloadOptions> value = iterator.next();
            if (TextUtils.equals(value.first.getAssetId(), downloadAssetId)) {
                if (isCancel) {
                    setCancelData(downloadAssetId);
                } else {
                    setPauseStatus(downloadAssetId);
                }
                // Removing through the iterator allows removal during iteration, which list
                // removal inside this loop would not.
                iterator.remove();
            }
        }

        // ダウンロード中かどうかチェック
        if (mDownloadTask != null && mDownloadTask.isDownloading()) {
            STRMedia strMedia = mDownloadTask.getDownloadingStrMedia();
            if (strMedia == null || !TextUtils.equals(strMedia.getAssetId(), downloadAssetId)) {
                return;
            }
        } else {
            return;
        }
        // Clearing the flag before the status write makes the progress listener ignore late
        // callbacks that would otherwise overwrite SUSPEND or CANCEL with DOWNLOADING.
        mDownloadTask.setdownloading(false);
        if (isCancel) {
            setCancelData(downloadAssetId);
        } else {
            setPauseStatus(downloadAssetId);
        }
        // Cancels and releases the downloader, then calls checkRequestQueMedia to start the next
        // item.
        mDownloadTask.downloadCancel();
    }

    /**
     * Synchronized so two callers, such as a completion callback and a new request, cannot both
     * start an item. When the queue is empty it clears the current media and options and notifies
     * listeners once. Example: after the last item completes, isAllOnComplete becomes true and
     * onAllComplete fires; a later downloadCancel finds it true and returns.
     */
    private synchronized void checkRequestQueMedia() {
        if (mDownloadTask != null && mDownloadTask.isDownloading()) {
            return;
        }
        if (mRequestQueMedias.size() == 0) {
            if (isAllOnComplete) {
                return;
            }
            isAllOnComplete = true;
            setCurrentSTRMedia(null);
            setCurrentSTROptions(null);
            notifyAllComplete();
        } else {
            isAllOnComplete = false;
            requestMediaStart(mRequestQueMedias.remove(0));
        }
    }

    // Context getter
    public static Context getContext() {
        return sContext;
    }

    /**
     * Returns "" rather than null when no options are set, so getBaseFilePath falls back to the
     * app's files directory. setStatus passes null as the path instead.
     */
    private String getCurrentOptionDownloadPath() {
        if (mCurrentDownloadOptions == null) {
            return "";
        }
        return mCurrentDownloadOptions.getDownloadPath();
    }

    /**
     * Builds the license request headers, then creates an OfflineLicenseHelper for the license
     * URL. It loads the DASH manifest and reads the formats of period 0, then downloads one
     * offline license per format. The result maps a string form of each format's DRM init data
     * hash to its key bytes. Any exception returns null, and the helper is released in every case.
     */
    private Map<String, byte[]> getDownloadLicenseKey(String defaultLicenseUrl, Map<String, String> requestProperties,
                                                      String url, int securityLevel, long licenseDuration) {
        OfflineLicenseHelper drmHelper = null;
        try {
            HttpDataSourceBuilder builder = new HttpDataSourceBuilder().setUserAgent(
                    sUserAgent);
            // 独自ヘッダー処理
            Map<String, String> requestHeader = new HashMap<>();
            try {
                JSONObject json = new JSONObject();

                JSONObject licenseConfig = null;
                // A zero or negative duration sends a purchase profile; the JSON then reads
                // {"profile":{"purchase":{}}}.
                if (licenseDuration <= 0L) {
                    licenseConfig = new JSONObject().put("purchase", new JSONObject());
                } else {
                    // licenseDuration is an absolute epoch time, so the play duration is the time
                    // left until it. Example: an expiry two hours from now gives 7200000 ms.
                    long playableDuration = licenseDuration - new Date().getTime();
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
                    // The 'Z' suffix marks the time as UTC
                    sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
                    Date expirationDate = new Date(licenseDuration);
                    licenseConfig = new JSONObject();
                    JSONObject rental = new JSONObject();
                    rental.put("absoluteExpiration", sdf.format(expirationDate));
                    rental.put("playDuration", playableDuration);
                    licenseConfig.put("rental", rental);
                }
                json.put("profile", licenseConfig);
                // NO_WRAP keeps the Base64 text on one line, which an HTTP header value requires.
                String str = Base64.encodeToString(json.toString().getBytes(), Base64.NO_WRAP);
                requestHeader.put("x-streaks-lic-config", str);
                requestHeader.put("x-streaks-offline-license", String.valueOf(true));
                // Caller properties are added last, so one with the same name replaces either
                // built-in header.
                if (requestProperties != null && !requestProperties.isEmpty()) {
                    requestHeader.putAll(requestProperties);
                }
                // Reached only if the JSON was built; after a JSONException the builder carries
                // just the user agent.
                builder.setRequestProperties(requestHeader);
            } catch (JSONException e) {
                // nop
            }
            drmHelper = OfflineLicenseHelper.create(defaultLicenseUrl, builder,
                    new DrmCallback.DrmCallbackListener() {
                    });

            // A second factory without the license headers is used for the manifest and format
            // requests.
            HttpDataSourceFactory httpDataSourceFactory = new HttpDataSourceBuilder()
                    .setUserAgent(sUserAgent).build();
            List<Format> formats = DashUtil.loadFormats(httpDataSourceFactory,
                    DashUtil.loadManifest(httpDataSourceFactory, Uri.parse(url)).getPeriod(0));

            Map<String, byte[]> keyMap = new HashMap<>();
            for (int i = 0; i < formats.size(); i++) {
                Format format = formats.get(i);
                // 個別のキーファイルとしてライセンスを取得
                // Kidよりフォーマットのキーを設定する必要がある。
                byte[] key = null;
                // -1 tells the helper to use its default security level.
                if (securityLevel != -1) {
                    key = drmHelper.downloadLicense(format, securityLevel);
                } else {
                    key = drmHelper.downloadLicense(format);
                }
                // Formats whose DRM init data give the same hash share one entry, so the later key
                // replaces the earlier one.
                keyMap.put(String.valueOf(format.drmInitData.hashCode()), key);
            }
            return keyMap;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (drmHelper != null) {
                drmHelper.release();
            }
        }
        return null;
    }

    public static STROfflinePlaybackManager getInstance() {
        if (singleton == null) {
            singleton = new STROfflinePlaybackManager();
        }
        return singleton;
    }

    /**
     * True means the caller should delete the asset's files and rows. With no error listener set,
     * deletion is the default.
     */
    private boolean getIsErrorDelete(STRDownloadException e) {
        boolean result = false;
        if (errorListener == null) {
            result = true;
        } else {
            result = errorListener.onDownloadError(e);
        }
        return result;
    }

    /**
     * Each notify method checks the list for null after every callback, so a listener that calls
     * clearListener or release stops the loop instead of failing.
     */
    private void notifyAllComplete() {
        if (listeners == null || listeners.isEmpty()) {
            return;
        }
        for (int i = 0; i < listeners.size(); i++) {
            listeners.get(i).onAllComplete();
            if (listeners == null) {
                return;
            }
        }
    }

    private void notifyComplete(String assetId) {
        if (listeners == null || listeners.isEmpty()) {
            return;
        }
        for (int i = 0; i < listeners.size(); i++) {
            listeners.get(i).onComplete(assetId);
            if (listeners == null) {
                return;
            }
        }
    }

    /**
     * If deletion is chosen but deletes no row or fails, listeners are not told; otherwise the
     * error reaches them. The delete uses the exception's asset id, while the error status goes to
     * the current download id.
     */
    private synchronized void notifyError(STRDownloadException e) {
        if (getIsErrorDelete(e)) {
            if (!removeDownloadAssetId(e.getAssetId())) {
                return;
            }
        } else {
            setErrorStatus(getDownloadAssetId());
        }
        if (listeners == null || listeners.isEmpty()) {
            return;
        }
        for (int i = 0; i < listeners.size(); i++) {
            listeners.get(i).onError(e);
            if (listeners == null) {
                break;
            }
        }
    }

    /**
     * Wraps a plain exception so the error listener can decide. The delete, the status write and
     * the callbacks all use the current download id, which may be null before any download starts.
     */
    private synchronized void notifyException(Exception e) {
        if (getIsErrorDelete(new STRDownloadException(e.getMessage(), e))) {
            if (!removeDownloadAssetId(getDownloadAssetId())) {
                return;
            }
        } else {
            setErrorStatus(getDownloadAssetId());
        }
        if (listeners == null || listeners.isEmpty()) {
            return;
        }
        for (int i = 0; i < listeners.size(); i++) {
            listeners.get(i).onException(getDownloadAssetId(), e);
            if (listeners == null) {
                break;
            }
        }
    }

    private void notifyProgress(String assetId, STRDownloadStatus status) {
        if (listeners == null || listeners.isEmpty()) {
            return;
        }
        for (int i = 0; i < listeners.size(); i++) {
            listeners.get(i).onProgress(assetId, status);
            if (listeners == null) {
                return;
            }
        }
    }

    private void notifyRequested(String assetId) {
        if (listeners == null || listeners.isEmpty()) {
            return;
        }
        for (int i = 0; i < listeners.size(); i++) {
            listeners.get(i).onRequested(assetId);
            if (listeners == null) {
                return;
            }
        }
    }

    /**
     * Starts one queued item. The current media, options and id are set first, because the
     * progress listener and path helpers read them while the task runs. Missing options become
     * defaults; a cellular-only connection is rejected unless the options allow it. The delivery
     * method then chooses the downloader: HLS gets track-selection limits, DASH gets a bitrate and
     * skip option.
     */
    private void requestMediaStart(Pair<STRMedia, STRDownloadOptions> value) {
        STRMedia strMedia = value.first;
        STRDownloadOptions options = value.second;
        if (options == null) {
            options = new STRDownloadOptions(getContext());
        }
        setCurrentSTRMedia(strMedia);
        setCurrentSTROptions(options);
        String downloadAssetId = strMedia.getAssetId();
        setDownloadAssetId(strMedia.getAssetId());

        SegmentDownloader downloader = null;
        if (!options.getAllowsCellularDownload()) {
            // キャリア接続ダウンロード非許可時のチェック
            if (!STRUtil.isWifiConnected(getContext())) {
                notifyError(new STRDownloadException(DownloadError.ERROR_INVALID_PARAMETER, "Downloading by carrier communication is not permitted", strMedia.getAssetId()));
                // The rejected item is dropped and the next queued item is tried right away.
                checkRequestQueMedia();
                return;
            }
        }

        if (!TextUtils.isEmpty(downloadAssetId)) {
            DeliveryMethod deliveryMethod = mCurrentMedia.getCurrentSource().getDeliveryMethod();
            List<STRStreamKey> keys = options.getStreamKeys();
            if (DeliveryMethod.HLS.equals(deliveryMethod)) {
                STRHlsSegmentDownloader.TrackSelectParamsBuilder builder = new STRHlsSegmentDownloader.TrackSelectParamsBuilder(getContext());
                // Each limit is applied only when positive, so 0 leaves that dimension to the
                // builder. The min and max video sizes are applied only when both width and height
                // are positive.
                if (options.getRequestedBitrate() > 0) {
                    builder.maxVideoBitrate(options.getRequestedBitrate());
                }

                if (options.getAudioMaxChannelCount() > 0) {
                    builder.maxAudioChannelCount(options.getAudioMaxChannelCount());
                }

                if (options.getAudioMaxBitrate() > 0) {
                    builder.maxAudioBitrate(options.getAudioMaxBitrate());
                }

                if (options.getMaxVideoWidth() > 0 && options.getMaxVideoHeight() > 0) {
                    builder.maxVideoSize(options.getMaxVideoWidth(), options.getMaxVideoHeight());
                }

                if (options.getMinVideoWidth() > 0 && options.getMinVideoHeight() > 0) {
                    builder.minVideoSize(options.getMinVideoWidth(), options.getMinVideoHeight());
                }

                if (!TextUtils.isEmpty(options.getPreferredAudioLanguage())) {
                    builder.preferredAudioLanguage(options.getPreferredAudioLanguage());
                }

                if (!TextUtils.isEmpty(options.getPreferredTextLanguage())) {
                    builder.preferredTextLanguage(options.getPreferredTextLanguage());
                }

                // Null stream keys pass null and leave track choice to the builder's parameters;
                // otherwise the keys are converted by STRUtil.convertStreamKeysRev.
                downloader = new STRHlsDownloader(Uri.parse(strMedia.getCurrentSource().getVideoUrl()), getContext().getApplicationContext()
                        , sUserAgent, (keys == null ? null : STRUtil.convertStreamKeysRev(keys)), builder.build());

            } else if (DeliveryMethod.MPEG_DASH.equals(deliveryMethod)) {
                // A skip option in the request's options wins over the manager-wide default.
                DashSkipOption dashSkipOption = options.getSkipOption();
                if (dashSkipOption == null) {
                    dashSkipOption = mDashSkipOption;
                }
                downloader = new STRDashDownloader(getContext().getApplicationContext(), sUserAgent, Uri.parse(
                        strMedia.getCurrentSource().getVideoUrl()), options.getRequestedBitrate(), dashSkipOption);
            }
            // The new task counts as downloading from construction, so requests made from here on
            // queue behind it.
            mDownloadTask = new DownloadAsyncTask(strMedia, downloader);
            mDownloadTask.execute();
            notifyRequested(downloadAssetId);
        } else {
            // An item with an empty id is reported with an empty asset id and skipped.
            notifyError(new STRDownloadException(DownloadError.ERROR_INVALID_PARAMETER, "Download Asset Id is null or empty", ""));
            checkRequestQueMedia();
        }
    }

    /**
     * Either deletes the asset's data or keeps it with CANCEL status, as the error listener
     * chooses.
     */
    private void setCancelData(String downloadAssetId) {
        if (getIsErrorDelete(new STRDownloadException(DownloadError.ERROR_DOWNLOAD_FAILURE, "On cancelAssetIdRequest", downloadAssetId))) {
            removeDownloadAssetId(downloadAssetId);
        } else {
            setCancelStatus(downloadAssetId);
        }
    }

    /**
     * Does nothing when no status row exists. It stops progress writes for a matching running task
     * before storing CANCEL. Like every status-only write here, it passes -1 for the byte count
     * and rental duration.
     */
    private void setCancelStatus(String downloadAssetId) {
        try {
            STRMediaData strMediaData = STRMediaData.getInstance();
            // ダウンロードステータスの取得(データベース操作)
            STRDownloadStatus downloadStatus = strMediaData.getDownloadStatus(getContext(), downloadAssetId);
            if (downloadStatus == null) {
                return;
            }
            setLoadingTaskFlag(downloadAssetId);
            downloadStatus.setDownloadState(STRDownloadState.STATUS_CANCEL);
            downloadStatus.setDownloadAssetId(downloadAssetId);
            STRMediaData.update(getContext(), downloadAssetId, null, null, downloadStatus, -1L, -1L, getCurrentOptionDownloadPath());
        } catch (Exception e) {
            notifyException(e);
        }
    }

    /**
     * The user agent is derived from the context, so this must run before downloads or license
     * fetches that send it.
     */
    public static void setContext(Context context) {
        sContext = context;
        sUserAgent = STRUtil.getPlayerUserAgent(sContext);
    }

    private void setCurrentSTRMedia(STRMedia sTRMedia) {
        this.mCurrentMedia = sTRMedia;
    }

    private void setCurrentSTROptions(STRDownloadOptions sTRDownloadOptions) {
        this.mCurrentDownloadOptions = sTRDownloadOptions;
    }

    /**
     * Stores ERROR for an asset that already has a status row, after stopping progress writes for
     * a matching running task.
     */
    private void setErrorStatus(String downloadAssetId) {
        try {
            STRMediaData strMediaData = STRMediaData.getInstance();

            STRDownloadStatus downloadStatus = strMediaData.getDownloadStatus(getContext(), downloadAssetId);
            if (downloadStatus == null) {
                return;
            }
            setLoadingTaskFlag(downloadAssetId);
            downloadStatus.setDownloadState(STRDownloadState.STATUS_ERROR);
            downloadStatus.setDownloadAssetId(downloadAssetId);
            STRMediaData.update(getContext(), downloadAssetId, null, null, downloadStatus, -1L, -1L, getCurrentOptionDownloadPath());
        } catch (Exception e) {
            notifyException(e);
        }
    }

    /**
     * Only the running task for this asset id is flagged; other tasks and finished tasks are
     * untouched.
     */
    private void setLoadingTaskFlag(String downloadAssetId) {
        if (mDownloadTask != null && mDownloadTask.getDownloadingStrMedia() != null && mDownloadTask.isDownloading()) {
            if (TextUtils.equals(mDownloadTask.getDownloadingStrMedia().getAssetId(), downloadAssetId)) {
                mDownloadTask.setdownloading(false);
            }
        }
    }

    /**
     * The flag is cleared before the database read as well, so progress writes stop even if no
     * status row exists and nothing is stored.
     */
    private void setPauseStatus(String downloadAssetId) {
        try {
            setLoadingTaskFlag(downloadAssetId);
            STRMediaData strMediaData = STRMediaData.getInstance();
            // ダウンロードステータスの取得(データベース操作)
            STRDownloadStatus downloadStatus = strMediaData.getDownloadStatus(getContext(), downloadAssetId);
            if (downloadStatus == null) {
                return;
            }
            setLoadingTaskFlag(downloadAssetId);
            downloadStatus.setDownloadState(STRDownloadState.STATUS_SUSPEND);
            downloadStatus.setDownloadAssetId(downloadAssetId);
            STRMediaData.update(getContext(), downloadAssetId, null, null, downloadStatus, -1L, -1L, getCurrentOptionDownloadPath());
        } catch (Exception e) {
            notifyException(e);
        }
    }

    /**
     * Writes a fresh REQUESTED status without reading the existing one. The path passed is that of
     * the item in progress, or empty when idle.
     */
    private void setRequestStatus(String downloadAssetId) {
        try {
            STRDownloadStatus downloadStatus = new STRDownloadStatus();
            downloadStatus.setDownloadState(STRDownloadState.STATUS_REQUESTED);
            downloadStatus.setDownloadAssetId(downloadAssetId);
            STRMediaData.update(getContext(), downloadAssetId, null, null, downloadStatus, -1L, -1L, getCurrentOptionDownloadPath());
        } catch (Exception e) {
            notifyException(e);
        }
    }

    /**
     * Writes a new status with a null download path. Both license flows use it.
     */
    private void setStatus(String downloadAssetId, STRDownloadState status) {
        try {
            STRDownloadStatus downloadStatus = new STRDownloadStatus();
            downloadStatus.setDownloadState(status);
            downloadStatus.setDownloadAssetId(downloadAssetId);
            STRMediaData.update(getContext(), downloadAssetId, null, null, downloadStatus, -1L, -1L, null);
        } catch (Exception e) {
            notifyException(e);
        }
    }

    /**
     * リスナー設定メソッド
     *
     * @param listener
     */
    public void addListener(STROfflinePlaybackManagerListener listener) {
        // The list is created on first use. Nothing prevents adding the same listener twice, in
        // which case it gets every event twice.
        if (listeners == null) {
            listeners = new ArrayList<>();
        }
        listeners.add(listener);
    }

    /**
     * 全ダウンロード処理キャンセルメソッド
     */
    public void cancelAll() {
        // 待ちキューのメディアがあるとき
        for (int i = 0; i < mRequestQueMedias.size(); i++) {
            // Each queued asset gets the same delete-or-CANCEL choice as a single cancel.
            String downloadAssetId = mRequestQueMedias.get(i).first.getAssetId();
            if (getIsErrorDelete(new STRDownloadException(DownloadError.ERROR_DOWNLOAD_FAILURE, "On cancelAssetIdRequest", downloadAssetId))) {
                removeDownloadAssetId(downloadAssetId);
            } else {
                setCancelStatus(downloadAssetId);
            }
        }
        mRequestQueMedias.clear();
        // ダウンロード中かどうかチェック
        if (mDownloadTask != null) {
            // Cleared even when the task has finished, so isDownloading is false afterwards in
            // every case.
            mDownloadTask.setdownloading(false);
            STRMedia strMedia = mDownloadTask.getDownloadingStrMedia();
            if (strMedia != null) {
                String downloadAssetId = strMedia.getAssetId();
                if (getIsErrorDelete(new STRDownloadException(DownloadError.ERROR_DOWNLOAD_FAILURE, "On cancelAssetIdRequest", downloadAssetId))) {
                    removeDownloadAssetId(downloadAssetId);
                } else {
                    setCancelStatus(downloadAssetId);
                }
                // The queue is already empty at this point, so the checkRequestQueMedia inside
                // downloadCancel fires onAllComplete unless it already fired.
                mDownloadTask.downloadCancel();
            }
        }
    }

    /**
     * 指定したAssetIdのダウンロード処理キャンセルメソッド
     *
     * @param downloadAssetId
     */
    public void cancelAssetDownload(String downloadAssetId) {
        // Removes the asset from the queue and stops it if it is running. The stored data is then
        // deleted or kept with CANCEL status, as the error listener chooses.
        cancelAssetIdRequest(downloadAssetId, true);
    }

    public void clearErrorListener() {
        errorListener = null;
    }

    public void clearLicenseListener() {
        licenceListener = null;
    }

    /**
     * リスナー削除メソッド
     */
    public void clearListener() {
        // Sets the list to null, which is what the notify loops check after each callback.
        if (listeners != null) {
            listeners.clear();
        }
        listeners = null;
    }

    /**
     * 全ダウンロード情報の取得メソッド
     *
     * @param context
     * @return 全ダウンロード情報
     */
    public synchronized ArrayList<STRDownloadStatus> getAllDownloadStatus(Context context) {
        // Returns null after notifying listeners when the database read fails.
        try {
            STRMediaData strMediaData = STRMediaData.getInstance();
            // 全ダウンロードステータスの取得(データベース操作)
            return strMediaData.getAllDownloadStatus(context);
        } catch (Exception e) {
            notifyException(e);
        }
        return null;
    }

    /**
     * 全ダウンロード済みのメディア情報の取得メソッド
     *
     * @param context
     * @return 全ダウンロード済みのメディア情報
     */
    public synchronized ArrayList<STRMedia> getAllMedia(Context context) {
        try {
            STRMediaData strMediaData = STRMediaData.getInstance();
            // 全メディアステータスの取得(データベース操作)
            return strMediaData.getAllMedia(context);
        } catch (Exception e) {
            notifyException(e);
        }
        return null;
    }

    /**
     * The storage root is the options' download path, if set, plus "/STRMovieFileDir"; without one
     * it is the files directory plus "/STRMovieFileDir". A path P therefore gives
     * "P/STRMovieFileDir".
     */
    public String getBaseFilePath() {
        String downloadPath = getCurrentOptionDownloadPath();
        return ((TextUtils.isEmpty(downloadPath) ? getContext().getFilesDir() : downloadPath) + "/STRMovieFileDir");
    }

    public STRDownloadOptions getCurrentSTRDownloadOptions() {
        return mCurrentDownloadOptions;
    }

    /**
     * ダウンロード中のメディア情報の取得メソッド
     *
     * @return ダウンロード中のメディア情報
     */
    public STRMedia getCurrentSTRMedia() {
        return mCurrentMedia;
    }

    public DashSkipOption getDefaultDashSkipOption() {
        return mDashSkipOption;
    }

    public String getDownloadAssetId() {
        return mDownloadAssetId;
    }

    /**
     * ダウンロード情報の取得メソッド
     *
     * @param context
     * @param downloadAssetId
     * @return ダウンロード情報
     */
    public synchronized STRDownloadStatus getDownloadStatus(Context context, String downloadAssetId) {
        try {
            STRMediaData strMediaData = STRMediaData.getInstance();
            // ダウンロードステータスの取得(データベース操作)
            return strMediaData.getDownloadStatus(context, downloadAssetId);
        } catch (Exception e) {
            notifyException(e);
        }
        return null;
    }

    /**
     * Unlike the other getters, it has no catch, so database errors reach the caller.
     */
    public long getEstimateDownloadSize(Context context, String downloadAssetId) {
        return STRMediaData.getInstance().getEstimateDownloadSize(context, downloadAssetId);
    }

    /**
     * 指定したAssetIdのメディア情報の取得メソッド
     *
     * @param context
     * @param assetId
     * @return 指定したAssetIdのメディア情報
     */
    public synchronized STRMedia getMedia(Context context, String assetId) {
        try {
            STRMediaData strMediaData = STRMediaData.getInstance();
            // 該当メディアステータスの取得(データベース操作)
            return strMediaData.getMedia(context, assetId);
        } catch (Exception e) {
            notifyException(e);
        }
        return null;
    }

    /**
     * ダウンロード状態チェックメソッド
     *
     * @param downloadAssetId
     * @return
     */
    public boolean isDownloadCheck(String downloadAssetId) {
        // Reads sContext directly, so it depends on setContext having run.
        return STRMediaData.getInstance().checkDownloadFile(sContext, downloadAssetId);
    }

    /**
     * 指定したAssetIdのダウンロード処理一時停止メソッド
     *
     * @param downloadAssetId
     */
    public void pauseAssetDownload(String downloadAssetId) {
        // Same removal and stop as cancel, but the stored data is kept with SUSPEND status, so
        // resumeAssetDownload can queue the asset again.
        cancelAssetIdRequest(downloadAssetId, false);
    }

    /**
     * Uses the download path stored for the asset when there is one, giving
     * "<path>/STRMovieFileDir/<id>". Otherwise it falls back to getPath(id), which creates that
     * directory before it is deleted.
     */
    public void recursiveDeleteFile(String downloadAssetId) {
        String path = STRMediaData.getInstance().getDownloadPath(getContext(), downloadAssetId);
        if (!TextUtils.isEmpty(path)) {
            STRUtil.recursiveDeleteFile(new File(path + "/STRMovieFileDir/" + downloadAssetId));
        } else {
            path = getPath(downloadAssetId);
            STRUtil.recursiveDeleteFile(new File(path));
        }
    }

    /**
     * Listeners are cleared before cancelAll, so no cancel events reach them. The error listener
     * is cleared too, so cancelAll deletes the data of every queued and running asset. The context
     * is nulled only after those deletes, which still need it.
     */
    public void release() {
        clearListener();
        clearErrorListener();
        clearLicenseListener();
        cancelAll();

        setDownloadAssetId(null);
        mDownloadTask = null;
        mCurrentDownloadOptions = null;
        mCurrentMedia = null;
        sContext = null;
        sUserAgent = null;
        STRMediaData.closeSqLiteDatabase();
    }

    /**
     * 指定アセットIdのダウンロードデータ削除メソッド
     *
     * @param downloadAssetId
     */
    public boolean removeDownloadAssetId(String downloadAssetId) {
        // Files are deleted before the rows. The result is true only if at least one row was
        // removed; a failure is reported through notifyException and returns false.
        try {
            STRMediaData strMediaData = STRMediaData.getInstance();
            recursiveDeleteFile(downloadAssetId);
            return strMediaData.delete(getContext(), downloadAssetId) != 0;
        } catch (Exception e) {
            notifyException(e);
        }
        return false;
    }

    /**
     * 指定アセットIdのダウンロードデータ削除メソッド
     *
     * @param downloadAssetIds
     */
    public boolean removeDownloadAssetIds(ArrayList<String> downloadAssetIds) {
        // Rows are deleted first, then the files of every id. The result is true if any row was
        // removed.
        try {
            STRMediaData strMediaData = STRMediaData.getInstance();
            int index = strMediaData.deleteAssetIds(getContext(), downloadAssetIds);
            for (String assetId : downloadAssetIds){
                recursiveDeleteFile(assetId);
            }
            return index != 0;
        } catch (Exception e) {
            notifyException(e);
        }
        return false;
    }

    /**
     * 指定したリスナーを削除するメソッド
     *
     * @param listener
     */
    public void removeListener(STROfflinePlaybackManagerListener listener) {
        if (listeners == null) {
            return;
        }
        // Removing a listener that is not present leaves the list unchanged.
        listeners.remove(listener);
    }

    /**
     * ダウンロードリクエストメソッド
     *
     * @param strMedia　　　    メディア情報
     * @param strDownloadOptions ダウンロードオプション
     */
    public void requestMediaDownload(STRMedia strMedia, STRDownloadOptions strDownloadOptions) {
        // Always appends and marks the asset REQUESTED, even if it is already queued. When idle,
        // checkRequestQueMedia starts the head of the queue, which may be an earlier item.
        mRequestQueMedias.add(Pair.create(strMedia, strDownloadOptions));
        setRequestStatus(strMedia.getAssetId());
        if (mDownloadTask != null && mDownloadTask.isDownloading()) {
            return;
        }
        checkRequestQueMedia();
    }

    /**
     * 指定したAssetIdのダウンロード再開メソッド
     *
     * @param downloadAssetId
     */
    public void resumeAssetDownload(String downloadAssetId, STRDownloadOptions strDownloadOptions) {
        // Only assets stored as SUSPEND or CANCEL are queued again. A missing media, a missing
        // status or any other state does nothing and calls no listener.
        try {
            STRMediaData strMediaData = STRMediaData.getInstance();
            // 該当メディアステータスの取得(データベース操作)
            STRMedia strMedia = strMediaData.getMedia(getContext(), downloadAssetId);
            // ダウンロード情報の取得
            STRDownloadStatus downloadStatus = strMediaData.getDownloadStatus(getContext(), downloadAssetId);
            if (strMedia != null && downloadStatus != null) {
                if (downloadStatus.getDownloadState() == STRDownloadState.STATUS_SUSPEND ||
                        downloadStatus.getDownloadState() == STRDownloadState.STATUS_CANCEL) {
                    requestMediaDownload(strMedia, strDownloadOptions);
                }
            }
        } catch (Exception e) {
            notifyException(e);
        }
    }

    public void setDefaultDashSkipOption(DashSkipOption dashSkipOption) {
        this.mDashSkipOption = dashSkipOption;
    }

    /**
     * Package-private: set when an item starts and cleared by release.
     */
    void setDownloadAssetId(String downloadAssetId) {
        this.mDownloadAssetId = downloadAssetId;
    }

    public void setErrorListener(STROfflinePlaybackManagerErrorListener onDownloadErrorListener) {
        this.errorListener = onDownloadErrorListener;
    }

    public void setLisenceListener(STROfflinePlaybackManagerLicenseListener licenceListener) {
        this.licenceListener = licenceListener;
    }

    /**
     * ダウンロード管理リスナーインターフェース
     */
    public interface STROfflinePlaybackManagerErrorListener {
        /**
         * ダウンロードの例外が発生した際のリスナー　falseを返すと異常時のデータは残る
         *
         * @param e
         */
        boolean onDownloadError(STRDownloadException e);
    }

    /**
     * onError receives a null exception when the asset has no usable source or is not DASH.
     */
    public interface STROfflinePlaybackManagerLicenseListener {
        void onSuccess(String assetId);

        void onError(String assetId, Exception e);
    }

    /**
     * ダウンロード管理リスナーインターフェース
     */
    public interface STROfflinePlaybackManagerListener {

        /**
         * 全ダウンロード完了時リスナー
         */
        void onAllComplete();

        /**
         * ダウンロード完了時リスナー
         *
         * @param downloadAssetId
         */
        void onComplete(String downloadAssetId);

        /**
         * ダウンロード中のエラー発生時リスナー
         *
         * @param e
         */
        void onError(STRDownloadException e);

        /**
         * ダウンロードの例外が発生した際のリスナー
         *
         * @param downloadAssetId
         * @param e
         */
        void onException(String downloadAssetId, Exception e);

        /**
         * ダウンロード進捗更新時リスナー
         *
         * @param downloadAssetId
         * @param status
         */
        void onProgress(String downloadAssetId, STRDownloadStatus status);

        /**
         * ダウンロードリクエスト受付時リスナー
         *
         * @param downloadAssetId
         */
        void onRequested(String downloadAssetId);
    }

    /**
     * Runs one downloader for one media. The downloader is expected to report progress and errors
     * through the two listeners set in doInBackground. isDownloading is the shared flag that the
     * manager and the listeners use to decide whether this task still owns the current item.
     */
    private class DownloadAsyncTask<T extends SegmentDownloader> extends AsyncTask<Object, Void, Void> {

        private T downloader;
        private STRMedia strMedia;
        private STRDownloadStatus strDownloadStatus;
        /**
         * Starts true so the task counts as busy before execute runs; cancel, error and completion
         * paths clear it.
         */
        private boolean isDownloading = true;

        private DownloadAsyncTask(STRMedia strMedia, T downloader) {
            this.strMedia = strMedia;
            this.downloader = downloader;
        }

        /**
         * Clears the flag first, so progress callbacks arriving after the error are ignored, then
         * reports the error and cancels.
         */
        private final StreaksDownloadErrorListener mDownloadErrorListener = e -> {
            String TAG = STROfflinePlaybackManager.this.TAG;
            isDownloading = false;
            errorDownloader(e);
        };

        private final SegmentDownloader.DownloadProgressListener mDownloaderProgressListener =
                new SegmentDownloader.DownloadProgressListener() {

                    // Writes DOWNLOADING with the percentage and byte count on every callback
                    // while the flag is set. The status object is reused across calls. It stops
                    // early when the options were cleared, for example after the queue drained.
                    @Override
                    public void onProgress(long contentLength, long bytesDownloaded, float percentDownloaded) {
                        if (isDownloading()) {
                            String assetId = getDownloadAssetId();
                            if (strDownloadStatus == null) {
                                strDownloadStatus = new STRDownloadStatus();
                            }
                            strDownloadStatus.setDownloadPercent(percentDownloaded);
                            strDownloadStatus.setDownloadAssetId(assetId);
                            strDownloadStatus.setDownloadState(STRDownloadState.STATUS_DOWNLOADING);
                            STRMedia strMedia = getCurrentSTRMedia();
                            STRDownloadOptions options = getCurrentSTRDownloadOptions();
                            if (options == null) {
                                return;
                            }
                            long licenseDuration = options.getLicenseRentalDuration();
                            try {
                                STRMediaData.update(getContext(), assetId, null, strMedia, strDownloadStatus, bytesDownloaded,
                                        licenseDuration, getCurrentOptionDownloadPath());
                            } catch (Exception e) {
                                // A failed write ends the task's ownership and reports through
                                // notifyException, whose delete-or-error choice uses the current
                                // id.
                                isDownloading = false;
                                notifyException(e);
                                return;
                            }
                            // 100.0 or more is completion. Example: 99.5 stores DOWNLOADING and
                            // calls onProgress; 100.0 stores COMPLETE with the offline flag set on
                            // the media, calls onComplete and starts the next queued item.
                            if (percentDownloaded >= 100.0) {
                                // Cleared before the final write, so any later callback for this
                                // download is ignored.
                                isDownloading = false;
                                strMedia.setIsOfflinePlay(true);
                                strDownloadStatus.setDownloadState(STRDownloadState.STATUS_COMPLETE);
                                try {
                                    STRMediaData.update(getContext(), assetId, null, strMedia, strDownloadStatus,
                                            bytesDownloaded, licenseDuration, getCurrentOptionDownloadPath());
                                } catch (Exception e) {
                                    isDownloading = false;
                                    notifyException(e);
                                    return;
                                }
                                notifyComplete(assetId);
                                if (downloader != null) {
                                    downloader.release();
                                    downloader = null;
                                }
                                strDownloadStatus = null;
                                // Clearing the media makes cancel and cancelAll treat this task as
                                // finished and leave the completed asset alone.
                                DownloadAsyncTask.this.strMedia = null;
                                checkRequestQueMedia();
                            } else {
                                if (strDownloadStatus != null) {
                                    notifyProgress(assetId, strDownloadStatus);
                                }
                            }
                        }
                    }
                };

        /**
         * Exceptions thrown by the downloader are routed to the same error path as the error
         * listener.
         */
        @Override
        protected Void doInBackground(Object... params) {
            try {
                downloader.setDownloadErrorListener(mDownloadErrorListener);
                downloader.download(mDownloaderProgressListener);
            } catch (Exception e) {
                isDownloading = false;
                errorDownloader(e);
            }
            return null;
        }

        /**
         * A download exception is given the current asset id before notifyError, so a delete
         * targets that asset. Other exceptions go to notifyException. In both cases the downloader
         * is then cancelled, which also starts the next queued item.
         */
        private void errorDownloader(Exception e) {
            if (e instanceof STRDownloadException) {
                STRDownloadException sTRDownloadException = (STRDownloadException) e;
                sTRDownloadException.setAssetId(getDownloadAssetId());
                notifyError(sTRDownloadException);
            } else {
                notifyException(e);
            }
            downloadCancel();
        }

        /**
         * Cancels and releases the downloader but keeps the reference. It then clears the flag and
         * asks the manager to start the next queued item or fire onAllComplete.
         */
        public void downloadCancel() {
            if (downloader != null) {
                downloader.cancel();
                downloader.release();
            }
            isDownloading = false;
            checkRequestQueMedia();
        }

        public STRMedia getDownloadingStrMedia() {
            return strMedia;
        }

        public STRDownloadStatus getStrDownloadStatus() {
            return strDownloadStatus;
        }

        public boolean isDownloading() {
            return isDownloading;
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }

        /**
         * Setting this to false makes the progress listener ignore further callbacks without
         * stopping the downloader itself.
         */
        public void setdownloading(boolean downloading) {
            isDownloading = downloading;
        }
    }
}

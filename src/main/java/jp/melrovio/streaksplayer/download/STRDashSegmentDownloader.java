/*
 * Downloads each distinct segment of a DASH manifest into local files, with at most four transfers
 * running at a time. download() loads the manifest through the subclass and trims it to the chosen
 * stream keys. It then collects the segment URLs and queues one download task per non-empty URL.
 * loadDividedly() starts tasks from the waiting list. Each task's callback updates the shared
 * counters, reports progress and calls finishLoad() to start the next task. A failed segment is
 * reported to the error listener unless the subclass's skip option lets a failing last segment be
 * skipped. cancel() and release() cancel queued and running tasks and drop the listeners.
 */
package jp.melrovio.streaksplayer.download;

import android.content.Context;
import android.net.Uri;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.media3.common.C;
import androidx.media3.common.StreamKey;
import androidx.media3.common.util.Util;
import androidx.media3.datasource.HttpDataSource;
import androidx.media3.datasource.cache.CacheWriter;
import androidx.media3.exoplayer.offline.FilterableManifest;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

import jp.melrovio.streaksplayer.StreaksDownloadTask;
import jp.melrovio.streaksplayer.download.enums.DownloadError;
import jp.melrovio.streaksplayer.download.interfaces.StreaksDownloadErrorListener;
import jp.melrovio.streaksplayer.ext.datasource.DataSource3;
import jp.melrovio.streaksplayer.ext.datasource.DataSpec;
import jp.melrovio.streaksplayer.ext.datasource.StreaksDefaultDataSource;
import jp.melrovio.streaksplayer.ext.offline.SegmentDownloader;
import jp.melrovio.streaksplayer.model.DashSkipOption;

/** Base class for DASH segment downloaders. */
public abstract class STRDashSegmentDownloader<M extends FilterableManifest<M>>
        implements SegmentDownloader {

    private DownloadProgressListener mListener;
    private String TAG = "STRDashSegmentDownloader";
    private StreaksDownloadErrorListener mDownloadErrorListener;

    /**
     * Turns cache-writer byte callbacks and per-segment completions into calls on the progress
     * listener, keeping running byte and segment totals across both.
     */
    private static final class ProgressNotifier implements CacheWriter.ProgressListener {
        private final DownloadProgressListener progressListener;

        private final long contentLength;
        private final int totalSegments;

        private long bytesDownloaded;
        private int segmentsDownloaded;

        public ProgressNotifier(
                DownloadProgressListener progressListener,
                long contentLength,
                int totalSegments,
                long bytesDownloaded,
                int segmentsDownloaded) {
            this.progressListener = progressListener;
            this.contentLength = contentLength;
            this.totalSegments = totalSegments;
            this.bytesDownloaded = bytesDownloaded;
            this.segmentsDownloaded = segmentsDownloaded;
        }

        /**
         * Uses bytes when the total length is known and non-zero, and otherwise falls back to
         * segments. For example, 2 of 5 segments with the length unset gives 40.0. With neither
         * total available it returns C.PERCENTAGE_UNSET.
         */
        private float getPercentDownloaded() {
            if (contentLength != C.LENGTH_UNSET && contentLength != 0) {
                return (bytesDownloaded * 100f) / contentLength;
            } else if (totalSegments != 0) {
                return (segmentsDownloaded * 100f) / totalSegments;
            } else {
                return C.PERCENTAGE_UNSET;
            }
        }

        @Override
        public void onProgress(long requestLength, long bytesCached, long newBytesCached) {
            // newBytesCached is the increase since the last callback, so it is summed rather than
            // assigned.
            bytesDownloaded += newBytesCached;
            progressListener.onProgress(contentLength, bytesDownloaded, getPercentDownloaded());
        }

        public void onSegmentDownloaded() {
            segmentsDownloaded++;
            progressListener.onProgress(contentLength, bytesDownloaded, getPercentDownloaded());
        }
    }

    private static final int BUFFER_SIZE_BYTES = 128 * 1024;

    /**
     * Segments, ordered by {@code startTimeUs}.
     */
    protected static class Segment implements Comparable<Segment> {
        public final long startTimeUs;
        public final DataSpec dataSpec;

        public Segment(long startTimeUs, DataSpec dataSpec) {
            this.startTimeUs = startTimeUs;
            this.dataSpec = dataSpec;
        }

        /**
         * Orders by ascending startTimeUs; comparing rather than subtracting keeps widely
         * separated times from overflowing the int result.
         */
        @Override
        public int compareTo(Segment other) {
            return Util.compareLong(startTimeUs, other.startTimeUs);
        }
    }

    private final ArrayList<StreamKey> streamKeys;
    private final DataSpec manifestDataSpec;
    private final DataSource3 dataSource;
    /**
     * Once cancel() sets it, nothing clears it, so any later download() call returns before
     * queuing tasks.
     */
    private final AtomicBoolean isCanceled;
    /**
     * download() and resetCounters() replace these counters with fresh instances; volatile makes
     * the new instance visible to task callbacks that may run on another thread.
     */
    private volatile AtomicInteger downloadedSegments;
    private volatile AtomicLong downloadedBytes;
    /**
     * Number of distinct segment URLs in the current download, or C.LENGTH_UNSET before the first
     * download.
     */
    private volatile int totalSegments;
    private @Nullable ProgressNotifier progressNotifier;

    /**
     * @param context A context.
     * @param userAgent The user agent used for requests.
     * @param manifestUri The {@link Uri} of the manifest to be downloaded.
     * @param streamKeys Keys defining which streams in the manifest should be selected for download.
     *     If empty, all streams are downloaded.
     */
    public STRDashSegmentDownloader(
            Context context, String userAgent, Uri manifestUri, List<StreamKey> streamKeys
    ) {
        this.manifestDataSpec = getCompressibleDataSpec(manifestUri);
        // A null key list becomes empty, and an empty list means the manifest is used with all
        // streams.
        this.streamKeys = streamKeys == null ? new ArrayList<>() : new ArrayList<>(streamKeys);
        this.dataSource = new StreaksDefaultDataSource(context, userAgent, true);
        isCanceled = new AtomicBoolean();
        this.userAgent = userAgent;
        // Starting from C.LENGTH_UNSET makes getDownloadPercentage() report NaN until download()
        // sets real totals.
        resetCounters();
    }

    /**
     * A failed segment counts as done only when all of these hold: the subclass returns a skip
     * option with isSkipWhenLastFail set and a code list; the URL is among getLastSegmentUrls();
     * and the HTTP code is listed. Example: with skipErrorCode {404}, a last-segment URL failing
     * with 404 returns true. The same URL failing with 500, or another URL failing with 404,
     * returns false.
     */
    private boolean checkSkipOption(String loadUrl, int errorCode) {
        if (loadUrl == null) return false;
        DashSkipOption dso = getSkipOption();
        if (dso != null && dso.isSkipWhenLastFail && dso.skipErrorCode != null) {
            List<String> lastSegmentUrls = getLastSegmentUrls();
            if (lastSegmentUrls.contains(loadUrl)) {
                int length = dso.skipErrorCode.length;
                for (int i = 0; i < length; i++) {
                    if (dso.skipErrorCode[i] == errorCode) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Cancels every queued and running task and empties both lists under the same lock
     * loadDividedly() uses, so no task is taken from the waiting list while it is being cleared.
     */
    private void clearTask() {
        synchronized (this) {
            if (!waitingTasks.isEmpty() || !execTasks.isEmpty()) {
                for (STRDownloadTask<?> task : waitingTasks) {
                    if (task == null) continue;
                    task.cancel();
                }
                waitingTasks.clear();
                for (STRDownloadTask<?> task : execTasks) {
                    if (task == null) continue;
                    task.cancel();
                }
                execTasks.clear();
            }
        }
    }

    /**
     * Initializes the downloader for the given stream keys.
     *
     * @param dataSource Used to load the manifest.
     * @param manifestDataSpec {@link DataSpec} pointing to the manifest.
     * @return The loaded manifest.
     * @throws IOException Thrown when there is an error downloading.
     */
    protected abstract M getManifest(DataSource3 dataSource, DataSpec manifestDataSpec)
            throws IOException;

    /**
     * Returns a list of all downloadable {@link Segment}s for a given manifest.
     *
     * @param dataSource Used to read data if required.
     * @param manifest The manifest for which to obtain the {@link Segment}s.
     * @param allowIncompleteList Whether to list what is available so far when an error occurs.
     * @return A list of downloadable {@link Segment}s.
     * @throws IOException Thrown if there was an error reading from the stream.
     */
    protected abstract List<Segment> getSegments(
            DataSource3 dataSource, M manifest, boolean allowIncompleteList) throws IOException;

    /**
     * The last url of the manifest
     *
     * @return A list of all url of the manifest
     */
    protected abstract List<String> getLastSegmentUrls();

    /**
     * Determine the option to skip when downloading
     *
     * @return The skip option, or null if none
     */
    protected abstract DashSkipOption getSkipOption();

    // SegmentDownloader implementation.

    @Override
    public final void download(@Nullable DownloadProgressListener listener)
            throws IOException {
        // Drops tasks from any earlier call so they are not mixed with this manifest's segments.
        clearTask();
        mListener = listener;
        M manifest = getManifest(dataSource, manifestDataSpec);
        if (!streamKeys.isEmpty()) {
            // If streamKeys were specified, copy the manifest with only the selected streams.
            manifest = manifest.copy(streamKeys);
        }

        List<Segment> segments = getSegments(dataSource, manifest, /* allowIncompleteList= */ false);

        // セグメントを重複排除する。
        int size = segments.size();
        // Segments are keyed only by URI string, so entries sharing a URI, even with different
        // positions or lengths, produce one task. Example: 10 segments over 3 URIs give
        // totalSegments 3.
        Set<String> distinctSegments = new HashSet<>();
        for (int i = 0; i < size; ++i) {
            distinctSegments.add(segments.get(i).dataSpec.uri.toString());
        }
        // getDownloadPercentage() divides by this distinct count. The counters restart at 0, not
        // C.LENGTH_UNSET, so the percentage becomes a real number from here on.
        totalSegments = distinctSegments.size();
        downloadedSegments = new AtomicInteger(0);
        downloadedBytes = new AtomicLong(0);

        List<STRDownloadTask<?>> mainLoadableHolderList = new ArrayList<>();
        // Tasks are created and started in HashSet iteration order, not by segment start time.
        Iterator<String> i = distinctSegments.iterator();
        while (i.hasNext()) {
            String s = i.next();
            StreaksDownloadTask t = makeTask(s);
            if (t != null) {
                mainLoadableHolderList.add(t);
            }
        }
        // A cancel() that lands before this block leaves nothing queued, and one that lands after
        // it empties the queue through clearTask().
        synchronized (this) {
            if (isCanceled.get()) {
                return;
            }
            waitingTasks.addAll(mainLoadableHolderList);
        }
        // Starts only the first batch and returns. The remaining tasks start one by one from
        // finishLoad(), so download() returns before the segments finish.
        loadDividedly();

        progressNotifier = null;
        if (listener != null) {
            progressNotifier = new ProgressNotifier(listener, C.LENGTH_UNSET, size, /* bytesDownloaded= */ 0, 0);
        }
    }

    /**
     * Tasks not yet started; loadDividedly() takes them from the front.
     */
    private final List<STRDownloadTask<?>> waitingTasks = new ArrayList<>();
    /**
     * Started tasks. Only clearTask() removes entries here; a finishing task is not removed.
     */
    private final List<STRDownloadTask<?>> execTasks = new ArrayList<>();

    boolean isManifestDownload = false;
    boolean isDownloading = false;
    /**
     * Tasks started and not yet finished. loadDividedly() raises it and finishLoad() lowers it,
     * and comparing it with LOAD_MAX limits concurrency.
     */
    private volatile AtomicInteger loadingTaskCount = new AtomicInteger(0);

    private static final int LOAD_MAX = 4;

    /**
     * Fills free slots up to LOAD_MAX. Example: with 1 task loading and 10 waiting, maximum is
     * min(10, 3) = 3, so three tasks move from waitingTasks to execTasks and the count becomes 4.
     * Each later finishLoad() frees one slot and starts one more.
     */
    private void loadDividedly() {
        synchronized (this) {
            int currentLoadingCount = loadingTaskCount.get();
            if (LOAD_MAX <= currentLoadingCount) {
                return;
            }
            int maximum = Math.min(waitingTasks.size(), LOAD_MAX - currentLoadingCount);
            for (int i = 0; i < maximum; i++) {
                STRDownloadTask<?> task = waitingTasks.remove(0);
                if (task != null) {
                    loadingTaskCount.incrementAndGet();
                    task.exec();
                    execTasks.add(task);
                }
            }
        }
    }

    private static final String DOWNLOAD_TAG = "DOWNLOAD_TAG";

    private String userAgent;

    /**
     * Returns null for an empty URL, which download() leaves out. Passing a null file makes the
     * task derive its target file from the URL path. Every branch of the callbacks below ends with
     * finishLoad(), so the next queued task can start.
     */
    private StreaksDownloadTask makeTask(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        return new StreaksDownloadTask(Looper.getMainLooper(),
                Uri.parse(url), null, userAgent,
                new STRDownloadTask.Callback<Long>() {
                    @Override
                    public void onSuccess(Long contentLength) {
                        // 成功
                        downloadedBytes.addAndGet(contentLength);
                        // The Long result was just added as bytes; the segment now counts toward
                        // the percentage.
                        downloadedSegments.incrementAndGet();
                        notifyListener();
                        finishLoad();
                    }

                    @Override
                    public void onFail(Exception e) {
                        // 失敗
                        if (e instanceof HttpDataSource.InvalidResponseCodeException) {
                            // A skipped segment counts as downloaded but adds no bytes, so the
                            // percentage can still reach 100.
                            if (checkSkipOption(url, ((HttpDataSource.InvalidResponseCodeException) e).responseCode)) {
                                // スキップ
                                int responseCode = ((HttpDataSource.InvalidResponseCodeException) e).responseCode;
                                downloadedSegments.incrementAndGet();
                                notifyListener();
                                finishLoad();
                                return;
                            }
                        }
                        // A failure that is not skipped is reported but not counted. The other
                        // segments keep downloading, and the percentage stays below 100.
                        notifyExceptionListener(new STRDownloadException(DownloadError.ERROR_DOWNLOAD_FAILURE, e.toString(), ""));
                        finishLoad();
                    }
                });
    }

    public final void remove() {
    }

    @Override
    public void setDownloadErrorListener(StreaksDownloadErrorListener listener) {
        mDownloadErrorListener = listener;
    }

    /**
     * Frees one slot and tries at once to start the next waiting task; it is called once per task
     * outcome.
     */
    private void finishLoad() {
        loadingTaskCount.decrementAndGet();
        loadDividedly();
    }

    // Internal methods.

    private void notifyListener() {
        // Read into a local because release() may null the field between the check and the call.
        // The content length is passed as -1 since the total size is not known in advance.
        DownloadProgressListener listener = mListener;
        if (listener != null) {
            listener.onProgress(-1, downloadedBytes.get(), getDownloadPercentage());
        }
    }

    /**
     * Example: 3 of 8 segments gives 37.5. Before download(), both values are C.LENGTH_UNSET,
     * giving NaN. A manifest with no segments gives 100.
     */
    private float getDownloadPercentage() {
        float downloadPercentage;
        int segments = totalSegments;
        int downloaded = downloadedSegments.get();
        if (segments == C.LENGTH_UNSET || downloaded == C.LENGTH_UNSET) {
            downloadPercentage = Float.NaN;
        } else if (segments == 0) {
            downloadPercentage = 100f;
        } else {
            downloadPercentage = (downloaded * 100f) / segments;
        }
        return downloadPercentage;
    }

    protected void notifyExceptionListener(Exception e) {
        // Copied to a local for the same reason as in notifyListener(): release() may clear the
        // field at any time.
        StreaksDownloadErrorListener listener = mDownloadErrorListener;
        if (listener != null) {
            listener.onError(e);
        }
    }

    private void resetCounters() {
        totalSegments = C.LENGTH_UNSET;
        downloadedSegments = new AtomicInteger(C.LENGTH_UNSET);
        downloadedBytes = new AtomicLong(C.LENGTH_UNSET);
    }

    /**
     * Builds a spec for the manifest from offset 0, with no fixed length and no cache key.
     */
    protected static DataSpec getCompressibleDataSpec(Uri uri) {
        return new DataSpec.DataSpecBuilder()
                .setUri(uri)
                .setPosition(0)
                .setLength(C.LENGTH_UNSET)
                .setKey(null)
                .setFlags(1)
                .build();
    }

    @Override
    public void cancel() {
        // The flag is set before the tasks are cleared, so a download() still building its task
        // list sees it and queues nothing.
        isCanceled.set(true);
        release();
    }

    @Override
    public void release() {
        // Clears the listeners after the tasks, so callbacks that still arrive from tasks in
        // flight notify no one.
        clearTask();
        mListener = null;
        mDownloadErrorListener = null;
    }
}

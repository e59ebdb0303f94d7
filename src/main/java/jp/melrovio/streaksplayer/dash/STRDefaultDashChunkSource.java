/*
 * Supplies DASH media for one period's selected tracks: it decides which segment to load next,
 * builds initialization or media chunk requests, and reacts to finished and failed loads. The
 * constructor builds one RepresentationHolder per track selection index from the chosen adaptation
 * sets. getNextChunk builds a segment iterator per track so the track selection can choose one,
 * then emits an initialization chunk while the extractor lacks formats or an index, and otherwise
 * emits a media chunk that may span several merged segments. onChunkLoadCompleted can install a
 * segment index parsed from the container, and updateManifest remaps segment numbers across
 * refreshes through segmentNumShift. The holders array, manifest, periodIndex, fatalError and
 * missingLastSegment are mutable state shared by these calls.
 */
package jp.melrovio.streaksplayer.dash;

import android.os.SystemClock;

import androidx.annotation.CheckResult;
import androidx.annotation.Nullable;
import androidx.media3.common.C;
import androidx.media3.common.util.Util;
import androidx.media3.exoplayer.LoadingInfo;
import androidx.media3.exoplayer.SeekParameters;
import androidx.media3.exoplayer.analytics.PlayerId;
import androidx.media3.exoplayer.dash.manifest.BaseUrl;
import androidx.media3.exoplayer.dash.manifest.RangedUri;
import androidx.media3.exoplayer.source.BehindLiveWindowException;
import androidx.media3.exoplayer.upstream.LoaderErrorThrower;
import androidx.media3.extractor.ChunkIndex;

import com.google.common.collect.ImmutableMap;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import jp.melrovio.streaksplayer.ext.common.Format;
import jp.melrovio.streaksplayer.ext.dash.BaseUrlExclusionList;
import jp.melrovio.streaksplayer.ext.dash.ChunkIndexSegmentIndex;
import jp.melrovio.streaksplayer.ext.dash.DashChunkSource;
import jp.melrovio.streaksplayer.ext.dash.DashEmsgHandling;
import jp.melrovio.streaksplayer.ext.dash.DashSegmentIndex;
import jp.melrovio.streaksplayer.ext.dash.DashUtil;
import jp.melrovio.streaksplayer.ext.dash.manifest.AdaptationSet;
import jp.melrovio.streaksplayer.ext.dash.manifest.DashManifest;
import jp.melrovio.streaksplayer.ext.dash.manifest.Representation;
import jp.melrovio.streaksplayer.ext.datasource.DataSource3;
import jp.melrovio.streaksplayer.ext.datasource.DataSpec;
import jp.melrovio.streaksplayer.ext.datasource.StreaksFileDataSource;
import jp.melrovio.streaksplayer.ext.datasource.StreaksHttpDataSource;
import jp.melrovio.streaksplayer.ext.datasource.TransferListener;
import jp.melrovio.streaksplayer.ext.source.chunk.BaseMediaChunkIterator;
import jp.melrovio.streaksplayer.ext.source.chunk.Chunk;
import jp.melrovio.streaksplayer.ext.source.chunk.ChunkExtractor;
import jp.melrovio.streaksplayer.ext.source.chunk.ChunkExtractors;
import jp.melrovio.streaksplayer.ext.source.chunk.ChunkHolder;
import jp.melrovio.streaksplayer.ext.source.chunk.ContainerMediaChunk;
import jp.melrovio.streaksplayer.ext.source.chunk.InitializationChunk;
import jp.melrovio.streaksplayer.ext.source.chunk.MediaChunk;
import jp.melrovio.streaksplayer.ext.source.chunk.MediaChunkIterator;
import jp.melrovio.streaksplayer.ext.source.chunk.SingleSampleMediaChunk;
import jp.melrovio.streaksplayer.ext.trackselection.TrackSelection;
import jp.melrovio.streaksplayer.ext.upstream.ChunkSourceLoadRetry;
import jp.melrovio.streaksplayer.ext.upstream.LoadErrorHandlingPolicy;
import jp.melrovio.streaksplayer.model.DashSkipOption;

import lombok.SneakyThrows;

/**
 * Implements DashChunkSource on top of mutable RepresentationHolder slots; holders are replaced as
 * a whole rather than changed in place, so a caller must read them again from the array after any
 * call that may update them.
 */
public class STRDefaultDashChunkSource implements DashChunkSource {
    /**
     * Shared exclusion list that picks the base URL for each representation; location fallbacks in
     * onChunkLoadError add exclusions to it, and updateSelectedBaseUrl picks them up on the next
     * load.
     */
    private final BaseUrlExclusionList baseUrlExclusionList;
    /**
     * Indices into the period's adaptation sets; getRepresentations joins their representations in
     * this order, and positions in that joined list are the track group indices the track
     * selection uses.
     */
    private final int[] adaptationSetIndices;
    /**
     * One holder per track selection index, in the same order; the array length is fixed when the
     * source is built and its entries are swapped for updated copies.
     */
    protected final RepresentationHolder[] representationHolders;

    private final LoaderErrorThrower manifestLoaderErrorThrower;
    private final int trackType;
    private final DataSource3 dataSource;
    private final long elapsedRealtimeOffsetMs;
    /**
     * Upper bound on how many adjacent segments newMediaChunk may merge into one container chunk;
     * the Factory's shortest constructor sets it to 1, which disables merging.
     */
    private final int maxSegmentsPerLoad;

    private final DashEmsgHandling.EmsgHandler playerTrackEmsgHandler;
    @Nullable
    private final DashSkipOption skipOption;
    /**
     * Set only in onChunkLoadError when a static stream fails past its last indexed segment under
     * the skip option; from then on getNextChunk ends the stream at the last available segment.
     * Nothing clears it.
     */
    private boolean missingLastSegment;
    private DashManifest manifest;
    private int periodIndex;
    /**
     * Once set, getNextChunk emits nothing, getPreferredQueueSize keeps the whole queue,
     * shouldCancelLoad returns false and maybeThrowError throws it. Nothing clears it.
     */
    private IOException fatalError;

    /**
     * Replaced by updateTrackSelection; the holders array is not rebuilt then, so the new
     * selection's indices are used against the existing holders.
     */
    private TrackSelection trackSelection;

    public STRDefaultDashChunkSource(
            ChunkExtractor.Factory chunkExtractorFactory,
            LoaderErrorThrower manifestLoaderErrorThrower,
            DashManifest manifest,
            BaseUrlExclusionList baseUrlExclusionList,
            int periodIndex,
            int[] adaptationSetIndices,
            TrackSelection trackSelection,
            int trackType,
            DataSource3 dataSource,
            long elapsedRealtimeOffsetMs,
            int maxSegmentsPerLoad,
            boolean enableEventMessageTrack,
            List<Format> closedCaptionFormats,
            @Nullable DashEmsgHandling.EmsgHandler playerTrackEmsgHandler,
            PlayerId playerId,
            @Nullable DashSkipOption skipOption,
            boolean enableCea608Track) {
        this.manifestLoaderErrorThrower = manifestLoaderErrorThrower;
        this.manifest = manifest;
        this.baseUrlExclusionList = baseUrlExclusionList;
        this.adaptationSetIndices = adaptationSetIndices;
        this.trackSelection = trackSelection;
        this.trackType = trackType;
        this.dataSource = dataSource;
        this.periodIndex = periodIndex;
        this.elapsedRealtimeOffsetMs = elapsedRealtimeOffsetMs;
        this.maxSegmentsPerLoad = maxSegmentsPerLoad;
        this.playerTrackEmsgHandler = playerTrackEmsgHandler;
        this.skipOption = skipOption;

        // May be C.TIME_UNSET when the period has no known duration; every holder keeps this value
        // and uses it to count and bound segments.
        long periodDurationUs = manifest.getPeriodDurationUs(periodIndex);
        List<Representation> representations = getRepresentations();

        // Holder i wraps the representation at the selection's track group index for i, so holders
        // follow the selection order and not the manifest order.
        representationHolders = new RepresentationHolder[trackSelection.length()];
        for (int i = 0; i < representationHolders.length; i++) {
            Representation representation = representations.get(trackSelection.getIndexInTrackGroup(i));
            // When the exclusion list returns null, the representation's first base URL is used,
            // so each representation needs at least one base URL here.
            BaseUrl baseUrl = baseUrlExclusionList.selectBaseUrl(representation.baseUrls);
            // The segment number shift starts at 0, so numbers match the manifest index until
            // updateManifest remaps them; the segment index taken here may be null until a
            // container index is parsed.
            representationHolders[i] =
                    new RepresentationHolder(
                            periodDurationUs,
                            representation,
                            baseUrl == null ? representation.baseUrls.get(0) : baseUrl,
                            representation.baseUrlAlternative,
                            chunkExtractorFactory.createChunkExtractor(
                                    trackType, representation.format, enableEventMessageTrack, closedCaptionFormats, playerTrackEmsgHandler, playerId, enableCea608Track),
                            /* segmentNumShift= */ 0,
                            representation.getSegmentIndex());
        }
    }

    /**
     * Feeds onChunkLoadError: counts the tracks that the selection excludes at the current elapsed
     * realtime, and reports locations as the priority count of the base URLs together with how
     * many of them are excluded.
     */
    private LoadErrorHandlingPolicy.FallbackOptions createFallbackOptions(
            TrackSelection trackSelection, List<BaseUrl> baseUrls) {
        // Elapsed realtime is the clock used for exclusions, so the same clock is used to test
        // them here.
        long nowMs = SystemClock.elapsedRealtime();
        int numberOfTracks = trackSelection.length();
        int numberOfExcludedTracks = 0;
        for (int i = 0; i < numberOfTracks; i++) {
            if (trackSelection.isBlacklisted(i, nowMs)) {
                numberOfExcludedTracks++;
            }
        }
        int priorityCount = BaseUrlExclusionList.getPriorityCount(baseUrls);
        return new LoadErrorHandlingPolicy.FallbackOptions(
                /* numberOfLocations= */ priorityCount,
                /* numberOfExcludedLocations= */ baseUrlExclusionList.getExcludedCount(baseUrls),
                /* numberOfTracks= */ numberOfTracks,
                /* numberOfExcludedTracks= */ numberOfExcludedTracks);
    }

    /**
     * Returns TIME_UNSET for static manifests or when holder 0 has no segments. Otherwise it returns the distance from playback to
     * the earlier of now and the end of the last available segment, floored at 0. Example: now 100
     * s into the period, last segment ends at 98 s, playback at 90 s gives 8 s. Holder 0 stands
     * for all tracks and must have a segment index.
     */
    private long getAvailableLiveDurationUs(long nowUnixTimeUs, long playbackPositionUs) {
        if (!manifest.dynamic || representationHolders[0].getSegmentCount() == 0) {
            return C.TIME_UNSET;
        }

        long lastAvailableSegmentNum = representationHolders[0].getLastAvailableSegmentNum(nowUnixTimeUs);
        long lastAvailableSegmentEnd =
                representationHolders[0].getSegmentEndTimeUs(lastAvailableSegmentNum);
        // Clamps the live edge to the end of the last published segment, because data past that
        // point cannot be loaded yet even if the wall clock is ahead of it.
        long nowPeriodTimeUs = Math.min(getNowPeriodTimeUs(nowUnixTimeUs), lastAvailableSegmentEnd);

        return Math.max(0, nowPeriodTimeUs - playbackPositionUs);
    }

    /**
     * @return the current time relative to the start of the period in microseconds.
     */
    private long getNowPeriodTimeUs(long nowUnixTimeUs) {
        // Works out the time from the period start to now. Example: availability start 1,000 ms
        // and period start 500 ms give 1,500,000 us; with now at 4,000,000 us the result is
        // 2,500,000 us. It returns TIME_UNSET when the manifest has no availability start.
        if (manifest.availabilityStartTimeMs == C.TIME_UNSET) {
            return C.TIME_UNSET;
        }
        return nowUnixTimeUs - Util.msToUs(manifest.availabilityStartTimeMs
                + manifest.getPeriod(periodIndex).startMs);
    }


    /**
     * Joins the representations of each listed adaptation set in listed order; an index listed
     * twice adds its representations twice, which shifts every later track group index.
     */
    private ArrayList<Representation> getRepresentations() {
        List<AdaptationSet> manifestAdaptationSets = manifest.getPeriod(periodIndex).adaptationSets;
        ArrayList<Representation> representations = new ArrayList<>();
        for (int adaptationSetIndex : adaptationSetIndices) {
            representations.addAll(manifestAdaptationSets.get(adaptationSetIndex).representations);
        }
        return representations;
    }

    /**
     * When a previous chunk exists, its getSegmentNumber() is returned as is, with no clamping;
     * otherwise the segment holding loadingPositionUs is clamped into the available range.
     * Example: position maps to 3 with range 5..9, so 5 is returned. Because the previous chunk's
     * number is not clamped, callers compare the result with the first available number.
     */
    private long getSegmentNum(
            RepresentationHolder representationHolder,
            @Nullable MediaChunk previousChunk,
            long loadingPositionUs,
            long firstAvailableSegmentNum,
            long lastAvailableSegmentNum) {
        return previousChunk != null
                ? previousChunk.getSegmentNumber()
                : Util.constrainValue(
                representationHolder.getSegmentNum(loadingPositionUs),
                firstAvailableSegmentNum,
                lastAvailableSegmentNum);
    }

    /**
     * Returns an updated representation holder for the given index. The selected base URL of the
     * returned holder matches the latest base URL as updated by the {@link BaseUrlExclusionList}.
     */
    private RepresentationHolder updateSelectedBaseUrl(int trackSelectionIndex) {
        RepresentationHolder representationHolder = representationHolders[trackSelectionIndex];
        BaseUrl baseUrl =
                baseUrlExclusionList.selectBaseUrl(representationHolder.representation.baseUrls);
        // A null selection keeps the current base URL instead of clearing it, and an unchanged
        // selection keeps the same holder instance.
        if (baseUrl == null || baseUrl.equals(representationHolder.selectedBaseUrl)) {
            return representationHolder;
        }

        RepresentationHolder updatedRepresentationHolder =
                representationHolder.copyWithNewSelectedBaseUrl(baseUrl);
        // Writes the copy back so that later calls, including onChunkLoadError's base URL
        // comparison, see the newly selected URL.
        representationHolders[trackSelectionIndex] = updatedRepresentationHolder;
        return updatedRepresentationHolder;
    }

    @Override
    public long getAdjustedSeekPositionUs(long positionUs, SeekParameters seekParameters) {
        // Uses only the first holder that has a non-empty segment index, and treats segment starts
        // as sync points. Example: 4 s segments and a position of 10 s give segment 2 starting at
        // 8 s and a next sync at 12 s, and resolveSeekPositionUs picks between them. When no
        // holder has an index, the position is returned unchanged.
        for (RepresentationHolder representationHolder : representationHolders) {
            DashSegmentIndex segmentIndex = representationHolder.segmentIndex;
            if (segmentIndex != null && representationHolder.getSegmentCount() != 0) {
                long segmentNum = representationHolder.getSegmentNum(positionUs);
                long firstSyncUs = representationHolder.getSegmentStartTimeUs(segmentNum);
                long segmentCount = representationHolder.getSegmentCount();
                // A segment count of -1 means the index is unbounded.
                long secondSyncUs =
                        firstSyncUs < positionUs
                                && (segmentCount == -1
                                || segmentNum < representationHolder.getFirstSegmentNum() + segmentCount - 1)
                                ? representationHolder.getSegmentStartTimeUs(segmentNum + 1)
                                : firstSyncUs;
                // Both sync points are equal when the position falls on a segment start or inside
                // the last segment of a bounded index.
                return seekParameters.resolveSeekPositionUs(positionUs, firstSyncUs, secondSyncUs);
            }
        }

        return positionUs;
    }

    // ChunkSource implementation.

    @Override
    public void getNextChunk(
            LoadingInfo loadingInfo,
            long loadPositionUs,
            List<? extends MediaChunk> queue,
            ChunkHolder out) {
        // A stored fatal error stops all chunk production; maybeThrowError reports it to the
        // caller.
        if (fatalError != null) {
            return;
        }
        // Measures how far loading is ahead of playback; the track selection uses this in
        // updateSelectedTrack.
        long bufferedDurationUs = loadPositionUs - loadingInfo.playbackPositionUs;

        // Wall clock position of the load point: availability start plus period start plus the
        // position within the period, all in microseconds, which is the unit the emsg handler
        // checks.
        long absolutePositionUs = Util.msToUs(this.manifest.availabilityStartTimeMs) + Util.msToUs(this.manifest.getPeriod(periodIndex).startMs) + loadPositionUs;

        // Returning here leaves out empty, so nothing is loaded this round.
        if (playerTrackEmsgHandler != null
                && playerTrackEmsgHandler.shouldRefreshManifestBeforeLoad(absolutePositionUs)) {
            return;
        }
        // The device clock corrected by the server offset; the availability window and live edge
        // are measured against this time.
        long nowUnixTimeUs = Util.msToUs(Util.getNowUnixTimeMs(elapsedRealtimeOffsetMs));
        long nowPeriodTimeUs = getNowPeriodTimeUs(nowUnixTimeUs);

        // The last queued chunk decides where loading continues; an empty queue means loading
        // starts from loadPositionUs.
        MediaChunk previous = queue.isEmpty() ? null : queue.get(queue.size() - 1);

        int trackSelectionLength = trackSelection.length();
        MediaChunkIterator[] chunkIterators = new MediaChunkIterator[trackSelectionLength];
        // Builds an iterator for each track so the selection can look at upcoming chunk times
        // before choosing. Tracks without an index, or whose next segment lies before the window,
        // get an empty iterator.
        for (int i = 0; i < trackSelectionLength; i++) {
            RepresentationHolder representationHolder = representationHolders[i];
            if (representationHolder.segmentIndex == null) {
                chunkIterators[i] = MediaChunkIterator.EMPTY;
                continue;
            }

            long firstAvailableSegmentNum = representationHolder.getFirstAvailableSegmentNum(nowUnixTimeUs);
            long lastAvailableSegmentNum = representationHolder.getLastAvailableSegmentNum(nowUnixTimeUs);
            long segmentNum =
                    getSegmentNum(
                            representationHolder, previous, loadPositionUs, firstAvailableSegmentNum, lastAvailableSegmentNum);
            if (segmentNum < firstAvailableSegmentNum) {
                chunkIterators[i] = MediaChunkIterator.EMPTY;
                continue;
            }
            // Also refreshes the slot's base URL, so every iterator builds URLs from the current
            // selection.
            RepresentationHolder updatedRepresentationHolder = updateSelectedBaseUrl(i);

            chunkIterators[i] =
                    new RepresentationSegmentIterator(
                            updatedRepresentationHolder, segmentNum, lastAvailableSegmentNum, nowPeriodTimeUs);
        }

        // The remaining live duration is passed as the available duration; for static manifests it
        // is TIME_UNSET.
        long actualPeriodDurationUs =
                getAvailableLiveDurationUs(nowUnixTimeUs, loadingInfo.playbackPositionUs);

        trackSelection.updateSelectedTrack(
                loadingInfo.playbackPositionUs, bufferedDurationUs, actualPeriodDurationUs, queue, chunkIterators);

        // Read after updateSelectedTrack, because the selection may have switched tracks; updating
        // the base URL here also replaces the slot for that track.
        RepresentationHolder representationHolder =
                updateSelectedBaseUrl(trackSelection.getSelectedIndex());

        ChunkExtractor chunkExtractor = representationHolder.chunkExtractor;
        if (chunkExtractor != null) {
            Representation selectedRepresentation = representationHolder.representation;
            @Nullable RangedUri pendingInitializationUri = null;
            @Nullable RangedUri pendingIndexUri = null;
            // Null sample formats mean the extractor has not yet parsed initialization data, so
            // both the initialization and index URIs are requested.
            if (chunkExtractor.getSampleFormats() == null) {
                pendingInitializationUri = selectedRepresentation.getInitializationUri();
                pendingIndexUri = selectedRepresentation.getIndexUri();
            }
            // An index range is needed only while the holder has no segment index; after
            // onChunkLoadCompleted installs one, it drops out.
            @Nullable RangedUri pendingIndexRange =
                    representationHolder.segmentIndex == null
                            ? selectedRepresentation.getIndexRange()
                            : null;
            // An index URI alone does not start a request; one is made only for an initialization
            // URI or an index range, and it comes before any media chunk.
            if (pendingInitializationUri != null || pendingIndexRange != null) {
                // We have initialization and/or index requests to make.
                Chunk initializationChunk =
                        newInitializationChunk(
                                representationHolder,
                                dataSource,
                                trackSelection.getSelectedFormat(),
                                trackSelection.getSelectionReason(),
                                trackSelection.getSelectionData(),
                                pendingInitializationUri,
                                pendingIndexUri,
                                pendingIndexRange);
                out.chunk = initializationChunk;
                return;
            }
        }
        long periodDurationUs = representationHolder.periodDurationUs;
        // Named periodEnded but true only for the last period of a dynamic manifest;
        // hasMoreSegments is false only when that period also has no known duration.
        boolean periodEnded = manifest.dynamic && (periodIndex == manifest.getPeriodCount() - 1);
        boolean hasMoreSegments = !periodEnded || periodDurationUs != C.TIME_UNSET;

        // With no segments, the stream ends only when more segments are not expected; otherwise
        // nothing is set and the call is simply repeated later.
        if (representationHolder.getSegmentCount() == 0) {
            // This period is empty or contains a single empty segment.
            out.endOfStream = hasMoreSegments;
            return;
        }

        long firstAvailableSegmentNum =
                representationHolder.getFirstAvailableSegmentNum(nowUnixTimeUs);
        long lastAvailableSegmentNum =
                representationHolder.getLastAvailableSegmentNum(nowUnixTimeUs);

        // For that last dynamic period, the stream can end only if the last available segment ends
        // within one second (1,000,000 us) of the period duration. Example: period 60 s, last
        // segment ends at 59.5 s, and 60.5 s is at least 60 s, so it holds.
        if (periodEnded) {
            long lastSegmentEndTimeUs = representationHolder.getSegmentEndTimeUs(lastAvailableSegmentNum);
            representationHolder.getSegmentStartTimeUs(lastAvailableSegmentNum);
            hasMoreSegments &= lastSegmentEndTimeUs + 1_000_000 >= periodDurationUs;
        }

        // Worked out again for the chosen track, since it may differ from the tracks the iterators
        // were built for.
        long loadingSegmentNum =
                getSegmentNum(
                        representationHolder,
                        previous,
                        loadPositionUs,
                        firstAvailableSegmentNum,
                        lastAvailableSegmentNum);

        // The next segment has left the window, so the error is stored and out stays empty;
        // playback gets it through maybeThrowError.
        if (loadingSegmentNum < firstAvailableSegmentNum) {
            // This is before the first chunk in the current manifest.
            fatalError = new BehindLiveWindowException();
            return;
        }

        // Past the last available segment, the stream ends only when hasMoreSegments allows;
        // otherwise nothing is emitted and the call waits for more segments. After a skipped
        // missing segment, loading stops one segment earlier, at the last available one.
        if (loadingSegmentNum > lastAvailableSegmentNum
                || (missingLastSegment && loadingSegmentNum >= lastAvailableSegmentNum)) {
            out.endOfStream = hasMoreSegments;
            return;
        }

        // A segment that starts at or after the period duration belongs to no content of this
        // period, so the stream ends.
        if (hasMoreSegments
                && representationHolder.getSegmentStartTimeUs(loadingSegmentNum) >= periodDurationUs) {
            out.endOfStream = true;
            return;
        }

        // Caps merging by maxSegmentsPerLoad and by the segments still available. Example: max 4,
        // loading segment 7, last available 8 gives 2.
        int maxSegmentCount =
                (int) Math.min(maxSegmentsPerLoad, lastAvailableSegmentNum - loadingSegmentNum + 1);
        // Drops trailing segments that start at or after the period end but always keeps at least
        // one.
        if (periodDurationUs != C.TIME_UNSET) {
            while (maxSegmentCount > 1
                    && representationHolder.getSegmentStartTimeUs(loadingSegmentNum + maxSegmentCount - 1)
                    >= periodDurationUs) {
                maxSegmentCount--;
            }
        }

        // A seek time is passed only for the first chunk after the queue empties; continuing
        // chunks get TIME_UNSET.
        long seekTimeUs = queue.isEmpty() ? loadPositionUs : C.TIME_UNSET;

        Chunk nextMediaChunk =
                newMediaChunk(
                        representationHolder,
                        dataSource,
                        trackType,
                        trackSelection.getSelectedFormat(),
                        trackSelection.getSelectionReason(),
                        trackSelection.getSelectionData(),
                        loadingSegmentNum,
                        maxSegmentCount,
                        seekTimeUs,
                        nowPeriodTimeUs);

        out.chunk = nextMediaChunk;
    }

    @Override
    public int getPreferredQueueSize(long playbackPositionUs, List<? extends MediaChunk> queue) {
        // With a fatal error or fewer than two tracks, queued chunks are never given up.
        if (fatalError != null || trackSelection.length() < 2) {
            return queue.size();
        }
        return trackSelection.evaluateQueueSize(playbackPositionUs, queue);
    }

    /**
     * Lombok's SneakyThrows lets the stored checked IOException be thrown although the interface
     * method declares no checked exception.
     */
    @Override
    @SneakyThrows
    public void maybeThrowError() {
        if (fatalError != null) {
            throw fatalError;
        }
        manifestLoaderErrorThrower.maybeThrowError();
    }

    /**
     * Builds one request for initialization and/or index data. The primary URI is the
     * initialization URI merged with the index range when they are adjacent, or the index range
     * alone. A second full-length URI is built when an index URI or an alternative base URL
     * exists, and DashUtil.buildDataSpec gets both URIs.
     */
    protected Chunk newInitializationChunk(
            RepresentationHolder representationHolder,
            DataSource3 dataSource,
            Format format,
            int trackSelectionReason,
            Object trackSelectionData,
            @Nullable RangedUri initializationUri,
            @Nullable RangedUri indexUri,
            @Nullable RangedUri indexRange) {
        Representation representation = representationHolder.representation;
        String baseUrl = representation.baseUrlAlternative;

        @Nullable RangedUri rangedUri = initializationUri;
        // attemptMerge returns null when the ranges cannot be joined; the initialization range is
        // then requested alone.
        if (rangedUri != null) {
            // It's common for initialization and index data to be stored adjacently. Attempt to merge
            // the two requests together to request both at once.
            @Nullable
            RangedUri merged = rangedUri.attemptMerge(indexRange, representationHolder.selectedBaseUrl.url);
            if (merged != null) {
                rangedUri = merged;
            }
        } else {
            rangedUri = indexRange;
        }

        RangedUri abrRequestIndexUri = null;
        // The second URI is resolved against the representation's alternative base URL, or against
        // the selected base URL when there is none.
        if (indexUri != null || baseUrl != null) {
            if (baseUrl == null) {
                baseUrl = representationHolder.selectedBaseUrl.url;
            }

            @Nullable RangedUri alternativeUri = indexUri;
            // With no index URI, the primary URI (initialization or index range) is reused for the
            // second request.
            if (indexUri == null) {
                alternativeUri = rangedUri;
            } else {
                @Nullable
                RangedUri merged =
                        indexUri.attemptMerge(indexRange, baseUrl);
                if (merged != null) {
                    alternativeUri = merged;
                }
            }
            if (alternativeUri != null) {
                // Turned into an absolute URI string that covers the whole resource from byte 0
                // with unset length.
                abrRequestIndexUri = new RangedUri(alternativeUri.resolveUriString(baseUrl), 0, C.LENGTH_UNSET);
            }
        }

        DataSpec dataSpec = DashUtil.buildDataSpec(
                representation, representationHolder.selectedBaseUrl.url, rangedUri, abrRequestIndexUri, 0, ImmutableMap.of());

        // The holder's extractor is shared with the chunk, so parsed formats and indexes end up in
        // the holder where getNextChunk and onChunkLoadCompleted read them.
        return new InitializationChunk(dataSource, dataSpec,format, trackSelectionReason, trackSelectionData,    representationHolder.chunkExtractor);
    }

    /**
     * Without an extractor, builds a SingleSampleMediaChunk for exactly one segment. With one,
     * builds a ContainerMediaChunk that merges up to maxSegmentCount adjacent segments. Each
     * request carries a primary URI and a second segment URI for DashUtil.buildDataSpec, and
     * startTimeUs is always the first segment's start.
     */
    protected Chunk newMediaChunk(
            RepresentationHolder representationHolder,
            DataSource3 dataSource,
            int trackType,
            Format format,
            int trackSelectionReason,
            Object trackSelectionData,
            long firstSegmentNum,
            int maxSegmentCount,
            long seekTimeUs,
            long nowPeriodTimeUs) {
        Representation representation = representationHolder.representation;
        long startTimeUs = representationHolder.getSegmentStartTimeUs(firstSegmentNum);
        @Nullable RangedUri abrRequestUri = representationHolder.getSegmentUrl(firstSegmentNum);
        @Nullable
        RangedUri segmentUri = representationHolder.getSegmentUrlAlternative(firstSegmentNum);
        // A null extractor means the segment is loaded as a single sample, so maxSegmentCount and
        // seekTimeUs play no part here.
        if (representationHolder.chunkExtractor == null) {
            long endTimeUs = representationHolder.getSegmentEndTimeUs(firstSegmentNum);
            // 8 marks a segment that may not load at full network speed.
            int dataSpecFlags =
                    representationHolder.isSegmentAvailableAtFullNetworkSpeed(firstSegmentNum, nowPeriodTimeUs)
                            ? 0
                            : 8;
            DataSpec dataSpec = DashUtil.buildDataSpec(
                    representation, representationHolder.selectedBaseUrl.url, abrRequestUri, segmentUri, dataSpecFlags, ImmutableMap.of());
            return new SingleSampleMediaChunk(
                    dataSource,
                    dataSpec,
                    format,
                    trackSelectionReason,
                    trackSelectionData,
                    startTimeUs,
                    endTimeUs,
                    firstSegmentNum,
                    trackType,
                    format);
        } else {
            int chunkSegmentCount = 1;
            long segmentNum = firstSegmentNum;
            RangedUri mergedUri = abrRequestUri;
            // Merges following segments while their ranges join onto the growing URI and stops at
            // the first that does not. Example: maxSegmentCount 3, where segment +1 merges and
            // segment +2 does not, gives chunkSegmentCount 2.
            for (int i = 1; i < maxSegmentCount; i++) {
                RangedUri nextUri = representationHolder.getSegmentUrl(segmentNum + i);
                RangedUri next =
                        mergedUri.attemptMerge(nextUri, representationHolder.selectedBaseUrl.url);
                if (next == null) {
                    break;
                }
                mergedUri = next;
                chunkSegmentCount++;
            }

            // The chunk ends where the last merged segment ends, not where the first one does.
            long endTimeUs = representationHolder.getSegmentEndTimeUs(firstSegmentNum + chunkSegmentCount - 1);
            long periodDurationUs = representationHolder.periodDurationUs;
            @Nullable RangedUri resolvedRequestUri = mergedUri;
            @Nullable RangedUri resolvedSegmentUri = segmentUri;
            String baseUrl = representation.baseUrlAlternative;

            // When either a second segment URI or an alternative base URL exists, the second URI
            // becomes an absolute string that keeps its byte range, falling back to the merged URI
            // and the selected base URL.
            if (segmentUri != null || baseUrl != null) {
                if (segmentUri == null) {
                    segmentUri = mergedUri;
                }

                if (baseUrl == null) {
                    baseUrl = representationHolder.selectedBaseUrl.url;
                }

                RangedUri segmentRangedUri = segmentUri;
                String resolvedUrlString = segmentRangedUri.resolveUriString(baseUrl);
                resolvedSegmentUri = new RangedUri(resolvedUrlString, segmentRangedUri.start, segmentRangedUri.length);
            }

            // 8 marks a segment that may not load at full network speed.
            int dataSpecFlags =
                    representationHolder.isSegmentAvailableAtFullNetworkSpeed(firstSegmentNum + chunkSegmentCount - 1, nowPeriodTimeUs)
                            ? 0
                            : 8;
            DataSpec dataSpec = DashUtil.buildDataSpec(
                    representation, representationHolder.selectedBaseUrl.url, resolvedRequestUri, resolvedSegmentUri, dataSpecFlags, ImmutableMap.of());
            // Shifts sample timestamps back by the presentation time offset so they are measured
            // from the period start.
            long sampleOffsetUs = -representation.presentationTimeOffsetUs;

            return new ContainerMediaChunk(
                    dataSource,
                    dataSpec,
                    format,
                    trackSelectionReason,
                    trackSelectionData,
                    startTimeUs,
                    endTimeUs,
                    seekTimeUs,
                    (periodDurationUs == C.TIME_UNSET || periodDurationUs > endTimeUs)
                            ? C.TIME_UNSET
                            : periodDurationUs,
                    firstSegmentNum,
                    chunkSegmentCount,
                    sampleOffsetUs,
                    representationHolder.chunkExtractor);
        }
    }

    @Override
    public void onChunkLoadCompleted(Chunk chunk) {
        // For an initialization chunk, the track is found by its format; if the holder still has
        // no segment index and the extractor produced a ChunkIndex, the slot is replaced by a copy
        // using that index, shifted by the presentation time offset.
        if (chunk instanceof InitializationChunk) {
            InitializationChunk initializationChunk = (InitializationChunk) chunk;
            int trackIndex = trackSelection.indexOf(initializationChunk.trackFormat);
            RepresentationHolder representationHolder = representationHolders[trackIndex];
            if (representationHolder.segmentIndex == null) {
                @Nullable ChunkIndex seekMap = representationHolder.chunkExtractor.getChunkIndex();
                if (seekMap != null) {
                    representationHolders[trackIndex] =
                            representationHolder.copyWithNewSegmentIndex(
                                    new ChunkIndexSegmentIndex(
                                            seekMap, representationHolder.representation.presentationTimeOffsetUs));
                }
            }
        }
        // Every finished chunk, of either kind, also goes to the emsg handler.
        if (playerTrackEmsgHandler != null) {
            playerTrackEmsgHandler.onChunkLoadCompleted(chunk);
        }
    }

    @Override
    public boolean onChunkLoadError(
            Chunk chunk,
            boolean cancelable,
            LoadErrorHandlingPolicy.LoadErrorInfo loadErrorInfo,
            LoadErrorHandlingPolicy loadErrorHandlingPolicy) {
        // Returns true when the error is dealt with here; non-cancelable loads are left to the
        // caller.
        if (!cancelable) {
            return false;
        }
        if (playerTrackEmsgHandler != null
                && playerTrackEmsgHandler.shouldRefreshManifestOnLoadError(chunk)) {
            return true;
        }
        // The skip path applies only to media chunks of static manifests with isSkipWhenLastFail
        // set. It triggers on an HTTP response code listed in skipErrorCode, or on a file data
        // source error whose message contains "STRMovieFileDir".
        if (skipOption != null && skipOption.isSkipWhenLastFail && !manifest.dynamic && chunk instanceof MediaChunk) {
            if (loadErrorInfo.exception instanceof StreaksHttpDataSource.InvalidResponseCodeException && skipOption.skipErrorCode != null) {
                for (int errorCode : skipOption.skipErrorCode) {
                    if (((StreaksHttpDataSource.InvalidResponseCodeException) loadErrorInfo.exception).responseCode == errorCode) {
                        RepresentationHolder representationHolder = representationHolders[trackSelection.indexOf(chunk.trackFormat)];
                        long segmentCount = representationHolder.getSegmentCount();
                        // A segment count of -1 means the index is unbounded.
                        if (segmentCount != -1 && segmentCount != 0) {
                            // The last indexed segment number. Example: first 1 and count 100 give
                            // 100, so a failure on segment 101 sets missingLastSegment and reports
                            // the error as handled.
                            long lastSegmentNum = representationHolder.getFirstSegmentNum() + segmentCount - 1;
                            if (((MediaChunk) chunk).getSegmentNumber() > lastSegmentNum) {
                                missingLastSegment = true;
                                return true;
                            }
                        }
                        // Only the first matching code is checked; when the segment is within the
                        // index, handling goes on to the base URL and fallback logic below.
                        break;
                    }
                }
            } else if (loadErrorInfo.exception instanceof StreaksFileDataSource.FileDataSourceException && loadErrorInfo.exception.getMessage().contains("STRMovieFileDir")) {
                RepresentationHolder representationHolder = representationHolders[trackSelection.indexOf(chunk.trackFormat)];
                long segmentCount = representationHolder.getSegmentCount();
                if (segmentCount != -1 && segmentCount != 0) {
                    long lastSegmentNum = representationHolder.getFirstSegmentNum() + segmentCount - 1;
                    if (((MediaChunk) chunk).getSegmentNumber() > lastSegmentNum) {
                        missingLastSegment = true;
                        return true;
                    }
                }
            }
        }

        // General path: prefer another base URL, then ask the policy for a track or location
        // fallback.
        int trackIndex = trackSelection.indexOf(chunk.trackFormat);
        RepresentationHolder representationHolder = representationHolders[trackIndex];
        BaseUrl baseUrl =
                baseUrlExclusionList.selectBaseUrl(representationHolder.representation.baseUrls);

        // The exclusion list already points elsewhere, so reporting the error as handled lets the
        // next getNextChunk switch URLs through updateSelectedBaseUrl.
        if (baseUrl != null && !representationHolder.selectedBaseUrl.equals(baseUrl)) {
            // Try selecting a different base URL.
            return true;
        }

        LoadErrorHandlingPolicy.FallbackOptions fallbackOptions =
                createFallbackOptions(trackSelection, representationHolder.representation.baseUrls);

        // Fallback type 2 is a track fallback, type 1 a location (base URL) fallback.
        if (!fallbackOptions.isFallbackAvailable(2)
                && !fallbackOptions.isFallbackAvailable(1)) {
            // No alternative available.
            return false;
        }
        // The policy picks a fallback; a null choice, or a type not actually available, leaves the
        // error unhandled.
        LoadErrorHandlingPolicy.FallbackSelection fallbackSelection =
                loadErrorHandlingPolicy.getFallbackSelectionFor(fallbackOptions, loadErrorInfo);
        if (fallbackSelection == null
                || !fallbackOptions.isFallbackAvailable(fallbackSelection.type)) {
            return false;
        }
        // A track fallback returns whether the selection accepted the exclusion; a location
        // fallback excludes the current base URL for the given duration and always counts as
        // handled.
        if (fallbackSelection.type == 2) {
            return trackSelection.blacklist(
                    trackSelection.indexOf(chunk.trackFormat), fallbackSelection.exclusionDurationMs);
        } else if (fallbackSelection.type == 1) {
            baseUrlExclusionList.exclude(
                    representationHolder.selectedBaseUrl, fallbackSelection.exclusionDurationMs);
            return true;
        }
        return false;
    }

    @Override
    public void release() {
        // Each slot's extractor is released once; copied holders share their extractor, so only
        // the current array entries matter.
        for (RepresentationHolder representationHolder : representationHolders) {
            ChunkExtractor chunkExtractor = representationHolder.chunkExtractor;
            if (chunkExtractor != null) {
                chunkExtractor.release();
            }
        }
    }

    @Override
    public boolean shouldCancelLoad(
            long playbackPositionUs, Chunk loadingChunk, List<? extends MediaChunk> queue) {
        // After a fatal error, loads already in progress are not cancelled.
        if (fatalError != null) {
            return false;
        }
        return trackSelection.shouldCancelChunkLoad(playbackPositionUs, loadingChunk, queue);
    }

    @Override
    public void updateManifest(DashManifest newManifest, int periodIndex) {
        // Swaps in the new manifest and period, then rebuilds each slot through
        // copyWithNewRepresentation, keeping its base URL, extractor and shifted numbering. If one
        // slot falls behind the live window, the exception is stored as fatalError; slots before
        // it already hold the new representation.
        try {
            this.manifest = newManifest;
            this.periodIndex = periodIndex;
            long periodDurationUs = manifest.getPeriodDurationUs(periodIndex);
            // Uses the fields set just above, so it reads adaptation sets from the new manifest
            // and period.
            List<Representation> representations = getRepresentations();
            for (int i = 0; i < representationHolders.length; i++) {
                Representation representation = representations.get(trackSelection.getIndexInTrackGroup(i));
                representationHolders[i] =
                        representationHolders[i].copyWithNewRepresentation(periodDurationUs, representation);
            }
        } catch (BehindLiveWindowException e) {
            fatalError = e;
        }
    }

    @Override
    public void updateTrackSelection(TrackSelection newTrackSelection) {
        // Only the reference is swapped; holders and their extractors stay as they are.
        trackSelection = newTrackSelection;
    }

    /**
     * A holder for information corresponding to a single {@link Representation}.
     */
    protected static final class RepresentationHolder {

        /**
         * The duration of the enclosing period in microseconds, or {@link C#TIME_UNSET} if the duration
         * is unknown.
         */
        private final long periodDurationUs;
        /**
         * The manifest representation this slot serves; updateManifest replaces it on refresh.
         */
        public final Representation representation;
        /**
         * Null until the manifest provides an index or onChunkLoadCompleted installs one parsed
         * from the container; methods that ask the index about segments need it to be non-null.
         */
        public final @Nullable DashSegmentIndex segmentIndex;
        @Nullable
        public final BaseUrl selectedBaseUrl;
        public final String baseUrlAlternative;
        /**
         * Added to the index's own segment numbers to get the numbers this source uses, and
         * subtracted before querying the index; it keeps numbering continuous across manifest
         * refreshes.
         */
        private final long segmentNumShift;
        @Nullable
        final ChunkExtractor chunkExtractor;

        RepresentationHolder(
                long periodDurationUs,
                Representation representation,
                @Nullable BaseUrl baseUrl,
                String baseUrlAlternative,
                @Nullable ChunkExtractor chunkExtractor,
                long segmentNumShift,
                @Nullable DashSegmentIndex segmentIndex) {
            this.periodDurationUs = periodDurationUs;
            this.representation = representation;
            this.selectedBaseUrl = baseUrl;
            this.baseUrlAlternative = baseUrlAlternative;
            this.segmentNumShift = segmentNumShift;
            this.chunkExtractor = chunkExtractor;
            this.segmentIndex = segmentIndex;
        }

        /**
         * Create a copy of an existing {@link RepresentationHolder} with a new {@link Representation}.
         * This holder's segment index is used to map segment numbers from the new representation.
         *
         * @param newPeriodDurationUs The duration of the enclosing period in microseconds, or {@link
         *                            C#TIME_UNSET} if the duration is unknown.
         * @param newRepresentation   The new {@link Representation}.
         * @throws BehindLiveWindowException If the first segment in this holder's index cannot be mapped
         *                                   to a corresponding new segment in the new index.
         */
        @CheckResult
        RepresentationHolder copyWithNewRepresentation(
                long newPeriodDurationUs, Representation newRepresentation)
                throws BehindLiveWindowException {
            // The old index is read from the stored representation, not from the segmentIndex
            // field, so an index installed from a parsed container does not take part in the
            // remapping.
            DashSegmentIndex oldIndex = representation.getSegmentIndex();
            DashSegmentIndex newIndex = newRepresentation.getSegmentIndex();

            // The copy keeps the current null index and the unchanged shift.
            if (oldIndex == null) {
                // Segment numbers cannot shift if the index isn't defined.
                return new RepresentationHolder(
                        newPeriodDurationUs,
                        newRepresentation,
                        selectedBaseUrl,
                        baseUrlAlternative,
                        chunkExtractor,
                        segmentNumShift,
                        oldIndex);
            }
            if (!oldIndex.isExplicit()) {
                // Segment numbers cannot shift if the index isn't explicit.
                return new RepresentationHolder(
                        newPeriodDurationUs,
                        newRepresentation,
                        selectedBaseUrl,
                        baseUrlAlternative,
                        chunkExtractor,
                        segmentNumShift,
                        newIndex);
            }
            // Counted with the new period duration, because the count of an open-ended index
            // depends on it.
            long oldIndexSegmentCount = oldIndex.getSegmentCount(newPeriodDurationUs);
            if (oldIndexSegmentCount == 0) {
                // Segment numbers cannot shift if the old index was empty.
                return new RepresentationHolder(
                        newPeriodDurationUs,
                        newRepresentation,
                        selectedBaseUrl,
                        baseUrlAlternative,
                        chunkExtractor,
                        segmentNumShift,
                        newIndex);
            }

            // The old index's range in time is derived from its first and last segments to compare
            // it with the new index's start.
            long oldIndexLastSegmentNum = oldIndex.getFirstSegmentNum() + oldIndexSegmentCount - 1;
            long oldIndexEndTimeUs =
                    oldIndex.getTimeUs(oldIndexLastSegmentNum)
                            + oldIndex.getSegmentDurationUs(oldIndexLastSegmentNum, newPeriodDurationUs);
            long oldIndexStartTimeUs = oldIndex.getTimeUs(oldIndex.getFirstSegmentNum());

            long newIndexStartSegmentNum = newIndex.getFirstSegmentNum();
            long newIndexStartTimeUs = newIndex.getTimeUs(newIndexStartSegmentNum);
            long newSegmentNumShift;

            // Example: old segments 10..19 of 2 s starting at 0 end at 20 s, and the new first
            // segment 0 starts at 20 s, so the shift grows by 20 and new segment 0 is addressed as
            // 20.
            if (oldIndexEndTimeUs == newIndexStartTimeUs) {
                // The old index ends immediately before the new one starts.
                long oldIndexEndSegmentNum = oldIndex.getFirstSegmentNum() + oldIndexSegmentCount;
                // The old end segment number is first plus count, which is one past the last old
                // segment.
                newSegmentNumShift = segmentNumShift + (oldIndexEndSegmentNum - newIndexStartSegmentNum);
            } else if (oldIndexEndTimeUs < newIndexStartTimeUs) {
                // There's a gap between the old index and the new one which means we've slipped behind the
                // live window and can't proceed.
                throw new BehindLiveWindowException();
            } else if (newIndexStartTimeUs < oldIndexStartTimeUs) {
                // The new index overlaps with the old one and the segment number of the first overlapping
                // segment is smaller in the new index than in the old index.
                newSegmentNumShift =
                        segmentNumShift
                                - (newIndex.getSegmentNum(oldIndexStartTimeUs, newPeriodDurationUs)
                                - oldIndex.getFirstSegmentNum());

            } else {
                // The new index overlaps with the old one and the segment number of the first overlapping
                // segment is smaller in the old index than in the new index.
                newSegmentNumShift =
                        segmentNumShift
                                + (oldIndex.getSegmentNum(newIndexStartTimeUs, newPeriodDurationUs)
                                - newIndex.getFirstSegmentNum());
            }
            return new RepresentationHolder(
                    newPeriodDurationUs,
                    newRepresentation,
                    selectedBaseUrl,
                    baseUrlAlternative,
                    chunkExtractor,
                    newSegmentNumShift,
                    newIndex);
        }

        @CheckResult
        RepresentationHolder copyWithNewSegmentIndex(DashSegmentIndex segmentIndex) {
            return new RepresentationHolder(
                    periodDurationUs,
                    representation,
                    selectedBaseUrl,
                    baseUrlAlternative,
                    chunkExtractor,
                    segmentNumShift,
                    segmentIndex);
        }

        /**
         * Returns a copy of this instance with a new selected base URL.
         *
         * @param selectedBaseUrl The base URL to return in the copy.
         * @return A copy of this instance with the given base URL selected.
         */
        @CheckResult
        RepresentationHolder copyWithNewSelectedBaseUrl(BaseUrl selectedBaseUrl) {
            return new RepresentationHolder(
                    periodDurationUs,
                    representation,
                    selectedBaseUrl,
                    baseUrlAlternative,
                    chunkExtractor,
                    segmentNumShift,
                    segmentIndex);
        }

        /**
         * Shifted into this source's numbering; like all the index accessors below, it needs a
         * non-null segmentIndex.
         */
        public long getFirstAvailableSegmentNum(long nowUnixTimeUs) {
            return segmentIndex.getFirstAvailableSegmentNum(periodDurationUs, nowUnixTimeUs)
                    + segmentNumShift;
        }

        public long getFirstSegmentNum() {
            return segmentIndex.getFirstSegmentNum() + segmentNumShift;
        }


        /**
         * First available number plus available count minus one. Example: first 5 with 3 available
         * gives 7; with none available the result is one below the first.
         */
        public long getLastAvailableSegmentNum(long nowUnixTimeUs) {
            return getFirstAvailableSegmentNum(nowUnixTimeUs)
                    + segmentIndex.getAvailableSegmentCount(periodDurationUs, nowUnixTimeUs)
                    - 1;
        }

        /**
         * A count, so no shift applies; -1 marks an unbounded index and 0 an empty one.
         */
        public long getSegmentCount() {
            return segmentIndex.getSegmentCount(periodDurationUs);
        }

        /**
         * Start time plus the index's duration for the same segment, with the shift removed before
         * the index is queried.
         */
        public long getSegmentEndTimeUs(long segmentNum) {
            return getSegmentStartTimeUs(segmentNum)
                    + segmentIndex.getSegmentDurationUs(segmentNum - segmentNumShift, periodDurationUs);
        }

        /**
         * The index's own number for the time, moved into this source's numbering.
         */
        public long getSegmentNum(long timeUs) {
            return segmentIndex.getSegmentNum(timeUs, periodDurationUs) + segmentNumShift;
        }

        public long getSegmentStartTimeUs(long segmentNum) {
            return segmentIndex.getTimeUs(segmentNum - segmentNumShift);
        }

        public RangedUri getSegmentUrl(long segmentNum) {
            return segmentIndex.getSegmentUrl(segmentNum - segmentNumShift);
        }

        public RangedUri getSegmentUrlAlternative(long segmentNum) {
            return segmentIndex.getSegmentUrl(segmentNum - segmentNumShift);
        }

        /**
         * Segments of an explicit index, or any segment when the current time is unknown, count as
         * available at full speed. Otherwise the segment must have ended by now. Example: segment
         * ends at 30 s, now is 29 s, so false and the caller uses flag 8.
         */
        public boolean isSegmentAvailableAtFullNetworkSpeed(long segmentNum, long nowPeriodTimeUs) {
            if (segmentIndex.isExplicit()) {
                return true;
            }
            if (nowPeriodTimeUs != C.TIME_UNSET) {
                long lastAvailableSegmentEnd = getSegmentEndTimeUs(segmentNum);
                return lastAvailableSegmentEnd <= nowPeriodTimeUs;
            }
            return true;
        }
    }

    /**
     * Lets the track selection see the start times, end times and requests of a track's upcoming
     * segments. Its current index is a shifted segment number, so it is handed straight to the
     * holder accessors.
     */
    protected static final class RepresentationSegmentIterator
            extends BaseMediaChunkIterator {
        private final RepresentationHolder representationHolder;
        private final long nowPeriodTimeUs;

        /**
         * Creates iterator.
         *
         * @param representationHolder            The {@link RepresentationHolder} to which the iterator
         *                                        belongs.
         * @param firstAvailableSegmentNum        The first available segment number that the iterator may
         *                                        provide.
         * @param lastAvailableSegmentNum         The last available segment number that the iterator may
         *                                        provide.
         * @param nowPeriodTimeUs The current time in microseconds since the start of the period to
         *                                        generate iteration for, used to determine whether a segment
         *                                        is available for full-speed download.
         */
        public RepresentationSegmentIterator(
                RepresentationHolder representationHolder,
                long firstAvailableSegmentNum,
                long lastAvailableSegmentNum,
                long nowPeriodTimeUs) {
            super(firstAvailableSegmentNum, lastAvailableSegmentNum);
            this.representationHolder = representationHolder;
            this.nowPeriodTimeUs = nowPeriodTimeUs;
        }

        @Override
        public long getChunkEndTimeUs() {
            checkInBounds();
            return representationHolder.getSegmentEndTimeUs(getCurrentIndex());
        }

        @Override
        public long getChunkStartTimeUs() {
            checkInBounds();
            return representationHolder.getSegmentStartTimeUs(getCurrentIndex());
        }

        /**
         * Builds the request for the current segment with only the primary segment URI and no
         * second URI, flagged 8 when the segment may not load at full speed.
         */
        public DataSpec getDataSpec() {
            checkInBounds();
            long currentIndex = getCurrentIndex();

            @Nullable RangedUri segmentUri = representationHolder.getSegmentUrl(currentIndex);

            boolean segmentAvailableAtFullNetworkSpeed =
                    representationHolder.isSegmentAvailableAtFullNetworkSpeed(currentIndex, nowPeriodTimeUs);
            // 8 marks a segment that may not load at full network speed.
            int dataSpecFlags =
                    segmentAvailableAtFullNetworkSpeed ? 0 : 8;

            DataSpec dataSpec = DashUtil.buildDataSpec(
                    representationHolder.representation, representationHolder.selectedBaseUrl.url, segmentUri, null, dataSpecFlags, ImmutableMap.of());
            return dataSpec;
        }
    }

    /**
     * A factory for {@link STRDefaultDashChunkSource} instances.
     */
    public static final class Factory implements DashChunkSource.DashChunkSourceFactory {
        private final ChunkExtractor.Factory chunkExtractorFactory;
        private final DataSource3.DataSourceFactory dataSourceFactory;
        private final int maxSegmentsPerLoad;
        /**
         * Not final: setDashSkipOption can change it, and each source gets the value current when
         * it is created.
         */
        private DashSkipOption skipOption;

        public Factory(DataSource3.DataSourceFactory dataSourceFactory) {
            // Defaults to one segment per load, so container chunks are never merged.
            this(dataSourceFactory, 1);
        }

        public Factory(DataSource3.DataSourceFactory dataSourceFactory, int maxSegmentsPerLoad) {
            // Uses ChunkExtractors.DEFAULT_FACTORY to create each holder's extractor.
            this(ChunkExtractors.DEFAULT_FACTORY, dataSourceFactory, maxSegmentsPerLoad);
        }

        public Factory(ChunkExtractor.Factory chunkExtractorFactory, DataSource3.DataSourceFactory dataSourceFactory, int maxSegmentsPerLoad) {
            this.chunkExtractorFactory = chunkExtractorFactory;
            this.dataSourceFactory = dataSourceFactory;
            this.maxSegmentsPerLoad = maxSegmentsPerLoad;
        }

        @Override
        public DashChunkSource createDashChunkSource(
                LoaderErrorThrower manifestLoaderErrorThrower,
                DashManifest manifest,
                BaseUrlExclusionList baseUrlExclusionList,
                int periodIndex,
                int[] adaptationSetIndices,
                TrackSelection trackSelection,
                int trackType,
                long elapsedRealtimeOffsetMs,
                boolean enableEventMessageTrack,
                List<Format> closedCaptionFormats,
                @Nullable DashEmsgHandling.EmsgHandler playerEmsgHandler,
                @Nullable TransferListener transferListener,
                PlayerId playerId,
                @Nullable ChunkSourceLoadRetry retryPolicy,
                boolean enableCea608Track) {
            // Each created source gets its own new data source; the transfer listener, when given,
            // is attached before any chunk uses it.
            DataSource3 dataSource = dataSourceFactory.createDataSource();
            if (transferListener != null) {
                dataSource.addTransferListener(transferListener);
            }

            return new STRDefaultDashChunkSource(
                    chunkExtractorFactory,
                    manifestLoaderErrorThrower,
                    manifest,
                    baseUrlExclusionList,
                    periodIndex,
                    adaptationSetIndices,
                    trackSelection,
                    trackType,
                    dataSource,
                    elapsedRealtimeOffsetMs,
                    maxSegmentsPerLoad,
                    enableEventMessageTrack,
                    closedCaptionFormats,
                    playerEmsgHandler,
                    playerId,
                    skipOption,
                    enableCea608Track);
        }

        /**
         * Returns this so calls can be chained; null turns the skip path in onChunkLoadError off
         * for sources created later.
         */
        public Factory setDashSkipOption(@Nullable DashSkipOption skipOption) {
            this.skipOption = skipOption;
            return this;
        }
    }
}

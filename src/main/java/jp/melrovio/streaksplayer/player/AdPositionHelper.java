/*
 * Builds sorted maps from an offset key to the list of ad wrappers scheduled there, from three
 * sources: HLS date ranges marking SCTE-35 ad sections, VMAP ad breaks, and ads supplied through
 * the SDK. convertDateRangeToCSAIAd pairs start and end date ranges into timed sections. mergeAds
 * groups VMAP and SDK ads by offset, and selectAds and updateRateAd filter or regroup such a map.
 * Every map comes from createSortedMap, so all of them share one key order. The methods are static
 * and keep no state between calls, apart from updateRateAd changing the wrappers it is given.
 */
package jp.melrovio.streaksplayer.player;

import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.media3.common.util.Util;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;

import jp.melrovio.streaksplayer.ext.hls.playlist.HlsMediaPlaylist;
import jp.melrovio.streaksplayer.imaad.VmapLoadDispatcher;
import jp.melrovio.streaksplayer.imaad.model.vmap.AdBreak;
import jp.melrovio.streaksplayer.imaad.model.vmap.VMAP;
import jp.melrovio.streaksplayer.model.CSAIAdWrapper;
import jp.melrovio.streaksplayer.model.DateRangeParams;
import jp.melrovio.streaksplayer.model.STRCSAIAd;

/**
 * Helper for building ad position maps.
 */
public class AdPositionHelper {
    public static final String TAG = "AdPositionHelper";

    /**
     * Besides -1, keys follow plain numeric order, so a key such as -5 still sorts before 0; an
     * equal key makes put replace the earlier list rather than add a second entry.
     */
    private static SortedMap<Long, List<CSAIAdWrapper>> createSortedMap() {
        // -1 (postroll) is sorted after every other offset
        Comparator<Long> comparator = (lhs, rhs) -> {
            if (lhs.equals(rhs)) {
                return 0;
            }
            if (lhs.equals(-1L)) {
                return 1;
            }
            if (rhs.equals(-1L)) {
                return -1;
            }
            return lhs.compareTo(rhs);
        };
        return new TreeMap<>(comparator);
    }

    /**
     * Returns -1 when there is no ad-insertion entry or its planned duration is missing or not a
     * number. Otherwise the planned duration in seconds is
     * scaled and truncated, for example "30.5" becomes 30500.
     */
    private static long getPlannedDurationMs(HlsMediaPlaylist.PlaylistDateRange pdr) {
        // Starts at -1 so that every early return reports a missing duration.
        long plannedDurationMs = -1;

        if (pdr != null && pdr.dateRanges != null) {
            DateRangeParams drp = findFirstAdInsertionParams(pdr);
            if (drp == null) {
                return plannedDurationMs;
            }
            double plannedDuration;
            try {
                plannedDuration = Double.parseDouble(drp.plannedDuration);
            } catch (NullPointerException | NumberFormatException ex) {
                return plannedDurationMs;
            }
            // The cast truncates toward zero, so "0.0005" seconds gives 0 ms.
            plannedDurationMs = (long) (plannedDuration * 1000);
        }

        return plannedDurationMs;
    }

    /**
     * Unlike findAdInsertionParams, this accepts an entry with an empty id, so the SCTE-35 data
     * can come from a different entry than the one that qualified the range.
     */
    private static DateRangeParams findFirstAdInsertionParams(HlsMediaPlaylist.PlaylistDateRange wrapper) {
        if (wrapper == null || wrapper.dateRanges.isEmpty()) {
            return null;
        }
        for (DateRangeParams params : wrapper.dateRanges) {
            if (params.isAdInsertion()) {
                return params;
            }
        }
        return null;
    }

    /**
     * Closes a start range that has no matching end, using its planned duration. For example, a
     * start time of 120,000,000 us, startPositionMs 100,000 and a planned duration of 30,000 ms
     * give a key of 20,000 and offsets of 20.0 and 50.0 seconds.
     */
    private static void addCsaiAd(List<long[]> validRangesMs, SortedMap<Long, List<CSAIAdWrapper>> result, HlsMediaPlaylist.PlaylistDateRange playlistDateRange, STRCSAIAd ad, long startPositionMs) {
        DateRangeParams adInsertionParams = findAdInsertionParams(playlistDateRange);
        if (adInsertionParams == null) {
            return;
        }
        long startOffsetMs = playlistDateRange.startTimeUs / 1000 - startPositionMs;
        long plannedDurationMs = getPlannedDurationMs(playlistDateRange);
        long endOffsetMs = playlistDateRange.startTimeUs / 1000 + plannedDurationMs - startPositionMs;

        DateRangeParams startParams = findFirstAdInsertionParams(playlistDateRange);

        List<CSAIAdWrapper> adWrapperList = new ArrayList<>();
        CSAIAdWrapper ssaiAdWrapper = new CSAIAdWrapper(ad.buildupon()
                .scte35(startParams != null ? startParams.scte35Out : null)
                .build());
        ssaiAdWrapper.startOffset = startOffsetMs / 1000f;
        ssaiAdWrapper.endOffset = endOffsetMs / 1000f;
        adWrapperList.add(ssaiAdWrapper);
        // Replaces any list already stored at this key with this single wrapper.
        result.put(startOffsetMs, adWrapperList);

        if (validRangesMs != null) {
            // Holds absolute times, not offsets: start ms, start plus planned duration, and the
            // planned duration, here {120000, 150000, 30000}.
            validRangesMs.add(new long[]{playlistDateRange.startTimeUs / 1000, playlistDateRange.startTimeUs / 1000 + plannedDurationMs, plannedDurationMs});
        }
    }

    /**
     * Marks a start range only when the ad-insertion entry has a non-empty id.
     */
    @Nullable
    private static DateRangeParams findAdInsertionParams(HlsMediaPlaylist.PlaylistDateRange wrapper) {
        if (wrapper == null) {
            return null;
        }
        for (DateRangeParams params : wrapper.dateRanges) {
            if (params.isAdInsertion() && !TextUtils.isEmpty(params.id)) {
                return params;
            }
        }
        return null;
    }

    /**
     * An entry with a non-empty id that is not an ad insertion is treated as the end of the
     * pending section.
     */
    @Nullable
    private static DateRangeParams findNonAdInsertionParams(HlsMediaPlaylist.PlaylistDateRange wrapper) {
        if (wrapper == null) {
            return null;
        }
        for (DateRangeParams params : wrapper.dateRanges) {
            if (!params.isAdInsertion() && !TextUtils.isEmpty(params.id)) {
                return params;
            }
        }
        return null;
    }

    /**
     * Map the SCTE-35 sections of HLS to {@link CSAIAdWrapper}s.
     * A CSAIAdWrapper is added for each section, from where the section starts
     * to where it ends (or its planned duration when no end is found).
     *
     * @param validSctePosMsList Receives the SCTE-35 sections as {start ms, end ms, planned duration ms}.
     * @param HlsMediaPlaylistDateRanges The date ranges taken out from the HLS main content.
     * @param startPositionMs Start position(absolute time).
     * @param isLive Not used.
     * @param wrapper The ad used as the base of each created ad.
     * @return the Map where CSAIAdWrapper is storing.
     */
    public static SortedMap<Long, List<CSAIAdWrapper>> convertDateRangeToCSAIAd(
            List<long[]> validSctePosMsList,
            List<HlsMediaPlaylist.PlaylistDateRange> HlsMediaPlaylistDateRanges,
            long startPositionMs, boolean isLive,
            STRCSAIAd wrapper) {

        // Walks the ranges in list order, holding at most one pending start in adramRange, and
        // closes it either at the next end range or with its planned duration.
        SortedMap<Long, List<CSAIAdWrapper>> result = createSortedMap();

        HlsMediaPlaylist.PlaylistDateRange adramRange = null;
        for (HlsMediaPlaylist.PlaylistDateRange playlistDateRange : HlsMediaPlaylistDateRanges) {
            // Skips null ranges, ranges without entries and ranges with a negative start time.
            if (playlistDateRange != null
                    && !playlistDateRange.dateRanges.isEmpty()
                    && playlistDateRange.startTimeUs >= 0) {

                DateRangeParams endParams = findNonAdInsertionParams(playlistDateRange);
                if (endParams != null) {
                    // The continue also skips the start check below, so a range holding both an
                    // end and a start entry opens no section when nothing is pending.
                    if (adramRange == null) {
                        // end without a preceding start
                        continue;
                    }
                    // For example, a start at 10 s and an end at 35 s with startPositionMs 0 give
                    // key 10,000, offsets 10.0 to 35.0, and a valid range of {10000, 35000,
                    // planned duration}.
                    long startOffsetMs = adramRange.startTimeUs / 1000 - startPositionMs;
                    long plannedDurationMs = getPlannedDurationMs(adramRange);
                    long endOffsetMs = Util.usToMs(playlistDateRange.startTimeUs) - startPositionMs;

                    DateRangeParams startParams = findFirstAdInsertionParams(adramRange);
                    List<CSAIAdWrapper> adWrapperList = new ArrayList<>();
                    CSAIAdWrapper ssaiAdWrapper = new CSAIAdWrapper(wrapper.buildupon()
                            .scte35(startParams != null ? startParams.scte35Out : null)
                            .build());
                    ssaiAdWrapper.startOffset = startOffsetMs / 1000f;
                    ssaiAdWrapper.endOffset = endOffsetMs / 1000f;
                    adWrapperList.add(ssaiAdWrapper);
                    result.put(startOffsetMs, adWrapperList);

                    if (validSctePosMsList != null) {
                        validSctePosMsList.add(new long[]{adramRange.startTimeUs / 1000, Util.usToMs(playlistDateRange.startTimeUs), plannedDurationMs});
                    }
                    // Clearing the pending start lets the same range open a new section just
                    // below.
                    adramRange = null;
                }

                DateRangeParams startParams = findAdInsertionParams(playlistDateRange);
                if (startParams != null) {
                    // find start position
                    if (adramRange != null && findAdInsertionParams(adramRange) != null) {
                        // previous start had no end: use its planned duration
                        addCsaiAd(validSctePosMsList, result, adramRange, wrapper, startPositionMs);
                    }
                    // The newer start replaces the pending one only after the older one has been
                    // closed with its planned duration.
                    adramRange = playlistDateRange;
                }
            }
        }

        // A start with no end by the last range is closed with its planned duration.
        if (adramRange != null) {
            addCsaiAd(validSctePosMsList, result, adramRange, wrapper, startPositionMs);
        }

        return result;
    }

    /**
     * Put VMAP ads and SDK ads together and divide them by offset.
     *
     * @param vmapResult The ads in VMAP.
     * @param csaiAds The ads of CSAI(SDK).
     * @param startPositionMs  Start position(absolute time).
     * @return the Map where CSAIAdWrapper is storing.
     */
    public static SortedMap<Long, List<CSAIAdWrapper>> mergeAds(VmapLoadDispatcher.VmapResult vmapResult,
                                       List<STRCSAIAd> csaiAds, long startPositionMs) {
        SortedMap<Long, List<CSAIAdWrapper>> map = createSortedMap();
        // VMAP breaks are added first, so at a shared offset they come before SDK ads in the list.
        if (vmapResult != VmapLoadDispatcher.VmapResult.EMPTY) {
            List<Float> offsets = vmapResult.getOffsets();
            VMAP vmap = vmapResult.getVmap();
            for (Float offset : offsets) {
                // Offsets below -1 are dropped, while -1 stays as the postroll key.
                if (offset < -1.0f) {
                    continue;
                }
                // Offsets without breaks in the VMAP are skipped.
                List<AdBreak> adBreaks = vmap.getAdBreaks(offset);
                if (adBreaks == null) {
                    continue;
                }
                for (AdBreak adBreak : adBreaks) {
                    if (TextUtils.isEmpty(adBreak.adSource.adTagURI)) {
                        continue;
                    }
                    STRCSAIAd.Builder adBuilder = new STRCSAIAd.Builder()
                            .type("vast")
                            .src(adBreak.adSource.adTagURI);
                    // Maps 0 to "start" and -1 to "end"; any other offset uses its float text, for
                    // example 15.0f becomes "15.0".
                    if (offset == 0.0f) {
                        adBuilder.timeOffset("start");
                    } else if (offset == -1.0f) {
                        adBuilder.timeOffset("end");
                    } else {
                        adBuilder.timeOffset(offset.toString());
                    }
                    CSAIAdWrapper wrapper = new CSAIAdWrapper(adBuilder.build());
                    // VMAP ads are single points, so start and end offsets are equal.
                    wrapper.startOffset = offset;
                    wrapper.endOffset = offset;
                    wrapper.adBreak = adBreak;

                    // Ads with the same key are appended in the order they arrive.
                    List<CSAIAdWrapper> adWrapperList = map.get(wrapper.getStartOffsetMs());
                    if (adWrapperList == null) {
                        adWrapperList = new ArrayList<>();
                        map.put(wrapper.getStartOffsetMs(), adWrapperList);
                    }

                    adWrapperList.add(wrapper);
                }
            }
        }

        if (csaiAds != null) {
            // A negative start position counts as 0 seconds when SDK offsets are computed.
            long startPositionSec = startPositionMs >= 0 ? startPositionMs / 1000 : 0;
            for (STRCSAIAd csaiAd : csaiAds) {
                // Null ads and ads whose type flag is 1 are left out.
                if (csaiAd == null || csaiAd.getTypeFlg() == 1) {
                    continue;
                }
                CSAIAdWrapper wrapper = new CSAIAdWrapper(csaiAd);
                // Ads of offset type 1 get no AdBreak or offsets here and are grouped under
                // whatever key their wrapper already reports.
                if (csaiAd.getOffsetType() != 1) {
                    AdBreak adBreak = new AdBreak(csaiAd, startPositionSec);
                    float startOffsetSec = adBreak.timeOffset.getFloatOffset();
                    // The AdBreak works out the offset from the start position in seconds; offsets
                    // below -1 drop the ad.
                    if (startOffsetSec < -1.0f) {
                        continue;
                    }
                    wrapper.adBreak = adBreak;
                    wrapper.startOffset = startOffsetSec;
                    wrapper.endOffset = startOffsetSec;
                }
                List<CSAIAdWrapper> adWrapperList = map.get(wrapper.getStartOffsetMs());
                if (adWrapperList == null) {
                    adWrapperList = new ArrayList<>();
                    map.put(wrapper.getStartOffsetMs(), adWrapperList);
                }
                adWrapperList.add(wrapper);
            }
        }

        return map;
    }

    /**
     * Selects the ads to load according to the offsetType options.
     * If it is an empty array, all map will be returned.
     *
     * @param map ads map
     * @param offsetTypes types to be loaded
     * @return ads to be loaded
     */
    public static SortedMap<Long, List<CSAIAdWrapper>> selectAds(SortedMap<Long, List<CSAIAdWrapper>> map, int[] offsetTypes) {
        // A null or empty filter returns the given map object itself, not a copy.
        if (offsetTypes == null || offsetTypes.length == 0) {
            return map;
        }

        SortedMap<Long, List<CSAIAdWrapper>> result = createSortedMap();

        if (map != null) {
            // keep entries whose first ad has one of the requested types
            Set<Long> keySet = map.keySet();
            for (Long key : keySet) {
                List<CSAIAdWrapper> adWrapperList = map.get(key);
                if (adWrapperList == null || adWrapperList.isEmpty()) {
                    continue;
                }
                // Only the first wrapper's offset type decides whether the whole list is kept, and
                // the kept list is shared with the input map.
                int offsetType = adWrapperList.get(0).ad.getOffsetType();
                for (int type : offsetTypes) {
                    if (type == offsetType) {
                        result.put(key, adWrapperList);
                        break;
                    }
                }
            }
        }

        return result;
    }

    /**
     * Read preroll information from VMAP and SDK and add it to a list.
     *
     * @param vmapResult ads of VMAP
     * @param csaiAds ads of CSAI(SDK)
     * @return Preroll information array
     */
    public static List<CSAIAdWrapper> selectPriRolls(VmapLoadDispatcher.VmapResult vmapResult, List<STRCSAIAd> csaiAds) {
        // Gathers the ads for offset 0 as a flat list: VMAP breaks first, then SDK ads; only
        // startOffset is set on each wrapper.
        List<CSAIAdWrapper> list = new ArrayList<>();
        if (vmapResult != VmapLoadDispatcher.VmapResult.EMPTY) {
            VMAP vmap = vmapResult.getVmap();
            List<AdBreak> adBreaks = vmap.getAdBreaks(0f);
            for (AdBreak adBreak : adBreaks) {
                if (TextUtils.isEmpty(adBreak.adSource.adTagURI)) {
                    continue;
                }
                STRCSAIAd.Builder adBuilder = new STRCSAIAd.Builder()
                        .type("vast")
                        .src(adBreak.adSource.adTagURI)
                        .timeOffset("start");
                CSAIAdWrapper wrapper = new CSAIAdWrapper(adBuilder.build());
                wrapper.startOffset = 0f;
                wrapper.adBreak = adBreak;
                list.add(wrapper);
            }
        }

        if (csaiAds != null) {
            for (STRCSAIAd csaiAd : csaiAds) {
                if (csaiAd == null) {
                    continue;
                }
                // Only SDK ads of offset type 0 count as prerolls here.
                if (csaiAd.getOffsetType() != 0) {
                    continue;
                }
                CSAIAdWrapper wrapper = new CSAIAdWrapper(csaiAd);
                // The AdBreak is built with a start position of 0, unlike mergeAds, which passes
                // the real start position.
                wrapper.adBreak = new AdBreak(csaiAd, 0);
                wrapper.startOffset = 0f;
                list.add(wrapper);
            }
        }
        return list;
    }

    /**
     * Picked AdSlot with SCTE-35 from SDK ads.
     *
     * @param csaiAds ads of CSAI(SDK)
     * @return AdSlot with SCTE-35
     */
    public static STRCSAIAd selectScteAd(List<STRCSAIAd> csaiAds) {
        // Returns the first ad of offset type 1 in list order, or null when the list is null or
        // has none.
        if (csaiAds == null) {
            return null;
        }
        for (STRCSAIAd csaiAd : csaiAds) {
            if (csaiAd.getOffsetType() == 1) {
                return csaiAd;
            }
        }
        return null;
    }

    /**
     * Recalculate the offsets of offset type 3 ads from the start position and regroup them by offset.
     *
     * @param map The Map where CSAIAdWrapper is storing.
     * @param startPositionMs Start position(absolute time).
     * @return the Map where CSAIAdWrapper is storing.
     */
    public static SortedMap<Long, List<CSAIAdWrapper>> updateRateAd(SortedMap<Long, List<CSAIAdWrapper>> map, long startPositionMs) {
        // Builds a new map, but the wrappers moved into it are the same objects, and type 3
        // wrappers are changed in place.
        SortedMap<Long, List<CSAIAdWrapper>> result = createSortedMap();

        // A negative start position counts as 0 seconds, as in mergeAds.
        long startPositionSec = startPositionMs >= 0 ? startPositionMs / 1000 : 0;

        if (map != null) {
            Set<Long> keys = map.keySet();
            for (Long key : keys) {
                List<CSAIAdWrapper> adWrapperList = map.get(key);
                if (adWrapperList == null) {
                    continue;
                }
                for (CSAIAdWrapper wrapper : adWrapperList) {
                    // Only offset type 3 ads have their AdBreak and offsets worked out again from
                    // the new start position.
                    if (wrapper.ad.getOffsetType() == 3) {
                        AdBreak adBreak = new AdBreak(wrapper.ad, startPositionSec);
                        float startOffsetSec = adBreak.timeOffset.getFloatOffset();
                        // A recalculated offset below -1 drops the wrapper from the result.
                        if (startOffsetSec < -1.0f) {
                            continue;
                        }
                        wrapper.adBreak = adBreak;
                        wrapper.startOffset = startOffsetSec;
                        wrapper.endOffset = startOffsetSec;
                    }
                    // Wrappers are regrouped under their current key, so one whose offset moved
                    // joins the list at its new position, keeping the order in which the keys were
                    // walked.
                    List<CSAIAdWrapper> wrappersAtOffset = result.get(wrapper.getStartOffsetMs());
                    if (wrappersAtOffset == null) {
                        wrappersAtOffset = new ArrayList<>();
                        result.put(wrapper.getStartOffsetMs(), wrappersAtOffset);
                    }
                    wrappersAtOffset.add(wrapper);
                }
            }
        }
        return result;
    }
}

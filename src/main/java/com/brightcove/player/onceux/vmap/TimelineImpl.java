package com.brightcove.player.onceux.vmap;

import android.util.SparseArray;

import com.brightcove.iab.common.Extensions;
import com.brightcove.iab.vmap.AdBreak;
import com.brightcove.iab.vmap.AdSegment;
import com.brightcove.iab.vmap.VMAP;
import com.brightcove.player.onceux.OnceUxException;
import com.brightcove.player.onceux.OnceUxUtils;
import com.brightcove.player.onceux.SegmentDescriptor;
import com.brightcove.player.onceux.Timeline;
import com.brightcove.player.onceux.Trigger;
import com.brightcove.player.onceux.TriggerType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Lays a VMAP document out as an ad-stitched stream. segmentMap is keyed by start position in the
 * stitched stream and alternates ad and content segments. SparseArray keeps the keys ascending, so
 * index order is playback order.
 */
public class TimelineImpl implements Timeline {

    public static final String TAG = Timeline.class.getSimpleName();

    public int contentLength;
    public int totalLength;
    public int midRollLength;
    public int preRollLength;
    public int postRollLength;
    /**
     * Maps each ad break to its start position in the stitched stream; filled by
     * processAdBreakList.
     */
    public Map<AdBreak, Integer> adBreakMap = new HashMap<>();
    public SparseArray<SegmentDescriptor> segmentMap = new SparseArray<>();
    public SparseArray<List<Trigger>> triggerMap = new SparseArray<>();

    public TimelineImpl(String url, VMAP document) throws OnceUxException {
        document.getAdBreakList();
        // The content length is read first because getAdSegmentMap moves post rolls to it and
        // processAdRollLengths compares keys with it. An invalid length throws before any map is
        // built.
        contentLength = getSSAIContentLength(document);
        setupSegmentMap(document);
        // The trigger generator runs only on a non-empty segment map; otherwise triggerMap stays
        // the empty array from its declaration.
        if (segmentMap.size() > 0) {
            // adBreakMap is filled inside setupSegmentMap, so this call must come after it.
            triggerMap = new TriggerMapGenerator(document, segmentMap, adBreakMap).getTriggerMap();
        }
        String.format("Timeline for URL %s:", url);
        String.format("  content uri: %s\n", OnceUxUtils.getContentUri(document));
        String.format("  content length: %d\n", contentLength);
        String.format("  pre-roll length: %d\n", preRollLength);
        String.format("  mid-roll length: %s\n", midRollLength);
        String.format("  post-roll length: %s\n", postRollLength);
        String.format("  total video length: %s\n", totalLength);
        String.format("  segment map:%s", OnceUxUtils.getSegmentMapAsString(segmentMap));
        String.format("  trigger map:%s", OnceUxUtils.getTriggerMapAsString(triggerMap));
    }

    /**
     * Convenience method check the contents of a trigger map for a particular item.
     *
     * @param map Map to check.  Assumed to be non-null.
     *
     * @param key Key to identify the list of triggers to check.
     *
     * @param target Trigger type to check for; assumed to be non-null.
     *
     * @return True if the map holds a list under key and that list contains a trigger whose type
     *         matches target; false otherwise.
     */
    private boolean containsTrigger(SparseArray<List<Trigger>> map, int key, TriggerType target) {
        List<Trigger> list = map.get(key);
        if (list != null) {
            for (Trigger trigger : list) {
                if (target.name().equals(trigger.getType().name())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Computes total length of an ad break list.
     * @param adBreakList Ad break list to sum up; expected to be non-null.
     *
     * @return Sum of the durations of its contained ad breaks; zero if the list is empty.
     */
    private int getAdSegmentLength(List<AdBreak> adBreakList) {
        int methodResult = 0;
        for (AdBreak adBreak : adBreakList) {
            methodResult += adBreak.getDuration();
        }
        return methodResult;
    }

    /**
     * Groups an ordered, flat list of {@link AdBreak} instances by their time offset position.
     * <p>
     * Ad breaks with a negative or {@code Integer.MAX_VALUE} time offset position, or with a
     * non-positive duration, are skipped.  Post rolls ({@code Integer.MAX_VALUE - 1}) are moved to
     * the end of the content and their time offset position is updated accordingly.
     *
     * @param adBreakList Ordered list of ad breaks to group.
     *
     * @return Sparse array keyed by time offset position, each entry holding the ad breaks at that
     *         position in their original order.  Guaranteed to be non-null.
     */
    private SparseArray<List<AdBreak>> getAdSegmentMap(List<AdBreak> adBreakList) {
        SparseArray<List<AdBreak>> group = new SparseArray<>();
        int timeOffsetPosition;
        int duration;
        for (AdBreak adBreak: adBreakList) {
            timeOffsetPosition = adBreak.getTimeOffsetAsPosition();
            duration = adBreak.getDuration();
            // Rejected breaks join no group, so they add nothing to the roll lengths or the
            // segment map.
            if (timeOffsetPosition < 0 || timeOffsetPosition == Integer.MAX_VALUE || duration <= 0) {
                String.format("Invalid ad break detected with raw time offset (%s), time offset " +
                                "position (%d) and duration: %d.", adBreak.getTimeOffset(),
                        timeOffsetPosition, duration);
            } else {
                if (timeOffsetPosition == Integer.MAX_VALUE - 1) {
                    // Postrolls, get mapped to the end of the stream.
                    timeOffsetPosition = contentLength;
                }
                if (timeOffsetPosition != -1) {
                    // The break's own position is overwritten. A post roll then reports the
                    // content length, e.g. 600, as its offset.
                    adBreak.setTimeOffsetAsPosition(timeOffsetPosition);
                    // Breaks at the same offset share one list in input order, e.g. two breaks at
                    // 300 give [a, b] under key 300. Groups iterate by ascending offset whatever
                    // the input order.
                    List<AdBreak> list = group.get(timeOffsetPosition, new ArrayList<>());
                    list.add(adBreak);
                    group.put(timeOffsetPosition, list);

                }
            }
        }
        return group;
    }

    /**
     * Returns the content length given by the Brightcove SSAI extension of the VMAP document.
     *
     * @param document VMAP document to extract the length from.  Expected to be non-null.
     *
     * @return Content length; always greater than zero.
     *
     * @throws OnceUxException if no content length is available, it cannot be read, or it is not
     *         positive.
     */
    private int getSSAIContentLength(VMAP document) throws OnceUxException {
        String errorMessage = null;
        int contentLength = -1;
        Exception encounteredException = null;
        Extensions extensions = document.getExtensions();
        if (extensions != null && document.getExtensions().getBrightcoveSSAI() != null) {
            try {
                // The message is set before the read, so an exception thrown while parsing is
                // reported with it and chained as the cause.
                errorMessage = "Invalid Once/VMAP document: invalid content length detected (not a mumber).";
                contentLength = document.getExtensions().getBrightcoveSSAI().getContentlengthAsPosition();
                if (contentLength > 0) {
                    errorMessage = null;
                } else {
                    errorMessage = "Invalid Once/VMAP document: content length must be non-zero and positive.";
                }
            } catch (Exception exception) {
                encounteredException = exception;
            }
        } else {
            errorMessage = "Invalid Once/VMAP document: no content length is available!  Aborting.";
        }

        // Any message left set means failure. A caught exception is attached as the cause.
        if (errorMessage != null && encounteredException == null) {
            throw new OnceUxException(errorMessage);
        } else if (errorMessage != null && encounteredException != null) {
            throw new OnceUxException(errorMessage, encounteredException);
        }

        return contentLength;
    }

    /**
     * Valid positions run from 0 up to, but not including, the sum of all segment durations. E.g.
     * segments of 30, 300, 30, 300 and 15 accept 0 to 674. An empty map accepts nothing.
     */
    private boolean isValidAbsolutePlayheadPosition(int absolutePlayheadPosition) {
        int finitePlayheadPosition = 0;
        if (segmentMap.size() > 0) {
            for (int index = 0; index < segmentMap.size(); ++index) {
                int segmentMapPosition = segmentMap.keyAt(index);
                SegmentDescriptor segmentDescriptor = segmentMap.get(segmentMapPosition);
                finitePlayheadPosition += segmentDescriptor.getDuration();
            }
        }
        return absolutePlayheadPosition >= 0 && absolutePlayheadPosition < finitePlayheadPosition;
    }

    /**
     * Needs an existing segment index and a non-negative position that lies below the end of the
     * stitched stream.
     */
    private boolean isValidRelativePlayheadPosition(int contentSegmentIndex, int relativePlayheadPosition) {
        boolean methodResult = false;
        if (isValidSegmentIndex(contentSegmentIndex) && relativePlayheadPosition > -1) {
            // lastSegmentMapIndex holds the last key, the start of the final segment. Adding that
            // segment's duration gives the end of the stream.
            int lastSegmentMapIndex = segmentMap.keyAt(segmentMap.size() - 1);
            int finitePlayhead = lastSegmentMapIndex + segmentMap.get(lastSegmentMapIndex).getDuration();

            if (relativePlayheadPosition < finitePlayhead) {
                // The playhead position also must be less than the current ad segment's duration,
                // or the content length for a content segment.
                int startingPosition = segmentMap.keyAt(contentSegmentIndex);
                SegmentDescriptor segmentDescriptor = segmentMap.get(startingPosition);
                int segmentLength = segmentDescriptor.getType() == SegmentDescriptor.Type.AD ?
                        segmentDescriptor.getDuration() : contentLength;
                if (relativePlayheadPosition < segmentLength) {
                    methodResult = true;
                }
            }
        }
        return methodResult;
    }

    private boolean isValidSegmentIndex(int contentSegmentIndex) {
        return contentSegmentIndex >= 0 && contentSegmentIndex < segmentMap.size();
    }

    /**
     * Places the breaks back to back from startingPosition. E.g. a start of 330 with durations 15
     * and 20 maps them to 330 and 345.
     */
    private void processAdBreakList(List<AdBreak> adBreakList, int startingPosition) {
        int adBreakPosition = 0;
        for (AdBreak adBreak: adBreakList) {
            int key = startingPosition + adBreakPosition;
            adBreakMap.put(adBreak, key);
            adBreakPosition += adBreak.getDuration();
        }
    }

    /**
     * The group at key 0 is the pre roll and the group at key contentLength is the post roll; all
     * other groups count as mid roll. E.g. content 600 with groups 0:[30], 300:[20, 10], 600:[15]
     * gives total 675, pre 30, post 15, mid 30. With no groups every roll is 0 and the total
     * equals the content length.
     */
    private void processAdRollLengths(SparseArray<List<AdBreak>> group) {
        int lastEntry = group.size() - 1;
        preRollLength = lastEntry != -1 && group.keyAt(0) == 0 ?
                getAdSegmentLength(group.valueAt(0)) : 0;
        postRollLength = lastEntry != -1 && group.keyAt(lastEntry) == contentLength ?
                getAdSegmentLength(group.valueAt(lastEntry)) : 0;
        totalLength = contentLength;
        for (int index = 0; index < group.size(); ++index) {
            totalLength += getAdSegmentLength(group.valueAt(index));
        }
        midRollLength = totalLength - contentLength - preRollLength - postRollLength;
    }

    /**
     * Worked example with content 600 and groups 0:[30], 300:[30], 600:[15]. This gives 0
     * AD(0,30), 30 CONTENT(0,300), 330 AD(300,30), 360 CONTENT(300,300), 660 AD(600,15). The
     * stream ends at 675, matching totalLength.
     */
    private void setupSegmentMap(VMAP document) {
        SparseArray<List<AdBreak>> group = getAdSegmentMap(document.getAdBreakList());
        processAdRollLengths(group);
        segmentMap = new SparseArray<>();
        int currentContentPosition = 0;
        int keyIncrement = 0;
        for (int index = 0; index < group.size(); ++index) {
            // This key is the time offset position of the ad breaks in this group.
            int startingPosition = group.keyAt(index);

            // The position in the stitched stream is the time offset position shifted by the
            // lengths of all previous ad segments.
            currentContentPosition = startingPosition + keyIncrement;
            List<AdBreak> currentGroup = group.valueAt(index);
            // This is the group's offset after any post roll rewrite. -1 only applies to an empty
            // group, which getAdSegmentMap never creates.
            int adPosition = currentGroup.size() > 0 ? currentGroup.get(0).getTimeOffsetAsPosition() : -1;
            processAdBreakList(currentGroup, currentContentPosition);
            int adSegmentLength = getAdSegmentLength(currentGroup);
            // The ad descriptor records the content offset, not the stitched key, as its content
            // position.
            SegmentDescriptor segmentDescriptor = new SegmentDescriptor(SegmentDescriptor.Type.AD,
                    adPosition, adSegmentLength,
                    new AdSegment(new OnceUxAdSegmentImpl(currentGroup)));
            segmentMap.put(currentContentPosition, segmentDescriptor);

            // Adjust the key for the next iteration.
            keyIncrement += adSegmentLength;

            // A post roll ends the stream, so no content segment follows it.
            if (startingPosition != contentLength) {
                // The current content position specifies the position where the ad stitched
                // stream should be resumed.
                currentContentPosition += adSegmentLength;

                // The content segment lasts from this time offset position until the next one, or
                // until the end of the content.
                int nextContentSegmentPosition = group.size() > index + 1 ?
                        group.keyAt(index + 1) : contentLength;
                // The content length is the gap between this offset and the next one, or the end
                // of the content. E.g. offsets 0 and 300 give 300.
                int contentSegmentLength = nextContentSegmentPosition - startingPosition;
                segmentDescriptor = new SegmentDescriptor(SegmentDescriptor.Type.CONTENT, adPosition,
                        contentSegmentLength);
                segmentMap.put(currentContentPosition, segmentDescriptor);
            }
        }

        // Without a pre roll the stream starts with content up to the first ad segment, e.g.
        // CONTENT(0, 300) when the first ad sits at 300. With no ads at all it spans the whole
        // content.
        if (preRollLength == 0) {
            // Add a content segment to the beginning of the
            // media stream.
            int contentSegmentLength = segmentMap.size() > 0 ? segmentMap.keyAt(0) : contentLength;
            SegmentDescriptor segmentDescriptor = new SegmentDescriptor(SegmentDescriptor.Type.CONTENT, 0,
                    contentSegmentLength);
            segmentMap.put(0, segmentDescriptor);
        }
    }

    @Override
    public int getAbsolutePlayheadPosition(int contentSegmentIndex, int relativePlayheadPosition) {
        int absolutePlayheadPosition = -1;
        if (isValidRelativePlayheadPosition(contentSegmentIndex, relativePlayheadPosition)) {
            absolutePlayheadPosition = segmentMap.keyAt(contentSegmentIndex) + relativePlayheadPosition;
        }
        return absolutePlayheadPosition;
    }

    @Override
    public int getContentLength() {
        return contentLength;
    }

    @Override
    public int getContentSegmentIndex(int relativePlayheadPosition) {
        int methodResult = -1;
        if (relativePlayheadPosition > -1) {
            int referenceLength = 0;
            for (int index = 0; index < segmentMap.size(); ++index) {
                SegmentDescriptor descriptor = segmentMap.valueAt(index);
                if (descriptor.getType() == SegmentDescriptor.Type.CONTENT) {
                    int duration = descriptor.getDuration();
                    referenceLength += duration;
                    if (relativePlayheadPosition < referenceLength) {
                        methodResult = index;
                        break;
                    }
                }
            }
        }
        return methodResult;
    }

    @Override
    public int getDuration(int segmentIndex) {
        int methodResult = -1;
        if (isValidSegmentIndex(segmentIndex)) {
            int segmentPosition = segmentMap.keyAt(segmentIndex);
            methodResult = segmentMap.get(segmentPosition).getDuration();
        }
        return methodResult;
    }

    @Override
    public int getMidRollLength() {
        return midRollLength;
    }

    @Override
    public int getPostRollLength() {
        return postRollLength;
    }

    @Override
    public int getPreRollLength() {
        return preRollLength;
    }

    @Override
    public int getRelativePlayheadPosition(int absoluteVideoPosition) {
        int relativePlayheadPosition = -1;
        if (isValidAbsolutePlayheadPosition(absoluteVideoPosition)) {
            relativePlayheadPosition = absoluteVideoPosition;
            // Need to go back through the segment map and subtract out the ad segment durations
            // between the beginning of the segment map and the index of the segment in which the
            // absoluteVideoPosition rests.
            int segmentIndex = getSegmentIndex(absoluteVideoPosition);
            for (int index = 0; index < segmentIndex; ++index) {
                segmentMap.keyAt(index);
                SegmentDescriptor.Type type = getType(index);
                if (type == SegmentDescriptor.Type.AD) {
                    relativePlayheadPosition -= segmentMap.valueAt(index).getDuration();
                }
            }
        }
        return relativePlayheadPosition;
    }

    @Override
    public int getSegmentIndex(int absoluteVideoPosition) {
        int methodResult = -1;
        if (isValidAbsolutePlayheadPosition(absoluteVideoPosition)) {
            for (int contentSegmentIndex = 0; contentSegmentIndex < segmentMap.size(); ++contentSegmentIndex) {
                int key = segmentMap.keyAt(contentSegmentIndex);
                int duration = segmentMap.get(key).getDuration();
                if (key + duration > absoluteVideoPosition) {
                    methodResult = contentSegmentIndex;
                    break;
                }
            }
        }
        return methodResult;
    }

    @Override
    public SparseArray<SegmentDescriptor> getSegmentMap() {
        return segmentMap;
    }

    @Override
    public int getStartPosition(int segmentIndex) {
        int methodResult = -1;
        if (isValidSegmentIndex(segmentIndex)) {
            methodResult = segmentMap.keyAt(segmentIndex);
        }
        return methodResult;
    }

    @Override
    public int getTotalLength() {
        return totalLength;
    }

    @Override
    public SparseArray<List<Trigger>> getTriggerMap() {
        return this.triggerMap;
    }

    @Override
    public SegmentDescriptor.Type getType(int segmentIndex) {
        int startingPositionKey = -1;
        if (isValidSegmentIndex(segmentIndex)) {
            startingPositionKey = segmentMap.keyAt(segmentIndex);
        }
        return startingPositionKey != -1 ?
                segmentMap.get(startingPositionKey).getType() : null;
    }
}

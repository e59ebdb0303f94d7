// Stand-in for the Brightcove OnceUX plug-in's Timeline (com.brightcove.player:android-onceux-plugin, not served): the segments (content, ads) of a stitched stream.
package com.brightcove.player.onceux;

import android.util.SparseArray;

import java.util.List;

public interface Timeline {
    int getAbsolutePlayheadPosition(int contentSegmentIndex, int relativePlayheadPosition);

    int getContentLength();

    int getContentSegmentIndex(int relativePlayheadPosition);

    int getDuration(int segmentIndex);

    int getMidRollLength();

    int getPostRollLength();

    int getPreRollLength();

    int getRelativePlayheadPosition(int absoluteVideoPosition);

    int getSegmentIndex(int absoluteVideoPosition);

    SparseArray<SegmentDescriptor> getSegmentMap();

    int getStartPosition(int segmentIndex);

    int getTotalLength();

    SparseArray<List<Trigger>> getTriggerMap();

    SegmentDescriptor.Type getType(int segmentIndex);
}

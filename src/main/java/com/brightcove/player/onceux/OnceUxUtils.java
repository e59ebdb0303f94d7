package com.brightcove.player.onceux;

import android.util.SparseArray;

import com.brightcove.iab.vmap.VMAP;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;
import java.util.List;

public final class OnceUxUtils {

    public static final String TAG = OnceUxUtils.class.getSimpleName();

    /**
     * Initial capacity for the map dumps; the builder grows beyond it when needed.
     */
    public static final int MINIMUM_STRING_BUILDER_SIZE = 70;

    /**
     * Extracts the BCOV SSAI contenturi string from the VMAP.
     *
     * @param document Deserialized VMAP document to extract contenturi from.
     *
     * @return Content URI contained in the Once/VMAP document; or "n/a" if it cannot be read.
     */
    public static String getContentUri(VMAP document) {
        // A null document or any null step in the extension chain is caught. The method then
        // returns "n/a" instead of throwing.
        String methodArgument = "n/a";
        try {
            methodArgument = document.getExtensions().getBrightcoveSSAI().getContenturi();
        } catch (Exception exception) {
            // Do nothing
        }

        return methodArgument;
    }

    /**
     * Dumps a segment map into a human readable form.
     *
     * @param map The segment map to dump; guaranteed to be non-null;
     *
     * @return Human-readable string containing a dump of the segment map.  Guaranteed to be non-null
     *         and non-empty.
     */
    public static String getSegmentMapAsString(SparseArray<SegmentDescriptor> map) {
        StringBuilder buffer = new StringBuilder(MINIMUM_STRING_BUILDER_SIZE);
        // The leading newline lets callers put the dump after a label, as in "segment map:".
        buffer.append('\n');
        try {
            for (int index = 0; index < map.size(); ++index) {
                // Each entry prints as "key=[TYPE, contentPosition, duration]", e.g. "30=[CONTENT,
                // 0, 300]".
                buffer.append(String.format("%s=[", map.keyAt(index)));
                SegmentDescriptor segmentDescriptor = map.valueAt(index);
                buffer.append(segmentDescriptor.getType())
                        .append(", ").append(segmentDescriptor.getContentPosition())
                        .append(", ").append(segmentDescriptor.getDuration())
                        .append("]\n");
            }
        } catch (Exception exception) {
            // Lines written before the exception are kept and the message is appended, so the
            // result is still non-null.
            buffer.append("Failed to convert the segment map due to exception: ").append(exception.getMessage());
        }
        return buffer.toString();
    }

    /**
     * Dumps a trigger map into a human readable form.
     *
     * @param map The trigger map to dump; guaranteed to be non-null.
     *
     * @return Human-readable string containing a dump of the trigger map.  Guaranteed to be non-null
     *         and non-empty.
     */
    public static String getTriggerMapAsString(SparseArray<List<Trigger>> map) {
        StringBuilder buffer = new StringBuilder(MINIMUM_STRING_BUILDER_SIZE);
        buffer.append('\n');
        try {
            for (int index = 0; index < map.size(); ++index) {
                buffer.append(String.format("%s=[", map.keyAt(index)));
                List<Trigger> triggers = map.valueAt(index);
                int triggerIndex = 0;
                // A separator goes only between triggers, e.g. "660=[START_AD, END_AD]". An empty
                // list prints "660=[]".
                for (Trigger trigger : triggers) {
                    buffer.append(trigger.getType());
                    ++triggerIndex;
                    if (triggerIndex < triggers.size()) {
                        buffer.append(", ");
                    }
                }
                buffer.append("]\n");
            }
        } catch (Exception exception) {
            buffer.append("Failed to convert the trigger map due to exception: ").append(exception.getMessage());
        }
        return buffer.toString();
    }

    /**
     * Formats the input VMAP XML string line by line, with line numbers.
     *
     * @param tag Tag for the output; unused.
     *
     * @param content VMAP XML content to format.
     */
    public static void logData(String tag, String content) {
        BufferedReader bufferedReader = null;
        try {
            bufferedReader = new BufferedReader(new StringReader(content));
            int lineNumber = 1;
            // Lines are numbered from 1 in a four-wide field, e.g. "Line    3: <vmap:AdBreak
            // ...>".
            for (String line = bufferedReader.readLine(); line != null; line = bufferedReader.readLine()) {
                String.format("Line %4d: %s", lineNumber++, line);
            }
        } catch (IOException exception) {
            // Do nothing
        } finally {
            try {
                bufferedReader.close();
            } catch (IOException exception) {
                // Do nothing
            }
        }
    }

}

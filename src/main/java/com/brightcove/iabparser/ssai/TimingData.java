/*
 * Reads a TimingData element whose child elements describe the current ad break. They give its
 * total and remaining duration, the number of playable ads, the current ad's remaining time, index
 * and source, and the segment type. parse reads children until a non-start event and converts the
 * segment type text through SegmentType.fromString. It then sets a missing segment type to
 * UNSUPPORTED and passes each other field to verifyNotNullOrDefault, with UNSPECIFIED (-1) for
 * numbers and an empty string for the source.
 */
package com.brightcove.iabparser.ssai;

import com.brightcove.iabparser.impl.XppBase;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * POJO for the TimingData.
 *
 */
public class TimingData extends XppBase {

    public static final String TAG = TimingData.class.getSimpleName();

    /**
     * Fallback used for absent numeric elements. The Long fields receive it through longValue(),
     * so it reads as -1 in both types.
     */
    public static final Integer UNSPECIFIED = -1;

    static final String VALUE_AD_BREAK_DURATION_MS = "adBreakDurationMs";
    static final String VALUE_AD_BREAK_REMAINING_MS = "adBreakRemainingMs";
    static final String VALUE_TOTAL_PLAYABLE_ADS = "totalPlayableAds";
    static final String VALUE_SEGMENT_TYPE = "segmentType";
    static final String VALUE_AD_REMAINING_MS = "adRemainingMs";
    static final String VALUE_AD_INDEX = "adIndex";
    static final String VALUE_CURRENT_AD_SOURCE = "currentAdSource";

    private Long adBreakDurationMs;
    private Long adBreakRemainingMs;
    private SegmentType segmentType;
    private Integer totalPlayableAds;
    private Long adRemainingMs;
    private Integer adIndex;
    private String currentAdSource;

    /**
     * Segment kinds, each identified by the lower-case text it carries.
     */
    public enum SegmentType {
        UNSUPPORTED("unsupported"),
        AD("ad"),
        SLATE("slate");

        private final String value;

        SegmentType(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }

        /**
         * Case-insensitive lookup by value, so "AD" and "ad" both give AD. Null, empty or unknown
         * text such as "bumper" gives UNSUPPORTED, so this never returns null.
         */
        public static SegmentType fromString(String text) {
            for (SegmentType segmentType : SegmentType.values()) {
                if (segmentType.value.equalsIgnoreCase(text)) {
                    return segmentType;
                }
            }
            return UNSUPPORTED;
        }
    }

    public TimingData(XmlPullParser xpp) {
        super(xpp);
    }

    public Long getAdBreakDurationMs() {
        return adBreakDurationMs;
    }

    public Long getAdBreakRemainingMs() {
        return adBreakRemainingMs;
    }

    public SegmentType getSegmentType() {
        return segmentType;
    }

    public Integer getTotalPlayableAds() {
        return totalPlayableAds;
    }

    public Long getAdRemainingMs() {
        return adRemainingMs;
    }

    public Integer getAdIndex() {
        return adIndex;
    }

    public String getCurrentAdSource() {
        return currentAdSource;
    }

    @Override
    protected void parse() throws XmlPullParserException {
        int event = getNextElementEvent();
        // Each start tag is dispatched by exact name, unknown ones go to processUnexpectedElement,
        // and the loop ends at the first other event.
        while (event == XmlPullParser.START_TAG) {
            String name = xpp.getName();
            switch (name) {
                case VALUE_AD_BREAK_DURATION_MS:
                    adBreakDurationMs = getElement(VALUE_AD_BREAK_DURATION_MS, adBreakDurationMs);
                    break;
                case VALUE_AD_BREAK_REMAINING_MS:
                    adBreakRemainingMs = getElement(VALUE_AD_BREAK_REMAINING_MS, adBreakRemainingMs);
                    break;
                case VALUE_TOTAL_PLAYABLE_ADS:
                    totalPlayableAds = getElement(VALUE_TOTAL_PLAYABLE_ADS, totalPlayableAds);
                    break;
                case VALUE_SEGMENT_TYPE:
                    // The element text goes through fromString, so an unrecognized segment type is
                    // stored as UNSUPPORTED rather than failing here.
                    segmentType = SegmentType.fromString(getElement(VALUE_SEGMENT_TYPE, segmentType));
                    break;
                case VALUE_AD_REMAINING_MS:
                    adRemainingMs = getElement(VALUE_AD_REMAINING_MS, adRemainingMs);
                    break;
                case VALUE_AD_INDEX:
                    adIndex = getElement(VALUE_AD_INDEX, adIndex);
                    break;
                case VALUE_CURRENT_AD_SOURCE:
                    currentAdSource = getElement(VALUE_CURRENT_AD_SOURCE, currentAdSource);
                    break;
                default:
                    processUnexpectedElement(name);
            }

            event = getNextElementEvent();
        }

        // Covers a missing segmentType element, so validateType below is never handed null.
        if (segmentType == null) {
            segmentType = SegmentType.UNSUPPORTED;
        }
        validateType(VALUE_SEGMENT_TYPE, segmentType);
        // Long fields take the -1 fallback as a long, while Integer fields take UNSPECIFIED
        // directly.
        adBreakDurationMs = verifyNotNullOrDefault(adBreakDurationMs, UNSPECIFIED.longValue());
        adBreakRemainingMs = verifyNotNullOrDefault(adBreakRemainingMs, UNSPECIFIED.longValue());
        totalPlayableAds = verifyNotNullOrDefault(totalPlayableAds, UNSPECIFIED);
        adRemainingMs = verifyNotNullOrDefault(adRemainingMs, UNSPECIFIED.longValue());
        adIndex = verifyNotNullOrDefault(adIndex, UNSPECIFIED);
        // The source falls back to an empty string rather than the -1 used for numbers.
        currentAdSource = verifyNotNullOrDefault(currentAdSource, "");

        finish(event, TAG);
    }
}

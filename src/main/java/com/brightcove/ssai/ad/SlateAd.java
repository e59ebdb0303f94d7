/*
 * Models a slate segment of the timeline as a linear ad of category SLATE covering a fixed
 * start-to-end span. Its id, title and ad system are empty strings, every tracking lookup returns
 * an empty list, the raw getters return an empty Optional, and the creative lookups return null.
 * It reports no companions and a skip offset of -1.
 */
package com.brightcove.ssai.ad;

import com.brightcove.player.data.Optional;
import com.brightcove.ssai.tracking.TrackingEvent;

import java.util.Collections;
import java.util.List;

/**
 * Represents a Slate Ad. It carries empty placeholder data and no tracking events.
 */
class SlateAd implements Ad {

    private final long mAbsoluteStartPosition;
    private final long mAbsoluteEndPosition;

    private final String mId;
    private final String mTitle;
    private final String adSystem;

    /**
     * The start must be strictly before the end, so getDuration is always positive: 5000 to 8000
     * gives 3000, while equal or reversed positions throw IllegalArgumentException.
     */
    SlateAd(long absoluteStartPosition, long absoluteEndPosition) {
        if (absoluteStartPosition >= absoluteEndPosition) {
            throw new IllegalArgumentException("The absolute start position cannot be greater or equal than the absolute end position");
        }
        mAbsoluteStartPosition = absoluteStartPosition;
        mAbsoluteEndPosition = absoluteEndPosition;
        mId = "";
        mTitle = "";
        adSystem = "";
    }

    @Override
    public long getAbsoluteStartPosition() {
        return mAbsoluteStartPosition;
    }

    @Override
    public long getAbsoluteEndPosition() {
        return mAbsoluteEndPosition;
    }

    @Override
    public long getDuration() {
        return mAbsoluteEndPosition - mAbsoluteStartPosition;
    }

    @Override
    public String getId() {
        return mId;
    }

    @Override
    public String getTitle() {
        return mTitle;
    }

    @Override
    public String getAdSystem() {
        return adSystem;
    }

    @Override
    public List<TrackingEvent> getTrackingEvents(Ad.TrackingType trackingType) {
        return Collections.emptyList();
    }

    @Override
    public List<TrackingEvent> getCreativeTrackingEvents(com.brightcove.ssai.ad.TrackingType trackingType, Ad.Type type) {
        return Collections.emptyList();
    }

    /**
     * The raw getters return an empty Optional object, not null, so a caller testing for null sees
     * a value.
     */
    @Override
    public Object getRawAd() {
        return Optional.empty();
    }

    @Override
    public Object getRawCreative() {
        return Optional.empty();
    }

    @Override
    public Object getRawCompanion() {
        return Optional.empty();
    }

    @Override
    public Category getCategory() {
        return Category.SLATE;
    }

    @Override
    public int getCompanionCount() {
        return 0;
    }

    /**
     * The creative id lookups return null, unlike the id and title, which are empty strings.
     */
    @Override
    public String getCreativeAdId() {
        return null;
    }

    @Override
    public CreativeClicks getCreativeClicks() {
        return null;
    }

    @Override
    public String getCreativeId() {
        return null;
    }

    @Override
    public long getSkipOffset() {
        // A skip offset of -1 marks the slate as not skippable.
        return -1;
    }

    @Override
    public boolean hasCompanions() {
        return false;
    }

    @Override
    public boolean isLinear() {
        return true;
    }
}

/*
 * Models one playable media item: its identifiers, ad fields, custom data, track info and an
 * ordered list of playback sources that carry a per-source failure flag. Instances come from
 * Builder (or the deprecated constructors), and build() passes the sources, ad fields and macro
 * prefix through STRMediaUtil.replaceAdSrc, keeping the unmodified sources when that returns null
 * or an empty list. During playback, getCurrentSource picks the first usable source, and setError
 * flags a source so later calls skip it. canFallback reports whether two or more unflagged sources
 * remain, and refreshBuild produces a new media with each source refreshed.
 */
package jp.melrovio.streaksplayer.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import jp.melrovio.streaksplayer.enums.DeliveryMethod;
import jp.melrovio.streaksplayer.enums.DrmType;
import jp.melrovio.streaksplayer.util.STRMediaUtil;
import jp.melrovio.streaksplayer.util.STRUtil;

public class STRMedia implements Serializable {
    /**
     * Fixed for Java serialization; changing it makes previously serialized instances fail to
     * deserialize.
     */
    private static final long serialVersionUID = 4671919814353760652L;
    public static final String TAG = STRMedia.class.getSimpleName();

    private final String id;
    private final String ref_id;
    private final String project_id;
    private final String name;
    private final String type;
    /**
     * LinkedHashMap keeps insertion order, which decides the parameter order in getQueryString.
     */
    private final Map<String, String> ad_fields = new LinkedHashMap<>();
    private final String adMacroPrefix;
    /**
     * List order is the priority order used by getCurrentSource and getSource; the list object is
     * final, so replacements clear and refill it.
     */
    private final ArrayList<STRSource> mSources = new ArrayList<>();
    private boolean mIsOfflinePlay;
    private final STRTracks tracks;
    private final Map<String, Object> customData = new HashMap<>();

    /**
     * Copies the maps and list into this object's own containers, so adFields, sources and
     * customData must not be null; the STRSource objects themselves are shared, not copied.
     */
    private STRMedia(String id, String ref_id, String project_id, String name, String type,
            Map<String, String> adFields, String adMacoPrefix, ArrayList<STRSource> sources, boolean isOfflinePlay,
            STRTracks tracks,
            Map<String, Object> customData) {
        this.id = id;
        this.ref_id = ref_id;
        this.project_id = project_id;
        this.name = name;
        this.type = type;
        this.ad_fields.putAll(adFields);
        this.adMacroPrefix = adMacoPrefix;
        this.mSources.addAll(sources);
        this.mIsOfflinePlay = isOfflinePlay;
        this.tracks = tracks;
        this.customData.putAll(customData);
    }

    /**
     * Returns a Builder preloaded with this media's values; the builder copies the maps and list,
     * so edits to it leave this media unchanged, but build() runs ad-macro replacement again.
     */
    public Builder buildUpon() {
        return new Builder()
                .id(id)
                .refId(ref_id)
                .projectId(project_id)
                .name(name)
                .type(type)
                .adFields(ad_fields)
                .adMacroPrefix(adMacroPrefix)
                .sources(mSources)
                .isOfflinePlay(mIsOfflinePlay)
                .tracks(tracks)
                .customData(customData);
    }

    @Deprecated
    public STRMedia(String streamUrl, DeliveryMethod mDeliveryMethod) {
        // Wraps the single source in a one-element list; every other field is null, empty or
        // false.
        this(null, null,null, null, null, Collections.emptyMap(), null,
                new ArrayList<STRSource>() {{
                    add(new STRSource(streamUrl, mDeliveryMethod));
                }}, false, null, Collections.emptyMap());
    }

    @Deprecated
    public STRMedia(String streamUrl, DeliveryMethod mDeliveryMethod, String licenseServerUrl, DrmType mDrmType) {
        this(null, null, null, null, null, Collections.emptyMap(), null,
                new ArrayList<STRSource>() {{
                    add(new STRSource(streamUrl, mDeliveryMethod, licenseServerUrl, mDrmType));
                }}, false, null, Collections.emptyMap());
    }

    @Deprecated
    public STRMedia(String id, String project_id, ArrayList<STRSource> sources, Map<String, String> ad_fields,
            String adMacroPrefix) {
        // A null ad_fields becomes an empty map because the private constructor calls putAll on
        // it.
        this(id, null, project_id, null, null, (ad_fields == null) ? Collections.emptyMap() : ad_fields, adMacroPrefix,
                sources, false, null, Collections.emptyMap());
    }

    @Deprecated
    public STRMedia(ArrayList<STRSource> sources) {
        this(null, null, null, null, null, Collections.emptyMap(), null, sources, false, null, Collections.emptyMap());
    }

    @Deprecated
    public STRMedia(STRSource source) {
        this(null, null, null, null, null, Collections.emptyMap(), null,
                new ArrayList<STRSource>() {{ add(source); }}, false, null, Collections.emptyMap());
    }

    public Map<String, String> getAdFields() {
        return ad_fields;
    }

    /**
     * Hashes the current source's video URL with MD5; if no source is usable, getCurrentSource
     * returns null and this throws NullPointerException.
     */
    public String getAssetId() {
        String url = getCurrentSource().getVideoUrl();
        return STRUtil.makeMD5Hash(url);
    }

    /**
     * Scans in list order and returns the first non-null, unflagged source whose delivery method
     * is HLS, MPEG_DASH, MP4 or SMOOTH_STREAMING, e.g. [HLS flagged, DASH] yields DASH; returns
     * null if none qualifies.
     */
    public STRSource getCurrentSource() {
        for (STRSource src: mSources) {
            if (src != null && !src.isPlaybackErrorOccurs()) {
                DeliveryMethod deliveryMethod = src.getDeliveryMethod();
                if (deliveryMethod == DeliveryMethod.HLS ||
                        deliveryMethod == DeliveryMethod.MPEG_DASH ||
                        deliveryMethod == DeliveryMethod.MP4 ||
                        deliveryMethod == DeliveryMethod.SMOOTH_STREAMING) {
                    return src;
                }
            }
        }
        return null;
    }

    public Map<String, Object> getCustomData() {
        return customData;
    }

    /**
     * Unlike getCurrentSource there is no null check, so a null entry in the list throws
     * NullPointerException here.
     */
    public List<STRSource> getFailedSources() {
        List<STRSource> result = new ArrayList<>();
        for (STRSource src: mSources) {
            if (src.isPlaybackErrorOccurs()) {
                result.add(src);
            }
        }
        return result;
    }
    public String getId() {
        return id;
    }
    public String getName() {
        return name;
    }
    public String getProjectId() {
        return project_id;
    }

    /**
     * Joins entries as key=value with "&" in insertion order, without URL encoding, e.g. {a=1,
     * b=2} gives "a=1&b=2"; a null value is written as "null", and an empty map gives null rather
     * than "".
     */
    @Deprecated
    public String getQueryString() {
        if (ad_fields.isEmpty()) {
            return null;
        }
        StringBuilder query = new StringBuilder();
        for (String key: ad_fields.keySet()) {
            if (query.length() > 0) {
                query.append("&");
            }
            query.append(String.format("%s=%s", key, ad_fields.get(key)));
        }
        return query.toString();
    }

    public String getRefId() {
        return ref_id;
    }

    /**
     * Returns the first source whose delivery method is the same enum constant, ignoring the
     * failure flag; null if none matches.
     */
    public STRSource getSource(DeliveryMethod deliveryMethod) {
        for (STRSource src : mSources) {
            if (deliveryMethod == src.getDeliveryMethod()) {
                return src;
            }
        }
        return null;
    }

    /**
     * Returns the internal list itself, so caller changes alter this media.
     */
    public ArrayList<STRSource> getSources() {
        return mSources;
    }

    public STRTracks getTracks() {
        return tracks;
    }

    public String getType() {
        return type;
    }

    /**
     * Counts every unflagged source, whatever its delivery method, e.g. three sources with two
     * flagged gives count 1 and false.
     */
    public boolean canFallback() {
        int count = 0;
        for (STRSource src : mSources) {
            if (!src.isPlaybackErrorOccurs()) {
                count++;
            }
        }

        return 2 <= count;
    }

    /**
     * Compares only the source lists via List.equals, so ids, ad fields, tracks and other fields
     * are ignored.
     */
    public boolean isEquolToMedia(STRMedia media) {
        if (mSources == null && media.getSources() != null) {
            return false;
        }
        if (mSources != null && media.getSources() == null) {
            return false;
        }
        if (mSources == null || media.getSources() == null ||
                mSources.equals(media.getSources())) {
            return true;
        } else {
            return false;
        }
    }

    public boolean isOfflinePlay() {
        return this.mIsOfflinePlay;
    }

    /**
     * Stores the field, then reruns ad-macro replacement over the current sources; when that
     * yields null or empty, the sources are left as they were.
     */
    @Deprecated
    public void putAdFields(String key, String value) {
        ad_fields.put(key, value);
        // replace query
        ArrayList<STRSource> sources = STRMediaUtil.replaceAdSrc(mSources, ad_fields, adMacroPrefix);
        if (sources == null || sources.isEmpty()) {
            return;
        }

        this.mSources.clear();
        this.mSources.addAll(sources);
    }

    /**
     * Drops null entries, replaces each remaining source with its refreshBuild() result and builds
     * a new media with all other fields carried over; this media is not modified.
     */
    public STRMedia refreshBuild() {
        ArrayList<STRSource> sources = new ArrayList<>();
        for (STRSource src: mSources) {
            if (src == null) {
                continue;
            }

            sources.add(src.refreshBuild());
        }

        STRMedia media = buildUpon()
                .sources(sources)
                .build();

        return media;
    }

    /**
     * Does nothing for a source not found by equals; once flagged, getCurrentSource skips it and
     * canFallback stops counting it.
     */
    public void setError(STRSource src) {
        if (mSources.contains(src)) {
            src.setPlaybackErrorOccurs(true);
        }
    }

    public void setIsOfflinePlay(boolean isOfflinePlay) {
        this.mIsOfflinePlay = isOfflinePlay;
    }

    /**
     * Replaces the list contents directly, without the ad-macro replacement that build() applies.
     */
    @Deprecated
    public void setSources(ArrayList<STRSource> sources) {
        this.mSources.clear();
        this.mSources.addAll(sources);
    }

    /**
     * Collects values through chained setters; map and list setters clear their container first
     * and treat null as empty.
     */
    public static class Builder {
        String id;
        String ref_id;
        String project_id;
        String name;
        String type;
        final Map<String, String> ad_fields = new LinkedHashMap<>();
        String adMacroPrefix;
        boolean isOfflinePlay;
        final ArrayList<STRSource> sources = new ArrayList<>();
        STRTracks tracks;
        final Map<String, Object> customData = new HashMap<>();

        public Builder() {}

        /**
         * Clears any earlier fields before copying, so null leaves the builder with no ad fields.
         */
        public Builder adFields(final Map<String, String> adFields) {
            this.ad_fields.clear();
            if (adFields != null) {
                this.ad_fields.putAll(adFields);
            }
            return this;
        }
        public Builder adMacroPrefix(final String adMacroPrefix) {
            this.adMacroPrefix = adMacroPrefix;
            return this;
        }
        public STRMedia build() {
            // Macro replacement uses the ad fields and prefix set at build time; the private
            // constructor copies the builder's containers, so one builder can produce several
            // independent media.
            ArrayList<STRSource> newSources = STRMediaUtil.replaceAdSrc(sources, ad_fields, adMacroPrefix);
            return new STRMedia(id, ref_id, project_id, name, type, ad_fields, adMacroPrefix,
                    (newSources == null || newSources.isEmpty() ? sources : newSources), isOfflinePlay, tracks, customData);
        }
        public Builder customData(final Map<String, Object> customData) {
            this.customData.clear();
            if (customData != null) {
                this.customData.putAll(customData);
            }
            return this;
        }
        public Builder id(final String id) {
            this.id = id;
            return this;
        }
        public Builder isOfflinePlay(final boolean isOfflinePlay) {
            this.isOfflinePlay = isOfflinePlay;
            return this;
        }
        public Builder name(final String name) {
            this.name = name;
            return this;
        }
        public Builder projectId(final String projectId) {
            project_id = projectId;
            return this;
        }
        public Builder refId(final String ref_id) {
            this.ref_id = ref_id;
            return this;
        }
        public Builder sources(final ArrayList<STRSource> sources) {
            this.sources.clear();
            if (sources != null) {
                this.sources.addAll(sources);
            }
            return this;
        }
        public Builder tracks(final STRTracks tracks) {
            this.tracks = tracks;
            return this;
        }
        public Builder type(final String type) {
            this.type = type;
            return this;
        }
    }
}

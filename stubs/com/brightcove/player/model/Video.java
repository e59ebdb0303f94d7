// Stand-in for the Brightcove Player SDK's Video (com.brightcove.player:android-sdk, not served): a video's
// properties (id, reference_id, name, duration, customFields...), its sources by delivery type and its cue points.
package com.brightcove.player.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Video implements Parcelable {
    private final Map<String, Object> properties;
    private final Map<DeliveryType, SourceCollection> sourceCollections;
    private final List<CuePoint> cuePoints = new ArrayList<>();

    public Video(Map<String, Object> properties, Map<DeliveryType, SourceCollection> sourceCollections) {
        this.properties = properties != null ? properties : new HashMap<>();
        this.sourceCollections = sourceCollections != null ? sourceCollections : new LinkedHashMap<>();
    }

    public static Video createVideo(String url) {
        return createVideo(url, DeliveryType.fromUrl(url));
    }

    public static Video createVideo(String url, DeliveryType deliveryType) {
        Video video = new Video(null, null);
        video.addSource(new Source(url, deliveryType));
        return video;
    }

    public void addSource(Source source) {
        sourceCollections.computeIfAbsent(source.getDeliveryType(), SourceCollection::new).getSources().add(source);
    }

    public Map<String, Object> getProperties() {
        return properties;
    }

    public Map<DeliveryType, SourceCollection> getSourceCollections() {
        return sourceCollections;
    }

    public List<CuePoint> getCuePoints() {
        return cuePoints;
    }

    public String getId() {
        return (String) properties.get("id");
    }

    public String getReferenceId() {
        return (String) properties.get("reference_id");
    }

    /** The duration in milliseconds; 0 when unknown (a live stream). */
    public int getDuration() {
        Object value = properties.get("duration");
        return value instanceof Number ? ((Number) value).intValue() : 0;
    }

    public long getDurationLong() {
        Object value = properties.containsKey("durationLong") ? properties.get("durationLong") : properties.get("duration");
        return value instanceof Number ? ((Number) value).longValue() : 0L;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeMap(properties);
        List<Source> sources = new ArrayList<>();
        for (SourceCollection collection : sourceCollections.values()) {
            sources.addAll(collection.getSources());
        }
        dest.writeInt(sources.size());
        for (Source source : sources) {
            dest.writeString(source.getDeliveryType().name());
            dest.writeMap(source.getProperties());
        }
        dest.writeInt(cuePoints.size());
        for (CuePoint cuePoint : cuePoints) {
            dest.writeString(cuePoint.getPositionType().name());
            dest.writeInt(cuePoint.getPosition());
            dest.writeString(cuePoint.getType());
            dest.writeMap(cuePoint.getProperties());
        }
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> readMap(Parcel in) {
        Map<String, Object> map = new HashMap<>();
        in.readMap(map, Video.class.getClassLoader());
        return map;
    }

    public static final Creator<Video> CREATOR = new Creator<Video>() {
        @Override
        public Video createFromParcel(Parcel in) {
            Video video = new Video(readMap(in), null);
            for (int i = in.readInt(); i > 0; i--) {
                DeliveryType type = DeliveryType.valueOf(in.readString());
                video.addSource(new Source(readMap(in), type));
            }
            for (int i = in.readInt(); i > 0; i--) {
                CuePoint.PositionType positionType = CuePoint.PositionType.valueOf(in.readString());
                int position = in.readInt();
                String type = in.readString();
                Map<String, Object> props = readMap(in);
                video.cuePoints.add(positionType == CuePoint.PositionType.POINT_IN_TIME
                        ? new CuePoint(position, type, props) : new CuePoint(positionType, type, props));
            }
            return video;
        }

        @Override
        public Video[] newArray(int size) {
            return new Video[size];
        }
    };
}

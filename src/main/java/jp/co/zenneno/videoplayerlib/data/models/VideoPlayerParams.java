/*
 * Carries the settings for one playback through Android's Parcelable mechanism. writeToParcel
 * writes the fields in a fixed order, and the Parcel constructor, reached through CREATOR, reads
 * them back in the same order, so both lists must change together. Booleans travel as single
 * bytes, the enum as its name and the video as a nested Parcelable.
 */
package jp.co.zenneno.videoplayerlib.data.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.brightcove.player.model.Video;

import jp.co.zenneno.videoplayerlib.data.types.AdControlType;

/**
 * BrightcoveExoPlayerVideoViewの制御に必要なパラメータ群
 */
public class VideoPlayerParams implements Parcelable {
    /**
     * Android uses this to rebuild single instances and arrays from a Parcel; createFromParcel
     * delegates to the protected constructor.
     */
    public static final Parcelable.Creator<VideoPlayerParams> CREATOR = new Parcelable.Creator<VideoPlayerParams>() {
        @Override
        public VideoPlayerParams createFromParcel(Parcel source) {
            return new VideoPlayerParams(source);
        }

        @Override
        public VideoPlayerParams[] newArray(int size) {
            return new VideoPlayerParams[size];
        }
    };

    // Brightcove account ID
    public String accountId;
    // Brightcove policyKey
    public String policyKey;
    // VOD or live id
    public String videoId;
    // VOD refId
    public String videoRefId;
    // VOD video object
    public Video video;
    // 広告設定ID
    public String adConfigId;
    // チャンネル情報
    public String channelId;
    // 自動で再生を開始するのか
    public boolean autoPlay;
    // 番組の向きの切り替え許可フラグ
    public boolean changeAngle;
    // プレイヤー動作制御情報xmlの場所
    public String playerInfoXmlUrl;
    // 番組ライブ、VOD判定用フラグ
    public boolean isLive;
    // アンケート表示対象フラグ
    public boolean enquete;
	// ミュート状態
    public boolean muted;
    // 広告表示制御タイプ
    public AdControlType adControlType;
    // 角度変更回数
    public int angleChangeCount;
    // 関連動画から再生された場合はtrue
    public boolean relatedVideoPlay;
    // 番組再生時に関連動画を表示対象とするかの情報を保持
    public boolean displayRelatedVideos;

    public String fallBackDaiAssetKey;

    public String daiPlaybackApiErrorMessage;

    /**
     * Defaults for a fresh instance: auto play on, angle change off, no ad control and related
     * videos hidden; the other fields keep Java defaults (null, false, 0).
     */
    public VideoPlayerParams() {
        this.autoPlay = true;
        this.changeAngle = false;
        this.adControlType = AdControlType.NOT_USE;
        this.displayRelatedVideos = false;
    }

    /**
     * Reads must mirror writeToParcel exactly, because Parcel values carry no names; one read out
     * of step shifts every later field.
     */
    protected VideoPlayerParams(Parcel in) {
        accountId = in.readString();
        policyKey = in.readString();
        videoId = in.readString();
        videoRefId = in.readString();
        video = in.readParcelable(Video.class.getClassLoader());
        adConfigId = in.readString();
        channelId = in.readString();
        // A byte of 0 reads as false and any other value as true, matching the 1/0 written in
        // writeToParcel.
        autoPlay = in.readByte() != 0;
        changeAngle = in.readByte() != 0;
        playerInfoXmlUrl = in.readString();
        isLive = in.readByte() != 0;
        enquete = in.readByte() != 0;
        muted = in.readByte() != 0;
        // valueOf throws IllegalArgumentException when the stored name matches no AdControlType
        // constant, e.g. after a constant is renamed.
        adControlType = AdControlType.valueOf(in.readString());
        angleChangeCount = in.readInt();
        relatedVideoPlay = in.readByte() != 0;
        displayRelatedVideos = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(accountId);
        dest.writeString(policyKey);
        dest.writeString(videoId);
        dest.writeString(videoRefId);
        dest.writeParcelable(video, flags);
        dest.writeString(adConfigId);
        dest.writeString(channelId);
        dest.writeByte((byte)(autoPlay ? 1: 0));
        dest.writeByte((byte)(changeAngle ? 1: 0));
        dest.writeString(playerInfoXmlUrl);
        dest.writeByte((byte)(isLive ? 1: 0));
        dest.writeByte((byte)(enquete ? 1: 0));
        dest.writeByte((byte)(muted ? 1: 0));
        // adControlType must be non-null here, since name() is called on it; the no-argument
        // constructor starts it at NOT_USE.
        dest.writeString(adControlType.name());
        dest.writeInt(angleChangeCount);
        dest.writeByte((byte)(relatedVideoPlay ? 1 : 0));
        dest.writeByte((byte)(displayRelatedVideos ? 1 : 0));
    }
}

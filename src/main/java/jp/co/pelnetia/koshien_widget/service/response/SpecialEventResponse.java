/*
 * Carries one special-program item from the API, with its broadcast state codes as string
 * constants, and lets Android pass it between components as a Parcelable. writeToParcel writes the
 * seven string fields in a fixed order, and the Parcel constructor, reached through CREATOR, reads
 * them back in that same order, so the two must change together.
 */
package jp.co.pelnetia.koshien_widget.service.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;

/**
 * 特包番組関連APIレスポンス
 */
@Getter
@Setter
@EqualsAndHashCode
public class SpecialEventResponse implements Parcelable {
    /** 関連動画・特包番組情報種別 すでに始まっているが終わっていない */
    public static final String LIVE_STATE = "2";
    /** 関連動画・特包番組情報種別 もうすでに終わっている */
    public static final String HAVE_JUST_FINISHED_STATE = "3";
    /** 関連動画・特包番組情報種別 終わった */
    public static final String FINISHED_STATE = "4";
    /** 関連動画・特包番組情報種別 まだ放送前 */
    public static final String NOT_YET_LIVE_STATE = "1";

    /**
     * 番組ID
     */
    @SerializedName("live_id")
    private String liveId = "";

    /**
     * 番組名
     */
    @SerializedName("live_name")
    private String liveName = "";

    /**
     * 放送状態
     */
    @SerializedName("live_state")
    private String liveState = "";

    /**
     * Fields start as empty strings, but either constructor can store null here, so callers
     * comparing against the state constants get an empty string instead of null.
     */
    public String getLiveState() {
        if(liveState == null){
            return "";
        }
        return liveState;
    }

    /**
     * 動画ID
     */
    @SerializedName("movie_id")
    private String movieId = "";

    /**
     * PC用URL
     */
    @SerializedName("pageurl_pc")
    private String pageUrlPc = "";

    /**
     * スマホ用URL
     */
    @SerializedName("pageurl_mobile")
    private String pageUrlMobile = "";

    /**
     * 動画説明
     */
    @SerializedName("description")
    private String description = "";

    /**
     * コンストラクタ
     */
    public SpecialEventResponse(String liveId, String liveName, String liveState, String movieId, String pageUrlPc, String pageUrlMobile, String description){
        this.liveId = liveId;
        this.liveName = liveName;
        this.liveState = liveState;
        this.movieId = movieId;
        this.pageUrlPc = pageUrlPc;
        this.pageUrlMobile = pageUrlMobile;
        this.description = description;
    }

    /**
     * Reads must keep the exact order writeToParcel uses, since Parcel values carry no names, and
     * swapping two lines would put, for example, the PC URL into the movie ID field.
     */
    public SpecialEventResponse (Parcel in) {
        this.liveId = in.readString();
        this.liveName = in.readString();
        this.liveState = in.readString();
        this.movieId = in.readString();
        this.pageUrlPc = in.readString();
        this.pageUrlMobile = in.readString();
        this.description = in.readString();
    }

    public boolean canEqual(Object o) {
        return o instanceof SpecialEventResponse;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(liveId);
        dest.writeString(liveName);
        dest.writeString(liveState);
        dest.writeString(movieId);
        dest.writeString(pageUrlPc);
        dest.writeString(pageUrlMobile);
        dest.writeString(description);
    }

    /**
     * Android's Parcelable contract finds this static field by name to rebuild objects, and
     * newArray returns an array of nulls for the caller to fill.
     */
    public static final Creator<SpecialEventResponse> CREATOR = new Creator<SpecialEventResponse>() {

        @Override
        public SpecialEventResponse createFromParcel(Parcel source) {
            return new SpecialEventResponse(source);
        }

        @Override
        public SpecialEventResponse[] newArray(int size) {
            return new SpecialEventResponse[size];
        }

    };
}

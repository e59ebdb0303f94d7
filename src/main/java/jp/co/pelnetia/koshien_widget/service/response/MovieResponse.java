/*
 * Data model for one item of the movie API response: Gson fills the fields from JSON, and Lombok's
 * @Data and @AllArgsConstructor generate the accessors, equality and a constructor taking every
 * field. Implementing Parcelable lets an instance be flattened into an Android Parcel and rebuilt.
 * The Parcel constructor and writeToParcel must handle the fields in the same order.
 */
package jp.co.pelnetia.koshien_widget.service.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import lombok.AllArgsConstructor;
import lombok.Data;

/**
 * 動画APIのレスポンスモデル
 */
@Data
@AllArgsConstructor
public class MovieResponse implements Parcelable {
    private String date;
    private String no;
    @SerializedName("game_num")
    private String gameNum;
    private String day;
    private String round;
    @SerializedName("tteamname")
    private String tTeamName;
    @SerializedName("tside")
    private String tSide;
    @SerializedName("tarea")
    private String tArea;
    @SerializedName("bteamname")
    private String bTeamName;
    @SerializedName("bside")
    private String bSide;
    @SerializedName("barea")
    private String bArea;
    @SerializedName("thumbnailurl")
    private String thumbnailUrl;
    @SerializedName("movie_id")
    private String movieId;
    private String caption;
    @SerializedName("genreid")
    private String genreId;
    private String title;
    private String description;
    private String headline;
    private String body;
    /**
     * Filled from the key "movieid", which is separate from "movie_id" above, so both values are
     * kept side by side.
     */
    @SerializedName("movieid")
    private String movieIdShook;
    @SerializedName("pageurl_pc")
    private String pageUrlPc;
    @SerializedName("pageurl_mobile")
    private String pageUrlMobile;
    private String txt;
    private String id;

    /**
     * Reads strings in exactly the order writeToParcel writes them. A field added, removed or
     * moved in only one of the two methods shifts every later value into the wrong field.
     */
    public MovieResponse(Parcel in){
        date  = in.readString();
        no = in.readString();
        gameNum = in.readString();
        day = in.readString();
        round = in.readString();
        tTeamName = in.readString();
        tSide = in.readString();
        tArea = in.readString();
        bTeamName = in.readString();
        bSide = in.readString();
        bArea = in.readString();
        thumbnailUrl = in.readString();
        movieId = in.readString();
        caption = in.readString();
        genreId = in.readString();
        title = in.readString();
        description = in.readString();
        headline = in.readString();
        body = in.readString();
        movieIdShook = in.readString();
        pageUrlPc = in.readString();
        pageUrlMobile = in.readString();
        txt = in.readString();
        id = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null field is written as null and comes back as null, so absent JSON keys survive the
        // round trip.
        dest.writeString(date);
        dest.writeString(no);
        dest.writeString(gameNum);
        dest.writeString(day);
        dest.writeString(round);
        dest.writeString(tTeamName);
        dest.writeString(tSide);
        dest.writeString(tArea);
        dest.writeString(bTeamName);
        dest.writeString(bSide);
        dest.writeString(bArea);
        dest.writeString(thumbnailUrl);
        dest.writeString(movieId);
        dest.writeString(caption);
        dest.writeString(genreId);
        dest.writeString(title);
        dest.writeString(description);
        dest.writeString(headline);
        dest.writeString(body);
        dest.writeString(movieIdShook);
        dest.writeString(pageUrlPc);
        dest.writeString(pageUrlMobile);
        dest.writeString(txt);
        dest.writeString(id);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no special-content flags apply.
        return 0;
    }


    /**
     * Android looks up this static field to rebuild instances; createFromParcel simply hands the
     * Parcel to the constructor above.
     */
    public static final Creator<MovieResponse> CREATOR =  new Creator<MovieResponse>() {
        @Override
        public MovieResponse createFromParcel(Parcel source) {
            return new MovieResponse(source);
        }

        @Override
        public MovieResponse[] newArray(int size) {
            return new MovieResponse[size];
        }
    };
}

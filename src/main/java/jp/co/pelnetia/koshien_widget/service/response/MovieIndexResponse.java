/*
 * Holds a named list of movie index entries read through Gson, each with a number, an id, a text
 * and a thumbnail source. Entries implement Parcelable so Android components can pass them along,
 * with writeToParcel and the Parcel constructor handling the four strings in one fixed order.
 */
package jp.co.pelnetia.koshien_widget.service.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;

@Data
@AllArgsConstructor
public class MovieIndexResponse implements Serializable {

    @SerializedName("name")
    private String name;

    @SerializedName("movie_index")
    private List<Movie> movies;

    @AllArgsConstructor
    @Data
    public static final class Movie implements Parcelable, Serializable {

        private final String no;

        private final String id;

        private final String txt;

        @SerializedName("imgSrc")
        private final String imgThumbnail;

        /**
         * Reads in the same order writeToParcel writes; changing one order without the other puts
         * values into the wrong fields.
         */
        public Movie(Parcel in) {
            no = in.readString();
            id = in.readString();
            txt = in.readString();
            imgThumbnail = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(no);
            dest.writeString(id);
            dest.writeString(txt);
            dest.writeString(imgThumbnail);
        }

        @Override
        public int describeContents() {
            // Returning 0 means the parcel holds no file descriptors.
            return 0;
        }

        /**
         * Android uses this creator to rebuild Movie objects and arrays from a Parcel.
         */
        public static final Creator<Movie> CREATOR = new Creator<Movie>() {
            @Override
            public Movie createFromParcel(Parcel in) {
                return new Movie(in);
            }

            @Override
            public Movie[] newArray(int size) {
                return new Movie[size];
            }
        };
    }
}

/*
 * Holds an article's read-more flag and URL. Gson fills the flag from the "is_readmore" key, and
 * the object can be passed between Android components as a Parcelable. Lombok generates equals,
 * hashCode, toString and setters; getters exist only for these two fields.
 */
package jp.co.garriren.fenberex.legacy.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@EqualsAndHashCode
@Setter
@ToString
public class ArticleReadMore implements Parcelable {

    /**
     * Reads the flag byte first and the URL second, the same order writeToParcel writes them;
     * changing one order without the other scrambles both values.
     */
    ArticleReadMore(Parcel in) {
        isReadMore = in.readByte() != 0;
        url = in.readString();
    }

    public static final Creator<ArticleReadMore> CREATOR = new Creator<ArticleReadMore>() {
        @Override
        public ArticleReadMore createFromParcel(Parcel in) {
            return new ArticleReadMore(in);
        }

        @Override
        public ArticleReadMore[] newArray(int size) {
            return new ArticleReadMore[size];
        }
    };

    @Getter
    @SerializedName("is_readmore")
    private boolean isReadMore;
    @Getter
    private String url;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (isReadMore ? 1 : 0));
        dest.writeString(url);
    }
}

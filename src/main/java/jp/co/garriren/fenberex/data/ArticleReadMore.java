/*
 * Holds a read-more flag from "is_readmore" and a URL. Lombok generates the accessors, equals,
 * hashCode and toString, and Parcelable moves both fields.
 */
package jp.co.garriren.fenberex.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@ToString
@EqualsAndHashCode
public class ArticleReadMore implements Parcelable {

    @SerializedName("is_readmore")
    public boolean isReadMore;

    public String url;

    public ArticleReadMore(Parcel in) {
        // The flag travels as one byte, 1 for true and 0 for false; any non-zero byte reads back
        // as true.
        this.isReadMore = in.readByte() != 0;
        this.url = in.readString();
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

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the flag before the URL, in the order the Parcel constructor reads them.
        dest.writeByte((byte) (this.isReadMore ? 1 : 0));
        dest.writeString(this.url);
    }
}

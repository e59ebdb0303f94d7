/*
 * Carries ad settings in two branches: the "mobile" block, read as an Advertise whose model
 * supplies headline and article strings, and a lodeo block whose android entry holds header and
 * article strings. Every level implements Parcelable, and each constructor reads its fields in the
 * order that its writeToParcel writes them. This lets an AdWrapper travel in an Intent or Bundle
 * together with its nested objects.
 */
package jp.co.garriren.fenberex.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AdWrapper implements Parcelable {

    public static final long serialVersionUID = -6002634859824931255L;

    public String android;
    /**
     * Gson maps the JSON key "mobile" to this field, while android and lodeo keep their own names.
     */
    @SerializedName("mobile")
    @Expose
    public Advertise advertise;
    public LodeoSetupInfo lodeo;

    /**
     * Reads lodeo, then android, then advertise; this order must match writeToParcel, or the
     * values shift into the wrong fields.
     */
    public AdWrapper(Parcel in) {
        this.lodeo = in.readParcelable(LodeoSetupInfo.class.getClassLoader());
        this.android = in.readString();
        this.advertise = in.readParcelable(Advertise.class.getClassLoader());
    }

    public LodeoSetupInfo getLodeo() {
        return lodeo;
    }

    /**
     * True only when the lodeo block and its android entry are both present; their header and
     * article strings may still be null.
     */
    public boolean hasLodeoAdSportIds() {
        return this.lodeo != null && this.lodeo.getAndroid() != null;
    }

    /**
     * Returns null when the "mobile" block or its "android" model is absent.
     */
    public String getAdHeadlines() {
        if (this.advertise != null && this.advertise.getModel() != null) {
            return this.advertise.getModel().getHeadlineList();
        }
        return null;
    }

    /**
     * Applies the same null checks as getAdHeadlines, but returns the model's article list string
     * instead of its headline list.
     */
    public String getAdBody() {
        if (this.advertise != null && this.advertise.getModel() != null) {
            return this.advertise.getModel().getArticleList();
        }
        return null;
    }

    /**
     * Nested parcelables are written with their class name, so a null lodeo or advertise is
     * written as well and reads back as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.lodeo, flags);
        dest.writeString(this.android);
        dest.writeParcelable(this.advertise, flags);
    }

    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<AdWrapper> CREATOR = new Parcelable.Creator<AdWrapper>() {
        public AdWrapper createFromParcel(Parcel source) {
            return new AdWrapper(source);
        }

        public AdWrapper[] newArray(int size) {
            return new AdWrapper[size];
        }
    };

    /**
     * Wraps the lodeo "android" entry; its parcel holds only that one nested object.
     */
    public static class LodeoSetupInfo implements Parcelable {
        public LodeoAdSportIds android;

        public LodeoSetupInfo(Parcel in) {
            this.android = in.readParcelable(LodeoAdSportIds.class.getClassLoader());
        }

        public LodeoAdSportIds getAndroid() {
            return this.android;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeParcelable(this.android, flags);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Parcelable.Creator<LodeoSetupInfo> CREATOR = new Parcelable.Creator<LodeoSetupInfo>() {
            public LodeoSetupInfo createFromParcel(Parcel source) {
                return new LodeoSetupInfo(source);
            }

            public LodeoSetupInfo[] newArray(int size) {
                return new LodeoSetupInfo[size];
            }
        };

        /**
         * Gson fills header by its field name and articleList from "article_list"; the constructor
         * and writeToParcel both put header first, then articleList.
         */
        public static class LodeoAdSportIds implements Parcelable {
            public String header;
            @SerializedName("article_list")
            @Expose
            public String articleList;

            public LodeoAdSportIds(Parcel in) {
                this.header = in.readString();
                this.articleList = in.readString();
            }

            public String getHeader() {
                return this.header;
            }

            public String getArticleList() {
                return this.articleList;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(this.header);
                dest.writeString(this.articleList);
            }

            @Override
            public int describeContents() {
                return 0;
            }

            public static final Parcelable.Creator<LodeoAdSportIds> CREATOR = new Parcelable.Creator<LodeoAdSportIds>() {
                public LodeoAdSportIds createFromParcel(Parcel source) {
                    return new LodeoAdSportIds(source);
                }

                public LodeoAdSportIds[] newArray(int size) {
                    return new LodeoAdSportIds[size];
                }
            };
        }
    }
}

/*
 * Holds advertising settings read from JSON and carries them between Android components as a
 * Parcelable. The outer object has a Lodeo block, an Advertise block read from the "mobile" key
 * and a plain android string. The getters reach through the nested objects and return null, or
 * false, when any link in the chain is missing. Each class writes its fields to the Parcel in one
 * fixed order, and its Parcel constructor reads them back in that same order.
 */
package jp.co.garriren.fenberex.legacy.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AdWrapper implements Parcelable {

    private static final long serialVersionUID = -6002634859824931255L;

    private LodeoSetupInfo lodeo;
    @Expose
    @SerializedName("mobile")
    private Advertise advertise;
    private String android;

    public LodeoSetupInfo getLodeo() {
        return lodeo;
    }

    // Parcelable implementation.
    protected AdWrapper(Parcel in) {
        // The read order lodeo, android, advertise must match writeToParcel; changing one side
        // alone would put values into the wrong fields.
        lodeo = in.readParcelable(LodeoSetupInfo.class.getClassLoader());
        android = in.readString();
        advertise = in.readParcelable(Advertise.class.getClassLoader());
    }

    /**
     * Returns the headline_list string from advertise's Model, or null when either advertise or
     * its Model is missing.
     */
    public String getAdHeadlines() {
        if (advertise != null && advertise.getModel() != null) {
            return advertise.getModel().getHeadlineList();
        } else {
            return null;
        }
    }

    /**
     * Follows the same null rule as getAdHeadlines but returns the Model's article_list string.
     */
    public String getAdBody() {
        if (advertise != null && advertise.getModel() != null) {
            return advertise.getModel().getArticleList();
        }else{
            return null;
        }
    }

    /**
     * True only when the Lodeo block and its android ids object both exist; it does not check
     * whether header or articleList are set.
     */
    public boolean hasLodeoAdSportIds() {
        return lodeo != null && lodeo.getAndroid() != null;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(lodeo, flags);
        dest.writeString(android);
        dest.writeParcelable(advertise, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up this static CREATOR to rebuild an AdWrapper from a Parcel, including when
     * it is nested via readParcelable.
     */
    public static final Creator<AdWrapper> CREATOR = new Creator<AdWrapper>() {
        @Override
        public AdWrapper createFromParcel(Parcel in) {
            return new AdWrapper(in);
        }

        @Override
        public AdWrapper[] newArray(int size) {
            return new AdWrapper[size];
        }
    };
    // end of implementation of parcelable

    // Static classes.

    public static class LodeoSetupInfo implements Parcelable {
        /**
         * A null value is written by writeParcelable as a null marker, so readParcelable gives
         * null back.
         */
        private LodeoAdSportIds android;

        public LodeoAdSportIds getAndroid() {
            return android;
        }

        protected LodeoSetupInfo(Parcel in) {
            android = in.readParcelable(LodeoAdSportIds.class.getClassLoader());
        }

        public static final Creator<LodeoSetupInfo> CREATOR = new Creator<LodeoSetupInfo>() {
            @Override
            public LodeoSetupInfo createFromParcel(Parcel in) {
                return new LodeoSetupInfo(in);
            }

            @Override
            public LodeoSetupInfo[] newArray(int size) {
                return new LodeoSetupInfo[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel parcel, int i) {
            parcel.writeParcelable(android, i);
        }

        public static class LodeoAdSportIds implements Parcelable {
            /**
             * Header and article_list strings, written and read in this order with header first.
             */
            private String header;
            @Expose
            @SerializedName("article_list")
            private String articleList;

            public String getHeader() {
                return header;
            }

            public String getArticleList() {
                return articleList;
            }

            protected LodeoAdSportIds(Parcel parcel) {
                header = parcel.readString();
                articleList = parcel.readString();
            }

            public static final Creator<LodeoAdSportIds> CREATOR = new Creator<LodeoAdSportIds>() {
                @Override
                public LodeoAdSportIds createFromParcel(Parcel in) {
                    return new LodeoAdSportIds(in);
                }

                @Override
                public LodeoAdSportIds[] newArray(int size) {
                    return new LodeoAdSportIds[size];
                }
            };

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel parcel, int i) {
                parcel.writeString(header);
                parcel.writeString(articleList);
            }
        }
    }


}

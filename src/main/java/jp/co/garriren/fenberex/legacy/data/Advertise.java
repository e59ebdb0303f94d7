/*
 * Wraps the advertising Model found under the "android" JSON key and makes both levels Parcelable
 * so they can pass between Android components. Model carries two strings, the article_list and
 * headline_list values, which AdWrapper exposes as the ad body and headlines.
 */
package jp.co.garriren.fenberex.legacy.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Advertise implements Parcelable {

    private static final long serialVersionUID = -3634126638863406747L;

    @Expose
    @SerializedName("android")
    private Model model;

    public Model getModel() {
        return model;
    }

    // Parcelable implementation
    protected Advertise(Parcel in) {
        // A null model written by writeParcelable reads back as null here, which AdWrapper's
        // getters treat as no ad.
        model = in.readParcelable(Model.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(model, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android finds this static CREATOR by name to rebuild an Advertise from a Parcel.
     */
    public static final Creator<Advertise> CREATOR = new Creator<Advertise>() {
        @Override
        public Advertise createFromParcel(Parcel in) {
            return new Advertise(in);
        }

        @Override
        public Advertise[] newArray(int size) {
            return new Advertise[size];
        }
    };
    // end of implementation for parcelable

    public static class Model implements Parcelable {

        private static final long serialVersionUID = -4664240842662838477L;

        @Expose
        @SerializedName("article_list")
        private String articleList;
        @Expose
        @SerializedName("headline_list")
        private String headlineList;

        public String getArticleList() {
            return articleList;
        }

        public String getHeadlineList() {
            return headlineList;
        }

        // Parcelable implementation.
        protected Model(Parcel in) {
            // The order articleList then headlineList must match writeToParcel, since Parcel
            // strings are read by position with no keys.
            articleList = in.readString();
            headlineList = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(articleList);
            dest.writeString(headlineList);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Reached through readParcelable in Advertise's constructor, which uses Model's class
         * loader to find it.
         */
        public static final Creator<Model> CREATOR = new Creator<Model>() {
            @Override
            public Model createFromParcel(Parcel in) {
                return new Model(in);
            }

            @Override
            public Model[] newArray(int size) {
                return new Model[size];
            }
        };
        // end of implementation of parcelable
    }
}

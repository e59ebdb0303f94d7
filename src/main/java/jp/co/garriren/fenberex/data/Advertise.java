/*
 * Holds the "android" model of an ad block, and that model holds headline and article list strings
 * taken from "headline_list" and "article_list". Both levels are Parcelable, and the outer object
 * writes the model as a nested parcelable.
 */
package jp.co.garriren.fenberex.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Advertise implements Parcelable {

    public static final long serialVersionUID = -3634126638863406747L;

    /**
     * Gson fills this field from the JSON key "android", not from "model".
     */
    @SerializedName("android")
    @Expose
    public Model model;

    /**
     * Passes Model's class loader so the nested Model can be rebuilt; a null model written by
     * writeToParcel reads back as null.
     */
    public Advertise(Parcel in) {
        this.model = in.readParcelable(Model.class.getClassLoader());
    }

    public Model getModel() {
        return model;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.model, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up this CREATOR field to rebuild an Advertise from a Parcel.
     */
    public static final Parcelable.Creator<Advertise> CREATOR = new Parcelable.Creator<Advertise>() {
        public Advertise createFromParcel(Parcel source) {
            return new Advertise(source);
        }

        public Advertise[] newArray(int size) {
            return new Advertise[size];
        }
    };

    public static class Model implements Parcelable {

        public static final long serialVersionUID = -4664240842662838477L;

        @SerializedName("headline_list")
        @Expose
        public String headlineList;

        @SerializedName("article_list")
        @Expose
        public String articleList;

        /**
         * Reads articleList before headlineList, the same order writeToParcel uses; changing only
         * one side would swap the two strings after a round trip.
         */
        public Model(Parcel in) {
            this.articleList = in.readString();
            this.headlineList = in.readString();
        }

        public String getArticleList() {
            return articleList;
        }

        public String getHeadlineList() {
            return headlineList;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.articleList);
            dest.writeString(this.headlineList);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Parcelable.Creator<Model> CREATOR = new Parcelable.Creator<Model>() {
            public Model createFromParcel(Parcel source) {
                return new Model(source);
            }

            public Model[] newArray(int size) {
                return new Model[size];
            }
        };
    }
}

/*
 * Holds an information banner. Only the "android" entry is mapped, into an InformationItem that
 * carries type, text, text and background colors, icon, image and link, all as strings.
 */
package jp.co.garriren.fenberex.legacy.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import lombok.Getter;

public class Information implements Serializable {

    @Getter
    @Expose
    @SerializedName("android")
    private InformationItem item;

    public static class InformationItem implements Serializable {

        @Getter
        private String type;
        @Getter
        private String text;
        @Getter
        @Expose
        @SerializedName("text_color")
        private String textColor;
        @Getter
        @Expose
        @SerializedName("background_color")
        private String backgroundColor;
        @Getter
        private String icon;
        @Getter
        private String img;
        @Getter
        private String link;
    }
}

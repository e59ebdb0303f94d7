/*
 * One video variant: a resolution number, whether it is the default choice, a display label and a
 * URL, read from "res", "default", "label" and "url".
 */
package jp.co.garriren.fenberex.legacy.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import lombok.Getter;

public class ResolutionUrl implements Serializable {

    private static final long serialVersionUID = -1816497820671250086L;

    @Getter
    @Expose
    @SerializedName("res")
    private int res;

    @Getter
    @Expose
    @SerializedName("default")
    private boolean isDefault;

    @Getter
    @Expose
    @SerializedName("label")
    private String label;

    @Getter
    @Expose
    @SerializedName("url")
    private String url;
}

/*
 * Holds a photo's caption and URL, which Gson fills from the JSON keys "title" and "main".
 */
package jp.co.garriren.fenberex.data.refactor;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import lombok.Data;

@Data
public class Photo implements Serializable {

    @SerializedName("title")
    public String caption;

    @SerializedName("main")
    public String url;
}

/*
 * Banner data that Gson fills from JSON, reading image from the key img.
 */
package jp.co.garriren.fenberex.data.manga;

import com.google.gson.annotations.SerializedName;

import lombok.Data;

@Data
public class ComicBanner {

    @SerializedName("img")
    public String image;

    public String url;

}

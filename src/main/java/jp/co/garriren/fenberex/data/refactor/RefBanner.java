/*
 * Lombok-generated accessors wrap banner data; Gson fills image from the JSON key img.
 */
package jp.co.garriren.fenberex.data.refactor;

import com.google.gson.annotations.SerializedName;

import lombok.Data;

@Data
public class RefBanner {

    @SerializedName("img")
    public String image;
    public String alt;
    public String label;
    public String link;

}

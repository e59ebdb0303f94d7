package jp.co.pelnetia.koshien_widget.service.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import lombok.Data;

/**
 * One entry of the information list (data/apps/information_list.json): a coloured title tag and its text.
 */
@Data
public class NotifyItem implements Serializable {
    @SerializedName("title") private String title;
    @SerializedName("color") private String color;
    @SerializedName("label") private String label;
}

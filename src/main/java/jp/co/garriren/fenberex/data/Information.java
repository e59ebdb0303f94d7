/*
 * Wraps one notice read from the JSON key android, carrying display colours and content fields for
 * the app.
 */
package jp.co.garriren.fenberex.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Information implements Serializable {
	@SerializedName("android") @Expose public InformationItem item;

	public InformationItem getItem() {
		return item;
	}

	public static class InformationItem implements Serializable {
		@SerializedName("background_color") @Expose public String backgroundColor;
		@SerializedName("text_color") @Expose public String textColor;
		public String type;
		public String icon;
		public String text;
		public String img;
		public String link;

		public String getBackgroundColor() {
			return backgroundColor;
		}

		public String getIcon() {
			return icon;
		}

		public String getImg() {
			return img;
		}

		public String getLink() {
			return link;
		}

		public String getText() {
			return text;
		}

		public String getTextColor() {
			return textColor;
		}

		public String getType() {
			return type;
		}
	}
}

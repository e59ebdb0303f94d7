/*
 * Reads a nested JSON response into a list of image categories, each holding a slug and an icon
 * address. The deserializer walks response, then category, then parent, and takes the child array
 * of the second parent only. From each child it cuts the slug out of its link and pairs it with
 * its icon_android value. If the expected nesting is absent at any step, it returns an empty list
 * rather than failing.
 */
package jp.co.garriren.fenberex.data;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import lombok.Data;

@Data
public class ImageCategory {
	public String slug, url;

	/**
	 * Only the nested deserializer builds instances: slug is the link segment after "category",
	 * and url holds the icon_android value.
	 */
	@SuppressWarnings("unused")
	private ImageCategory(String slug, String url) {
		this.slug = slug;
		this.url = url;
	}

	public static class ImageCategoryDeserializer implements JsonDeserializer<List<ImageCategory>> {
		public static final String TAG = "ImageCategoryDeserializer";
		public static final String KEY_RESPONSE = "response";
		public static final String KEY_CATEGORY = "category";
		public static final String KEY_PARENT = "parent";
		public static final String KEY_CHILD = "child";
		public static final String KEY_LINK = "link";
		public static final String KEY_ICON = "icon_android";
		public static final int NUMBER_CATEGORY_PARENT = 2;

		@Override
		public List<ImageCategory> deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
			JsonObject jsonObject = json.getAsJsonObject();
			ArrayList<ImageCategory> list = new ArrayList<>();
			if (jsonObject.has(KEY_RESPONSE) && jsonObject.getAsJsonObject(KEY_RESPONSE) != null) {
				JsonObject jsonObjectResponse = jsonObject.getAsJsonObject(KEY_RESPONSE);
				if (jsonObjectResponse.has(KEY_CATEGORY) && jsonObjectResponse.getAsJsonObject(KEY_CATEGORY) != null) {
					JsonObject jsonObjectCategory = jsonObjectResponse.getAsJsonObject(KEY_CATEGORY);
					if (jsonObjectCategory.has(KEY_PARENT) && jsonObjectCategory.getAsJsonArray(KEY_PARENT) != null) {
						JsonArray jsonArrayParent = jsonObjectCategory.get(KEY_PARENT).getAsJsonArray();
						// This branch runs only when exactly two parents exist, and then only the
						// parent at index 1 is read; any other count yields an empty list.
						if (jsonArrayParent.size() == NUMBER_CATEGORY_PARENT && jsonArrayParent.get(1).getAsJsonObject() != null) {
							JsonObject parentObject = jsonArrayParent.get(1).getAsJsonObject();
							if (parentObject.has(KEY_CHILD) && parentObject.getAsJsonArray(KEY_CHILD) != null) {
								JsonArray jsonArrayChild = parentObject.getAsJsonArray(KEY_CHILD);
								for (int i = 0; i < jsonArrayChild.size(); i++) {
									JsonObject childObject = jsonArrayChild.get(i).getAsJsonObject();
									// Children are read in order, and the first child lacking a
									// link or an icon ends the loop, so later children are dropped
									// too.
									if (childObject != null && childObject.has(KEY_LINK) && childObject.has(KEY_ICON)) {
										String link = childObject.get(KEY_LINK).getAsString();
										// The slug starts one character past "category" and ends
										// before the last character; for "/category/news/", the
										// start is 1+8+1=10 and the end is 14, giving "news". The
										// guard keeps the start no greater than length-1.
										if (link.contains("category") && link.indexOf("category") + 8 + 1 <= link.length() - 1) {
											String slug = link.substring(link.indexOf("category") + 8 + 1, link.length() - 1);
											String icon = childObject.get(KEY_ICON).getAsString();
											list.add(new ImageCategory(slug, icon));
										}
									} else {
										break;
									}
								}
							}
						}
					}
				}
			}
			return list;
		}
	}
}

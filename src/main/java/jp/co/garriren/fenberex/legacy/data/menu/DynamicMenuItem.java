/*
 * A menu entry read by Gson from its exposed fields: a type, title and caption texts, a link, and
 * an image that holds a single android value.
 */
package jp.co.garriren.fenberex.legacy.data.menu;

import com.google.gson.annotations.Expose;

public class DynamicMenuItem {
    public static final int TYPE_CAPTION = 1;
    public static final int TYPE_TITLE = 2;

    public static class Image {
        @Expose private String android;

        public String getAndroid() {
            return android;
        }
    }
    @Expose private int type;
    @Expose private String title;
    @Expose private String caption;
    @Expose private String link;
    @Expose private Image image;
    public int getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getCaption() {
        return caption;
    }

    public String getLink() {
        return link;
    }

    public Image getImage() {
        return image;
    }

    /**
     * Only types 1 and 2 count as valid; any other value, including the 0 left when type is
     * missing from the JSON, is rejected.
     */
    public boolean isValid() {
        return type == TYPE_CAPTION || type == TYPE_TITLE;
    }
}

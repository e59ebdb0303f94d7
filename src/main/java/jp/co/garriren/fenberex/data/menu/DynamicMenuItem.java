/*
 * Menu entry whose fields are marked for Gson with @Expose, holding an image, caption, title, link
 * and a type code that isValid checks.
 */
package jp.co.garriren.fenberex.data.menu;

import com.google.gson.annotations.Expose;

import lombok.Getter;

@Getter
@SuppressWarnings("unused")
public class DynamicMenuItem {
    public static final int TYPE_CAPTION = 1;
    public static final int TYPE_TITLE = 2;

    @Getter
    @SuppressWarnings("unused")
    public static class Image {
        @Expose
        public String android;
    }

    @Expose
    public Image image;

    @Expose
    public String caption;

    @Expose
    public String title;

    @Expose
    public String link;

    @Expose
    public int type;

    /**
     * Only types 1 and 2 pass, so any other value fails, including the default 0 left when the
     * type key is absent.
     */
    public boolean isValid() {
        return (type == TYPE_CAPTION) || (type == TYPE_TITLE);
    }
}

/*
 * Base for banner models: each subclass returns a Struct taken from its own JSON key, and the base
 * reads the image URL and link from it. Both give null when the struct is absent.
 */
package jp.co.garriren.fenberex.data.banner;

import java.io.Serializable;

public abstract class AbsBanner {
    public abstract Struct getStruct();

    public String getImageUrl() {
        Struct struct = getStruct();
        return struct != null ? struct.image : null;
    }

    public String getImageLink() {
        Struct struct = getStruct();
        return struct != null ? struct.link : null;
    }

    public static class Struct implements Serializable {
        public static final long serialVersionUID = 5167910830646634417L;

        public String image;
        public String link;
    }
}

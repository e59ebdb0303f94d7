/*
 * Base for banners whose image and link URLs sit in a nested Struct. Each subclass supplies the
 * Struct from its own JSON key, and both getters return null when it is absent.
 */
package jp.co.garriren.fenberex.legacy.data.banner;

import java.io.Serializable;

public abstract class AbsBanner {

    public String getImageUrl() {
        Struct s = this.getStruct();
        return (s != null) ? s.image : null;
    }

    public String getImageLink() {
        Struct s = this.getStruct();
        return (s != null) ? s.link : null;
    }

    protected abstract Struct getStruct();


    /**
     * 構造体.
     *
     */
    static class Struct implements Serializable {
        private static final long serialVersionUID = 5167910830646634417L;

        /**
         * 画像 URL.
         */
        private String image;

        /**
         * リンク URL.
         */
        private String link;

    }

}

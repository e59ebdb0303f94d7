/*
 * Passes one article between screens through a singleton slot. getData returns the article and
 * clears the slot, so a second call gives null.
 */
package jp.co.garriren.fenberex.legacy.utils;

import jp.co.garriren.fenberex.legacy.data.refactor.RefArticle;

public enum ListV3ArticleTransferHolder {
    INSTANCE;

    private RefArticle data;

    public static boolean hasData() {
        return INSTANCE.data != null;
    }

    public static void setData(RefArticle article) {
        INSTANCE.data = article;
    }

    public static RefArticle getData() {
        ListV3ArticleTransferHolder holder = INSTANCE;
        RefArticle data = holder.data;
        holder.data = null;
        return data;
    }
}

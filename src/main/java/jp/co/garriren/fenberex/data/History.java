/*
 * Stores a word with a favorite flag that starts false and changes only through setFavorite or the
 * public field.
 */
package jp.co.garriren.fenberex.data;

public class History {
    public String word;
    public boolean isFavorite;

    public History(String word) {
        this.word = word;
        isFavorite = false;
    }

    public String getWord() {
        return word;
    }

    public void setFavorite(boolean favorite) {
        isFavorite = favorite;
    }

    public boolean isFavorite() {
        return isFavorite;
    }
}

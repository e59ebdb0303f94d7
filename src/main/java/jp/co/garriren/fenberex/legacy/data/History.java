package jp.co.garriren.fenberex.legacy.data;

import lombok.Getter;
import lombok.Setter;

/**
 * Search-history entry: a fixed word plus a favorite flag that starts false and can be toggled.
 */
public class History {

    @Getter
    private String word;

    @Getter
    @Setter
    private boolean isFavorite;

    public History(String word) {
        this.word = word;
        this.isFavorite = false;
    }
}

package jp.co.garriren.fenberex.legacy.data;

import java.util.List;

/**
 * A response holding a list of items.
 */
public class ResponseSet<T> {
    private List<T> items;

    public List<T> getItems() {
        return items;
    }

    public void setItems(List<T> items) {
        this.items = items;
    }
}

/*
 * A parsed menu response that can drop entries whose type is not valid.
 */
package jp.co.garriren.fenberex.legacy.data.menu;

import java.util.ArrayList;
import java.util.List;

import jp.co.garriren.fenberex.legacy.data.ResponseSet;

class MenuItemSet extends ResponseSet<DynamicMenuItem> {

    /**
     * Builds a new list of the valid items in their original order and replaces the stored list
     * with it; an empty input gives an empty list.
     */
    public void filterAbnormal() {
        List<DynamicMenuItem> items = new ArrayList<>();
        for (DynamicMenuItem item: getItems()) {
            if (item.isValid()) items.add(item);
        }
        setItems(items);
    }
}

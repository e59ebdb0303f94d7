/*
 * Response set of dynamic menu items that can drop every entry whose type is neither caption nor
 * title.
 */
package jp.co.garriren.fenberex.data.menu;

import java.util.ArrayList;
import java.util.List;

import jp.co.garriren.fenberex.data.ResponseSet;

@SuppressWarnings("unused")
public class MenuItemSet extends ResponseSet<DynamicMenuItem> {

    public void filterAbnormal() {
        List<DynamicMenuItem> validItems = new ArrayList<>();
        for (DynamicMenuItem item : getItems()) {
            if (item.isValid()) {
                validItems.add(item);
            }
        }
        // Swaps in a new list instead of removing in place, so the kept items keep their order and
        // an empty input leaves an empty list.
        setItems(validItems);
    }
}

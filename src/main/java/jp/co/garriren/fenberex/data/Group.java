/*
 * A list item that holds only a name and is drawn with the item_follow_group layout.
 */
package jp.co.garriren.fenberex.data;

import com.fenberex.R;

import ui.recycler.item.ListItem;

/**
 * Group holder definition
 */
public class Group implements ListItem {


    public String name;

    public Group(String name) {
        this.name = name;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_follow_group;
    }
}

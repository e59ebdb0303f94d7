/*
 * A named group row for the follow list, drawn with its own group layout instead of the celebrity
 * item layout.
 */
package jp.co.garriren.fenberex.legacy.data;

import adapter.LayoutItem;

import com.fenberex.R;

public class Group implements LayoutItem {
    public String name;

    public Group(String name) {
        this.name = name;
    }


    @Override
    public int getLayoutId() {
        return R.layout.item_follow_group;
    }
}

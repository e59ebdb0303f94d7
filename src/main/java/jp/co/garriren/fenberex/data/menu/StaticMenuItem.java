/*
 * Menu entry built by chained setters, each assigning one int field and returning the same
 * instance, as in new StaticMenuItem().id(1).icon(2).label(3).
 */
package jp.co.garriren.fenberex.data.menu;

import lombok.Getter;

@Getter
@SuppressWarnings("unused")
public class StaticMenuItem {
    public int id;

    public int icon;

    public int label;

    public StaticMenuItem id(int id) {
        this.id = id;
        return this;
    }

    public StaticMenuItem icon(int icon) {
        this.icon = icon;
        return this;
    }

    public StaticMenuItem label(int label) {
        this.label = label;
        return this;
    }
}

/*
 * A menu entry built in code: each chained setter returns this, so id, icon and label can be set
 * in one expression, and any left unset stay 0.
 */
package jp.co.garriren.fenberex.legacy.data.menu;

public class StaticMenuItem {
    private int id;
    private int icon;
    private int label;

    public int getId() {
        return id;
    }

    public int getIcon() {
        return icon;
    }

    public int getLabel() {
        return label;
    }

    public StaticMenuItem id(int v) {
        id = v;
        return this;
    }

    public StaticMenuItem icon(int v) {
        icon = v;
        return this;
    }

    public StaticMenuItem label(int v) {
        label = v;
        return this;
    }
}

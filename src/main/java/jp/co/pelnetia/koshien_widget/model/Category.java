/*
 * Holds a label, a target and a type; the type is kept as text and read back as an int.
 */
package jp.co.pelnetia.koshien_widget.model;

public class Category {

    private String label;
    private String target;
    private String type;

    public String getLabel() {
        return label;
    }

    public String getTarget() {
        return target;
    }

    /**
     * A non-numeric or null type returns -1, because Integer.parseInt throws NumberFormatException
     * in both cases.
     */
    public int getType() {
        try {
            return Integer.parseInt(type);
        } catch (NumberFormatException exception) {
            return -1;
        }
    }
}

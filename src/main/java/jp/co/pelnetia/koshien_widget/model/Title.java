/*
 * Holds a title's label, target and type, with the type stored as text.
 */
package jp.co.pelnetia.koshien_widget.model;

public class Title {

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
     * Parses the stored type, returning -1 when it is null or not a whole number.
     */
    public int getType() {
        try {
            return Integer.parseInt(type);
        } catch (NumberFormatException exception) {
            return -1;
        }
    }
}

/*
 * Holds a thumbnail's URL, target and type, with the type stored as text and compared as an int.
 */
package jp.co.pelnetia.koshien_widget.model;

public class Thumbnail {
    /**
     * These constants are meant to be compared with getType(); its fallback of -1 matches none of
     * them.
     */
    public static final int TYPE_ONE = 1;
    public static final int TYPE_THREE = 3;
    public static final int TYPE_FOUR = 4;

    private String url;
    private String target;
    private String type;

    public String getUrl() {
        return url;
    }

    public String getTarget() {
        return target;
    }

    /**
     * A non-numeric or null type gives -1 instead of throwing.
     */
    public int getType() {
        try {
            return Integer.parseInt(type);
        } catch (NumberFormatException exception) {
            return -1;
        }
    }
}

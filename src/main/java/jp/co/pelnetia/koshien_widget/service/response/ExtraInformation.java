package jp.co.pelnetia.koshien_widget.service.response;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * Extra information
 */
@Data
public class ExtraInformation {

    private String label;
    private Image image;
    private int type;
    private String target;
    // Not part of equality; only tracks whether the item still needs processing
    @EqualsAndHashCode.Exclude
    private boolean updated = true;

    public boolean canEqual(Object o) {
        return o instanceof ExtraInformation;
    }

    /**
     * On this item had processed.
     */
    public void processed(){
        // Marks the item as handled; every new instance starts with the flag true.
        updated = false;
    }

    /**
     * Non-static inner class, so an Image can only be created through an enclosing
     * ExtraInformation.
     */
    @Data
    public final class Image {
        private final String url;
        private final int width;
        private final int height;
    }
}

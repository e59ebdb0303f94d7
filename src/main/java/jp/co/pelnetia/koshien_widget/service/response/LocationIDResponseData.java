package jp.co.pelnetia.koshien_widget.service.response;

import java.io.Serializable;

/**
 * One area of the area screen (from the location list): its id, its name and whether the user
 * checked it.
 */
public final class LocationIDResponseData implements Serializable {
    private final String id;
    private final String area;
    private boolean clicked;

    public LocationIDResponseData(String id, String area) {
        this.id = id;
        this.area = area;
    }

    public String getId() {
        return id;
    }

    public String getArea() {
        return area;
    }

    public boolean isClicked() {
        return clicked;
    }

    public void setClicked(boolean clicked) {
        this.clicked = clicked;
    }
}

/*
 * Gson maps a JSON "errors" value and a "live_info" array of special events into this holder. Both
 * fields start non-null, so callers see an empty list until data is set.
 */
package jp.co.pelnetia.koshien_widget.service.response;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class EventResponse {
    /**
     * Starts as a plain Object, so getError returns non-null until Gson or setError replaces it.
     */
    @SerializedName("errors")
    private Object error = new Object();

    public Object getError() {
        return error;
    }

    public void setError(Object error) {
        this.error = error;
    }

    @SerializedName("live_info")
    private List<SpecialEventResponse> mListEvent = new ArrayList<>();

    /**
     * This pair and getListEvent/setListEvent read and write the same mListEvent field.
     */
    public List<SpecialEventResponse> getmListEvent() {
        return mListEvent;
    }

    public void setmListEvent(List<SpecialEventResponse> eventResponses) {
        this.mListEvent = eventResponses;
    }

    public List<SpecialEventResponse> getListEvent() {
        return mListEvent;
    }

    public void setListEvent(List<SpecialEventResponse> mListEvent) {
        this.mListEvent = mListEvent;
    }
}

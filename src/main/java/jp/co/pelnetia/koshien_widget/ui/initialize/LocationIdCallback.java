/*
 * Handles the reply to the location list request for AreaSelectActivity. It turns each entry into
 * an area, stores the result in the activity's lists and in AppContext, and gives it to the grid's
 * adapter. It reads the activity's pendingAreas, areas and adapter fields directly, so these must
 * exist before a reply arrives.
 */
package jp.co.pelnetia.koshien_widget.ui.initialize;

import androidx.annotation.NonNull;

import java.util.List;

import jp.co.pelnetia.koshien_widget.AppContext;
import jp.co.pelnetia.koshien_widget.service.core.ApiCallback2;
import jp.co.pelnetia.koshien_widget.service.core.ApiError;
import jp.co.pelnetia.koshien_widget.service.response.ListAreaSelection;
import jp.co.pelnetia.koshien_widget.service.response.LocationIDResponseData;
import jp.co.pelnetia.koshien_widget.util.DebugLog;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Fills the area screen from the location list: one area per entry, kept in AppContext so that the
 * next visit shows them without a request.
 */
public final class LocationIdCallback extends ApiCallback2<List<ListAreaSelection>> {
    private final AreaSelectActivity activity;

    public LocationIdCallback(AreaSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(@NonNull Call<List<ListAreaSelection>> call, @NonNull Response<List<ListAreaSelection>> response) {
        List<ListAreaSelection> body = response.body();
        // A non-2xx status or a null body goes to failure, and nothing on screen changes; for
        // example, a 500 reply is reported as "HTTP 500" with ERROR_PLEASE_TRY_LATER.
        if (!response.isSuccessful() || body == null) {
            failure(new IllegalStateException("HTTP " + response.code()), ApiError.ERROR_PLEASE_TRY_LATER);
            return;
        }
        // Each new area starts unchecked, since clicked defaults to false.
        for (ListAreaSelection location : body) {
            activity.pendingAreas.add(new LocationIDResponseData(location.getId(), location.getKanjiName()));
        }
        // areas is cleared and refilled rather than replaced, so any code that holds this list
        // object sees the new contents.
        activity.areas.clear();
        activity.areas.addAll(activity.pendingAreas);
        AppContext.getInstance().setLocations(activity.pendingAreas);
        activity.adapter.setDataList(activity.areas);
    }

    /**
     * Only logs, so the screen keeps whatever areas it already showed.
     */
    @Override
    public void failure(@NonNull Throwable throwable, @NonNull ApiError error) {
        DebugLog.log("location list: " + error + " " + throwable);
    }
}

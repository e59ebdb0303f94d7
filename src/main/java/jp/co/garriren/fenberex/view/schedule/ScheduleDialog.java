/*
 * Shows the schedule as a list: rows come from a process-wide holder and are grouped into a pickup
 * section and a regular section, each led by a header row, before being handed to the adapter.
 * Making the view visible shows the shimmer and starts a new schedule request, cancelling any
 * earlier one kept in a static field, with a ScheduleCallback built from this view. Tapping a row
 * with a link first calls the dismiss listener, then opens the link 100 ms later.
 */
package jp.co.garriren.fenberex.view.schedule;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.fenberex.R;

import java.util.ArrayList;
import java.util.List;

import jp.co.garriren.fenberex.Util;
import jp.co.garriren.fenberex.api.Client;
import jp.co.garriren.fenberex.data.AbsResponse;
import jp.co.garriren.fenberex.data.schedule.Schedule;
import jp.co.garriren.fenberex.data.schedule.WrapSchedule;
import jp.co.garriren.fenberex.utils.AuthWebviewClient;

import app.module.client.core.adapter.ScheduleAdapter;
import app.module.client.core.link.ExternalLinkHandler;
import app.module.client.core.ui.schedule.ScheduleCallback;

import retrofit2.Call;

public class ScheduleDialog extends LinearLayout {

    /**
     * A single shared instance keeps the last stored schedule across dialog instances, so every
     * ScheduleDialog's populateList reads the same data.
     */
    public static class ScheduleHolder {
        public static final ScheduleHolder INSTANCE = new ScheduleHolder();
        public WrapSchedule schedule;
        public boolean fetched;

        /**
         * Returns null while nothing has been stored in the holder.
         */
        public static String getDate() {
            return INSTANCE.schedule == null ? null : INSTANCE.schedule.getDate();
        }
    }

    /**
     * Static, so it outlives any one dialog: a setVisibility(VISIBLE) on any instance cancels the
     * call started by an earlier one.
     */
    public static Call<AbsResponse<WrapSchedule>> pendingRequest;

    public ScheduleAdapter adapter;
    public View shimmerLayout;
    public View noDataView;

    public interface ScheduleActionListener {
        void onDismiss();
    }

    public ScheduleActionListener actionListener;

    public ScheduleDialog(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.dialog_schedule, this, true);
        shimmerLayout = findViewById(R.id.shimmer_layout);
        noDataView = findViewById(R.id.schedule_no_data);
        RecyclerView recyclerView = findViewById(R.id.mRecyclerView);
        adapter = new ScheduleAdapter() {
            @Override
            public void onItemClick(final String url) {
                // Acts only when the view's context is an Activity and the url is non-empty; other
                // taps are ignored without dismissing.
                if (getContext() instanceof Activity && !TextUtils.isEmpty(url)) {
                    if (actionListener != null) {
                        actionListener.onDismiss();
                    }
                    // The Handler is bound to the calling thread's looper, so the link is opened
                    // 100 ms after onDismiss has run.
                    new Handler().postDelayed(() -> {
                        // Urls starting with "sportsbull" are resolved and offered to
                        // ExternalLinkHandler first, falling back to Util.openUrl with the app
                        // parameter appended when it returns false; all other urls go to
                        // openLinkInApp unresolved.
                        if (url.startsWith("sportsbull")) {
                            String resolvedUrl = Util.resolveUrl(url);
                            Activity activity = (Activity) getContext();
                            if (!ExternalLinkHandler.handle(activity, resolvedUrl)) {
                                Util.openUrl(activity, AuthWebviewClient.appendAppParameter(resolvedUrl));
                            }
                        } else {
                            Util.openLinkInApp((Activity) getContext(), url);
                        }
                    }, 100);
                }
            }
        };

        recyclerView.setAdapter(adapter);
        // Fills the list from any schedule already held, so rows appear before the request started
        // by setVisibility(VISIBLE) completes.
        populateList();
    }

    public void hideShimmer() {
        shimmerLayout.setVisibility(View.GONE);
    }

    /**
     * Rows are built in a fixed order: a dated header (type -1) and the pickups (type 1), then an
     * undated header (type -1) and the items (type 0), skipping null entries. The stored Schedule
     * objects get their type changed in place. Example: 2 pickups and 3 items, one of them null,
     * give 1 + 2 + 1 + 2 = 6 rows.
     */
    public final void populateList() {
        WrapSchedule wrapSchedule = ScheduleHolder.INSTANCE.schedule;
        // With nothing in the holder the adapter rows and noDataView are left as they were.
        if (wrapSchedule == null) {
            return;
        }

        List<Schedule> items = new ArrayList<>();
        try {
            List<Schedule> pickups = wrapSchedule.getPickups();
            if ((pickups == null ? 0 : pickups.size()) > 0) {
                Schedule head = new Schedule();
                head.setTitle(getContext().getResources().getString(R.string.today_schedule));
                head.setType(-1);
                head.setDate(Schedule.getDate(wrapSchedule.getDate()));
                items.add(head);

                for (int i = 0, len = pickups.size(); i < len; i++) {
                    Schedule schedule = pickups.get(i);
                    if (schedule != null) {
                        schedule.setType(1);
                        items.add(schedule);
                    }
                }
            }


            List<Schedule> schedules = wrapSchedule.getItems();
            if ((schedules == null ? 0 : schedules.size()) > 0) {
                Schedule head = new Schedule();
                head.setTitle(getContext().getResources().getString(R.string.today_schedule_sub_title));
                head.setType(-1);
                items.add(head);

                for (int i = 0, len = schedules.size(); i < len; i++) {
                    Schedule schedule = schedules.get(i);
                    if (schedule != null) {
                        schedule.setType(0);
                        items.add(schedule);
                    }
                }
            }

            // When both lists are null or empty the adapter is not cleared, so rows from an
            // earlier call stay in it behind noDataView.
            if (items.isEmpty()) {
                noDataView.setVisibility(View.VISIBLE);
                return;
            }

            noDataView.setVisibility(View.GONE);
            // Any exception while building clears the rows and shows noDataView instead.
            ScheduleAdapter scheduleAdapter = adapter;
            // The adapter's own list is replaced in place rather than swapped for a new one.
            scheduleAdapter.items.clear();
            scheduleAdapter.items.addAll(items);
            scheduleAdapter.notifyDataSetChanged();
        } catch (Exception ignored) {
            adapter.items.clear();
            adapter.notifyDataSetChanged();
            noDataView.setVisibility(View.VISIBLE);
        }
    }

    public void setActionListener(ScheduleActionListener actionListener) {
        this.actionListener = actionListener;
    }

    /**
     * GONE hides the shimmer and VISIBLE shows it; INVISIBLE leaves it unchanged. Every VISIBLE
     * call issues a fresh request, even when the holder already has data.
     */
    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        switch (visibility) {
            case GONE:
                hideShimmer();
                break;
            case View.VISIBLE:
                shimmerLayout.setVisibility(VISIBLE);
                break;
        }
        if (visibility == View.VISIBLE) {
            Call<AbsResponse<WrapSchedule>> previousRequest = ScheduleDialog.pendingRequest;
            if (previousRequest != null) {
                previousRequest.cancel();
            }
            ScheduleDialog.pendingRequest = Client.getApiV3Helper().getListSchedule();
            ScheduleDialog.pendingRequest.enqueue(new ScheduleCallback(this));
        }
    }
}

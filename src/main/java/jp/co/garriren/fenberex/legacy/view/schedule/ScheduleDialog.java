/*
 * Schedule panel that fills a RecyclerView from a process-wide cached WrapSchedule and refetches
 * it from the network each time it is made visible. Building the rows happens once in the
 * constructor, by reading the cache, and can be run again by calling loadSchedules. Rows come in
 * two sections, each led by a header. Item clicks post a delayed ActionRunnable on the main
 * thread.
 */
package jp.co.garriren.fenberex.legacy.view.schedule;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.fenberex.R;

import java.util.ArrayList;
import java.util.List;

import jp.co.garriren.fenberex.legacy.api.Client;
import jp.co.garriren.fenberex.legacy.data.AbsResponse;
import jp.co.garriren.fenberex.legacy.data.schedule.Schedule;
import jp.co.garriren.fenberex.legacy.data.schedule.WrapSchedule;

import adapters.ScheduleAdapter;

import runnables.ActionRunnable;

import retrofit2.Call;

public class ScheduleDialog extends LinearLayout {
    /**
     * Static, so all instances share one in-flight request; a new show cancels the previous one
     * wherever it was started.
     */
    public static Call<AbsResponse<WrapSchedule>> scheduleCall;

    public final View shimmerLayout;
    public final ScheduleAdapter adapter;
    public final View noDataView;

    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    public ScheduleDialog(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.dialog_schedule, this, true);
        shimmerLayout = findViewById(R.id.shimmer_layout);
        noDataView = findViewById(R.id.schedule_no_data);
        RecyclerView recyclerView = findViewById(R.id.mRecyclerView);
        // The click handler acts only when hosted in an Activity and given a non-empty URL; the
        // runnable runs 100 ms later on the main looper, with the adapter passed as `this`.
        adapter = new ScheduleAdapter() {
            @Override
            public void onItemClick(String url) {
                Context context = getContext();
                if (context instanceof Activity) {
                    if (!TextUtils.isEmpty(url)) {
                        mainHandler.postDelayed(new ActionRunnable(10, this, url), 100);
                    }
                }
            }
        };
        recyclerView.setAdapter(adapter);

        // At construction only cached data is shown; the network fetch starts later, from
        // setVisibility.
        loadSchedules();
    }

    /**
     * Flattens the cached schedule into adapter rows: a dated header plus pickups typed 1, then a
     * subtitle header plus items typed 0. Headers are typed -1. Null entries are skipped, and an
     * empty or null list drops its header too. For example, 2 pickups and 0 items give 3 rows.
     */
    public final void loadSchedules() {
        WrapSchedule wrapSchedule = ScheduleCache.instance.schedule;
        // With nothing cached, the adapter and the no-data view keep their current state.
        if (wrapSchedule == null) return;

        List<Schedule> list = new ArrayList<>();
        try {
            List<Schedule> scheduleList = wrapSchedule.getPickups();
            int itemCount = scheduleList != null ? scheduleList.size() : 0;
            if (itemCount > 0) {
                Schedule headerItem = new Schedule();
                headerItem.setTitle(getContext().getResources().getString(R.string.today_schedule));
                headerItem.setType(-1);
                headerItem.setDate(Schedule.getDate(wrapSchedule.getDate()));
                list.add(headerItem);
                for (int i = 0; i < itemCount; i++) {
                    Schedule schedule = scheduleList.get(i);
                    if (schedule != null) {
                        // This sets the type on the cached objects themselves, so the cache now
                        // carries the row type.
                        schedule.setType(1);
                        list.add(schedule);
                    }
                }
            }

            scheduleList = wrapSchedule.getItems();
            itemCount = scheduleList != null ? scheduleList.size() : 0;
            if (itemCount > 0) {
                Schedule headerSubItem = new Schedule();
                headerSubItem.setTitle(getContext().getResources().getString(R.string.today_schedule_sub_title));
                headerSubItem.setType(-1);
                list.add(headerSubItem);

                for (int i = 0; i < itemCount; i++) {
                    Schedule schedule = scheduleList.get(i);
                    if (schedule != null) {
                        schedule.setType(0);
                        list.add(schedule);
                    }
                }
            }

            // If both sections are empty, only the no-data view changes; the existing adapter rows
            // are not cleared.
            if (list.isEmpty()) {
                noDataView.setVisibility(View.VISIBLE);
            } else {
                noDataView.setVisibility(View.GONE);
                adapter.items.clear();
                adapter.items.addAll(list);
                adapter.notifyDataSetChanged();
            }
        } catch (Exception ignore) {
            adapter.items.clear();
            adapter.notifyDataSetChanged();
            noDataView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // Only VISIBLE and GONE are mirrored onto the shimmer; INVISIBLE leaves it unchanged.
        switch (visibility) {
            case VISIBLE:
                shimmerLayout.setVisibility(VISIBLE);
                break;
            case GONE:
                shimmerLayout.setVisibility(GONE);
                break;
        }

        if (visibility == VISIBLE) {
            // Cancelling first keeps a slower earlier response from arriving after a newer
            // request.
            if (scheduleCall != null) {
                scheduleCall.cancel();
            }
            scheduleCall = Client.getInstance().getListSchedule();
            scheduleCall.enqueue(new ScheduleResponseCallback(this));
        }
    }

    public void setActionListener(ScheduleActionListener listener) {
    }

    public interface ScheduleActionListener {
        void onAction();
    }

    /**
     * Singleton holder read by loadSchedules; it is a plain public field with no synchronization.
     */
    public static final class ScheduleCache {
        public static final ScheduleCache instance = new ScheduleCache();
        public WrapSchedule schedule;
    }
}

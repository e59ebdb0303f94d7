/*
 * Shows areas as check boxes in a RecyclerView from the adapter's own copy of the list. Each bind
 * sets a row's checked state from the item's clicked flag, and a tap is left to the one listener
 * the screen passes in, which finds the item through the box's tag.
 */
package jp.co.pelnetia.koshien_widget.ui.initialize;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fenberex.R;

import java.util.ArrayList;
import java.util.List;

import jp.co.pelnetia.koshien_widget.service.response.LocationIDResponseData;

/**
 * The area grid: one check box per area, tagged with its position, that hands its clicks to the
 * screen's listener.
 */
public final class AreaAdapter extends RecyclerView.Adapter<AreaAdapter.AreaHolder> {
    private final LayoutInflater inflater;
    /**
     * A private copy, so changes to the caller's list are not seen until setDataList is called
     * with it.
     */
    private final List<LocationIDResponseData> items = new ArrayList<>();
    private final View.OnClickListener listener;

    public AreaAdapter(Context context, List<LocationIDResponseData> items, View.OnClickListener listener) {
        this.inflater = LayoutInflater.from(context);
        this.items.addAll(items);
        this.listener = listener;
    }

    /**
     * Replaces every item and redraws the whole grid. The list is copied, so the screen may keep
     * changing its own list afterwards.
     */
    public void setDataList(List<LocationIDResponseData> list) {
        items.clear();
        items.addAll(list);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public AreaHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new AreaHolder(inflater.inflate(R.layout.item_area_selection, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull AreaHolder holder, int position) {
        LocationIDResponseData item = items.get(position);
        holder.checkBox.setText(item.getArea());
        // Set from the item on every bind because holders are recycled; otherwise a reused box
        // would show the previous row's state.
        holder.checkBox.setChecked(item.isClicked());
        // The listener receives only the view, so this stored position is how it finds the tapped
        // area; for example, tag 3 means items.get(3).
        holder.checkBox.setTag(position);
        holder.checkBox.setOnClickListener(listener);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static final class AreaHolder extends RecyclerView.ViewHolder {
        final CheckBox checkBox;

        AreaHolder(View view) {
            super(view);
            checkBox = view.findViewById(R.id.mCbArea);
        }
    }
}

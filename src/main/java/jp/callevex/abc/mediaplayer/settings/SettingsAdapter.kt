/*
 * Fills item_setting rows from a fixed list of SettingItem, showing each title and current value,
 * and passes taps to the given callback. The adapter keeps the list reference it was given. It
 * never calls a notify method itself, so the caller must notify it when row contents change.
 */
package jp.callevex.abc.mediaplayer.settings

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import jp.callevex.abcmediaplayermodule.R

/**
 * 設定一覧表示用のRecyclerView Adapter
 * @param items 表示する設定項目のリスト
 * @param onItemClick アイテムクリック時のコールバック
 */
class SettingsAdapter(
    private val items: List<SettingItem>,
    private val onItemClick: (SettingItem) -> Unit
) : RecyclerView.Adapter<SettingsAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_setting, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // position must be below items.size, which getItemCount reports.
        val item = items[position]
        holder.titleTextView.text = item.title
        holder.valueTextView.text = item.currentValue

        // The listener captures this item, so when a recycled holder is rebound its listener is
        // replaced with one for the new item.
        holder.itemView.setOnClickListener {
            onItemClick(item)
        }
    }

    override fun getItemCount(): Int = items.size

    /**
     * ViewHolder定義
     */
    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * The views are looked up once per holder, so binding does not search the layout again.
         */
        val titleTextView: TextView = view.findViewById(R.id.setting_item_title)
        val valueTextView: TextView = view.findViewById(R.id.setting_item_value)
        val arrowImageView: ImageView = view.findViewById(R.id.setting_item_arrow)
    }
}

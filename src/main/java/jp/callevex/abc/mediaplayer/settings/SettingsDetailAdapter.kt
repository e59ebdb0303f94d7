/*
 * Binds a list of labels to the rows of a single-choice list. The row at selectedIndex gets a
 * visible check icon and the highlight color, and every other row hides the icon. A tap reports
 * the row's position to onItemClick, and the caller maps that position back to its own list.
 */
package jp.callevex.abc.mediaplayer.settings

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import jp.callevex.abcmediaplayermodule.R

/**
 * 詳細設定項目用のRecyclerViewアダプター
 */
class SettingsDetailAdapter(
    private val items: List<String>,
    private val selectedIndex: Int,
    private val onItemClick: (Int) -> Unit
) : RecyclerView.Adapter<SettingsDetailAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_setting_detail, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = items[position]
        holder.titleTextView.text = item

        // 選択状態の表示
        if (position == selectedIndex) {
            holder.checkImageView.alpha = 1.0f
            holder.titleTextView.setTextColor(Color.parseColor("#00B4DE"))
        } else {
            holder.checkImageView.alpha = 0.0f
            holder.titleTextView.setTextColor(Color.parseColor("#FFFFFF"))
        }

        // クリックリスナー
        holder.itemView.setOnClickListener {
            // Passes the position captured at bind time; the item list is not changed after
            // construction.
            onItemClick(position)
        }
    }

    override fun getItemCount(): Int = items.size

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val titleTextView: TextView = view.findViewById(R.id.detail_item_title)
        val checkImageView: ImageView = view.findViewById(R.id.detail_item_check)
    }
}

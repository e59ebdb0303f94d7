/*
 * A RecyclerView adapter lists subtitle choices by title and highlights one selected row.
 * Selection state lives in the adapter and is shared by every holder. A click in a holder moves
 * selectedPosition and rebinds the old and new rows so onBindViewHolder repaints their
 * backgrounds. It then reports the index through onItemSelected and the item's track through
 * onClick.
 */
package jp.callevex.abc.mediaplayer.adapter

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import jp.melrovio.streaksplayer.model.STRTracks
import jp.callevex.abc.mediaplayer.data.subtitle.SubtitleItem
import jp.callevex.abcmediaplayermodule.R

class SubtitleAdapter(
    private val subtitles: List<SubtitleItem>,
    private val onClick: (STRTracks.STRTrack?) -> Unit
) : RecyclerView.Adapter<SubtitleAdapter.SubtitleViewHolder>() {

    /**
     * The value -1 equals RecyclerView.NO_POSITION, so the first click skips refreshing a previous
     * row. Assigning this field from outside does not rebind any row.
     */
    var selectedPosition = -1 // -1 means no selection
    var onItemSelected: ((Int) -> Unit)? = null //Track selected index

    inner class SubtitleViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val subtitleText: TextView = view.findViewById(R.id.subtitleText)

        init {
            itemView.setOnClickListener {
                // adapterPosition is NO_POSITION while a pending data change has not been laid out
                // yet, so such clicks are dropped.
                val currentPosition = adapterPosition
                if (currentPosition == RecyclerView.NO_POSITION) return@setOnClickListener // Prevent invalid clicks

                val previousPosition = selectedPosition
                selectedPosition = currentPosition  // Update selection to the clicked item

                if (previousPosition != RecyclerView.NO_POSITION) {
                    notifyItemChanged(previousPosition)  // Refresh previously selected item
                }

                // Example: with row 0 selected, a click on row 2 rebinds row 0 to transparent and
                // row 2 to light gray. Clicking the selected row again keeps it highlighted.
                notifyItemChanged(selectedPosition)  // Update new selected item

                onItemSelected?.invoke(selectedPosition)  // Trigger callback
                // onItemSelected runs before this, and the track passed here may be null.
                onClick(subtitles[currentPosition].track)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SubtitleViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_subtitle, parent, false)
        return SubtitleViewHolder(view)
    }

    /**
     * Holders are recycled, so each bind sets the background in both cases; otherwise a stale
     * highlight would remain.
     */
    override fun onBindViewHolder(holder: SubtitleViewHolder, position: Int) {
        val subtitleItem = subtitles[position]
        holder.subtitleText.text = subtitleItem.title
        // Apply background color based on selection state
        holder.itemView.setBackgroundColor(
            if (position == selectedPosition)
                Color.LTGRAY // Highlight selected item
            else
                Color.TRANSPARENT // Reset others
        )
    }

    override fun getItemCount(): Int = subtitles.size
}

/*
 * Adapts a string array for a spinner whose first entry is a placeholder: row 0 is drawn gray and
 * cannot be selected, and the other rows are drawn black. Rows are recycled, with each row's
 * TextView cached in a holder stored in the view's tag.
 */
package jp.co.zenneno.videoplayerlib.player.playerextend.survey

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import jp.co.zenneno.videoplayerlib.R

/***
 *  For displaying spinner by diffrent text color.
 */
class SurveyDialogSpinnerAdapter(val context: Context, var itemList: Array<String>) : BaseAdapter() {
    private val inflater: LayoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
    /**
     * Looks up the TextView once per inflated row, so recycled rows skip findViewById.
     */
    private class ItemHolder(row: View?){
        val tv = row?.findViewById<View>(R.id.survey_item_tv) as TextView
    }
    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val rowView : View?
        val viewHolder: ItemHolder
        // A new row is inflated without attaching it to the parent, and its holder is stored in
        // the tag. The else branch relies on that tag.
        if (convertView == null){
            rowView = inflater.inflate(R.layout.bc_extend_func_survey_spinner_item, parent, false)
            viewHolder = ItemHolder(rowView)
            rowView.tag = viewHolder
        }else{
            rowView = convertView
            viewHolder = rowView.tag as ItemHolder
        }
        viewHolder.tv.text = itemList[position]
        // Both branches set a color because a recycled row keeps whatever color it last showed.
        if (position == 0) viewHolder.tv.setTextColor(Color.GRAY)
        else viewHolder.tv.setTextColor(Color.BLACK)
        return rowView
    }

    override fun getItem(position: Int): Any {
        return itemList[position]
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getCount(): Int {
        return itemList.size
    }

    /**
     * Position 0 is disabled, so the placeholder cannot be chosen.
     */
    override fun isEnabled(position: Int): Boolean {
        return position != 0
    }

}

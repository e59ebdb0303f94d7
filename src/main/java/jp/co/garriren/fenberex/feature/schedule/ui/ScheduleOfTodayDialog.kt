/*
 * Custom FrameLayout that shows today's schedule as a list, with a no-data view shown when the
 * list is empty. It inflates its layout and builds its adapter once, at construction. Item clicks
 * from the adapter are forwarded to the public callback properties, which the host sets afterwards
 * and may leave null. setItems passes rows to the adapter and switches between the list and the
 * no-data view.
 */
package jp.co.garriren.fenberex.feature.schedule.ui

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout

import com.fenberex.R

import databinding.DialogScheduleOfTodayBinding

import schedulelist.FanCommunityBanner
import schedulelist.InningRow
import schedulelist.ListRow

import scheduleadapter.ScheduleOfTodayAdapter

import section.ListItem
import section.SectionItem

import superplay.SuperPlayItem

import decoration.SpaceDecorationFactory

class ScheduleOfTodayDialog : FrameLayout {

    /**
     * Only constructors that take an AttributeSet are declared, so creating this view in code
     * means passing one, and null is allowed.
     */
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        // initView runs in the constructor, so binding and adapter are ready before any call to
        // setItems.
        initView()
    }

    private lateinit var binding: DialogScheduleOfTodayBinding
    private lateinit var adapter: ScheduleOfTodayAdapter


    var onClickPickupItem: ((InningRow.ScoreCell) -> Unit)? = null
    var onClickSectionItem: ((item: SectionItem, position: Int, listItem: ListItem) -> (Unit))? =
        null
    var onClickSuperPlayItem: ((item: SuperPlayItem) -> (Unit))? =
        null
    var onClickScheduleItem: ((objectInfo: InningRow.CellDetail) -> (Unit))? =
        null
    var onClickFanCommunityBannerItem: ((item: FanCommunityBanner) -> (Unit))? =
        null

    var onClickClose: (() -> Unit)? = null



    private fun initView() {
        val root = LayoutInflater.from(context).inflate(R.layout.dialog_schedule_of_today, this)
        binding = DialogScheduleOfTodayBinding.bind(root)

        // Adapter
        adapter = ScheduleOfTodayAdapter(
            onClickPickup = { item: InningRow.ScoreCell ->
                onClickPickupItem?.invoke(item)
            },
            onClickSectionItem = { sectionItem: SectionItem, position: Int, listItem: ListItem ->
                onClickSectionItem?.invoke(sectionItem,position,listItem)
            },
            onClickSuperPlay = { item: SuperPlayItem ->
                onClickSuperPlayItem?.invoke(item)
            },
            onClickSchedule = { item: InningRow.CellDetail ->
                onClickScheduleItem?.invoke(item)
            },
            onClickFanCommunityBannerItem = { item: FanCommunityBanner ->
                onClickFanCommunityBannerItem?.invoke(item)
            }
        )


        binding.list.adapter = adapter
        // Converts 4 dp to pixels with truncation; for example, at density 2.75 this gives 11 px.
        val padding = (4 * context.resources.displayMetrics.density).toInt()
        binding.list.addItemDecoration(
            SpaceDecorationFactory.createBuilderVertical(
                padding,
                0,
                1,
                2
            )
        )

        binding.close.setOnClickListener {
            onClickClose?.invoke()
        }
        // An empty listener makes the root consume taps, so they do not fall through to views
        // behind this overlay.
        root.setOnClickListener { }
    }

    fun setItems(items: List<ListRow>) {
        adapter.submitList(items)
        // Visibility depends only on the list passed in: an empty list hides the list view and
        // shows scheduleNoData.
        if (items.isEmpty()) {
            binding.list.visibility = View.GONE
            binding.scheduleNoData.visibility = View.VISIBLE
        } else {
            binding.list.visibility = View.VISIBLE
            binding.scheduleNoData.visibility = View.GONE
        }
    }


}

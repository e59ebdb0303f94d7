/*
 * A frame layout that inflates its own list layout and shows SuperPlayItem rows through an
 * adapter, passing row taps and show-more taps to optional callbacks set by the host.
 */
package jp.co.garriren.fenberex.feature.superplay.ui

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.fenberex.R
import jp.co.garriren.fenberex.core.ui.view.ItemDecorationFactory
import jp.co.garriren.fenberex.databinding.SuperPlayListViewBinding
import jp.co.garriren.fenberex.feature.superplay.item.SuperPlayItem

class SuperPlayListView : FrameLayout {

    val adapter: SuperPlayItemAdapter

    var onClickItem: ((SuperPlayItem) -> Unit)? = null

    var onShowMore: (() -> Unit)? = null

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int,
    ) : super(context, attrs, defStyleAttr, 0) {
        val binding = SuperPlayListViewBinding.inflate(
            LayoutInflater.from(context),
            this,
            true,
        )
        // The lambda reads onClickItem at tap time, so the callback can be set after construction;
        // while it is null, taps do nothing.
        adapter = SuperPlayItemAdapter(
            { item -> onClickItem?.invoke(item) },
            true,
        )
        binding.apply {
            recyclerView.adapter = adapter
            // The spacing argument converts 4 dp to whole pixels by truncation: for example, a
            // density of 2.625 gives 10.5, which becomes 10.
            recyclerView.addItemDecoration(
                ItemDecorationFactory.build(0, (4 * recyclerView.resources.displayMetrics.density).toInt(), 2, 1),
            )
            chevronImage.setImageResource(R.drawable.ic_chevron_right_black_16)
            showMoreButton.setOnClickListener {
                onShowMore?.invoke()
            }
        }
    }

    /**
     * Replaces the shown rows by passing the whole list to the adapter.
     */
    fun setItem(items: List<SuperPlayItem>) {
        adapter.submitList(items)
    }
}

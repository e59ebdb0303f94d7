/*
 * Shows one tutorial page, with an image and a button label, and reports when the button is
 * pressed. onCreateView inflates the binding and renders the item at position. onViewCreated then
 * attaches a listener that posts FINISHED to the view model shared with the host activity, and the
 * activity reacts by leaving the tutorial. The list holds a single item and position stays 0, so
 * that item is always the one shown.
 */
package jp.co.garriren.fenberex.feature.zappingtutorial

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.fenberex.R
import jp.co.garriren.fenberex.databinding.FragmentZappingTutorialBinding
import jp.co.garriren.fenberex.legacy.fragments.extensions.viewBindingDelegate

class ZappingTutorialFragment : Fragment() {

    /**
     * Holds the fragment and reads its private viewModel, which a nested class may access.
     */
    private class TutorialClickListener(
        val fragment: ZappingTutorialFragment,
    ) : View.OnClickListener {

        // クリック時処理
        override fun onClick(v: View?) {
            fragment.viewModel.postEvent(ZappingTutorialEvent.FINISHED)
        }
    }

    /**
     * Scoped to the host activity, so both share one event stream.
     */
    private val viewModel: ZappingTutorialViewModel by activityViewModels()

    private var binding by viewBindingDelegate<FragmentZappingTutorialBinding>()

    /**
     * Index into items; nothing in this class changes it.
     */
    private var position = 0

    private val items = listOf(TutorialItem())

    // イメージやテキストを設定
    private fun showItem(item: TutorialItem) {
        // Loads the drawable with a cross-fade and fitCenter scaling. It needs an attached
        // context, which onCreateView guarantees.
        Glide.with(requireContext())
            .load(item.imageResId)
            .transition(DrawableTransitionOptions.withCrossFade())
            .fitCenter()
            .into(binding.tutorialImage)

        binding.tutorialButton.setText(item.buttonTextResId)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        binding = FragmentZappingTutorialBinding.inflate(inflater, container, false)
        // Must follow the binding assignment, because showItem writes into binding's views.
        showItem(items[position])
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // ボタン押下時の処理を設定
        binding.tutorialButton.setOnClickListener(TutorialClickListener(this))
    }

    /**
     * Defaults supply the single page used in items.
     */
    data class TutorialItem(
        val imageResId: Int = R.drawable.tutorial_01,
        val buttonTextResId: Int = R.string.text_zapping_tutorial_start,
    )

    companion object {
        fun newInstance(): ZappingTutorialFragment =
            ZappingTutorialFragment()
    }
}

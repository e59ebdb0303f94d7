/*
 * Builds a themed promotion dialog whose content comes from a view model shared with the host
 * activity, so both see the same state. Click handlers are wired once at creation. After that,
 * each uiState emission refreshes the title, button label, header image, checkbox image and title
 * visibility while the fragment's lifecycle scope is active. Null states are skipped and leave the
 * previous content on screen.
 */
package jp.co.garriren.fenberex.feature.anyteam

import android.app.Dialog
import android.os.Bundle
import android.view.View
import androidx.activity.ComponentDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import com.bumptech.glide.Glide
import com.fenberex.R
import jp.co.garriren.fenberex.databinding.DialogAnyteamPromotionBinding
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

class AnyTeamPromotionDialog : DialogFragment() {
    private val viewModel: AnyTeamPromotionViewModel by activityViewModels()

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = ComponentDialog(requireContext(), R.style.AppDialogTheme)
        val binding = DialogAnyteamPromotionBinding.inflate(dialog.layoutInflater)
        dialog.setContentView(binding.root)

        binding.button.setOnClickListener(PromotionButtonClickListener(this))
        binding.close.setOnClickListener(BattingCourseClickListener(this, 0))
        binding.doNotShowFromNextTime.setOnClickListener(PitchingResultClickListener(this, 0))

        viewModel.uiState
            .onEach {
                it ?: return@onEach
                val title = it.title

                binding.title.text = title
                binding.button.text = it.buttonTitle

                Glide.with(binding.headerImage)
                    .load(it.imageUrl)
                    .into(binding.headerImage)

                // The checkbox image mirrors it.enabled: the checked drawable when true, the
                // unchecked drawable otherwise.
                binding.doNotShowFromNextTime.setImageResource(
                    if (it.enabled) R.drawable.anyteam_do_not_show_from_next_time_checked
                    else R.drawable.anyteam_do_not_show_from_next_time_unchecked
                )
                // A blank title such as "  " hides both the title and titleScope views so no empty
                // header is left; any non-blank title shows both.
                binding.title.visibility = if (title.isNotBlank()) View.VISIBLE else View.GONE
                binding.titleScope.visibility = if (title.isNotBlank()) View.VISIBLE else View.GONE
            }
            .launchIn(lifecycleScope)

        return dialog
    }
}

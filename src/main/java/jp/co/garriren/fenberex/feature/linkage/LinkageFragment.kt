/*
 * Shows the linkage screen: it reads optional user information and description arguments, passes
 * the linked data to LinkageViewModel and fills or hides the description panel. Tapping auLogin
 * first notifies a NetworkActivity host, then asks the view model to start the linkage. Once the
 * view exists, view-model LiveData is observed and uiState is collected so the button's enabled
 * state follows the view model. binding is assigned in onCreateView, so everything reading it must
 * run after that.
 */
package jp.co.garriren.fenberex.feature.linkage

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.fenberex.feature.anyteam.presentation.comment.view.LinkStatusObserver
import jp.co.garriren.fenberex.activities.NetworkActivity
import jp.co.garriren.fenberex.databinding.FragmentLinkageBinding
import jp.co.garriren.fenberex.feature.accountsetting.AccountSettingViewModel
import jp.co.garriren.fenberex.legacy.data.LinkageDescription
import jp.co.garriren.fenberex.legacy.data.UserInformation
import jp.co.garriren.fenberex.legacy.utils.firebaseananlysis.AnalyticsLogger
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

class LinkageFragment : BaseFragment() {

    private val viewModel: LinkageViewModel by viewModels()
    /**
     * Scoped to the host activity, unlike viewModel, which is scoped to this fragment.
     */
    private val accountSettingViewModel: AccountSettingViewModel by activityViewModels()
    /**
     * Reading this before onCreateView assigns it throws UninitializedPropertyAccessException.
     */
    private lateinit var binding: FragmentLinkageBinding

    // Only notifies the host when it is a NetworkActivity
    fun notifyNetworkActivity() {
        if (activity !is NetworkActivity) {
            return
        }
        (activity as NetworkActivity).onNetworkRequest()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentLinkageBinding.inflate(inflater, container, false)

        binding.btnBack.setOnClickListener { requireActivity().onBackPressed() }

        binding.auLogin.setOnClickListener {
            // The host is notified before the linkage starts.
            notifyNetworkActivity()
            viewModel.startLinkage(requireContext(), LinkageViewModel.AU_LINKAGE)
        }

        // 画面引数取得
        val userInformation =
            arguments?.getSerializable("USER_INFORMATION") as UserInformation?
        val description =
            arguments?.getSerializable("DESCRIPTION") as LinkageDescription?
        viewModel.setLinkedData(userInformation?.linked)

        // Because && binds tighter than ||, the panel is hidden only when description is null or
        // both title and text are null or empty; a title "A" with an empty description still shows
        // the panel.
        binding.also { v ->
            if (description == null
                || description.title.isNullOrEmpty() && description.description.isNullOrEmpty()
            ) {
                v.panelDescription.visibility = View.GONE
                v.tvTitle.visibility = View.GONE
                v.tvTitle.text = ""
                v.tvDescription.visibility = View.GONE
                v.tvDescription.text = ""
            } else {
                v.panelDescription.visibility = View.VISIBLE
                v.tvTitle.visibility = View.VISIBLE
                v.tvTitle.text = description.title
                v.tvDescription.visibility = View.VISIBLE
                v.tvDescription.text = description.description
            }
        }

        return binding.root
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so coming back to this screen logs another view.
        AnalyticsLogger.logScreenView("ID\u9023\u643a", "/settings/link/")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Bound to viewLifecycleOwner, so observers are dropped with the view and re-added once
        // per new view.
        viewModel.linkedData.observe(viewLifecycleOwner, LinkedObserver(this))
        viewModel.messageLiveData.observe(viewLifecycleOwner, MessageObserver(this))
        viewModel.textLiveData.observe(viewLifecycleOwner, TextObserver(this))
        viewModel.statusTextLiveData.observe(viewLifecycleOwner, StatusTextObserver(this))
        viewModel.isLinkedLiveData.observe(viewLifecycleOwner, LinkStatusObserver(this, 1))

        // ViewModelの状態をすべて監視
        viewLifecycleOwner.lifecycleScope.launch {
            // Collection is cancelled below STARTED and restarted on return, so the button is not
            // updated while the view is stopped.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.uiState.collect(ButtonStateCollector(this@LinkageFragment))
            }
        }
    }

    /**
     * Writes to binding only while collection runs inside the view lifecycle, after binding is
     * set.
     */
    private class ButtonStateCollector(private val fragment: LinkageFragment) :
        FlowCollector<LinkageViewModel.State> {
        override suspend fun emit(value: LinkageViewModel.State) {
            fragment.binding.auLogin.isEnabled = value.isAuLinkageEnabled
        }
    }

}

package com.fenberex.feature.notification

import android.Manifest
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.fenberex.feature.notification.databinding.FragmentNotificationPermissionBinding
import kotlinx.coroutines.launch

/**
 * The push-permission promotion that NotificationPermissionActivity shows: the card pops up, the smartphone shakes and
 * gives way to a notification, the texts and the button fade in. The button asks for the notification permission;
 * whatever the answer, the activity closes.
 */
class NotificationPermissionFragment : Fragment() {
    private var _binding: FragmentNotificationPermissionBinding? = null
    internal val binding: FragmentNotificationPermissionBinding get() = _binding!!

    private val permissionRequest = registerForActivityResult(ActivityResultContracts.RequestPermission()) {
        requireActivity().finish()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentNotificationPermissionBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding.bottomButton.setOnClickListener { permissionRequest.launch(Manifest.permission.POST_NOTIFICATIONS) }
        viewLifecycleOwner.lifecycleScope.launch {
            PopupAction.create(binding.root, 250L).run()
            StartAnimationAction.create(this@NotificationPermissionFragment).run()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    internal fun showNotificationImages() {
        binding.notificationImage.visibility = View.VISIBLE
    }

    internal fun fadeIn(view: View, delayMs: Long, durationMs: Long) {
        viewLifecycleOwner.lifecycleScope.launch {
            FadeInAction.create(view, durationMs, delayMs).run()
        }
    }
}

package com.fenberex.feature.notification

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.fenberex.feature.notification.databinding.ActivityNotificationPermissionBinding

class NotificationPermissionActivity : AppCompatActivity() {
    companion object {
        const val REQUEST_CODE = 0
    }

    private val binding by lazy { ActivityNotificationPermissionBinding.inflate(layoutInflater) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(binding.root)
        // Runs only on first creation; on recreation the restored fragment in the container
        // is kept instead of being replaced by a new NotificationPermissionFragment.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(binding.container.id, NotificationPermissionFragment())
                .commit()
        }
    }
}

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
        // Runs on every onCreate, including recreation, so any restored fragment in the container
        // is replaced by a new NotificationPermissionFragment.
        supportFragmentManager.beginTransaction()
            .replace(binding.container.id, NotificationPermissionFragment())
            .commit()
    }
}

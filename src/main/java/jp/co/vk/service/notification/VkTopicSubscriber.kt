/*
 * Subscribes or unsubscribes this app instance from a Firebase Cloud Messaging topic and logs each
 * call and its outcome. When a task fails, the same call is posted to the main-looper handler
 * after one second with one fewer retry. With the default of 2, that allows three attempts in
 * total before a warning is logged with the task's exception.
 */
package jp.co.vk.service.notification

import android.os.Handler
import android.os.Looper
import android.util.Log

import com.google.firebase.messaging.FirebaseMessaging

object VkTopicSubscriber {
    private const val TAG = "VkTopicSubscriber"
    private val mainHandler = Handler(Looper.getMainLooper())

    fun subscribe(topic: String, retries: Int = 2) {
        Log.d(TAG, "subscribe called: $topic")
        FirebaseMessaging.getInstance().subscribeToTopic(topic)
            .addOnCompleteListener { task ->
                if (task.isSuccessful) {
                    Log.d(TAG, "subscribed: $topic")
                } else if (retries > 0) {
                    // When retries is 0 or less, the first failure is logged as final and no retry
                    // is scheduled.
                    mainHandler.postDelayed({ subscribe(topic, retries - 1) }, 1_000)
                } else {
                    Log.w(TAG, "subscribe failed (giving up): $topic", task.exception)
                }
            }
    }

    fun unsubscribe(topic: String, retries: Int = 2) {
        Log.d(TAG, "unsubscribe called: $topic")
        FirebaseMessaging.getInstance().unsubscribeFromTopic(topic)
            .addOnCompleteListener { task ->
                if (task.isSuccessful) {
                    Log.d(TAG, "unsubscribed: $topic")
                } else if (retries > 0) {
                    mainHandler.postDelayed({ unsubscribe(topic, retries - 1) }, 1_000)
                } else {
                    Log.w(TAG, "unsubscribe failed (giving up): $topic", task.exception)
                }
            }
    }
}

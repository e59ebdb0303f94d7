package jp.co.garriren.fenberex.legacy.notification

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import com.fenberex.R

/**
 * Posts a push as a notification: the push's title and message (Repro's rpr_title / rpr_body, or title / message);
 * a tap opens its URL, or the app with the push's extras. One notification at a time (id 0).
 */
object NotificationHelper {
    const val CHANNEL_ID = "default_channel"

    fun show(context: Context, bundle: Bundle) {
        val message = bundle.getString("rpr_body") ?: bundle.getString("message") ?: return
        val title = bundle.getString("rpr_title") ?: bundle.getString("title").orEmpty()
        val url = (bundle.getString("rpr_url") ?: bundle.getString("url")).orEmpty().trim()
        val open = if (url.isNotEmpty()) {
            Intent(Intent.ACTION_VIEW, Uri.parse(url))
        } else {
            context.packageManager.getLaunchIntentForPackage(context.packageName)?.putExtras(bundle) ?: return
        }
        val pending = PendingIntent.getActivity(
            context, 0, open.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK),
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE,
        )
        val notification = NotificationCompat.Builder(context, CHANNEL_ID)
            .setSmallIcon(R.drawable.ic_notification)
            .setContentTitle(title)
            .setContentText(message)
            .setStyle(NotificationCompat.BigTextStyle().bigText(message))
            .setAutoCancel(true)
            .setContentIntent(pending)
            .build()
        runCatching { NotificationManagerCompat.from(context).notify(0, notification) }
    }
}

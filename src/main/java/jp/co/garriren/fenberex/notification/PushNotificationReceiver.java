/*
 * Handles push broadcasts on top of ReproReceiver. It first checks a stored preference value and
 * Util.areNotificationsEnabled2. When UndoApplication is not ready, a push either goes to
 * s.a.a.b.a with a badge count or, once deduplicated, becomes a system notification. When it is
 * ready, Repro-handled pushes open TransparentActivity or post a notification, and other pushes
 * open TransparentActivity only for rpr_ keys. showNotificationFromBundle builds the notification,
 * may wait for a large icon, and then passes it to showBigPictureNotification, which posts at once
 * or after the big picture loads. Both notify calls use id 0, so each new notification replaces
 * the last.
 */
package jp.co.garriren.fenberex.notification;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import io.repro.android.Repro;
import io.repro.android.ReproReceiver;

import jp.co.garriren.fenberex.UndoApplication;
import jp.co.garriren.fenberex.Util;
import jp.co.garriren.fenberex.activities.NavigationActivity;
import jp.co.garriren.fenberex.activities.TransparentActivity;

import media.images.base.shared.loading.core.ImageLoader;

import lib.app.common.core.ImageRequest;
import lib.app.common.core.helpers.SettingsStore;

public class PushNotificationReceiver extends ReproReceiver {
    public static final String LOG_TAG = PushNotificationReceiver.class.getSimpleName();

    /**
     * Passes the application context to s.a.a.b.a. Any exception is caught here, so callers never
     * see it.
     */
    public static void initPushSdk(Context applicationContext) {
        try {
            s.a.a.b.a(applicationContext);
        } catch (Exception e) {
            e.getMessage();
            e.fillInStackTrace();
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        SharedPreferences sharedPreferences = SettingsStore.getInstance().getPreferences(context);
        // A stored "value" below 2, or no value at all since the default is 0, drops the broadcast
        // before ReproReceiver sees it.
        if (sharedPreferences.getInt("value", 0) < 2){
            return;
        }
        // The base receiver runs before the notification check, so it still handles pushes when
        // notifications are disabled.
        super.onReceive(context, intent);

        Bundle extras = intent.getExtras();
        if (!Util.areNotificationsEnabled2(context)) {
            return;
        }
        int badgeCount = 1;
        if (!UndoApplication.isReady()) {
            // Pushes Repro does not claim go to s.a.a.b.a with a badge count, which defaults to 1.
            if (!Repro.applicationShouldHandlePushNotification(context, extras)) {
                if (extras.containsKey("badge")) {
                    // The badge arrives as a string, so "3" gives 3, while a non-numeric value
                    // throws NumberFormatException out of onReceive.
                    badgeCount = Integer.parseInt(extras.getString("badge"));
                }
                // Always use application context here.
                Context applicationContext = context.getApplicationContext();
                try {
                    s.a.a.b.a(applicationContext, badgeCount);
                } catch (Exception e) {
                    e.getMessage();
                    e.fillInStackTrace();
                }
            } else {
                // The push is marked as received before it is shown, so a repeated delivery
                // produces only one notification.
                if (!Repro.isAlreadyReceivedPushNotification(context, extras)) {
                    Repro.markPushNotificationReceived(context, extras);
                    showNotificationFromBundle(context, extras);
                }
            }
        } else {
            if (UndoApplication.debugMode) {
                // Do nothing for debugging.
            } else {
                Bundle serviceExtras = intent.getExtras();
                if (Repro.applicationShouldHandlePushNotification(context, serviceExtras)) {
                    // A url extra opens TransparentActivity straight away instead of posting a
                    // notification, passing the url, title and message.
                    if (serviceExtras.containsKey("url")) {
                        String message = serviceExtras.getString("url", "");
                        String message2 = serviceExtras.getString("message", null);
                        Intent actualIntent = TransparentActivity.create(
                                context, message,
                                serviceExtras.getString("title", null),
                                message2, null, null);
                        // Tags the intent with authorization=repro and copies the repro payload
                        // when present. The rpr_ branch below does the same.
                        actualIntent.putExtra("authorization", "repro");
                        if (serviceExtras.containsKey("repro")) {
                            actualIntent.putExtra("repro", serviceExtras.getString("repro"));
                        }
                        // Vibrate when the notification stream is muted.
                        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
                        if (audioManager.getStreamVolume(AudioManager.STREAM_NOTIFICATION) == 0) {
                            Vibrator v = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
                            v.vibrate(1000);
                        }
                        context.startActivity(actualIntent);
                    } else {
                        showNotificationFromBundle(context, serviceExtras);
                    }
                } else {
                    // For pushes Repro does not claim, an activity opens only when rpr_url is
                    // non-blank after trimming and rpr_body exists. An rpr_url of "  " trims to
                    // empty and nothing happens.
                    if (!TextUtils.isEmpty(serviceExtras.getString("rpr_url", "").trim()) && serviceExtras.containsKey("rpr_body")) {
                        String message2 = serviceExtras.getString("rpr_url", "").trim();
                        String string = serviceExtras.getString("rpr_body", null);
                        String string2 = serviceExtras.getString("rpr_title", null);
                        Intent actualIntent = TransparentActivity.create(context, message2, string2, string, null, null);
                        actualIntent.putExtra("authorization", "repro");
                        if (serviceExtras.containsKey("repro")) {
                            actualIntent.putExtra("repro", serviceExtras.getString("repro"));
                        }
                        context.startActivity(actualIntent);
                    }
                }
            }
        }
    }

    public final void showNotificationFromBundle(Context context, Bundle bundle) {
        String message = null, title = "";
        int priority = 0;
        String media = "";

        // Without a message key, nothing is built or shown. Title and media default to "" and
        // priority to 0.
        if (bundle.containsKey("message")) {
            message = bundle.getString("message");
            if (bundle.containsKey("title")) {
                title = bundle.getString("title");
            }
            if (bundle.containsKey("media")) {
                media = bundle.getString("media");
            }
            if (bundle.containsKey("priority")) {
                bundle.getString("priority");
                // Priority arrives as a string; a non-numeric value throws NumberFormatException.
                priority = Integer.parseInt(bundle.getString("priority"));
            }
            NotificationCompat.Builder builder = Util.buildNotification(context, title, message, priority);
            // With a largeIcon, setting the content intent and posting both wait for the icon
            // load. Values are copied into finals for the listener.
            if (bundle.containsKey("largeIcon")) {
                bundle.getString("largeIcon");
                final NotificationCompat.Builder finalBuilder = builder;
                final String mediaCopy = media;
                final String titleCopy = title;
                final String finalMessage = message;
                ImageRequest request = ImageLoader.with(context).load();
                request.setUrl(bundle.getString("largeIcon"));
                request.resize(100, 100);
                RequestListener listener = new RequestListener() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target target, boolean isFirstResource) {
                        // A failed icon load reuses the success path with a null bitmap, so the
                        // notification is still posted, just without a large icon.
                        return onResourceReady(null, model, target, null, isFirstResource);
                    }

                    @Override
                    public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                        Bitmap data = (Bitmap) resource;
                        finalBuilder.setLargeIcon(data);
                        Intent i = new Intent(context, NavigationActivity.class);
                        i.putExtras(bundle);
                        // With a url, tapping opens it through ACTION_VIEW. Otherwise
                        // NavigationActivity opens with the whole bundle as extras. Both
                        // PendingIntents use request code 0, and FLAG_CANCEL_CURRENT replaces the
                        // earlier one.
                        if (bundle.containsKey("url")) {
                            String url = bundle.getString("url");
                            Intent ti = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                            PendingIntent pi = PendingIntent.getActivity(context, 0, ti, 0);
                            finalBuilder.setContentIntent(pi);
                        } else {
                            PendingIntent pi = PendingIntent.getActivity(context, 0, i, PendingIntent.FLAG_CANCEL_CURRENT);
                            finalBuilder.setContentIntent(pi);
                        }
                        showBigPictureNotification(context, finalBuilder, mediaCopy, titleCopy, finalMessage);
                        return false;
                    }
                };
                request.listeners = null;
                request.setListener(listener);
                request.execute();
            } else {
                // Same content-intent choice as in the listener, done synchronously because no
                // icon has to load.
                Intent i = new Intent(context, NavigationActivity.class);
                i.putExtras(bundle);
                if (bundle.containsKey("url")) {
                    String url = bundle.getString("url");
                    Intent ti = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    PendingIntent pi = PendingIntent.getActivity(context, 0, ti, 0);
                    builder.setContentIntent(pi);
                } else {
                    PendingIntent pi = PendingIntent.getActivity(context, 0, i, PendingIntent.FLAG_CANCEL_CURRENT);
                    builder.setContentIntent(pi);
                }
                showBigPictureNotification(context, builder, media, title, message);
            }
        }
    }

    public final void showBigPictureNotification(Context context, final NotificationCompat.Builder builder, String imageUrl, final String title, final String finalMessage) {
        // With no media URL the notification is posted at once, without a big-picture style.
        if (TextUtils.isEmpty(imageUrl)) {
            NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            mNotificationManager.notify(0, builder.build());
            return;
        } else {
            // The style is attached to the builder now, but the picture, title and summary are
            // filled in only after the image loads.
            final NotificationCompat.BigPictureStyle style = new NotificationCompat.BigPictureStyle(builder);
            final NotificationManager mNotificationManager =
                    (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            ImageRequest request = ImageLoader.with(context).load();
            request.url = imageUrl;
            request.urlSet = true;
            request.resize(100, 100);
            RequestListener listener = new RequestListener() {
                @Override
                public boolean onLoadFailed(GlideException e, Object model, Target target, boolean isFirstResource) {
                    // Nothing is posted if the media image fails to load.
                    return false;
                }

                @Override
                public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                    Bitmap data = (Bitmap) resource;
                    style.bigPicture(data);
                    style.setBigContentTitle(title);
                    style.setSummaryText(finalMessage);
                    mNotificationManager.notify(0, builder.build());
                    return false;
                }

            };
            request.listeners = null;
            request.setListener(listener);
            request.execute();
            return;
        }

    }

}

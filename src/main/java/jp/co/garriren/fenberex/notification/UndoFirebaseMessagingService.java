/*
 * Passes each new Firebase Cloud Messaging registration token to Repro as its push registration
 * ID.
 */
package jp.co.garriren.fenberex.notification;

import com.google.firebase.messaging.FirebaseMessagingService;

import io.repro.android.Repro;

public class UndoFirebaseMessagingService extends FirebaseMessagingService {
    @Override
    public void onNewToken(String s) {
        super.onNewToken(s);
        Repro.setPushRegistrationID(s);
    }
}

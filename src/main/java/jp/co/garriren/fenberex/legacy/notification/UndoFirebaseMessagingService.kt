/*
 * Passes each newly issued Firebase Messaging token to Repro as its push registration ID.
 */
package jp.co.garriren.fenberex.legacy.notification

import com.google.firebase.messaging.FirebaseMessagingService
import io.repro.android.Repro

class UndoFirebaseMessagingService : FirebaseMessagingService() {
    override fun onNewToken(token: String) {
        super.onNewToken(token)
        Repro.setPushRegistrationID(token)
    }
}

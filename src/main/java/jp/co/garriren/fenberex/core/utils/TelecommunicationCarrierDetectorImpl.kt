/*
 * Decides whether the device's current network operator matches one of a fixed list of operator
 * codes. It answers false when READ_PHONE_STATE is not granted, when the telephony service is
 * missing, or when any exception occurs, and it logs the outcome through Timber.
 */
package jp.co.garriren.fenberex.core.utils

import android.content.Context
import android.content.pm.PackageManager
import android.telephony.TelephonyManager
import androidx.core.content.ContextCompat
import android.Manifest
import timber.log.Timber

class TelecommunicationCarrierDetectorImpl(
    private val context: Context
) : TelecommunicationCarrierDetector {

    override fun isAu(): Boolean {
        var isAu = false
        if (ContextCompat.checkSelfPermission(
                context,
                Manifest.permission.READ_PHONE_STATE
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            try {
                val telephonyManager =
                    context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager?
                if (telephonyManager == null) {
                    return isAu
                }

                // A match needs exact string equality with a listed entry, and the first match
                // ends the loop.
                val networkOperator: String = telephonyManager.networkOperator
                for (operator in KDDI_NETWORK_OPERATOR_ARRAY) {
                    if (networkOperator == operator) {
                        Timber.d("valid network operator: $networkOperator")
                        isAu = true
                        break
                    }
                }

                if (!isAu) {
                    Timber.d("no valid network operator")
                }
            } catch (e: Exception) {
                Timber.e(e)
            }
        }
        return isAu
    }

    /**
     * These codes are compared against networkOperator, so adding an entry makes that operator
     * code count as a match.
     */
    companion object {
        /**
         * KDDI networkOperator list
         */
        private val KDDI_NETWORK_OPERATOR_ARRAY = arrayOf(
            "44050",
            "44051",
        )
    }
}

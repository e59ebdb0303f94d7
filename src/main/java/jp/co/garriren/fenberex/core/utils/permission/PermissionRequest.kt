/*
 * Routes one permission check to exactly one of three callbacks: granted if the permission is
 * already held, showPermissionRationale if the activity asks for a rationale, otherwise
 * requestPermission. The caller performs the actual prompt.
 */
package jp.co.garriren.fenberex.core.utils.permission

import android.app.Activity
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import timber.log.Timber

class PermissionRequest(
    private val activity: Activity,
    private val permission: String,
    private val granted: (permission: String) -> Unit,
    private val showPermissionRationale: (permission: String) -> Unit,
    private val requestPermission: (permission: String) -> Unit,
) {
    /**
     * Each call reads the current state again, so calling it after the user responds picks up the
     * new result.
     */
    fun launch() {
        if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
            Timber.d("Permission: $permission - already granted")
            granted(permission)
        } else {
            // This returns false both before the first request and after a permanent denial, so
            // both of those cases reach requestPermission.
            if (activity.shouldShowRequestPermissionRationale(permission)) {
                Timber.d("Permission: $permission - should show rationale")
                showPermissionRationale(permission)
            } else {
                Timber.d("Permission: $permission - need request permission")
                requestPermission(permission)
            }
        }
    }
}

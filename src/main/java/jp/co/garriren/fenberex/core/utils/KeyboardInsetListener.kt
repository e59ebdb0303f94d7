/*
 * Reports soft keyboard visibility changes during window inset dispatch, calling the callback only
 * when the IME state differs from the last one seen.
 */
package jp.co.garriren.fenberex.core.utils

import android.view.View
import android.view.WindowInsets

internal class KeyboardInsetListener(
    private val targetView: View,
    private var keyboardVisible: Boolean,
    private val keyboardCallback: (Boolean) -> Unit
) : View.OnApplyWindowInsetsListener {

    override fun onApplyWindowInsets(view: View, windowInsets: WindowInsets): WindowInsets {
        // When root insets are unavailable, such as on a detached view, the keyboard counts as
        // hidden.
        val keyboardVisibleNow = targetView.rootWindowInsets?.isVisible(WindowInsets.Type.ime()) ?: false
        if (keyboardVisibleNow != keyboardVisible) {
            keyboardCallback(keyboardVisibleNow)
            keyboardVisible = keyboardVisibleNow
        }
        return windowInsets
    }
}

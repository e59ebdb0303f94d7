package jp.co.garriren.fenberex.core.utils

import android.view.View
import android.view.WindowInsets

/**
 * Adds a listener on this view that gets called whenever the keyboard is shown or hidden.
 * @param keyboardCallback The code to run when the keyboard is shown or hidden.
 * The first parameter will be `true` if the keyboard is shown, `false` otherwise.
 */
fun View.addKeyboardInsetListener(keyboardCallback: (Boolean) -> Unit) {
    // Root window insets are only reliable after layout. If the view is laid out, the state is
    // read now; otherwise it is read on the first layout pass.
    if (isLaidOut && !isLayoutRequested) {
        val keyboardVisible = rootWindowInsets?.isVisible(WindowInsets.Type.ime()) ?: false
        keyboardCallback(keyboardVisible)
        // This replaces any apply-insets listener already set on this view.
        setOnApplyWindowInsetsListener(
            KeyboardInsetListener(
                targetView = this,
                keyboardVisible = keyboardVisible,
                keyboardCallback = keyboardCallback
            )
        )
    } else {
        addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
            override fun onLayoutChange(
                view: View,
                left: Int,
                top: Int,
                right: Int,
                bottom: Int,
                oldLeft: Int,
                oldTop: Int,
                oldRight: Int,
                oldBottom: Int
            ) {
                // Removed first so the initial callback and the listener install happen only once.
                view.removeOnLayoutChangeListener(this)
                val keyboardVisible = rootWindowInsets?.isVisible(WindowInsets.Type.ime()) ?: false
                keyboardCallback(keyboardVisible)
                setOnApplyWindowInsetsListener(
                    KeyboardInsetListener(
                        targetView = this@addKeyboardInsetListener,
                        keyboardVisible = keyboardVisible,
                        keyboardCallback = keyboardCallback
                    )
                )
            }
        })
    }
}

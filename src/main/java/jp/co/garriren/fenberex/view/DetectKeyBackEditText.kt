/*
 * EditText that clears its focus when back is pressed, before the input method handles the key.
 */
package jp.co.garriren.fenberex.view

import android.content.Context
import android.util.AttributeSet
import android.view.KeyEvent
import androidx.appcompat.widget.AppCompatEditText

class DetectKeyBackEditText @JvmOverloads constructor(
    context: Context, attrs: AttributeSet?
) : AppCompatEditText(context, attrs) {

    override fun onKeyPreIme(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            clearFocus()
        }

        // Super's result is returned unchanged, so clearing focus never consumes the back key.
        return super.onKeyPreIme(keyCode, event)
    }
}

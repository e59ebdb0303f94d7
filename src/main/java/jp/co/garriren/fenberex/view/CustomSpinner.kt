/*
 * Spinner that reports every setSelection call to its own listener, even when the position is
 * unchanged.
 */
package jp.co.garriren.fenberex.view

import android.content.Context
import android.util.AttributeSet
import android.widget.AdapterView
import androidx.appcompat.widget.AppCompatSpinner

class CustomSpinner @JvmOverloads constructor(context: Context, attrs: AttributeSet?) : AppCompatSpinner(context, attrs) {

  internal var listener: AdapterView.OnItemSelectedListener? = null

  internal fun setOnItemSelectedEvenIfUnchangedListener(listener: AdapterView.OnItemSelectedListener?) {
    this.listener = listener
  }

  /**
   * The listener is called after super and gets a null parent and view, the given position and id
   * 0, so it must not rely on those arguments.
   */
  override fun setSelection(position: Int) {
    super.setSelection(position)
    listener?.onItemSelected(
        null,
        null,
        position,
        0
    )
  }
}

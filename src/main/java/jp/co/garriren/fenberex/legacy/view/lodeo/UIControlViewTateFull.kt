/*
 * Wires a RelativeLayout's inflated child controls to click handling: once inflation finishes, it
 * finds four child views by id and gives each its own TateClickListener carrying a distinct code
 * from 0 to 3.
 */
package jp.co.garriren.fenberex.legacy.view.lodeo

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout
import com.fenberex.R
import i7.ControlListener
import java.lang.ref.WeakReference
import lf.TateClickListener

class UIControlViewTateFull : RelativeLayout {
    /**
     * Both constructors require an AttributeSet, so this view is built by inflating XML rather
     * than in code.
     */
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    /**
     * These stay null until onFinishInflate runs, and stay null if the layout lacks the matching
     * id.
     */
    var closeButton: View? = null
    var detailsButton: View? = null
    var infoButton: View? = null
    var tapArea: View? = null
    /**
     * Held weakly, so this view does not keep the listener alive.
     */
    var listenerRef: WeakReference<ControlListener>? = null

    override fun onFinishInflate() {
        super.onFinishInflate()
        // The second argument selects which action the shared click listener performs.
        infoButton = findViewById(R.id.btnInfo)
        infoButton?.setOnClickListener(TateClickListener(this, 0))
        closeButton = findViewById(R.id.btnClose)
        closeButton?.setOnClickListener(TateClickListener(this, 1))

        tapArea = findViewById(R.id.transitionTapArea)
        tapArea?.setOnClickListener(TateClickListener(this, 2))

        detailsButton = findViewById(R.id.btnDetails)
        detailsButton?.setOnClickListener(
            TateClickListener(
                this,
                3
            )
        )
    }

    override fun isInEditMode(): Boolean = false

    override fun isInLayout(): Boolean = false

    companion object {
        const val INITIAL_STATE = 0
    }
}

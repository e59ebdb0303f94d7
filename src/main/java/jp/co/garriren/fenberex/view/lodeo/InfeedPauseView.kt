/*
 * Shows an overlay with three image buttons for replay, jump to landing page and info, and each
 * tap runs a Block supplied by the owner. The view must come from inflating a layout that contains
 * btnJumpToLP, btnReplay and btnInfo, and onFinishInflate must have run before any setOnTap method
 * is called, because those methods dereference the button fields with !!. Each setter wraps its
 * Block in a small listener class. The replay listener calls accept with the tapped view, and the
 * other two call run, so each Block must implement the matching method.
 */
package jp.co.garriren.fenberex.view.lodeo

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageButton
import android.widget.RelativeLayout
import com.fenberex.R
import video.ads.sdk.util.callback.Block

class InfeedPauseView : RelativeLayout {
    @JvmField
    var replayButton: ImageButton? = null
    @JvmField
    var jumpToLpButton: ImageButton? = null
    @JvmField
    var infoButton: ImageButton? = null

    constructor(context: Context) : super(context) {}
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {}
    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    ) {
    }

    public override fun onFinishInflate() {
        // If an id is missing, or the view found is not an ImageButton, the cast throws during
        // inflation.
        jumpToLpButton = findViewById<View>(R.id.btnJumpToLP) as ImageButton
        replayButton = findViewById<View>(R.id.btnReplay) as ImageButton
        infoButton = findViewById<View>(R.id.btnInfo) as ImageButton
        super.onFinishInflate()
    }

    fun setOnTapLPBlock(onTapLPBlock: Block<Any>) {
        jumpToLpButton!!.setOnClickListener(
            TapLpListener(
                onTapLPBlock
            )
        )
    }

    class TapLpListener(@JvmField val block: Block<Any>) :
        OnClickListener {
        override fun onClick(v: View) {
            block.run()
        }

    }

    fun setOnTapReplayBlock(onTapReplayBlock: Block<Any>) {
        replayButton!!.setOnClickListener(
            ReplayClickListener(
                onTapReplayBlock
            )
        )
    }

    class ReplayClickListener(@JvmField val block: Block<Any>) :
        OnClickListener {
        override fun onClick(v: View) {
            block.accept(v)
        }

    }

    fun setOnTapTransitionInfoBlock(onTapTransitionInfo: Block<Any>) {
        infoButton!!.setOnClickListener(
            TransitionInfoListener(
                onTapTransitionInfo
            )
        )
    }

    class TransitionInfoListener(@JvmField val block: Block<Any>) :
        OnClickListener {
        override fun onClick(v: View) {
            block.run()
        }

    }
}

/*
 * Shows a pause overlay with three image buttons whose tap actions come from the caller.
 * onFinishInflate looks the buttons up once. Each setter then wraps the given TapBlock in a
 * PauseViewClickListener with its own int code: 1 for the LP button, 2 for replay and 0 for info.
 * The setters must run after inflation, because until then the button fields are null and the !!
 * throws.
 */
package jp.co.garriren.fenberex.legacy.view.lodeo

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageButton
import android.widget.RelativeLayout
import callback.TapBlock
import clicklistener.PauseViewClickListener
import com.fenberex.R

/**
 * 一時停止画面View
 */
class InfeedPauseView : RelativeLayout {

    // LP遷移ボタン
    private var jumpToLpButton: ImageButton? = null
    // もう一度見るボタン
    private var replayButton: ImageButton? = null
    // インフォボタン
    private var infoButton: ImageButton? = null

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    override fun onFinishInflate() {
        // The layout must provide all three ids as ImageButtons, since a missing id makes the
        // non-null cast throw.
        jumpToLpButton = findViewById<View>(R.id.btnJumpToLP) as ImageButton
        replayButton = findViewById<View>(R.id.btnReplay) as ImageButton
        infoButton = findViewById<View>(R.id.btnInfo) as ImageButton
        super.onFinishInflate()
    }

    /**
     * LPタップブロック設定
     */
    fun setOnTapLPBlock(onTapLPBlock: TapBlock<Any>) {
        jumpToLpButton!!.setOnClickListener(PauseViewClickListener(onTapLPBlock,1))
    }

    /**
     * replayボタンのアクション設定
     */
    fun setOnTapReplayBlock(onTapReplayBlock: TapBlock<Any>) {
        replayButton!!.setOnClickListener(PauseViewClickListener(onTapReplayBlock,2))
    }

    /**
     * インフォボタンのアクション設定
     */
    fun setOnTapTransitionInfoBlock(onTapTransitionInfo: TapBlock<Any>) {
        infoButton!!.setOnClickListener(PauseViewClickListener(onTapTransitionInfo,0))
    }

    companion object {
        const val defaultState = 0
    }
}

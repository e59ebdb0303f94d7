/*
 * Shows subtitle cues over a video by turning a playback position into a cue list and handing it
 * to captionView on the overlay view's UI thread. updatePosition looks the cues up in the current
 * subtitle and calls setCues, which loads them into one reused CueLayoutTask and posts it. When
 * the task runs, it re-centres subtitleView inside drawingView's visible rect, but only if a size
 * or margin has changed since its last run, and then passes the cues on. The sizes it uses come
 * from layoutSubtitle and onLayout, which edit subtitleView's layout params, and from the
 * inherited topMargin and bottomMargin fields.
 */
package jp.melrovio.streaksplayer.subtitle.inner;

import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import java.util.List;

import jp.melrovio.streaksplayer.R;
import jp.melrovio.streaksplayer.subtitle.STRCaptionStyleCompat;
import jp.melrovio.streaksplayer.subtitle.STRWebvttSubtitle;

/**
 * 字幕ビュー
 */
public class CueOverlayView extends BaseSubtitleView {
    /**
     * Created on first use and then reused. Each setCues overwrites its cues and time, so if it is
     * posted twice before running, both runs show the latest cues.
     */
    private CueLayoutTask layoutTask;

    /**
     * Does nothing until overlayView exists. captionView is only updated later, when the posted
     * task runs on the view's UI thread.
     */
    @Override
    void setCues(List cues, long timeUs) {
        if(overlayView == null){
            return;
        }
        if(layoutTask == null){
            layoutTask = new CueLayoutTask();
        }
        layoutTask.setCues(cues);
        layoutTask.setTimeUs(timeUs);

        overlayView.post(layoutTask);
    }

    /**
     * Sets the size and vertical margins but not leftMargin. Horizontal centring happens in
     * CueLayoutTask, on its next run that sees a changed value.
     */
    @Override
    public void layoutSubtitle(int width, int height) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) subtitleView.getLayoutParams();
        layoutParams.height = height;
        layoutParams.width = width;
        layoutParams.topMargin = topMargin;
        layoutParams.bottomMargin = bottomMargin;
        subtitleView.setLayoutParams(layoutParams);

    }

    /**
     * Edits the params object in place without calling setLayoutParams. CueLayoutTask reads these
     * same params, so the new container size takes effect on its next run.
     */
    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {

        if(layoutEnabled && changed && subtitleView != null && containerView != null){
            ViewGroup.LayoutParams layoutParams = subtitleView.getLayoutParams();
            if(layoutParams != null){
                int oldWidth = layoutParams.width;
                int oldHeight = layoutParams.height;
                //親のサイズを取得
                int parentWidth = containerView.getWidth();
                int parentHeight = containerView.getHeight();
                //変更する
                layoutParams.width = containerView.getWidth();
                layoutParams.height = containerView.getHeight();
                needsLayout = true;
            }
        }
    }

    /**
     * No-op without a subtitle. The position is multiplied by 1000 before the lookup, so 2,000,000
     * is passed as 2,000,000,000, while the unscaled value goes to setCues and positionUs.
     */
    @Override
    public void updatePosition(long positionUs) {
        if(subtitle == null){
            return;
        }
        setCues(subtitle.getCues(1000 * positionUs), positionUs);
        this.positionUs = positionUs;
        needsLayout = false;
    }
    public void setSubtitle(STRWebvttSubtitle subtitle){
        this.subtitle = subtitle;
    }
    /**
     * The cached last values start at zero, so the first run repositions only if some size or
     * margin is non-zero. After that it repositions only when one of them changes.
     */
    private class CueLayoutTask implements Runnable {
        private Rect drawingRect;
        private List    cues    ;
        private long    timeUs  ;
        //過去の情報を保持して、変化があれば変更する
        private int lastChildHeight, lastChildWidth, lastDrawWidth, lastDrawHeight, lastBottomMargin, lastTopMargin;

        public void setTimeUs(long timeUs){
            this.timeUs = timeUs;
        }

        public void setCues(List cues){
            this.cues = cues;
        }

        @Override
        public void run() {
            //null check
            if(captionView == null || drawingView == null || subtitleView == null){
                return;
            }
            //描画エリア取得
            if (drawingRect == null) {
                drawingRect = new Rect();
            }
            // Fills the reused rect with drawingView's visible area in its own scrolled
            // coordinates; only its width and height are used below.
            drawingView.getDrawingRect(drawingRect);

            //Viewのサイズ取得
            int childHeight = subtitleView.getLayoutParams().height;
            int childWidth = subtitleView.getLayoutParams().width;
            //描画エリアのサイズ取得
            int rectWidth       = drawingRect.right - drawingRect.left;
            int rectHeight      = drawingRect.bottom - drawingRect.top;
            //Margin
            int topMargin       = CueOverlayView.this.topMargin;
            int bottomMargin    = CueOverlayView.this.bottomMargin;

            //過去の値と同じかどうか
            if(lastChildHeight != childHeight || lastChildWidth != childWidth || lastDrawWidth != rectWidth
                    || lastDrawHeight != rectHeight || lastBottomMargin != bottomMargin || lastTopMargin != topMargin){
                //過去のを更新
                lastChildHeight     = childHeight;
                lastChildWidth      = childWidth;
                lastDrawWidth       = rectWidth;
                lastDrawHeight      = rectHeight;
                lastBottomMargin    = bottomMargin;
                lastTopMargin       = topMargin;

                // Centres subtitleView: with a 1920x1080 rect and a 1440x810 child, left is
                // (1920-1440)/2 = 240 and top is (1080-810)/2 = 135, plus topMargin. A child
                // larger than the rect gives a negative margin.
                int videoLeft       = (rectWidth - childWidth) / 2;
                int videoTop        = (rectHeight - childHeight) / 2;
                //描画位置を調整
                RelativeLayout.LayoutParams layoutParamsChild = (RelativeLayout.LayoutParams) subtitleView.getLayoutParams();
                layoutParamsChild.leftMargin    = videoLeft;
                layoutParamsChild.topMargin     = videoTop + CueOverlayView.this.topMargin;
                layoutParamsChild.bottomMargin  = CueOverlayView.this.bottomMargin;

                //サイズ変更通知
                subtitleView.requestLayout();
            }

            // Runs on every pass, even when layout is unchanged, so the cue text stays current.
            captionView.setCues(cues);
        }
    }
    /**
     * Gives captionView a base style of white text on transparent backgrounds with a black edge
     * and the default typeface. It pads all four sides by the subtitle offset dimension, and sets
     * ready only after that.
     */
    public CueOverlayView(ViewGroup v) {
        super(v);
        //デフォルトスタイルを土台にする
        captionView.setStyle(new STRCaptionStyleCompat(
                Color.WHITE,
                Color.TRANSPARENT,
                Color.TRANSPARENT,
                2,
                Color.BLACK,
                Typeface.DEFAULT
        ));
        int p = v.getContext().getResources().getDimensionPixelOffset(R.dimen.streaks_text_subtitle_offset);
        captionView.setPadding(p, p, p, p);
        ready.set(true);
    }
    public void setViewType(int viewType) {
        captionView.setViewType(viewType);
    }
}

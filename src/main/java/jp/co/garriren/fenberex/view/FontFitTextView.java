/*
 * Fits the text to the view's width on each layout by measuring it with a copied Paint and
 * lowering the size 1 px at a time. It stops when the text fits or the size reaches 8 px. It
 * starts from the current size, so the size never grows back when the text gets shorter.
 */
package jp.co.garriren.fenberex.view;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatTextView;

/** ビューの横幅に合わせて自動的に文字サイズを調整するTextView */

public class FontFitTextView extends AppCompatTextView {

    /**
     * In pixels, because it is compared with getTextSize() and applied with COMPLEX_UNIT_PX.
     */
    private static final float MIN_TEXT_SIZE = 8;

    public FontFitTextView(Context context) {
        super(context);
    }

    public FontFitTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Runs after the base layout, so getWidth() returns the laid-out width.
        super.onLayout(changed, left, top, right, bottom);
        // Paintを作成
        // テキストを入れるViewの横幅を取得
        Paint tevPaint = new Paint(this.getPaint());
        // The width available for text, without compound padding such as drawables.
        int width = this.getWidth() - this.getCompoundPaddingLeft() - this.getCompoundPaddingRight();
        // フォントサイズの初期値を取得
        float fontSize = this.getTextSize();
        // Paintにフォントサイズをセットしテキストの横幅を取得
        tevPaint.setTextSize(fontSize);
        // Measures the whole text as one line, with no wrapping.
        float charWidth = tevPaint.measureText(this.getText().toString());

        // 文字の幅がViewの幅をオーバーしていた場合
        while (width < charWidth) {
            // 最小サイズに達していればそこで止める
            if (MIN_TEXT_SIZE >= fontSize) {
                fontSize = MIN_TEXT_SIZE;
                break;
            }
            // Each step lowers the size by 1 px; for example, 40 px text measuring 500 px in a 420
            // px width shrinks until it fits or reaches 8 px.
            fontSize -= 1;
            // 減らしたフォントサイズをPaintにセットし
            // テキストの横幅を取得
            tevPaint.setTextSize(fontSize);
            charWidth = tevPaint.measureText(this.getText().toString());
        }
        // 求めたfontSizeをピクセル単位でセット
        this.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
    }
}

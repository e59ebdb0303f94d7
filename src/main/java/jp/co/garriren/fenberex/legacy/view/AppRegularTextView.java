/*
 * Plain AppCompatTextView with the two inflation constructors only. It adds no behaviour, so text
 * keeps the typeface its attributes give.
 */
package jp.co.garriren.fenberex.legacy.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * AppCompatTextViewを継承し通常フォントを利用するTextView
 */
public class AppRegularTextView extends AppCompatTextView {

  public AppRegularTextView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

  public AppRegularTextView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

}

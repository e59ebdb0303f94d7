/*
 * Each constructor re-applies the typeface from the XML attributes with the bold style, so an XML
 * font choice is kept but always drawn bold.
 */
package jp.co.garriren.fenberex.legacy.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Boldフォントを利用するTextView
 */
public class AppBoldTextView extends AppCompatTextView {

  public AppBoldTextView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    setTypeface(getTypeface(), Typeface.BOLD);
  }

  public AppBoldTextView(Context context, AttributeSet attrs) {
    super(context, attrs);
    setTypeface(getTypeface(), Typeface.BOLD);
  }

}

/*
 * RelativeLayout for an information row. Once its children are inflated, it makes the whole layout
 * clickable through a ButtonClickListener built with this view and the code 2.
 */
package jp.co.garriren.fenberex.legacy.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenberex.R;

import jp.co.garriren.fenberex.feature.login.ButtonClickListener;

public class ItemInformationView extends RelativeLayout {

    public static final int DEFAULT_VALUE = 0;

    public ItemInformationView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ItemInformationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public final void onFinishInflate() {
        super.onFinishInflate();
        TextView tvInfo = (TextView) findViewById(R.id.text_information);
        ImageView imgIcon = (ImageView) findViewById(R.id.image_icon);
        setOnClickListener(new ButtonClickListener(this, 2));
    }
}

/*
 * Gives subclasses a centered title at a resource-defined size and hides the bottom tab bar, all
 * after DetailsActivity has built the screen in super.onCreate.
 */
package jp.co.garriren.fenberex.activities;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;

import androidx.annotation.Nullable;

import com.fenberex.R;

/**
 * Base Class for User Activity
 */
public class BaseUserActivity extends DetailsActivity {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // customized textview to center
        int textSize = getResources().getDimensionPixelSize(R.dimen.default_title_textsize);
        // The unit is COMPLEX_UNIT_PX because getDimensionPixelSize has already converted the
        // dimension to pixels; a scaled unit would convert it a second time.
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        titleView.setGravity(Gravity.CENTER);

        // hide bottom tab bar
        setActiveTab(1);
        findViewById(R.id.bottom_tab).setVisibility(View.GONE);
    }
}

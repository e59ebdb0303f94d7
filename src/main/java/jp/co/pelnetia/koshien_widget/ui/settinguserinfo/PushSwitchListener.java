package jp.co.pelnetia.koshien_widget.ui.settinguserinfo;

import android.widget.CompoundButton;

import jp.co.pelnetia.koshien_widget.AppContext;

/**
 * Stores the push switch's state ("KEY_VALUE_PUSH_ON_OFF"), which the settings screens show when they open.
 */
public final class PushSwitchListener implements CompoundButton.OnCheckedChangeListener {
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        AppContext.getInstance().preferences.edit().putBoolean("KEY_VALUE_PUSH_ON_OFF", isChecked).apply();
    }
}

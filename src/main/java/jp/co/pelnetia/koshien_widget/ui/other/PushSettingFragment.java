/*
 * Shows the stored push flag on a switch and lets PushSwitchListener write each change back to the
 * shared preferences.
 */
package jp.co.pelnetia.koshien_widget.ui.other;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;

import com.fenberex.R;

import jp.co.pelnetia.koshien_widget.AppContext;
import jp.co.pelnetia.koshien_widget.ui.settinguserinfo.PushSwitchListener;

/**
 * The push notification setting of the menu: the push switch, showing and storing "KEY_VALUE_PUSH_ON_OFF".
 */
public final class PushSettingFragment extends Fragment {
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_push_setting, container, false);
        SwitchCompat push = view.findViewById(R.id.swNotification);
        // Falls back to false when the flag was never stored, so the switch starts off on a first
        // visit.
        push.setChecked(AppContext.getInstance().preferences.getBoolean("KEY_VALUE_PUSH_ON_OFF", false));
        // The listener is set after setChecked, so showing the stored value does not write it
        // back.
        push.setOnCheckedChangeListener(new PushSwitchListener());
        return view;
    }
}

/*
 * Ties two spinners to stored integers. Each spinner starts at the position saved under its key
 * and saves the new position whenever another entry is picked. The stored value is a position in
 * the string array, not its text, so reordering gender_array or ages_array changes what stored
 * values mean.
 */
package jp.co.pelnetia.koshien_widget.ui.other;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.fenberex.R;

import jp.co.pelnetia.koshien_widget.AppContext;

/**
 * The user info of the menu: the gender and age spinners, showing and storing the chosen positions
 * ("KEY_VALUE_PUSH_GENDER", "KEY_VALUE_PUSH_AGE") as the user info screen does.
 */
public final class UserInfoFragment extends Fragment {
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_user_info, container, false);
        bind(view.findViewById(R.id.genderSpinner), R.array.gender_array, "KEY_VALUE_PUSH_GENDER");
        bind(view.findViewById(R.id.ageSpinner), R.array.ages_array, "KEY_VALUE_PUSH_AGE");
        return view;
    }

    private void bind(Spinner spinner, int choices, final String key) {
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(requireContext(), choices, R.layout.item_spinner_settingpush);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
        // Falls back to 0, the first entry, when nothing is stored; false asks for no animation.
        spinner.setSelection(AppContext.getInstance().preferences.getInt(key, 0), false);
        // Attached after the stored selection is applied. The key is captured for each spinner, so
        // each listener writes only its own entry.
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // apply writes in the background without waiting.
                AppContext.getInstance().preferences.edit().putInt(key, position).apply();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }
}

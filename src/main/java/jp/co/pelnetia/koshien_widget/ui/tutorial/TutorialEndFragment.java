/*
 * Inflates the tutorial's final page and wires its one button to start the area screen as a
 * request for a result from the hosting activity.
 */
package jp.co.pelnetia.koshien_widget.ui.tutorial;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.fenberex.R;

import jp.co.pelnetia.koshien_widget.ui.initialize.AreaSelectActivity_;

/**
 * The tutorial's last page: its start button opens the area screen for request 2298, whose answer
 * closes the tutorial (TutorialActivity.onActivityResult).
 */
public final class TutorialEndFragment extends Fragment {
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tutorial_end, container, false);
        // Started through the activity rather than the fragment, so the answer reaches the
        // activity's onActivityResult, where 2298 must match the code it checks.
        view.findViewById(R.id.mTvBtnStart).setOnClickListener(v ->
                ActivityCompat.startActivityForResult(requireActivity(),
                        new Intent(requireActivity(), AreaSelectActivity_.class), 2298, null));
        return view;
    }
}

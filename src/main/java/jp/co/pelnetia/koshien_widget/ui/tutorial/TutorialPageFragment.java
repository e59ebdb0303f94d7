/*
 * Fills one tutorial page from its arguments alone, using a drawable resource id for the picture
 * and two strings for the texts. It keeps no state.
 */
package jp.co.pelnetia.koshien_widget.ui.tutorial;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.fenberex.R;

/**
 * One page of the tutorial: its picture ("mBackground"), title ("mIsTitle") and text ("mIsContent").
 */
public final class TutorialPageFragment extends Fragment {
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tutorial_page, container, false);
        // requireArguments throws if the fragment was made without arguments. A missing string key
        // gives null, which a TextView shows as empty.
        Bundle args = requireArguments();
        ((ImageView) view.findViewById(R.id.mImgTutorial)).setImageResource(args.getInt("mBackground"));
        ((TextView) view.findViewById(R.id.mTvTitle)).setText(args.getString("mIsTitle"));
        ((TextView) view.findViewById(R.id.mTvContent)).setText(args.getString("mIsContent"));
        return view;
    }
}

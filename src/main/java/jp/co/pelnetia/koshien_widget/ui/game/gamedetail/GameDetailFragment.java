/*
 * Builds a game's detail view once, from the Schedule in the fragment arguments. It fills three
 * text rows from formatted string resources and fills a fourth only when the schedule allows the
 * result to be shown. It fetches nothing and keeps no state beyond the view.
 */
package jp.co.pelnetia.koshien_widget.ui.game.gamedetail;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.fenberex.R;

import jp.co.pelnetia.koshien_widget.model.Schedule;

/**
 * A game's detail ("mSchedule"): its day and round, the two teams with their areas, and the score
 * once the result can be shown.
 */
public final class GameDetailFragment extends Fragment {
    /** The tab shown first. */
    public static final int initialValue = 0;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_game_detail, container, false);
        // requireArguments throws IllegalStateException when the fragment was made without
        // arguments, while a bundle that lacks the key yields null.
        Schedule schedule = requireArguments().getParcelable("mSchedule");
        // With no schedule, the inflated layout is returned untouched.
        if (schedule != null) {
            ((TextView) view.findViewById(R.id.mTvGameDate)).setText(getString(R.string.koshien_game_date, schedule.getDate(), schedule.getRound()));
            ((TextView) view.findViewById(R.id.mTvTeamTop)).setText(getString(R.string.koshien_game_team, schedule.getTeamName(), schedule.getArea()));
            ((TextView) view.findViewById(R.id.mTvTeamBottom)).setText(getString(R.string.koshien_game_team, schedule.getBTeamName(), schedule.getBArea()));
            // When the result can't be shown, the score view keeps the layout's own text. The top
            // team's score comes first, matching the top and bottom rows above.
            if (schedule.canShowGameResult()) {
                ((TextView) view.findViewById(R.id.mTvScore)).setText(getString(R.string.koshien_game_score, schedule.getTScore(), schedule.getBScore()));
            }
        }
        return view;
    }
}

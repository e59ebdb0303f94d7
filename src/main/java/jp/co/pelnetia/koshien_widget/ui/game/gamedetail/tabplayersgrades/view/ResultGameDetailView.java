/*
 * Builds a pitching-stats table inside resultContainer: one header row, then one inflated row per
 * pitcher in list order. Each row fills its text views from the pitcher's fields. Two columns are
 * derived: innings pitched joins whole and partial innings, and the BB column sums two counts
 * through parseCount. resultContainer is not bound here, so setPitchers works only after a
 * subclass has assigned it.
 */
package jp.co.pelnetia.koshien_widget.ui.game.gamedetail.tabplayersgrades.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.fenberex.R;

import java.util.List;

import jp.co.pelnetia.koshien_widget.service.response.BaseballResponse;

public class ResultGameDetailView extends LinearLayout {

    /**
     * Assigned by ResultGameDetailView_ once its layout is inflated and null before that, so
     * setPitchers called earlier throws NullPointerException.
     */
    public LinearLayout resultContainer;

    public ResultGameDetailView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @SuppressLint("SetTextI18n")
    public final void setPitchers(@NonNull FragmentActivity fragmentActivity, @Nullable List<BaseballResponse.Pitcher> pitchers) {
        // A null or empty list returns before clearing, so any rows from an earlier call stay on
        // screen.
        if (pitchers == null || pitchers.size() == 0) return;
        // Clearing first makes each call replace the table instead of appending a second copy
        // below the first.
        if (resultContainer.getChildCount() > 0)
            resultContainer.removeAllViews();

        // The header is added before the loop so it always sits above the pitcher rows.
        View result = View.inflate(fragmentActivity, R.layout.item_list_tab_player_grades_score_result_header, null);
        resultContainer.addView(result);

        for (BaseballResponse.Pitcher pitcher : pitchers) {
            View resultSet = View.inflate(fragmentActivity, R.layout.item_list_tab_player_grades_score_result, null);

            TextView tvPitching = resultSet.findViewById(R.id.mTvPitching);
            TextView tvIP = resultSet.findViewById(R.id.mTvIP);
            TextView tvH = resultSet.findViewById(R.id.mTvH);
            TextView tvSO = resultSet.findViewById(R.id.mTvSO);
            TextView tvBB = resultSet.findViewById(R.id.mTvBB);
            TextView tvER = resultSet.findViewById(R.id.mTvER);
            TextView tvNOP = resultSet.findViewById(R.id.mTvNOP);

            tvPitching.setText(pitcher.getNameL());
            // With no partial innings only IP is shown; otherwise, for example, IP "5" and IP3 "2"
            // show "5 2/3".
            tvIP.setText(pitcher.getIP3() == null ? pitcher.getIP() : pitcher.getIP() + " " + pitcher.getIP3() + "/3");
            tvNOP.setText(pitcher.getNOP());
            tvH.setText(pitcher.getH());
            tvSO.setText(pitcher.getSO());
            // The BB column shows walks plus hit-by-pitch as one sum. For example, BB "3" and HBP
            // "1" show "4". A missing or empty value counts as 0; any other value must be a numeric
            // string, or Integer.parseInt throws NumberFormatException.
            tvBB.setText("" + (parseCount(pitcher.getBB()) + parseCount(pitcher.getHBP())));
            tvER.setText(pitcher.getER());

            resultContainer.addView(resultSet);
        }
    }

    public ResultGameDetailView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Treats null and the empty string alike as zero so a missing count does not break the sum.
     */
    private static int parseCount(@Nullable String value) {
        return value == null || value.isEmpty() ? 0 : Integer.parseInt(value);
    }
}

/*
 * Turns three score sources (live data, game detail and a local real-time item) into team names,
 * totals and InningRow lists that are written into the shared ScoreBoardState. Each setData method
 * builds rows with 1-based inning labels and pads them with blank cells up to nine innings before
 * calling state.setRows. The view fields start null and are filled by ScoreBoardLayout_.bindViews,
 * so the text setters and updateShadowVisibility depend on that binding having run. On detach, the
 * state is attached to null.
 */
package jp.co.pelnetia.koshien_widget.widget.scoreboardlayout;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import debug.DebugLog;

import com.fenberex.R;

import java.util.ArrayList;
import java.util.List;

import jp.co.pelnetia.koshien_widget.service.response.LiveDataScoreResponse;
import jp.co.pelnetia.koshien_widget.service.response.ScoreGameDetailResponse;
import jp.co.pelnetia.koshien_widget.widget.DetectResizeTextView;

import scoreboard.InningListAdapter;
import scoreboard.InningRow;
import scoreboard.ScoreBoardState;

import scorecell.ScoreCellReader;

import realtime.RealTimeGameItem;

public class ScoreBoardLayout extends FrameLayout {
    /**
     * Used as the inning count when inningNum is empty or unparsable, which makes useInning 0 so
     * every row is padding.
     */
    public static final int DEFAULT_VALUE = 0;
    public final ScoreBoardState state = new ScoreBoardState();
    public DetectResizeTextView teamNameTopView;
    public DetectResizeTextView teamNameBottomView;
    public RecyclerView inningList;
    public View shadowLeft;
    public View shadowRight;
    public TextView totalScoreTopView;
    public TextView totalScoreBottomView;

    public LinearLayoutManager layoutManager;

    public ScoreBoardLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScoreBoardLayout(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setInningListAdapter(InningListAdapter adapter) {
        inningList.setAdapter(adapter);
    }

    public void setTeamNameBottom(String textBottom) {
        this.teamNameBottomView.setText(textBottom);
    }

    public void setTeamNameTop(String textTop) {
        this.teamNameTopView.setText(textTop);
    }

    public void setTotalScoreBottom(String textBottom) {
        // TextUtils.isEmpty treats both null and "" as empty, and shows the zero_point string
        // instead.
        if (TextUtils.isEmpty(textBottom)) {
            this.totalScoreBottomView.setText(getContext().getString(R.string.zero_point));
        } else {
            this.totalScoreBottomView.setText(textBottom);
        }
    }

    public void setTotalScoreTop(String textTop) {
        if (TextUtils.isEmpty(textTop)) {
            this.totalScoreTopView.setText(getContext().getString(R.string.zero_point));
        } else {
            this.totalScoreTopView.setText(textTop);
        }
    }

    public final void updateShadowVisibility() {
        // Hides the left shadow only while the first column is fully visible; NO_POSITION (-1)
        // means no item is fully visible, so the shadow stays shown.
        int firstVisibleItemPosition = layoutManager.findFirstCompletelyVisibleItemPosition();
        if (firstVisibleItemPosition == 0) {
            this.shadowLeft.setVisibility(View.INVISIBLE);
        } else {
            shadowLeft.setVisibility(VISIBLE);
        }

        int lastVisibleItemPosition = layoutManager.findLastCompletelyVisibleItemPosition();
        // The item count comes from the state's adapter, not from inningList, so both must refer
        // to the same adapter for this comparison to hold.
        int size = state.getAdapter().getItemCount();

        if (lastVisibleItemPosition == size - 1) {
            shadowRight.setVisibility(View.INVISIBLE);
        } else {
            shadowRight.setVisibility(VISIBLE);
        }
    }

    public ScoreBoardState getState() {
        return state;
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        DebugLog.log("onDetachedFromWindow");
        // Detaches the view from the state; ScoreBoardLayout_.bindViews attaches it again.
        state.attach(null);
    }

    public void setDataForRealTimeStatusThree(@NonNull LiveDataScoreResponse data) {
        // Needs at least two play entries: index 0 is the top team and index 1 the bottom team,
        // each given a trailing space.
        if (data.getPlay() != null && data.getPlay().size() > 1) {
            state.setTopTeamName(data.getPlay().get(0).getTeamName() + " ");
            state.setBottomTeamName(data.getPlay().get(1).getTeamName() + " ");
        }

        if (data.getScoreboard() != null && !data.getScoreboard().isEmpty()) {
            List<InningRow> inningRows = new ArrayList<>();
            int inningNuml;
            // getInningNum must not be null here; an empty string or a non-numeric one falls back
            // to DEFAULT_VALUE.
            if (!data.getInningNum().isEmpty()) {
                try {
                    inningNuml = Integer.parseInt(data.getInningNum());
                } catch (NumberFormatException e) {
                    inningNuml = DEFAULT_VALUE;
                    e.printStackTrace();
                }
            } else {
                inningNuml = DEFAULT_VALUE;
            }

            // Never reads past the scoreboard list, e.g. inningNum "7" with 10 entries gives 7
            // data rows, and "12" with 10 entries gives 10.
            int useInning = Math.min(inningNuml, data.getScoreboard().size());
            // Serves as both the 1-based row label and the next padding label.
            int i = 1;

            for (int index = 0; index < useInning; index++) {
                LiveDataScoreResponse.Inning inning = data.getScoreboard().get(index);

                // A null inning ends the data rows early, and the padding below covers the rest.
                if (inning == null) {
                    break;
                }
                InningRow.ScoreCell topDetail = new InningRow.ScoreCell(inning.getTop().getScore(), "",
                        new InningRow.CellDetail("", "", inning.getTop().getPath()));
                InningRow.ScoreCell bottomDetail = new InningRow.ScoreCell(inning.getBottom().getScore(), "",
                        new InningRow.CellDetail("", "", inning.getBottom().getPath()));
                inningRows.add(new InningRow(String.valueOf(i++), topDetail, bottomDetail));
            }

            // Fill the board up to nine innings with empty rows
            if (i < 10) {
                // e.g. after 7 data rows i is 8, so rows "8" and "9" are added as blanks.
                for (; i < 10; i++) {
                    InningRow.ScoreCell topDetail = new InningRow.ScoreCell("", "",
                            new InningRow.CellDetail("", "", ""));
                    InningRow.ScoreCell bottomDetail = new InningRow.ScoreCell("", "",
                            new InningRow.CellDetail("", "", ""));
                    inningRows.add(new InningRow(String.valueOf(i), topDetail, bottomDetail));
                }
            }
            state.setRows(inningRows);
        }

        // The last scoreboard entry holds the totals
        if (data.getScoreboard() != null && !data.getScoreboard().isEmpty()) {
            LiveDataScoreResponse.Inning totalInning = data.getScoreboard().get(data.getScoreboard().size() - 1);
            state.setTotalTop(totalInning.getTop().getScore());
            state.setTotalBottom(totalInning.getBottom().getScore());
        }
    }

    public void setDataForGameDetail(@NonNull List<ScoreGameDetailResponse.Score> data) {
        // With fewer than two entries the state is left unchanged.
        if (data.size() < 2) {
            return;
        }

        // The top name comes from the first entry's team A and the bottom name from the second
        // entry's team B.
        state.setTopTeamName(data.get(0).getTeamNameA());
        state.setBottomTeamName(data.get(1).getTeamNameB());

        List<InningRow> inningRows = new ArrayList<>();
        List<List<String>> scoreTopDetail = new ArrayList<>();
        // A null score leaves the list empty, so the loop below adds nothing and nine blank rows
        // are produced.
        if (data.get(0).getScore() != null) {
            scoreTopDetail = data.get(0).getScore().getAllListTop();
        }
        List<List<String>> scoreBottomDetail = new ArrayList<>();
        if (data.get(1).getScore() != null) {
            scoreBottomDetail = data.get(1).getScore().getAllListBottom();
        }

        int i = 0;
        // The top list's size bounds the loop, and it stops at the first index where the top cell
        // is null and the bottom cell is null or missing.
        while (i < scoreTopDetail.size()) {
            if (scoreTopDetail.get(i) == null && (i >= scoreBottomDetail.size() || scoreBottomDetail.get(i) == null)) {
                break;
            }
            InningRow.ScoreCell topDetail = ScoreCellReader.read(i, scoreTopDetail);
            InningRow.ScoreCell bottomDetail = ScoreCellReader.read(i, scoreBottomDetail);
            // ++i turns the 0-based index into the 1-based label, and i then equals the number of
            // rows built.
            inningRows.add(new InningRow(String.valueOf(++i), topDetail, bottomDetail));
        }
        // Here i counts rows, so labels are i + 1, e.g. 6 rows adds "7" through "9".
        if (i < 9) {
            for (; i < 9; i++) {
                InningRow.ScoreCell topDetail = new InningRow.ScoreCell("", "",
                        new InningRow.CellDetail("", "", ""));
                InningRow.ScoreCell bottomDetail = new InningRow.ScoreCell("", "",
                        new InningRow.CellDetail("", "", ""));
                inningRows.add(new InningRow(String.valueOf(i + 1), topDetail, bottomDetail));
            }
        }
        state.setRows(inningRows);
        // Totals come from the score objects, not from the sum of the rows.
        state.setTotalTop(data.get(0).getTotalTop());
        state.setTotalBottom(data.get(1).getTotalBottom());
    }

    public void setDataForRealTimeLocalGame(@NonNull RealTimeGameItem item) {
        state.setTopTeamName(item.top.teamName);
        state.setTotalTop(item.top.totalScore);
        state.setBottomTeamName(item.bottom.teamName);
        state.setTotalBottom(item.bottom.totalScore);

        List<InningRow> inningRows = new ArrayList<>();
        int topSize = item.top.scores.size();
        int bottomSize = item.bottom.scores.size();

        int i = 0;
        // The top list sets the row count, and a missing bottom score shows blank, e.g. 5 top and
        // 4 bottom scores leave row 5's bottom empty.
        while (i < topSize) {
            String topScore = item.top.scores.get(i);
            String bottomScore = i < bottomSize ? item.bottom.scores.get(i) : "";
            InningRow.ScoreCell topDetail = new InningRow.ScoreCell(topScore, "",
                    new InningRow.CellDetail("", "", ""));
            InningRow.ScoreCell bottomDetail = new InningRow.ScoreCell(bottomScore, "",
                    new InningRow.CellDetail("", "", ""));
            inningRows.add(new InningRow(String.valueOf(++i), topDetail, bottomDetail));
        }
        if (i < 9) {
            for (; i < 9; i++) {
                InningRow.ScoreCell topDetail = new InningRow.ScoreCell("", "",
                        new InningRow.CellDetail("", "", ""));
                InningRow.ScoreCell bottomDetail = new InningRow.ScoreCell("", "",
                        new InningRow.CellDetail("", "", ""));
                inningRows.add(new InningRow(String.valueOf(i + 1), topDetail, bottomDetail));
            }
        }
        state.setRows(inningRows);
    }
}

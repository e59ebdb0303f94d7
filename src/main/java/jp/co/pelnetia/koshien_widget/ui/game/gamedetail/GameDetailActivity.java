/*
 * Holds the schedule and origin label that the subclass fills from intent extras.
 */
package jp.co.pelnetia.koshien_widget.ui.game.gamedetail;

import jp.co.pelnetia.koshien_widget.BaseActivity;
import jp.co.pelnetia.koshien_widget.model.Schedule;

public class GameDetailActivity extends BaseActivity {
    /** 試合日程 */
    public Schedule schedule;
    public String comeFrom;
}

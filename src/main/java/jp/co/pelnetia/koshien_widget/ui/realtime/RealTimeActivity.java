/*
 * Hosts a real-time game screen and hands all of its behaviour to a presenter chosen from the
 * launch intent's "status" extra. The static factories build the launch intents, and onCreate
 * reads the same extras back. It creates a presenter for status 3, or for status 2 with a
 * non-empty game id, and finishes in every other case. After that it forwards lifecycle callbacks,
 * view-contract callbacks, activity results, configuration changes and back presses to the
 * presenter. A touch hook hides the soft keyboard when a tap ends outside the focused text field.
 */
package jp.co.pelnetia.koshien_widget.ui.realtime;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.activity.ComponentActivity;
import androidx.activity.OnBackPressedCallback;

import base.AppBaseActivity;

import contract.RealTimeContract;

import datasource.RealTimeDataSource;

import jp.co.pelnetia.koshien_widget.service.response.GameInfoStatusResponse;
import jp.co.pelnetia.koshien_widget.service.response.MemberInfoResponse;
import jp.co.pelnetia.koshien_widget.ui.realtime.presenter.RealTimeNationalTournamentPresenter;

import orientation.OrientationMode;

import realtime.GameRealTimePresenter;
import realtime.RealTimePresenter;

public class RealTimeActivity extends AppBaseActivity implements RealTimeContract.RealTimeContractView {

    /**
     * Used when the intent has no "status" extra; -1 matches no case in onCreate, so such a launch
     * finishes at once.
     */
    private static final int DEFAULT_STATUS = -1;

    /**
     * Status 2 opens the game by its id; any other status passes the whole game info along.
     */
    public static Intent createIntent(
            ComponentActivity activity,
            boolean isFullScreenPlayOnly,
            GameInfoStatusResponse.GameInfo data,
            int status
    ) {
        if (status == 2) {
            return createGameIntent(data.getGameId(), activity, isFullScreenPlayOnly, status);
        } else {
            // These keys must match what onCreate reads. Status 3 selects the national tournament
            // presenter, and any status other than 2 or 3 makes onCreate call finish().
            return new Intent(activity, RealTimeActivity.class)
                    .putExtra("is_fullscreen_play_only", isFullScreenPlayOnly)
                    .putExtra("key_code_object_real_time_activity_video_game_info", data)
                    .putExtra("status", status);
        }
    }

    /**
     * onCreate accepts the id only when status is 2, and it finishes immediately when the id is
     * null or empty, so callers must supply a real game id.
     */
    public static Intent createGameIntent(
            String gameId,
            ComponentActivity activity,
            boolean isFullScreenPlayOnly,
            int status) {
        return new Intent(activity, RealTimeActivity.class)
                .putExtra("is_fullscreen_play_only", isFullScreenPlayOnly)
                .putExtra("status", status)
                .putExtra("game_id", gameId);
    }

    /**
     * It is enabled from construction, so once onCreate registers it, every back press goes to the
     * presenter instead of the default back handling.
     */
    public final BackPressCallback backPressCallback = new BackPressCallback();

    /**
     * Handed unchanged to GameRealTimePresenter in the status-2 branch of onCreate.
     */
    public RealTimeDataSource dataSource;
    /**
     * Assigned once in onCreate. It stays null when onCreate returns early, which is why onDestroy
     * checks it.
     */
    public RealTimePresenter presenter;

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Focus is read before dispatch because the touch itself may move focus, so only touches
        // that began while an EditText had focus are checked.
        final View view = getCurrentFocus();
        final boolean result = super.dispatchTouchEvent(event);
        if (view instanceof EditText) {
            final View focusView = getCurrentFocus();
            if (focusView == null) {
                return result;
            }
            final int[] coordinates = new int[2];
            focusView.getLocationOnScreen(coordinates);
            // Converts raw screen coordinates into the field's parent frame. Example: a field with
            // left 40 in its parent sits at screen x 100; a touch at raw x 130 gives x = 130 + 40
            // - 100 = 70, which is inside the field.
            final float x = event.getRawX() + focusView.getLeft() - coordinates[0];
            final float y = event.getRawY() + focusView.getTop() - coordinates[1];
            // hide the keyboard when a touch ends outside the focused text field
            if (event.getAction() == MotionEvent.ACTION_UP && (x < focusView.getLeft() || x >= focusView.getRight()
                    || y < focusView.getTop() || y > focusView.getBottom())) {
                final InputMethodManager imm = (InputMethodManager) getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getWindow().getCurrentFocus().getWindowToken(), 0);
            }
        }
        // The result of normal dispatch is always returned, so hiding the keyboard never consumes
        // the touch.
        return result;
    }


    /**
     * The view-contract callbacks below pass their arguments to the presenter unchanged.
     */
    @Override
    public void onOrderSelected(MemberInfoResponse.Order order) {
        presenter.handleOrderSelected(order);
    }

    @Override
    public void onOrderChanged(MemberInfoResponse.Order order) {
        presenter.handleOrderChanged(order);
    }

    @Override
    public void onStatusChanged(int status) {
        presenter.handleStatusChanged(status);
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are forwarded after super, so fragments and the framework handle them first.
        presenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        presenter.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The callback is registered before the status check, so it is already in place on the
        // paths where the activity finishes.
        getOnBackPressedDispatcher().addCallback(backPressCallback);
        final boolean isFullScreenPlayOnly =
                getIntent().getBooleanExtra("is_fullscreen_play_only", false);
        final int realTimeStatus =
                getIntent().getIntExtra("status", DEFAULT_STATUS);
        // Launches marked full-screen-play-only lock the orientation; all other launches follow
        // the sensor.
        final OrientationMode mode = isFullScreenPlayOnly ? OrientationMode.LockedOrientation : OrientationMode.SensorRotation;
        switch (realTimeStatus) {
            case 3:
                presenter = new RealTimeNationalTournamentPresenter(this, mode);
                break;
            case 2:
                // The id is read only here, so status-2 launches must come from createGameIntent;
                // the game-info extra is not consulted in this branch.
                final String gameId = getIntent().getStringExtra("game_id");
                if (gameId == null || gameId.isEmpty()) {
                    finish();
                    return;
                }
                presenter = new GameRealTimePresenter(this, mode, gameId, dataSource);
                break;
            // Any other status, including -1 when the extra is absent, closes the screen without
            // creating a presenter.
            default:
                finish();
                return;
        }
        // Runs only after a presenter exists; both early returns skip it.
        presenter.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        if (presenter != null) {
            presenter.onDestroy();
        }
        // The presenter is torn down before the activity's own destruction.
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        presenter.onPause();
    }

    @Override
    public void onRestart() {
        super.onRestart();
        presenter.onRestart();
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
        presenter.onStop();
    }

    private final class BackPressCallback extends OnBackPressedCallback {

        public BackPressCallback() {
            super(true);
        }

        @Override
        public void handleOnBackPressed() {
            presenter.onBackPressed();
        }
    }
}

/*
 * Base movie list screen that holds the movie to list. It closes itself when a child screen
 * returns for request 1000 with key_back_to_top set to true, so that a back-to-top request passes
 * down the stack. On restart it sends the page and event tracking again with the movie's text.
 */
package jp.co.pelnetia.koshien_widget.ui.movie.movielist;

import android.content.Intent;

import jp.co.pelnetia.koshien_widget.BaseActivity;
import jp.co.pelnetia.koshien_widget.analytics.AnalyticsTracker;
import jp.co.pelnetia.koshien_widget.service.response.MovieIndexResponse;

// --------------------------------------------------------------------------------
/// 動画一覧
// --------------------------------------------------------------------------------
public class MovieListActivity extends BaseActivity {

    // --------------------------------------------------------------------------------
    /// data
    // --------------------------------------------------------------------------------
    public MovieIndexResponse.Movie movie;

    // --------------------------------------------------------------------------------
    /// override
    // --------------------------------------------------------------------------------
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A null data or any other request code goes straight to super.
        if (data != null) {
            if (requestCode == 1000) {
                if (data.getBooleanExtra("key_back_to_top", false)) {
                    finish();
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRestart() {
        super.onRestart();
        // Needs movie to be set by the time of restart. It repeats the tracking sent on first
        // display.
        AnalyticsTracker.trackPage("動画一覧", movie.getTxt(), "/vk/movie/");
        AnalyticsTracker.trackEvent(this, "動画一覧", movie.getTxt());
    }

}

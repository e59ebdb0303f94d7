/*
 * Movie list screen that reads the "movie" extra into the inherited field and builds its content
 * once views exist. Each setContentView overload notifies viewInjector, which calls onViewChanged.
 * That method wires the close button, requires movie, places a MovieListFragment carrying the
 * movie in R.id.root and sends page and event tracking. The extra has to be read before
 * setContentView, because onViewChanged throws when movie is null.
 */
package jp.co.pelnetia.koshien_widget.ui.movie.movielist;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.fenberex.R;

import java.util.HashMap;

import org.androidannotations.api.view.OnViewChangedNotifier;

import jp.co.pelnetia.koshien_widget.analytics.AnalyticsTracker;

import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.HasViews;

public final class MovieListActivity_ extends MovieListActivity implements HasViews, OnViewChangedListener {

    public static final int DEFAULT_FLAG = 0;

    /**
     * Per-instance notifier. In onCreate it is installed as current so that this activity gets
     * registered on it.
     */
    public final OnViewChangedNotifier viewInjector = new OnViewChangedNotifier();

    // --------------------------------------------------------------------------------
    /// override
    // --------------------------------------------------------------------------------
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This activity's injector becomes OnViewChangedNotifier.current only while super.onCreate runs.
        // The previous one is restored afterwards.
        OnViewChangedNotifier currentInjector = OnViewChangedNotifier.replaceNotifier(this.viewInjector);
        // Registers on the notifier that is current now, which is this activity's own
        // viewInjector.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Read before super.onCreate and setContentView, so onViewChanged can already see movie.
        Bundle extras = getIntent().getExtras();
        if (extras != null && extras.containsKey("movie")) {
            this.movie = extras.getParcelable("movie");
        }
        super.onCreate(savedInstanceState);
        // Puts the earlier notifier back, so other activities do not register on this one.
        OnViewChangedNotifier.replaceNotifier(currentInjector);
        // Goes through the overridden setContentView below, which triggers onViewChanged.
        this.setContentView(R.layout.activity_movie_list);
    }

    @Override
    public void onViewChanged(HasViews view) {
        View view0 = view.internalFindViewById(R.id.btn_close);
        if (view0 != null) {
            view0.setOnClickListener((new View.OnClickListener() {
                public void onClick(View view1) {
                    MovieListActivity_.this.finish();
                }

            }));
        }
        
        // The close button is wired before this check, so it works even on the throw path.
        if (movie == null) {
            throw new IllegalStateException("MovieListActivityを起動するときは必ずmovieを設定してください");
        }

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        Bundle bundle = new Bundle();
        bundle.putParcelable("mMovie", movie);
        Fragment fragment = new MovieListFragment();
        fragment.setArguments(bundle);
        // replace removes whatever is in R.id.root. Each further setContentView call adds a new
        // fragment and sends tracking again.
        transaction.replace(R.id.root, fragment).commit();
        // アクセス解析に送信
        AnalyticsTracker.trackPage("動画一覧", movie.getTxt(), "/vk/movie/");
        AnalyticsTracker.trackEvent(this, "動画一覧", movie.getTxt());
    }

    @Override
    public <T extends View> T internalFindViewById(int paramInt) {
        // Lets onViewChanged look up views in this activity's content.
        return findViewById(paramInt);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        viewInjector.notifyViewChanged(this);
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // getIntent() now returns newIntent. movie changes only if the new intent has the key, and
        // nothing is redrawn.
        Bundle extras = getIntent().getExtras();
        if (extras != null && extras.containsKey("movie")) {
            this.movie = extras.getParcelable("movie");
        }
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        viewInjector.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        viewInjector.notifyViewChanged(this);
    }

    {
        HashMap intentBuilder = new HashMap();
    }

}

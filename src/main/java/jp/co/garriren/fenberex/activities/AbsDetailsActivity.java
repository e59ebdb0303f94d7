/*
 * Base screen for detail pages. onCreate inflates a shared layout with a toolbar, asks the
 * subclass for the toolbar's center content through createToolbarContent, and wires a back button
 * and four bottom tabs. Subclasses swap the body with replaceFragment, which fills the container
 * view. Tab clicks arrive at onClick, which opens the matching screen without a transition.
 */
package jp.co.garriren.fenberex.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.fenberex.R;

import jp.co.garriren.fenberex.feature.comic.MangaActivity;
import jp.co.garriren.fenberex.feature.stats.StatsActivity;
import jp.co.garriren.fenberex.feature.zappingvideo.ZappingVideoActivity;
import jp.co.garriren.fenberex.legacy.utils.TabNavigator;

import listeners.ShareClickListener;

public abstract class AbsDetailsActivity extends NetworkActivity implements View.OnClickListener {

    /**
     * Passing 0 to overridePendingTransition means no animation, so tab switches appear at once.
     */
    public static final int ANIM_NONE = 0;

    /**
     * Called from onCreate after the layout is set, so the container already exists; returning
     * null leaves the toolbar content empty.
     */
    public abstract View createToolbarContent(FrameLayout container);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_details);

        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        final FrameLayout toolbarContent = (FrameLayout) findViewById(R.id.toolbar_content);

        final View content = createToolbarContent(toolbarContent);
        if (content != null) {
            toolbarContent.addView(content);
        }

        setSupportActionBar(toolbar);
        findViewById(R.id.btn_back).setOnClickListener(new ShareClickListener(this, 12));
        // Clears the toolbar's own navigation icon, because going back is handled by btn_back.
        toolbar.setNavigationIcon(null);

        //bottom navigation
        findViewById(R.id.tab_tatefuru).setOnClickListener(this);
        findViewById(R.id.tab_news).setOnClickListener(this);
        findViewById(R.id.tab_stats).setOnClickListener(this);
        findViewById(R.id.tab_comic).setOnClickListener(this);
    }

    public final void replaceFragment(Fragment newFragment) {
        final FragmentManager fragmentManager = getSupportFragmentManager();
        final FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.container, newFragment);
        // Commits even after state has been saved, so a late call does not throw; the change may
        // be lost if the state is later restored.
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tab_tatefuru:
                startActivity(new Intent(this, ZappingVideoActivity.class));
                overridePendingTransition(ANIM_NONE, ANIM_NONE);
                break;
            case R.id.tab_news:
                // The news tab goes through TabNavigator, so this branch applies no transition
                // override of its own.
                TabNavigator.openNewsTab(this);
                break;
            case R.id.tab_stats:
                startActivity(new Intent(this, StatsActivity.class));
                overridePendingTransition(ANIM_NONE, ANIM_NONE);
                break;
            case R.id.tab_comic:
                startActivity(new Intent(this, MangaActivity.class));
                overridePendingTransition(ANIM_NONE, ANIM_NONE);
                break;
        }
    }
}

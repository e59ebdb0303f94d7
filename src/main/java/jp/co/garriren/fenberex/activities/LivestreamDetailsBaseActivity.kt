/*
 * Abstract base activity that inflates a shared livestream-details layout with a toolbar and a
 * bottom tab bar, then asks each subclass for the view to place inside the toolbar's content
 * frame. onCreate wires up the back button and the four tab views. Tab clicks then arrive at
 * onClick, which opens the matching screen.
 */
package jp.co.garriren.fenberex.activities

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout

import androidx.appcompat.widget.Toolbar
import androidx.navigation.c_2

import com.fenberex.R

import jp.co.garriren.fenberex.feature.comic.MangaActivity
import jp.co.garriren.fenberex.feature.stats.StatsActivity
import jp.co.garriren.fenberex.feature.zappingvideo.ZappingVideoActivity
import jp.co.garriren.fenberex.legacy.utils.NewsNavigator

/**
 * ベース画面のActivity
 */
abstract class LivestreamDetailsBaseActivity : NetworkActivity(), View.OnClickListener {

    /**
     * Tab clicks are routed by view id, and ids not listed here do nothing. The news tab goes
     * through NewsNavigator instead of a direct intent.
     */
    override fun onClick(view: View) {
        when (view.id) {
            R.id.tab_tatefuru -> {
                startActivity(Intent(this, ZappingVideoActivity::class.java))
                // Passing 0, 0 turns off the enter and exit animations, so switching tabs looks
                // instant.
                overridePendingTransition(0, 0)
            }

            R.id.tab_news -> {
                NewsNavigator.open(this)
            }

            R.id.tab_stats -> {
                startActivity(Intent(this, StatsActivity::class.java))
                overridePendingTransition(0, 0)
            }

            R.id.tab_comic -> {
                startActivity(Intent(this, MangaActivity::class.java))
                overridePendingTransition(0, 0)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_livestream_details)

        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        val toolbarContent = findViewById<FrameLayout>(R.id.toolbar_content)
        // createContentView is called inside this onCreate, so a subclass must not depend on
        // fields it only sets up after calling super.onCreate.
        toolbarContent.addView(createContentView(toolbarContent))
        setSupportActionBar(toolbar)

        findViewById<View>(R.id.btn_back).setOnClickListener(c_2(this, 15))

        // Cleared after setSupportActionBar so the toolbar shows no navigation icon, leaving
        // btn_back as the visible back control.
        toolbar.navigationIcon = null

        findViewById<View>(R.id.tab_tatefuru).setOnClickListener(this)
        findViewById<View>(R.id.tab_news).setOnClickListener(this)
        findViewById<View>(R.id.tab_stats).setOnClickListener(this)
        findViewById<View>(R.id.tab_comic).setOnClickListener(this)
    }

    /**
     * 引数のView に対して表示する中身のViewを返すメソッド
     * @param parent 追加先のFrameLayout
     * @return 作成したView
     */
    abstract fun createContentView(parent: FrameLayout): View
}

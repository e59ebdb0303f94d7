package jp.co.garriren.fenberex.activities

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.fenberex.R

/**
 * A screen with a toolbar (back button and a title, or the content a subclass puts there) over one fragment.
 */
abstract class ToolbarActivity : UndoActivity() {

    lateinit var titleView: TextView

    /** The toolbar's content; the default is a single title. */
    open fun createToolbarContent(parent: FrameLayout): View? {
        val view = LayoutInflater.from(this).inflate(R.layout.view_toolbar_content_textview, parent, false)
        titleView = view.findViewById(android.R.id.title)
        return view
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_toolbar)
        val content = findViewById<FrameLayout>(R.id.toolbar_content)
        createToolbarContent(content)?.let { content.addView(it) }
        findViewById<View>(R.id.btn_back).setOnClickListener { onBackPressedDispatcher.onBackPressed() }
    }

    override fun onTitleChanged(title: CharSequence?, color: Int) {
        super.onTitleChanged(title, color)
        if (::titleView.isInitialized) titleView.text = title
    }

    /** Shows the fragment under the toolbar. */
    fun showFragment(fragment: Fragment) {
        supportFragmentManager.beginTransaction().replace(R.id.container, fragment).commitAllowingStateLoss()
    }
}

/*
 * Hosts the app's content container and passes the data URI of each incoming Intent to the shared
 * MainViewModel through viewModel.urls. The launch Intent and any later one delivered to
 * onNewIntent both go through handleIntent.
 */
package jp.co.garriren.fenberex.activities

import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import com.fenberex.R
import ui.HomeFragment
import ui.MainViewModel

class MainActivity : AppCompatActivity() {
    val viewModel: MainViewModel by viewModels()

    fun handleIntent(intent: Intent?) {
        // Intents that are null or carry no data URI are ignored, so only a URI reaches the view
        // model.
        intent ?: return
        val data = intent.data ?: return
        viewModel.urls.offer(data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_main)

        // On recreation the fragment manager restores the existing fragment, so HomeFragment is
        // added only on a fresh start.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.content, HomeFragment())
                .commit()
        }
        handleIntent(intent)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        handleIntent(intent)
    }
}

package jp.co.garriren.fenberex.activities

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import dagger.hilt.android.AndroidEntryPoint
import jp.co.garriren.fenberex.legacy.preferences.AppPreferences

/**
 * The root of the older native screens: a Hilt entry point, so their view models come from the
 * app's graph, that points the legacy preferences at the application before anything reads them.
 */
@AndroidEntryPoint(AppCompatActivity::class)
abstract class BaseActivity : Hilt_BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        AppPreferences.context = applicationContext
        super.onCreate(savedInstanceState)
    }
}

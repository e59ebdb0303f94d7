/*
 * A fragment with no layout that calls FragmentInjector.inject when attached.
 */
package jp.co.garriren.fenberex.activities

import android.content.Context
import androidx.fragment.app.Fragment
import ui.FragmentInjector

class OtherFragment : Fragment() {
    override fun onAttach(context: Context) {
        super.onAttach(context)
        FragmentInjector.inject(this)
    }

}

/*
 * Wraps one fixed Fragment as a no-argument function; every invoke returns that same instance.
 */
package jp.callevex.abc.mediaplayer.ui

import androidx.fragment.app.Fragment

/**
 * Kotlinのプロパティデリゲートから Fragment を返すための `Function0` 形式のラッパー。
 */
class FragmentProvider(
    private val fragment: Fragment
) : Function0<Fragment> {
    override fun invoke(): Fragment = fragment
}

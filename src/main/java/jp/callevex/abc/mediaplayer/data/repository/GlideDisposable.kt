/*
 * Collects Glide request targets so they can all be released together. add stores a target under a
 * lock on the list. clear copies and empties the list under that lock, then asks Glide to clear
 * each copied target outside the lock, so targets added meanwhile wait for the next clear. The
 * addTo extension lets a target register itself.
 */
package jp.callevex.abc.mediaplayer.data.repository

import android.content.Context
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.Target
import java.util.ArrayList
import timber.log.Timber

class GlideDisposable(val context: Context, private val initialSize: Int = 4096 ) {

    private val list: MutableList<Target<*>> = ArrayList(initialSize)

    fun add(target: Target<*>) {
        Timber.d("[add]")
        synchronized(list) {
            list.add(target)
        }
    }

    fun clear() {
        Timber.d("[clear]")
        val t = synchronized(list) {
            val copied: MutableList<Target<*>> = ArrayList(list)
            list.clear()
            copied
        }
        val rm = Glide.with(context)
        t.forEach {
            rm.clear(it)
        }
    }

    companion object {
        fun Target<*>.addTo(disposables: GlideDisposable) {
            disposables.add(this)
        }

    }

}

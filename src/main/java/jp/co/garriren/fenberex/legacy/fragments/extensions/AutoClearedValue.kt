/*
 * Acts as a Fragment property delegate whose value is dropped when the Fragment's view lifecycle
 * is destroyed. When the Fragment reaches onCreate, it watches viewLifecycleOwnerLiveData and adds
 * a destroy observer to each new view lifecycle; that observer nulls cachedValue. From then until
 * the next assignment, reading the property throws.
 */
package jp.co.garriren.fenberex.legacy.fragments.extensions

import androidx.fragment.app.Fragment
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer

import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * A value holder that automatically clears the reference if the Fragment's view is destroyed.
 */
class AutoClearedValue<T : Any>(val fragment: Fragment) :
    ReadWriteProperty<Fragment, T> {

    var cachedValue: T? = null

    init {
        fragment.lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onCreate(owner: LifecycleOwner) {
                // The observer is tied to the Fragment itself, not the view, so it keeps receiving
                // every recreated view lifecycle owner; a null owner adds nothing.
                fragment.viewLifecycleOwnerLiveData.observe(fragment,
                    Observer { viewLifecycleOwner ->
                        viewLifecycleOwner?.lifecycle?.addObserver(object :
                            DefaultLifecycleObserver {
                            override fun onDestroy(viewOwner: LifecycleOwner) {
                                cachedValue = null
                            }
                        })
                    })
            }
        })
    }

    /**
     * Throws IllegalStateException if no value has been set yet, or if the view was destroyed
     * after the last set.
     */
    override fun getValue(
        thisRef: Fragment,
        property: KProperty<*>
    ): T = cachedValue
        ?: throw IllegalStateException("should never call auto-cleared-value get when it might not be available")

    override fun setValue(
        thisRef: Fragment,
        property: KProperty<*>,
        value: T
    ) {
        cachedValue = value
    }
}

// Stands in for part of the LODEO in-feed video-ad SDK (jp.co.valmedex.lodeo; vendor code that no registry serves,
// of which the repo holds only some views): a plain ad stand-in with the members those views call. No ad is played.
package jp.co.valmedex.lodeo.common;

import java.lang.ref.WeakReference;

/** Holds an object without keeping it alive. */
public class WeakHolder<T> extends WeakReference<T> {
    public WeakHolder(T referent) {
        super(referent);
    }
}

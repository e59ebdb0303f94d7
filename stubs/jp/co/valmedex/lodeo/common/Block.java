// Stands in for part of the LODEO in-feed video-ad SDK (jp.co.valmedex.lodeo; vendor code that no registry serves,
// of which the repo holds only some views): a plain ad stand-in with the members those views call. No ad is played.
package jp.co.valmedex.lodeo.common;

/** A step the SDK runs: a value to take, or an action that succeeds or fails. */
public interface Block<T> {
    default void accept(T value) {
    }

    default boolean execute() {
        return true;
    }
}

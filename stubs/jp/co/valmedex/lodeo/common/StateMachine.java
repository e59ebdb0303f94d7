// Stands in for part of the LODEO in-feed video-ad SDK (jp.co.valmedex.lodeo; vendor code that no registry serves,
// of which the repo holds only some views): a plain ad stand-in with the members those views call. No ad is played.
package jp.co.valmedex.lodeo.common;

/** Moves an ad view from status to status, each entered by running its action. */
public class StateMachine {
    public Object status;
    /** Whether the last action succeeded. */
    public boolean succeeded;

    public StateMachine enter(Object status, Object from, Block<?> action, Object extra) {
        succeeded = action == null || action.execute();
        if (succeeded) {
            this.status = status;
        }
        return this;
    }

    public StateMachine end(Object status, Object from, Block<?> action, Object extra) {
        return enter(status, from, action, extra);
    }
}

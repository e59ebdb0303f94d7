/*
 * Routes tracking beacons to the BeaconPublisher singleton. A beacon added with imEnable is
 * published at once. Otherwise it waits in a local queue until sendQueue is called with a config
 * of the same identity. At that point its query parameters are combined with the given video
 * parameters and it is published.
 */
package jp.co.cylaro.interactive.domain.publish;

import java.util.ArrayList;
import java.util.List;

import jp.co.cylaro.interactive.VrInteractiveTracking;
import jp.co.cylaro.interactive.domain.config.Config;
import jp.co.cylaro.interactive.domain.model.QueryParameters;
import jp.co.cylaro.interactive.domain.model.QuerySpec;

public class BeaconProvider {

    /**
     * This list is a plain ArrayList with no locking, and add, sendQueue and clear all change it.
     */
    private List<URI> queue;

    public  BeaconProvider() {
        queue = new ArrayList<>();
    }

    public void add(final Config config, final QuerySpec querySpec, final String dfUrl, final VrInteractiveTracking.OnSendBeaconListener listener, boolean imEnable) {

        URI uri = new URI(config, querySpec, dfUrl, listener);

        if(imEnable) {
            pop(uri);
        } else {
            queue.add(uri);
        }
    }

    public void pop(URI event) {
        // A disabled config still publishes the beacon, but as STAND_BY instead of RUNNING.
        SendType sendType  = event.getConfig().getDisabled() ? SendType.STAND_BY: SendType.RUNNING;
        BeaconPublisher.instance().add(event, sendType.name());
    }

    public void sendQueue(Config config, QueryParameters videoQueryParameters) {
        // Sent entries are collected and removed after the loop, because removing from queue while
        // iterating it would throw ConcurrentModificationException.
        List<URI> remove = new ArrayList<>();
            for(URI uri: queue) {

                if (!uri.getIdentity().equals(config.getIdentity())) {
                    continue;
                }

                QuerySpec q = new QuerySpec();
                q.withQueryPrameters(new QueryParameters(uri.getQuerySpec().getQueryParameters().convertQueryParameters(videoQueryParameters)));

                // The rebuilt URI uses the config passed in rather than the queued one, and keeps
                // the queued dfUrl and listener.
                pop(new URI(config, q, uri.getDfUrl(), uri.getListener()));

                remove.add(uri);
            }

        queue.removeAll(remove);
    }

    public void clear() {
        queue.clear();
        BeaconPublisher.instance().clear();
    }
}

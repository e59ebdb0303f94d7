// Stand-in for the VR Interactive Tracking SDK's beacon publisher, which the repo lacks: sends each running beacon
// through the HTTP repository and tells its listener whether the server took it; a beacon whose config is switched
// off is held, not sent.
package jp.co.cylaro.interactive.domain.publish;

import java.util.ArrayList;
import java.util.List;

import jp.co.cylaro.interactive.VrInteractiveTracking;
import jp.co.cylaro.interactive.commons.LOG;
import jp.co.cylaro.interactive.infra.SendHttpRepositoryImpl;

public class BeaconPublisher {
    public interface SendListener {
        void onSuccess(Response response);

        void onFailure(Response response);
    }

    private static final BeaconPublisher instance = new BeaconPublisher();

    private final SendRepository repository = new SendHttpRepositoryImpl();
    private final List<URI> standBy = new ArrayList<>();

    public static BeaconPublisher instance() {
        return instance;
    }

    public synchronized void add(final URI uri, String sendType) {
        final VrInteractiveTracking.OnSendBeaconListener listener = uri.getListener();
        if (SendType.valueOf(sendType) == SendType.STAND_BY) {
            standBy.add(uri);
            if (listener != null) listener.onFailured();
            return;
        }
        repository.send(new Event(uri), new SendListener() {
            @Override
            public void onSuccess(Response response) {
                LOG.d("beacon " + response);
                if (listener == null) return;
                if (response.isAccepted()) {
                    listener.onSuccess();
                } else {
                    listener.onFailured();
                }
            }

            @Override
            public void onFailure(Response response) {
                LOG.w("beacon not sent: " + response);
                if (listener != null) listener.onFailured();
            }
        });
    }

    public synchronized void clear() {
        standBy.clear();
    }
}

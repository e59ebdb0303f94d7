// Stand-in for the VR Interactive Tracking SDK's interface of what sends beacons (SendHttpRepositoryImpl is one).
package jp.co.cylaro.interactive.domain.publish;

public interface SendRepository {
    void send(Event event, BeaconPublisher.SendListener listener);

    boolean ensure();
}

// Stand-in for the VR Interactive Tracking SDK's ways a beacon is handed to the publisher: sent now, or held while
// its config is switched off.
package jp.co.cylaro.interactive.domain.publish;

public enum SendType {
    RUNNING,
    STAND_BY
}

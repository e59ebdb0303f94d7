package jp.co.pelnetia.koshien_widget.player;

/**
 * How a player screen turns: with the device (SensorRotation), or held in portrait and turned to
 * landscape only for full screen (LockedOrientation).
 */
public enum OrientationMode {
    SensorRotation,
    LockedOrientation
}

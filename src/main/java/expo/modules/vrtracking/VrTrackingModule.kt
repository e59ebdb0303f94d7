package expo.modules.vrtracking

/**
 * Tag under which this module's log lines are written.
 */
private const val TAG = "VrTracking"

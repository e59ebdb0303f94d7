// Stands in for the Repro SDK's push receiver (io.repro.android.ReproReceiver, a vendor SDK that no registry serves):
// the app's push receiver extends it; the SDK's own push handling (its in-app messages) is not rebuilt.
package io.repro.android;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class ReproReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
    }
}

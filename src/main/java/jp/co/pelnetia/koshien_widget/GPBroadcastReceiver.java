/*
 * Receives broadcasts and hands each context and intent unchanged to
 * IntentDispatcher.handleIntent, with no filtering or work of its own.
 */
package jp.co.pelnetia.koshien_widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import jp.co.pelnetia.koshien_widget.util.IntentDispatcher;

public class GPBroadcastReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
        IntentDispatcher.handleIntent(context, intent);
	}
}

/*
 * Static helper that passes each context and intent to a new BeaconIntentProcessor, keeping no
 * state between calls.
 */
package com.org.altbeacon.beacon;

import android.content.Context;
import android.content.Intent;

public final class BeaconIntentForwarder {
	public static void forwardIntent(Context context, Intent intent) {
		BeaconIntentProcessor beaconIntentProcessor = new BeaconIntentProcessor();
		beaconIntentProcessor.process(context,intent);
	}
}

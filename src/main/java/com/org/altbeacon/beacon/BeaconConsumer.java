package com.org.altbeacon.beacon;

/**
 * Implementers supply onBeaconServiceConnect; the calling code decides when it runs.
 */
public interface BeaconConsumer {
    public void onBeaconServiceConnect();

}

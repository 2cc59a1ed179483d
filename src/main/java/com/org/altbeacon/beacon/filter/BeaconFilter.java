/*
 * Marker interface for beacon filters; it declares no methods to implement.
 */
package com.org.altbeacon.beacon.filter;

public interface BeaconFilter {
}

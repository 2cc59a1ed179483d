/*
 * Default BeaconFilter implementation with no fields or methods of its own.
 */
package com.org.altbeacon.beacon.filter;

public final class DefaultBeaconFilter implements BeaconFilter {
}

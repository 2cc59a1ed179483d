/*
 * Marker interface with no methods, used only as a type tag.
 */
package com.org.altbeacon.beacon;

public interface BeaconTag {
}

/*
 * Callback that receives the collection of beacons ranged within a given Region.
 */
package com.org.altbeacon.beacon;

import java.util.Collection;

public interface RangeNotifier {

    public void didRangeBeaconsInRegion(Collection<Beacon> beacons, Region region);

}

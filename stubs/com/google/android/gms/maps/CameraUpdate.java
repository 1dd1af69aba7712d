/* Stand-in for Google Maps (com.google.android.gms.maps), a renderer that needs Google Play services on a device:
 * the members this app calls, with the map's markers and camera kept in memory and nothing drawn. */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

public final class CameraUpdate {
    final CameraPosition position;

    CameraUpdate(CameraPosition position) {
        this.position = position;
    }
}

/* Stand-in for Google Maps (com.google.android.gms.maps), a renderer that needs Google Play services on a device:
 * the members this app calls, with the map's markers and camera kept in memory and nothing drawn. */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

public final class CameraUpdateFactory {
    public static CameraUpdate newLatLngZoom(LatLng latLng, float zoom) {
        return new CameraUpdate(new CameraPosition(latLng, zoom));
    }
}

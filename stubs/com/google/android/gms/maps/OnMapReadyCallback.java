/* Stand-in for Google Maps (com.google.android.gms.maps), a renderer that needs Google Play services on a device:
 * the members this app calls, with the map's markers and camera kept in memory and nothing drawn. */
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}

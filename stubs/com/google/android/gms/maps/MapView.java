/* Stand-in for Google Maps (com.google.android.gms.maps), a renderer that needs Google Play services on a device:
 * the members this app calls, with the map's markers and camera kept in memory and nothing drawn. */
package com.google.android.gms.maps;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {
    private final GoogleMap mMap = new GoogleMap();

    public MapView(Context context) {
        super(context);
    }

    /** Hands the map to the callback on the main looper, as the map is ready after this call. */
    public void getMapAsync(final OnMapReadyCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onMapReady(mMap);
            }
        });
    }
}

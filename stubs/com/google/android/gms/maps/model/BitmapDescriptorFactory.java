/* Stand-in for Google Maps (com.google.android.gms.maps), a renderer that needs Google Play services on a device:
 * the members this app calls, with the map's markers and camera kept in memory and nothing drawn. */
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

public final class BitmapDescriptorFactory {
    /**
     * Needs no map initialized first, unlike Google Maps, which throws until one is.
     */
    public static BitmapDescriptor fromBitmap(Bitmap image) {
        return new BitmapDescriptor(image);
    }
}

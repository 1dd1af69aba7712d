/*
 * Provides a Weex container whose host view is a Google MapView. The map is requested
 * asynchronously when the view is created. Once it is ready, a marker-click listener matches the
 * tapped Marker by identity to a WeexMapMarker child and calls that child's onClick. The compass
 * callback is held in a static field, so every map instance shares the one most recently
 * registered.
 */
package es.obnotix.stayWeex.component;

import android.content.Context;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.Marker;

import org.apache.weex.WXSDKInstance;
import org.apache.weex.annotation.JSMethod;
import org.apache.weex.bridge.JSCallback;
import org.apache.weex.ui.action.BasicComponentData;
import org.apache.weex.ui.component.WXComponent;
import org.apache.weex.ui.component.WXVContainer;

/**
 * The map: a container whose view is a MapView. Its WeexMapMarker children put their markers on
 * it, and a tapped marker fires "click" on its component.
 */
public class WeexMap extends WXVContainer<MapView> implements OnMapReadyCallback {

    /**
     * The page's callback for the compass state; setCompassDisable tells it the compass is off.
     */
    public static JSCallback changeStatusCompassCallback;

    public WeexMap(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
    }

    @JSMethod(uiThread = true)
    public void changeStatusCompassWithCallback(JSCallback callback) {
        changeStatusCompassCallback = callback;
    }

    public static void setCompassDisable() {
        // Precondition: changeStatusCompassWithCallback has already run. invokeAndKeepAlive keeps
        // the callback usable, so it can be told again later.
        changeStatusCompassCallback.invokeAndKeepAlive(false);
    }

    @Override
    protected MapView initComponentHostView(Context context) {
        MapView mapView = new MapView(context);
        // The map loads asynchronously, so onMapReady, not this method, is where the listener is
        // attached.
        mapView.getMapAsync(this);
        return mapView;
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        googleMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                // Only direct children are searched, and the marker is matched by reference.
                for (int i = 0; i < getChildCount(); i++) {
                    WXComponent child = getChild(i);
                    if (child instanceof WeexMapMarker && ((WeexMapMarker) child).getMarker() == marker) {
                        ((WeexMapMarker) child).onClick();
                        // Returning true marks the tap as handled.
                        return true;
                    }
                }
                // Returning false for a marker that belongs to no child lets the map's default
                // marker handling run.
                return false;
            }
        });
    }
}

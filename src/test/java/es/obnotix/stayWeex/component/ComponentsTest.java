/*
 * Exercises the app's Weex components weex-map, weex-map-marker and signature under Robolectric
 * with native graphics, building each from the class the engine registered for its type. Every
 * test starts with a Weex instance rendering a page and a WeexMap whose host view hands over the
 * in-memory GoogleMap on the main looper, so markers added first wait for the map. Marker icons
 * are solid-colour PNG files in the cache directory loaded through Picasso, so tests idle the
 * looper and poll until a marker's bitmap changes, then sample pixels. Answer records what a
 * component sends back to JavaScript.
 */
package es.obnotix.stayWeex.component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.squareup.picasso.PicassoProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import org.apache.weex.WXSDKEngine;
import org.apache.weex.WXSDKInstance;
import org.apache.weex.bridge.JSCallback;
import org.apache.weex.ui.action.BasicComponentData;
import org.apache.weex.ui.component.WXVContainer;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ComponentsTest {
    private Activity activity;
    private WXSDKInstance instance;
    private WeexMap map;
    private GoogleMap googleMap;

    @Before
    public void setUp() throws Exception {
        // Picasso takes its context from this provider, so it is set up before any icon is loaded.
        Robolectric.setupContentProvider(PicassoProvider.class);
        activity = Robolectric.setupActivity(Activity.class);
        instance = new WXSDKInstance(activity);
        instance.renderByUrl("page", "http://localhost:8081/dist/index.js", null, null);
        map = (WeexMap) build("weex-map", "map", null);
        map.createView();
        // getMapAsync posts to the main looper, so googleMap stays null until the looper is idled.
        map.getHostView().getMapAsync(m -> googleMap = m);
    }

    /** Builds a component as the engine does, from its registered class. */
    private Object build(String type, String ref, WeexMap parent) throws Exception {
        Class<?> cls = WXSDKEngine.getComponentClass(type);
        BasicComponentData data = new BasicComponentData(ref, type);
        try {
            // The constructor with an extra boolean, passed false, is tried first; types without
            // it fall back to the three-argument one.
            return cls.getConstructor(WXSDKInstance.class, WXVContainer.class, boolean.class, BasicComponentData.class)
                    .newInstance(instance, parent, false, data);
        } catch (NoSuchMethodException e) {
            return cls.getConstructor(WXSDKInstance.class, WXVContainer.class, BasicComponentData.class).newInstance(instance, parent, data);
        }
    }

    private String iconFile(String name, int color) throws Exception {
        // A solid 40 by 40 square of one colour, so a sampled centre pixel tells which icon a
        // marker shows.
        Bitmap bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        File file = new File(activity.getCacheDir(), name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return "file://" + file.getAbsolutePath();
    }

    private WeexMapMarker marker(String id, String type) throws Exception {
        WeexMapMarker marker = (WeexMapMarker) build("weex-map-marker", id, map);
        Map<String, Object> props = new HashMap<>();
        // Properties arrive as strings: position is a JSON array of latitude then longitude, and
        // order is the number drawn on routes icons.
        props.put("position", "[40.4,-3.7]");
        props.put("title", "Pool");
        props.put("description", "Open 9-20");
        props.put("icon", iconFile("icon", Color.RED));
        props.put("iconSelect", iconFile("select", Color.BLUE));
        props.put("tamicon", "40");
        props.put("visible", "true");
        props.put("idMarker", id);
        props.put("type", type);
        props.put("order", "7");
        marker.updateProperties(props);
        // Adding the component to the map is what later creates its Google marker once the map is
        // ready.
        map.addChild(marker);
        return marker;
    }

    /** Waits for Picasso's load and the marker's posted icon update. */
    private Bitmap iconAfterLoad(Marker marker, Bitmap before) throws InterruptedException {
        // Up to 500 rounds of 50 ms simulated time plus a 10 ms real sleep, since Picasso decodes
        // off the main thread; returns once the icon bitmap is a different object from before.
        for (int i = 0; i < 500; i++) {
            // Picasso batches its results on its own looper, 200 ms apart on the simulated clock.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (marker.getIcon() != null && marker.getIcon().getBitmap() != before) return marker.getIcon().getBitmap();
            Thread.sleep(10);
        }
        throw new AssertionError("icon not loaded " + marker.getTag() + " " + marker.getIcon());
    }

    @Test
    public void markerIsAddedWhenTheMapIsReadyAndFollowsItsProperties() throws Exception {
        WeexMapMarker component = marker("pool", "");
        // The map is not ready yet, so no Google marker exists until the looper runs.
        assertNull(component.getMarker());
        Bitmap icon = iconAfterLoad(waitForMarker(component), null);
        Marker marker = component.getMarker();
        assertEquals(new LatLng(40.4, -3.7), marker.getPosition());
        assertEquals("Pool", marker.getTitle());
        assertEquals("Open 9-20", marker.getSnippet());
        assertTrue(marker.isVisible());
        assertEquals(Color.RED, icon.getPixel(icon.getWidth() / 2, icon.getHeight() / 2));
        // The description becomes the snippet and idMarker becomes the tag.
        assertEquals("pool", marker.getTag());

        Map<String, Object> later = new HashMap<>();
        later.put("title", "Spa");
        later.put("position", "[41.0,2.1]");
        // Later property updates go straight to the existing Google marker.
        component.updateProperties(later);
        assertEquals("Spa", marker.getTitle());
        assertEquals(new LatLng(41.0, 2.1), marker.getPosition());
        Answer compass = new Answer();
        map.changeStatusCompassWithCallback(compass);
        component.selectPointsMap(true, true, true);
        // The compass callback stored on the map is answered with false when a marker is selected
        // with these flags.
        assertEquals(false, compass.data);
        Bitmap selected = iconAfterLoad(marker, icon);
        // Selection raises the z-index to Float.MAX_VALUE so the marker draws over every other.
        assertEquals(Float.MAX_VALUE, marker.getZIndex(), 0);
        // Inverted blue, enlarged by 1.3, camera on the marker.
        assertEquals(Color.YELLOW, selected.getPixel(selected.getWidth() / 2, selected.getHeight() / 2));
        assertTrue(selected.getWidth() > icon.getWidth());
        assertEquals(new LatLng(41.0, 2.1), googleMap.getCameraPosition().target);

        component.selectPointsMapNoCenter(false, false, false, false);
        Bitmap deselected = iconAfterLoad(marker, selected);
        // Deselecting restores z-index 1 and the plain red icon.
        assertEquals(1, marker.getZIndex(), 0);
        assertEquals(Color.RED, deselected.getPixel(deselected.getWidth() / 2, deselected.getHeight() / 2));
        component.updateProperties(new HashMap<>(Map.of("position", "[0,0]")));
        // A position of [0,0] is ignored, so the marker keeps its last position.
        assertEquals(new LatLng(41.0, 2.1), marker.getPosition());

        assertTrue(googleMap.click(marker));
        // A tap runs through the map's click listener and fires a Weex click event carrying the
        // marker component's ref.
        Map<String, Object> click = instance.getFiredEvents().get(0);
        assertEquals("pool", click.get("ref"));
        assertEquals("click", click.get("type"));

        map.destroy();
        // Destroying the map removes its Google markers and clears the component's reference.
        assertTrue(googleMap.getMarkers().isEmpty());
        assertNull(component.getMarker());
    }

    private Marker waitForMarker(WeexMapMarker component) {
        // Idling runs the posted map-ready callback, which creates the pending marker.
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(component.getMarker());
        return component.getMarker();
    }

    @Test
    public void routesMarkersCarryTheirOrderButNotTheHotel() throws Exception {
        WeexMapMarker stop = marker("stop", "routes");
        WeexMapMarker hotel = marker("hotelmarker", "routes");
        Bitmap stopIcon = iconAfterLoad(waitForMarker(stop), null);
        Bitmap hotelIcon = iconAfterLoad(hotel.getMarker(), null);
        int red = 0;
        for (int x = 0; x < stopIcon.getWidth(); x++) {
            for (int y = 0; y < stopIcon.getHeight(); y++) if (stopIcon.getPixel(x, y) == Color.RED) red++;
        }
        // Both markers share the red icon; the stop has its order drawn over it so some pixels are
        // no longer red.
        assertTrue("the order is drawn on the icon", red < stopIcon.getWidth() * stopIcon.getHeight());
        assertFalse(stopIcon.sameAs(hotelIcon));
        // hotelmarker gets no order, shown by a fully red row across the middle.
        for (int x = 0; x < hotelIcon.getWidth(); x++) assertEquals(Color.RED, hotelIcon.getPixel(x, hotelIcon.getHeight() / 2));
    }

    @Test
    public void visibilitySetBeforeTheMapIsReadyWaitsForIt() throws Exception {
        WeexMapMarker component = marker("pool", "");
        component.setVisiblePointsMap(false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        // Visibility set before the marker exists is applied when it is created; afterwards
        // changes apply at once.
        assertFalse(component.getMarker().isVisible());
        component.setVisiblePointsMap(true);
        assertTrue(component.getMarker().isVisible());
    }

    @Test
    public void markerWithoutAValidPositionIsAddedOnceItGetsOne() throws Exception {
        WeexMapMarker component = marker("pool", "");
        component.updateProperties(new HashMap<>(Map.of("position", "")));
        shadowOf(Looper.getMainLooper()).idle();
        // An empty position keeps the marker from being created even after the map is ready.
        assertNull(component.getMarker());
        component.updateProperties(new HashMap<>(Map.of("title", "Spa")));
        component.selectPointsMap(false, false, true);
        // Title, selection and visibility set meanwhile are kept for later.
        component.setVisiblePointsMap(true);

        component.updateProperties(new HashMap<>(Map.of("position", "[41.0,2.1]")));
        // A valid position then creates the marker at once, with the title set earlier.
        assertEquals(new LatLng(41.0, 2.1), component.getMarker().getPosition());
        assertEquals("Spa", component.getMarker().getTitle());
    }

    /** A JS callback that keeps what it was answered. */
    private static class Answer implements JSCallback {
        /**
         * Last value passed to either method; null until the component answers.
         */
        Object data;

        @Override
        public void invoke(Object data) {
            this.data = data;
        }

        @Override
        public void invokeAndKeepAlive(Object data) {
            this.data = data;
        }
    }

    /**
     * One diagonal stroke: a down at (20,20), ten moves of 20 px right and 12 px down each, and an
     * up at (220,140), 240 ms after the down.
     */
    private void stroke(View pad) {
        long t = SystemClock.uptimeMillis();
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, 20, 0));
        for (int i = 1; i <= 10; i++) {
            pad.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, 20 + i * 20, 20 + i * 12, 0));
        }
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 240, MotionEvent.ACTION_UP, 220, 140, 0));
    }

    @Test
    public void signatureSavesUndoesAndSavesEmpty() throws Exception {
        Signature signature = (Signature) build("signature", "sign", null);
        signature.createView();
        ViewGroup host = (ViewGroup) signature.getHostView();
        // Lays the pad out at 300 by 200 so it has a size to draw on.
        host.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        host.layout(0, 0, 300, 200);
        Answer answer = new Answer();

        signature.saveSignature(answer);
        JSONObject empty = new JSONObject((String) answer.data);
        assertTrue(empty.getBoolean("isEmpty"));
        // Saving an untouched pad answers a JSON string with isEmpty true and a null data.
        assertTrue(empty.isNull("data"));

        // The stroke is dispatched to the pad's first child view.
        stroke(host.getChildAt(0));
        // A second pad on the page starts empty and leaves the signed one signed.
        Signature other = (Signature) build("signature", "other", null);
        other.createView();
        other.saveSignature(answer);
        assertTrue(new JSONObject((String) answer.data).getBoolean("isEmpty"));
        signature.saveSignature(answer);
        JSONObject signed = new JSONObject((String) answer.data);
        assertFalse(signed.getBoolean("isEmpty"));
        // data holds the PNG as Base64; the image is 150 by 100, half the 300 by 200 layout each
        // way.
        byte[] png = Base64.decode(signed.getString("data"), Base64.DEFAULT);
        Bitmap saved = BitmapFactory.decodeByteArray(png, 0, png.length);
        assertEquals(150, saved.getWidth());
        assertEquals(100, saved.getHeight());

        signature.undoSignature();
        signature.saveSignature(answer);
        // Undoing the only stroke leaves the pad empty again.
        assertTrue(new JSONObject((String) answer.data).getBoolean("isEmpty"));
        // The registry holds Signature itself for the signature type.
        assertSame(Signature.class, WXSDKEngine.getComponentClass("signature"));
    }
}

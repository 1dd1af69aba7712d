/*
 * Provides a Weex component that places one Google Maps marker on the map owned by its parent
 * WeexMap component and draws no view of its own. Properties set from Weex are stored in fields,
 * because the GoogleMap may not exist yet. When the parent's MapView delivers the map through
 * onMapReady, initMarker builds the marker from those fields. After that, position and title
 * changes go straight to the marker. The icon fields are read only when setMarkerIconImage runs,
 * from initMarker or the select methods. That method loads the image with Picasso, optionally
 * inverts it or stamps the order number on it, and tags the marker with idMarker.
 */
package es.obnotix.stayWeex.component;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import es.obnotix.stayWeex.appframework.mapUtility.utility.MarkerUtils;
import es.obnotix.stayWeex.appframework.sr.utils.Logger;
import es.obnotix.stayWeex.appframework.sr.utils.UtilsSr;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;

import org.apache.weex.WXSDKInstance;
import org.apache.weex.annotation.JSMethod;
import org.apache.weex.ui.action.BasicComponentData;
import org.apache.weex.ui.component.WXComponent;
import org.apache.weex.ui.component.WXComponentProp;
import org.apache.weex.ui.component.WXVContainer;
import org.apache.weex.utils.WXUtils;
import org.json.JSONArray;

/**
 * Implements OnMapReadyCallback so the parent's MapView can hand over the GoogleMap; all marker
 * work waits for that callback.
 */
public class WeexMapMarker extends WXComponent<View> implements OnMapReadyCallback {
    /**
     * Null until the map is ready and position parses as a JSON array; later updates check it for
     * null or run inside a try block.
     */
    private Marker mMarker;
    /**
     * Set only by onMapReady; setMarkerPosition and the retry in setVisiblePointsMap test whether
     * it is non-null.
     */
    private GoogleMap map;
    /**
     * Borrowed from the parent WeexMap, so the marker is drawn on that shared map rather than on
     * this component's host view.
     */
    private MapView mMapView;
    /**
     * Off-screen ImageView that Picasso loads into; a new one is made on each setMarkerIconImage
     * call with a non-empty url, and destroy drops it.
     */
    private ImageView profile;
    private String title = "";
    private String description = "";
    private String idMarker = "";


    /**
     * JSON array text such as "[40.4, -3.7]", parsed again wherever the marker is placed or
     * centred.
     */
    private String position = "";
    private String icon = "";
    private String iconSelection = "";
    private boolean showInfo = false;
    /**
     * Integer text parsed with Integer.valueOf when the icon is sized; with the default "0" the
     * computed size is 0.
     */
    private String tamIcon = "0";
    /**
     * Read only when the marker is built, so a marker starts hidden unless this was set true
     * first; later changes go through setVisiblePointsMap.
     */
    private boolean visible = false;
    private String idCategory = "";
    private int version = 1;
    /**
     * Text that MarkerUtils.drawTextToBitmap draws onto the icons of route markers.
     */
    private String order = "1";
    /**
     * Compared with "routes" to decide whether the order number is stamped on the icon.
     */
    private String type = "";
    /**
     * Last url handed to Picasso; a repeat of it skips the load, and onError clears it.
     */
    private String urlLoad = "";

    public WeexMapMarker(WXSDKInstance instance, WXVContainer parent, String type, boolean lazy, BasicComponentData basicComponentData) {
        super(instance, parent, type, lazy, basicComponentData);
    }

    public WeexMapMarker(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
    }

    public WeexMapMarker(WXSDKInstance instance, WXVContainer parent, boolean lazy, BasicComponentData basicComponentData) {
        super(instance, parent, lazy, basicComponentData);
    }

    @Override
    protected View initComponentHostView(Context context) {
        // Only a WeexMap parent supplies a MapView; under any other parent getMapAsync is never
        // called, so neither onMapReady nor the marker ever happens.
        if (getParent() != null && getParent() instanceof WeexMap) {
            WeexMap parentMap = (WeexMap) getParent();
            mMapView = parentMap.getHostView();
            mMapView.getMapAsync(this);
        }
        // An empty placeholder view, since the marker itself lives on the parent's map.
        return new View(context);
    }

    @Override
    protected boolean setProperty(String key, Object param) {
        switch (key) {
            case "position": {
                // A null string leaves the stored position unchanged, but the key is still
                // reported as handled.
                String temp = WXUtils.getString(param, null);
                if (temp != null) {
                    setPosition(temp);
                }
                return true;
            }
            default:
                return super.setProperty(key, param);
        }
    }

    @WXComponentProp(name = "version")
    public void setVersion(int param) {
        version = param;
    }

    @WXComponentProp(name = "title")
    public void setTitle( String param) {
        setMarkerTitle( param);
    }

    @WXComponentProp(name = "icon")
    public void setIcon( String param) {
        setMarkerIcon( param);
    }

    @WXComponentProp(name = "iconSelect")
    public void setIconSelection( String param) {
        setMarkerIconSelection( param);
    }

    @WXComponentProp(name = "position")
    public void setPosition( String param) {
        setMarkerPosition( param);
    }

    @WXComponentProp(name = "description")
    public void setDescription( String param) {
        setMarkerDescription( param);
    }

    @WXComponentProp(name = "showinfo")
    public void setShowInfo( boolean param) {
        setMarkerShowInfo( param);
    }

    @WXComponentProp(name = "tamicon")
    public void setTamIcon( String param) {
        setMarkerTamIcon( param);
    }

    @WXComponentProp(name = "visible")
    public void setVisible( Boolean param) {
        setMarkerVisibleIcon( param);
    }

    @WXComponentProp(name = "idCategory")
    public void setCategory( String param) {
        setMarkerCategory( param);
    }

    @WXComponentProp(name = "order")
    public void setOrder( String param) {
        setMarkerOrder( param);
    }
    @WXComponentProp(name = "type")
    public void setType( String param) {
        setTypeMap( param);
    }
    @WXComponentProp(name = "idMarker")
    public void setId( String param) {
        setIdMarker( param);
    }

    @Override
    public void destroy() {
        super.destroy();
        // Removes only the marker from the shared map; the map itself belongs to the parent and is
        // left as it is.
        if (mMarker != null) {
            mMarker.remove();
            mMarker = null;
        }
        profile = null;
    }

    public Marker getMarker() {
        return mMarker;
    }

    public void onClick() {
        // Fires a Weex "click" event on this component's ref for the JS side to handle.
        getInstance().fireEvent(getRef(), "click");
    }

    /**
     * Runs once the map is ready and builds the marker from whatever properties were stored before
     * then. A malformed position leaves mMarker null until a valid position is set.
     */
    private void initMarker() {
        MarkerOptions markerOptions = new MarkerOptions();
        // Markers are created draggable, but no drag listener is set in this class, so position
        // keeps the last value set from Weex.
        markerOptions.draggable(true);


        try {
            // optDouble returns NaN for a missing index instead of throwing, so a one-element
            // array does not fail at this step.
            JSONArray jsonA = new JSONArray(position);
            markerOptions.position(new LatLng(jsonA.optDouble(0), jsonA.optDouble(1)))
                    .title(title)
                    .snippet(description);
            mMarker = map.addMarker(markerOptions);
            // Applies the plain icon with no inversion, enlargement or centring; with an empty
            // icon the default marker image stays.
            setMarkerIconImage(icon, false, false,false);
            mMarker.setVisible(visible);
        }catch (Exception exception){}
    }

    /**
     * The position is always stored, so initMarker can use it if the map is not ready yet. On a
     * ready map with no marker yet, a valid position builds it.
     */
    private void setMarkerPosition(String position) {
        this.position = position;
        if (map != null && mMarker == null) {
            initMarker();
        } else if (map != null) {
            try {


                JSONArray jsonA = new JSONArray(position);
                LatLng pos = new LatLng(jsonA.optDouble(0), jsonA.optDouble(1));
                // Only an exact [0, 0] is ignored: "[0,0]" leaves the marker where it was, while
                // "[0, 5]" still moves it.
                if ((jsonA.optDouble(0)!= 0) || (jsonA.optDouble(1) != 0)) {
                    mMarker.setPosition(pos);
                }
            }catch (Exception e){}

        }
    }

    private void setMarkerTitle(String title) {
        this.title = title;
        if (mMarker != null) {
            // Title is the only text pushed to a live marker; description reaches the marker only
            // as the snippet at creation.
            mMarker.setTitle(title);
        }
    }

    private void setMarkerDescription(String description) {
        this.description = description;
    }

    private void setMarkerShowInfo(boolean showInfo) {
        this.showInfo = showInfo;
    }

    private void setMarkerTamIcon(String tamIcon) {
        this.tamIcon = tamIcon;
    }

    private void setMarkerIcon(String icon) {
        this.icon = icon;
    }

    private void setMarkerIconSelection(String iconSelection) {
        this.iconSelection = iconSelection;
    }

    private void setMarkerVisibleIcon(Boolean visible) {
        this.visible = visible;
    }

    private void setMarkerCategory(String idCategory) {
        this.idCategory = idCategory;
    }

    private void setMarkerOrder(String order) {
        this.order = order;
    }
    private void setTypeMap(String type) {
        this.type = type;
    }
    private void setIdMarker(String idMarker) {
        this.idMarker = idMarker;
    }

    public String getMarkerIconSelection() {
        return iconSelection;
    }

    public String getMarkerIcon() {
        return icon;
    }

    public void setMarkerIconImage(String url, boolean invert, boolean fine, boolean isCenter) {

        // An empty or null url leaves both the icon and the tag untouched.
        if (!TextUtils.isEmpty(url)) {
            try {
                // A one-element array lets the Runnable below assign the bitmap from inside an
                // anonymous class.
                final Bitmap[] bitmap = {null};
                this.profile = new ImageView(this.getContext());
                ImageView view = this.profile;


                // Scales tamIcon against a 750-wide design and a 1.8 factor, so tamIcon "40" on a
                // 1080-pixel-wide device gives about 102 pixels. A non-numeric tamIcon throws here
                // and falls to the outer catch, which only tags the marker.
                int tam = (int) (UtilsSr.getWidthDevice(getContext()) * Integer.valueOf(tamIcon) / 750 * 1.8);
                if (fine) {
                    // The compound assignment truncates back to int, so about 102 becomes about
                    // 132.
                    tam *= 1.3;


                    // Enlarged icons also move the marker to the stored position, with the same
                    // [0, 0] rule as setMarkerPosition.
                    try {
                        JSONArray jsonA = new JSONArray(position);
                        LatLng pos = new LatLng(jsonA.optDouble(0), jsonA.optDouble(1));
                        if ((jsonA.optDouble(0) != 0) || (jsonA.optDouble(1) != 0)) {
                            mMarker.setPosition(pos);
                        }
                    } catch (Exception e) {
                    }

                    // Centring is nested in the fine branch, so isCenter has no effect when fine
                    // is false.
                    if (isCenter) {
                        try {
                            JSONArray jsonA = new JSONArray(position);
                            LatLng mCenterPoint = new LatLng(jsonA.optDouble(0), jsonA.optDouble(1));


                    /* Move camera there */


                            float zoomLevel = this.map.getCameraPosition().zoom;
                            // Keeps the current zoom level and animates the move over 1000 ms.
                            final CameraUpdate cu = CameraUpdateFactory.newLatLngZoom(mCenterPoint, zoomLevel);
                            this.map.animateCamera(cu, 1000, null);
                            if (WeexMap.changeStatusCompassCallback != null) {
                                WeexMap.setCompassDisable();
                            }
                        }catch (Exception e){}
                    }
                }

                // The position and camera steps above run on every call. The image is fetched only
                // when url differs from the last one requested, so a repeated url keeps the
                // current bitmap even if invert or fine differ.
                if (!this.urlLoad.equals( url)) {
                    this.urlLoad = url;
                    // Picasso resizes the image to a tam-by-tam square and loads it into the
                    // off-screen view; the marker icon is later taken from that view's drawable.
                    Picasso.get().load(url).resize(tam, tam).into(view, new Callback() {
                        @Override
                        public void onSuccess() {

                            // A Handler created here uses the current thread's looper, so the 0 ms
                            // post runs the icon update on a later turn of that looper, after this
                            // callback has returned.
                            Handler handler = new Handler();

                            handler.postDelayed(new Runnable() {
                                public void run() {
                                    try {


                                        // The drawable must be a BitmapDrawable; anything else
                                        // throws into the catch below, which leaves the icon
                                        // unchanged, while the tag step after it still runs.
                                        bitmap[0] = ((BitmapDrawable) view.getDrawable()).getBitmap();

                                        if (bitmap[0] != null) {


                                            if (invert) {
                                                bitmap[0] = processingBitmapInverterColor(bitmap[0]);
                                            }

                                            mMarker.setIcon(null);
                                            Logger.debugSR1_Full("Map","typeeeeee: "+ type,"");
                                            // With type "routes" and order "3", the icon shows the
                                            // number 3 drawn by MarkerUtils, which also receives
                                            // fine. The ids "hotelmarker" and "myroommarker" keep
                                            // the plain image.
                                            if (type.equals("routes")  && !TextUtils.equals("hotelmarker",idMarker) && !TextUtils.equals("myroommarker",idMarker)) {
                                                Bitmap bitmapOut = MarkerUtils.drawTextToBitmap(getContext(),  order, bitmap[0], fine);
                                                mMarker.setIcon(BitmapDescriptorFactory.fromBitmap(bitmapOut));
                                            }else{
                                                mMarker.setIcon(BitmapDescriptorFactory.fromBitmap(bitmap[0]));
                                            }


                                        }


                                    }catch (Exception e){

                                    }

                                    try {

                                        // Tagging has its own try so that the marker still gets
                                        // idMarker as its tag when the icon update fails.
                                        mMarker.setTag(idMarker);

                                    }catch (Exception ex){

                                    }

                                }
                            }, 0);

                        }

                        @Override
                        public void onError(Exception e) {

                            try {

                                // A failed image load is tried again on the next call with the
                                // same url, and still tags the marker with idMarker.
                                urlLoad = "";
                                mMarker.setTag(idMarker);

                            }catch (Exception ex){

                            }

                        }
                    });

                }

            }catch (Exception e){

                // A failure before the load, such as a non-numeric tamIcon, still tags the marker.
                try {

                    mMarker.setTag(idMarker);

                }catch (Exception ex){

                }


            }

        }
    }

    /**
     * Builds an inverted copy in which each colour channel c becomes 255 - c and alpha is kept, so
     * opaque red (255, 0, 0) becomes cyan (0, 255, 255). The input bitmap is only read.
     */
    private Bitmap processingBitmapInverterColor(Bitmap bmpOriginal) {


        float[] colorTransform = {-1, 0, 0, 0, 255, 0, -1, 0, 0, 255, 0, 0, -1, 0, 255,
                0, 0, 0, 1, 0};

        ColorMatrix colorMatrix = new ColorMatrix(colorTransform);

        ColorMatrixColorFilter colorFilter = new ColorMatrixColorFilter(colorMatrix);

        // ARGB_8888 keeps the alpha channel, so transparent parts of an icon stay transparent.
        Bitmap dstBitmap = Bitmap.createBitmap(bmpOriginal.getWidth(), bmpOriginal.getHeight(),
                Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(dstBitmap);
        Paint paint = new Paint();
        paint.setColorFilter(colorFilter);
        canvas.drawBitmap(bmpOriginal, 0, 0, paint);

        return dstBitmap;
    }

    /**
     * Returns the smaller of the rounded height and width ratios: a 2000-wide, 1000-high image
     * with a 500 by 500 request gives ratios 4 and 2 and returns 2. An image already within the
     * request, or any exception, gives 1.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options,int reqWidth, int reqHeight) {
        int inSampleSize = 1;
        try {
            // Raw height and width of image
            final int height = options.outHeight;
            final int width = options.outWidth;

            if (height > reqHeight || width > reqWidth) {

                // Calculate ratios of height and width to requested height and width
                final int heightRatio = Math.round((float) height / (float) reqHeight);
                final int widthRatio = Math.round((float) width / (float) reqWidth);

                // Choose the smallest ratio as inSampleSize value
                inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
            }
        }catch (Exception e){

            inSampleSize = 1;
        }

        return inSampleSize;
    }

    private Uri fetchIcon(String icon, File file) {
        try {
            // The encoded url becomes the cache file name, so each distinct url maps to one file
            // in the given directory, and a later call returns that file without a network
            // request.
            String strIcon = Uri.encode(icon);
            File dataFile = new File(file, strIcon);
            if (dataFile.exists()) {
                return Uri.fromFile(dataFile);
            }
            InputStream is = null;
            FileOutputStream fos = null;
            try {
                URL url = new URL(icon);
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                // Only the connect phase is limited, to 5 seconds; no read timeout is set here.
                conn.setConnectTimeout(5000);
                conn.setRequestMethod("GET");
                conn.setDoInput(true);
                int code = conn.getResponseCode();
                // Any status other than 200 returns null before the cache file is created.
                if (code != HttpURLConnection.HTTP_OK) { //服务端返回错误
                    return null;
                }
                is = conn.getInputStream();//获取输入流

                fos = new FileOutputStream(dataFile);
                byte[] buffer = new byte[1024];
                int len = 0;
                // Copies in chunks of 1024 bytes until read returns -1 at the end of the stream.
                while ((len = is.read(buffer)) != -1) {
                    fos.write(buffer, 0, len);
                }
                is.close();
                fos.close();
                return Uri.fromFile(dataFile);
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (ProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            // Each caught I/O failure falls through to null, so callers must treat null as meaning
            // no local icon.
            return null;
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // Storing map before initMarker lets initMarker and the property setters that run later
        // use it.
        map = googleMap;
        initMarker();
    }

    @JSMethod(uiThread = true)
    public void selectPointsMap(boolean invert, boolean fine, boolean select) {

        // When the marker does not exist yet, the call only logs and the selection is not kept for
        // later.
        if (mMarker != null) {
            if (select) {
                // The selected state shows the selection icon, centred only when fine is true, and
                // the maximum z-index draws it above the other markers.
                setMarkerIconImage(iconSelection, invert, fine,true);
                mMarker.setZIndex(Float.MAX_VALUE);

            } else {
                // The deselected state goes back to the normal icon at z-index 1, without
                // centring.
                setMarkerIconImage(icon, invert, fine, false);
                mMarker.setZIndex(1);


            }
        }else{
            Logger.debugSR1_Full("MAP","nooooooooo selectPointsMap MAP: " + map,"");
        }

    }

    @JSMethod(uiThread = true)
    public void selectPointsMapNoCenter(boolean invert, boolean fine, boolean select, boolean isCenter) {

        if (mMarker != null) {
            if (select) {
                // Same as selectPointsMap, except that the caller decides whether to centre, and
                // that choice also applies when deselecting.
                setMarkerIconImage(iconSelection, invert, fine,isCenter);
                mMarker.setZIndex(Float.MAX_VALUE);

            } else {
                setMarkerIconImage(icon, invert, fine, isCenter);
                mMarker.setZIndex(1);


            }
        }else{
            Logger.debugSR1_Full("MAP","nooooooooo selectPointsMapNoCenter MAP: " + map,"");
        }

    }

    @JSMethod(uiThread = true)
    public void setVisiblePointsMap(boolean visible) {

        Logger.debugSR1_Full("MAP","setVisiblePointsMap MAP: " + map,"");

        if (mMarker != null) {
            Logger.debugSR1_Full("MAP","setVisiblePointsMap mMarker.id: " + order,"");
            mMarker.setVisible(visible);
        }else{
            Logger.debugSR1_Full("MAP","nooooo setVisiblePointsMap mMarker.id: " + order,"");
            // There is no marker yet. While the map is not ready, the call retries every 100 ms
            // through recursion, with no limit on attempts, until onMapReady has run.
            Handler handler = new Handler();
            // Retry until the map is ready
            handler.postDelayed(new Runnable() {
                public void run() {

                    try {
                        // Once map is set, onMapReady has already run initMarker. If the marker
                        // still does not exist because position was invalid, the call throws into
                        // the catch below and the retries stop.
                        if (map!= null) {
                            Logger.debugSR1_Full("MAP","setVisiblePointsMap mMarker.id OKKKK: " + order,"");
                            mMarker.setVisible(visible);
                        }else{
                            // Calling setVisiblePointsMap again checks mMarker first, so a marker
                            // built in the meantime is updated directly.
                            setVisiblePointsMap(visible);
                            Logger.debugSR1_Full("MAP","setVisiblePointsMap mMarker.id NOOOO: " + order,"");
                        }

                    }catch (Exception e){
                    }

                }
            }, 100);

        }

    }
}

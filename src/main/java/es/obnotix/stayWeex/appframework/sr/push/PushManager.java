/*
 * Builds the large notification icon and caches it in a static field. generaIcon returns the
 * cached bitmap when one exists. Otherwise it reads a logo resource id from the "USER_PREFERENCES"
 * preferences, decodes it, and scales it to the platform large-icon size. It falls back to the
 * caller's default icon when no logo is stored or decoding fails. Once a bitmap is cached, later
 * calls return it regardless of their arguments.
 */
package es.obnotix.stayWeex.appframework.sr.push;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;

import es.obnotix.stayWeex.appframework.sr.utils.Logger;

public class PushManager {

    public static String PROVIDER_FIELD = "provider";

    public static String PROVIDER_STAY = "Stay";

    public static String EXTRA_NOTIFICATION_ID = "notification_id";

    public static String EXTRA_ALERT = "message";

    /**
     * Shared by all callers for the life of the process. A non-null value short-circuits
     * generaIcon, so a changed logo preference takes effect only while this is null.
     */
    public static Bitmap notificationBitmap = null;

    public static Bitmap generaIcon(Context context, int def_notification_icon){

        if(notificationBitmap != null){
            return notificationBitmap;
        }

        int def_Large_notification_icon = 0;

        // A stored logo of 0 (or no entry) skips the first block; the fallback below then decodes
        // the default icon passed in.
        SharedPreferences prefs = context.getSharedPreferences("USER_PREFERENCES", Context.MODE_MULTI_PROCESS);
        // obtener el valor de la key anteriormente indicada
        int logo = prefs.getInt("NAME_NOTIFICATION_LOGO_SHARE", def_Large_notification_icon);
        if(logo != 0){
            try {
                Bitmap b = BitmapFactory.decodeResource(context.getResources(), logo);
                Logger.debugSR1_Full("PUSH","CREAR EL BITMAP bitmap es: " + b,"");
                Resources res = context.getResources();
                // getDimension returns pixels as a float, and the cast drops the fraction, e.g.
                // 63.75 becomes 63.
                int height = (int) res.getDimension(android.R.dimen.notification_large_icon_height);
                int width = (int) res.getDimension(android.R.dimen.notification_large_icon_width);
                try{
                    // filter=false uses nearest-neighbour sampling; if scaling throws, the
                    // unscaled decode is kept instead.
                    notificationBitmap = Bitmap.createScaledBitmap(b, width, height, false);
                }catch (Exception e){
                    Logger.debugSR1_Full("PUSH","ERROR AL CREAR EL BITMAP","");
                    // en caso que de un error retornamos la imagen original
                    notificationBitmap = b;
                }
                return notificationBitmap;
            }catch (Exception e) {
                e.printStackTrace();
                try {
                    // Second try through the Drawable API. If the resource is not a BitmapDrawable
                    // the cast throws, the error is swallowed, and control falls through to the
                    // default icon.
                    return notificationBitmap = ((BitmapDrawable) context.getResources().getDrawable(logo)).getBitmap();
                }catch (Exception b){}
            }
        }
        try {
            Bitmap b = BitmapFactory.decodeResource(context.getResources(), def_notification_icon);
            Resources res = context.getResources();
            int height = (int) res.getDimension(android.R.dimen.notification_large_icon_height);
            int width = (int) res.getDimension(android.R.dimen.notification_large_icon_width);
            try{
                notificationBitmap = Bitmap.createScaledBitmap(b, width, height, false);
            }catch (Exception e){
                Logger.debugSR1_Full("PUSH","ERROR AL CREAR EL BITMAP","");
                // en caso que de un error retornamos la imagen original
                notificationBitmap = b;
            }
            return notificationBitmap;
        }catch (Exception e) {
            e.printStackTrace();
            try {
                // Last resort: an unscaled decode of the default icon, or null if that also
                // throws.
                return notificationBitmap = BitmapFactory.decodeResource(context.getResources(), def_notification_icon);
            }catch (Exception b) {
                return null;
            }
        }
    }
}

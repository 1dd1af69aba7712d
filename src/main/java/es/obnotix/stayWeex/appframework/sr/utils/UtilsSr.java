package es.obnotix.stayWeex.appframework.sr.utils;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import es.obnotix.stayWeex.appframework.module.StoreUtils;

import java.math.BigInteger;
import java.security.MessageDigest;

public class UtilsSr {

    public static String LAST_PUSH_WITH_CLOSED_APP = "LAST_PUSH_WITH_CLOSED_APP";

    /**
     * The preferences that openShared opened last; FileUtils keeps the local bundle in them.
     */
    public static SharedPreferences shared_bundle_js;

    public static boolean checkStr(String str) {
        return StoreUtils.checkStr(str);
    }

    /**
     * Like checkStr, but a string of only blanks counts as empty.
     */
    public static boolean checkStrTrim(String str) {
        // null returns false before trim is called. A string like "  " trims to "" and counts as
        // empty.
        return str != null && checkStr(str.trim());
    }

    /**
     * Lowercase hex MD5 of the UTF-8 bytes, 32 characters.
     */
    public static String toMd5(String str) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8"));
            // Signum 1 keeps the number positive. %032x restores leading zeros, so a digest
            // starting with 0x0 still gives 32 characters.
            return String.format("%032x", new BigInteger(1, digest));
        } catch (Exception e) {
            // A null str also ends here, through the exception from getBytes.
            return null;
        }
    }

    public static void openShared(Context context, String name) {
        // Each call replaces shared_bundle_js, so the name opened last wins.
        shared_bundle_js = context.getSharedPreferences(name, Context.MODE_MULTI_PROCESS);
    }

    /**
     * Keeps a tapped push while no page runs; the page reads it with getLastPushWithClosedApp.
     */
    public static void setLastPushWithClosedApp(Context context, String json) {
        FunctionsSr.setValueFromSharedPreferences(context, LAST_PUSH_WITH_CLOSED_APP, json);
    }

    public static String getLastPushWithClosedApp(Context context) {
        return FunctionsSr.getValueFromSharedPreferences(context, LAST_PUSH_WITH_CLOSED_APP);
    }

    /**
     * Starts the app's first activity, named by the values SplashActivity stored: the app's
     * package, and the activity's package and name.
     */
    public static void startMainActivity(Activity activity) {
        String packageApp = FunctionsSr.getValueFromSharedPreferences(activity, FunctionsSr.PACKAGE_APP_NAME);
        String packageActivity = FunctionsSr.getValueFromSharedPreferences(activity, FunctionsSr.PACKAGE_ACTIVITY_NAME);
        String initActivity = FunctionsSr.getValueFromSharedPreferences(activity, FunctionsSr.INIT_ACTIVITY_NAME);
        Intent intent = new Intent(Intent.ACTION_MAIN);
        // The class name is the package joined to a name that starts with a dot, for example
        // "es.obnotix.stayWeex" + ".SplashActivity".
        intent.setComponent(new ComponentName(packageApp, packageActivity + initActivity));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }

    public static int getWidthDevice(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}

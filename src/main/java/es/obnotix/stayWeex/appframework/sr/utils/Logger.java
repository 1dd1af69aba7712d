package es.obnotix.stayWeex.appframework.sr.utils;

import android.util.Log;

public class Logger {

    public static void debugSR1_Basic(String tag, String msg) {
        Log.d(tag, msg);
    }

    /**
     * extra is appended to the message when it is not empty.
     */
    public static void debugSR1_Full(String tag, String msg, String extra) {
        // When checkStr rejects extra, msg is logged alone with no trailing space.
        Log.d(tag, UtilsSr.checkStr(extra) ? msg + " " + extra : msg);
    }
}

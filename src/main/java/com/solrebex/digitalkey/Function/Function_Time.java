/*
 * Reports whether the device's automatic date/time and automatic time zone settings are both
 * switched on.
 */
package com.solrebex.digitalkey.Function;

import android.content.Context;
import android.provider.Settings;

public class Function_Time {

    //MARK: Auto Time information
    public static boolean checkAutoTime(Context context)
    {
        boolean result=false;
        try {
            // Both global settings must equal 1; a setting that cannot be read throws, and the
            // catch turns that into false.
            if ((Settings.Global.getInt(context.getContentResolver(),Settings.Global.AUTO_TIME)==1)&&
                    (Settings.Global.getInt(context.getContentResolver(),Settings.Global.AUTO_TIME_ZONE)==1))
            {
                result=true;
            }
        }
        catch (Exception e)
        {

        }

        return result;
    }
}

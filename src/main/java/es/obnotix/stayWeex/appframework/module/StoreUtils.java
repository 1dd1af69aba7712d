/*
 * Stores one string under the key WEEX_STORE in a preferences file of the same name, opened in
 * multi-process mode. getStore returns "" when nothing is saved or reading fails. saveStore writes
 * synchronously via commit and ignores failures. checkStr is true only for a non-null, non-empty
 * string.
 */
package es.obnotix.stayWeex.appframework.module;

import android.content.Context;
import android.content.SharedPreferences;

public class StoreUtils {

    public static String getStore(Context context){
        String store = "";
        try {
          SharedPreferences prefs = context.getSharedPreferences("WEEX_STORE", Context.MODE_MULTI_PROCESS);
          store = prefs.getString("WEEX_STORE","");
        }catch(Exception ex){
            store = "";
        }
        return store;
    }

    public static void saveStore(Context context, String store){
        try {
            SharedPreferences prefs = context.getSharedPreferences("WEEX_STORE", Context.MODE_MULTI_PROCESS);
            prefs.edit().putString("WEEX_STORE",store).commit();
        }catch(Exception ex){

        }

    }

    public static boolean checkStr(String str) {
        if (str != null && !str.equals("") && str.length()>0)
            return true;
        else
            return false;
    }

}

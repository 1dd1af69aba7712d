/*
 * Persists the downloaded Weex JS bundle in app-private storage and reads it back. saveBundleJs
 * records a has-bundle flag and the bundle's file: URL in the "ANDROID_LOCAL_BUNDLE_JS_WEEX_STAY"
 * preferences. It then calls saveBundleJsToFile, which writes the script to the private file of
 * the same name and, after a successful write, stores the instance's Etag header shortly
 * afterwards. loadBundlePath returns the stored URL when the flag is set, and readFileAsString
 * with convertStreamToString loads a file's text.
 */
package es.obnotix.stayWeex.appframework.sr.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.List;

import org.apache.weex.WXSDKInstance;

public class FileUtils {


    public static void saveBundleJs(Context context,  String script,WXSDKInstance instance){

        Log.i("JS etag", "saveBundleJs 0");
        try{
            Log.i("STAY_NATIVE", "-----SAVING BUNDLEJS....------");
            // UtilsSr.shared_bundle_js is read right after this call, so openShared must run
            // first, as it also does in loadBundlePath.
            UtilsSr.openShared(context, "ANDROID_LOCAL_BUNDLE_JS_WEEX_STAY");

            SharedPreferences.Editor editor = UtilsSr.shared_bundle_js.edit();
            editor.putString("HAS_ANDROID_LOCAL_BUNDLE_JS", "1");
            // Stores file:<filesDir>/ANDROID_LOCAL_BUNDLE_JS_WEEX_STAY, the same file that
            // openFileOutput writes in saveBundleJsToFile.
            editor.putString("ANDROID_LOCAL_BUNDLE_JS_URL_LOCAL", "file:" + context.getFilesDir().getAbsolutePath() + "/" + "ANDROID_LOCAL_BUNDLE_JS_WEEX_STAY");
            // Committed synchronously before the file write starts.
            editor.commit();
            saveBundleJsToFile(context, script, instance);

        }catch(Exception e){
        }
    }

    /*
     * Guarda el bundle en un archivo del storage interno del dispositivo
     */
    public static void saveBundleJsToFile(final Context context, String script,final WXSDKInstance instance) {

        try {
            boolean saved = false;
            try {
                // MODE_PRIVATE replaces any earlier bundle file instead of appending to it.
                FileOutputStream fos = context.openFileOutput("ANDROID_LOCAL_BUNDLE_JS_WEEX_STAY", Context.MODE_PRIVATE);
                // getBytes uses the platform default charset, which is UTF-8 on Android.
                byte[] buffer = script.getBytes();
                // An empty script writes nothing, but the stream has already created or truncated
                // the file; it is closed below.
                if (fos != null && buffer != null && buffer.length > 0) {
                    try {
                        try {

                            fos.write(buffer);
                            saved = true;
                        } catch (IOException e) {
                            saved = false;
                            e.printStackTrace();
                        }
                        if (fos != null) {
                            try {
                                fos.close();
                            } catch (IOException e) {
                                saved = false;
                                e.printStackTrace();
                            }
                        }
                        // saved is true only when both the write and the close succeeded, and only
                        // then is the Etag recorded.
                        if (saved) {
                            // new Handler() binds to the calling thread's Looper. On a thread
                            // without one the constructor throws, the catch below logs it, and the
                            // file stays saved without an Etag.
                            new android.os.Handler().postDelayed(
                                    new Runnable() {
                                        public void run() {
                                            // Guarda el Etag de la respuesta del bundle
                                            if(instance != null && instance.responseHeaders.containsKey("Etag")){
                                                // Only the first value of the header list is kept;
                                                // it is stored with FunctionsSr.JS_ETAG as both the
                                                // preferences file name and the key.
                                                List<String> etag = instance.responseHeaders.get("Etag");
                                                try{FunctionsSr.setValueFromSharedPreferences(context, FunctionsSr.JS_ETAG, etag.get(0));}catch(Exception ee){}
                                            }
                                        }
                                    },
                                    100);
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                } else {
                    fos.close();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            Logger.debugSR1_Basic("STAY_NATIVE","------SAVED BUNDLEJS in file------");

        } catch (Exception e) {
            Logger.debugSR1_Basic("JS etag", "JSSS saveBundleJsToFile err " + e);

        }
    }

    /*
     * Carga el path del bundle local, si hubiera alguno disponible
     */
    public static String loadBundlePath(Context context) {
        try {
            Log.i("STAY_NATIVE", "-----LOADING BUNDLEJS....------");
            UtilsSr.openShared(context, "ANDROID_LOCAL_BUNDLE_JS_WEEX_STAY");
            String hasBundle = UtilsSr.shared_bundle_js.getString("HAS_ANDROID_LOCAL_BUNDLE_JS","");
            Log.i("STAY_NATIVE", "-----LOADING BUNDLEJS  hasBundle------: "+hasBundle);
            // saveBundleJs stores "1" here; the URL is returned whenever UtilsSr.checkStr accepts
            // the flag.
            if(UtilsSr.checkStr(hasBundle)){
                return UtilsSr.shared_bundle_js.getString("ANDROID_LOCAL_BUNDLE_JS_URL_LOCAL","");
            }
        } catch (Exception e) {
            Log.i("STAY_NATIVE", "-----ERROR LOADING BUNDLEJS------");
            // An error and a missing bundle both give null, so callers cannot tell them apart.
            return null;
        }
        Log.i("STAY_NATIVE", "-----ERROR LOADING BUNDLEJS, no bundle------");
        return null;
    }

    /**
     * Expects a plain filesystem path, because java.io.File treats a "file:" prefix as part of the
     * name. Returns null when the file is missing or reading fails.
     */
    public static String readFileAsString(String filePath) {
        Log.i("STAY_NATIVE", "readFileAsString filePath : "+filePath);
        String fileContent = null;
        try {
            File fl = new File(filePath);
            if (fl.exists()) {
                Log.i("STAY_NATIVE", "readFileAsString exists");
                // try-with-resources closes the stream even if reading throws.
                try (FileInputStream fin = new FileInputStream(fl)) {
                    fileContent = convertStreamToString(fin);
                }
            }else{
                Log.i("STAY_NATIVE", "readFileAsString no exists");
            }
            if(UtilsSr.checkStr(fileContent)) {
                Log.i("STAY_NATIVE", "readFileAsString result length " + fileContent.length());
            }else{
                Log.i("STAY_NATIVE", "readFileAsString result empty ");
            }
        } catch (Exception e) {
            e.printStackTrace();

        }

        return fileContent;

    }
    public static String convertStreamToString(InputStream is) throws Exception {
        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
        StringBuilder sb = new StringBuilder();
        String line = null;
        while ((line = reader.readLine()) != null) {
            // readLine strips \n, \r\n or \r, and each line gets "\n" back. So "a\r\nb" becomes
            // "a\nb\n", always with a trailing newline.
            sb.append(line).append("\n");
        }
        reader.close();
        return sb.toString();
    }

}

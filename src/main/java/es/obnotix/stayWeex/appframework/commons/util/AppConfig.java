package es.obnotix.stayWeex.appframework.commons.util;

import android.content.Context;

import es.obnotix.stayWeex.R;
import es.obnotix.stayWeex.appframework.sr.utils.FileUtils;
import es.obnotix.stayWeex.appframework.sr.utils.UtilsSr;

/**
 * App settings shipped in res/values/strings.xml, read with the context the application hands in.
 */
public class AppConfig {
    private static Context sContext;

    public static void init(Context context) {
        // The application context is kept, so this static field never holds an activity.
        sContext = context.getApplicationContext();
    }

    /**
     * The page the app opens. With local true, a bundle saved by FileUtils comes first when there
     * is one.
     */
    public static String getLaunchUrl(boolean local) {
        String bundle = local ? FileUtils.loadBundlePath(sContext) : null;
        // R.string.launch_url is used when local is false, and also when the saved path fails
        // checkStr.
        return UtilsSr.checkStr(bundle) ? bundle : sContext.getString(R.string.launch_url);
    }

    public static String getServerHomeUrl() {
        return sContext.getString(R.string.server_home_url);
    }
}

package es.obnotix.stayWeex.appframework.sr.push;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.view.WindowInsets;

import java.util.List;

/**
 * State of the app and of an activity's window, for the push and screen code.
 */
public class FunctionsStateActivity {

    /**
     * True when no process of this app is in the foreground.
     */
    public static boolean getAppBackground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // getRunningAppProcesses can return null. The app then counts as in the background.
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                if (process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                        && process.processName.equals(context.getPackageName())) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * The bottom system-window inset of the activity's window in px, 0 when it has none.
     */
    public static int getNavigationSize(Activity activity) {
        // getRootWindowInsets is null while the view is not attached, which gives 0 here.
        WindowInsets insets = activity.getWindow().getDecorView().getRootWindowInsets();
        return insets == null ? 0 : insets.getSystemWindowInsetBottom();
    }

    /**
     * The name of the maker whose own notch check finds one, "" when none does.
     */
    public static String getNotchScreen(Activity activity) {
        // SystemProperties is reached by reflection. Any failure moves on to the next maker's
        // check.
        try {
            if ("1".equals(Class.forName("android.os.SystemProperties").getMethod("get", String.class)
                    .invoke(null, "ro.miui.notch"))) {
                return "xiaomi";
            }
        } catch (Exception e) {
        }
        try {
            // This class exists only on that maker's devices. Elsewhere Class.forName throws, and
            // the check is skipped.
            Class<?> hw = Class.forName("com.huawei.android.util.HwNotchSizeUtil");
            if ((Boolean) hw.getMethod("hasNotchInScreen").invoke(null)) {
                return "huawei";
            }
        } catch (Exception e) {
        }
        if (activity.getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism")) {
            return "oppo";
        }
        // The checks run in order, and the first match wins.
        return "";
    }
}

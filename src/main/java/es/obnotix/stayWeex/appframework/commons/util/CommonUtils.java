/*
 * Static helpers measure the screen, the window and the system bars in pixels, so that layout code
 * can work out the height left for content. Most values come from Display metrics (getSize
 * compared with getRealSize), from framework dimen and bool resources looked up by name, and on
 * API 30+ from the WindowMetrics insets of the activity returned by AbsWeexActivity.getActivity().
 * getDisplayHeight, getHeightFix and getHeightFixData build on the smaller lookups by subtracting
 * status, action, navigation and smart bar heights. getHeightFixData also returns a diagnostic
 * string that holds every intermediate value. Two static flags hold shared state:
 * isSupportSmartBar, set once when the class loads, and hasHardwareMenuKey, computed lazily and
 * cached.
 */
package es.obnotix.stayWeex.appframework.commons.util;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Insets;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.DisplayCutout;
import android.view.ViewConfiguration;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.view.WindowMetrics;

import es.obnotix.stayWeex.appframework.commons.AbsWeexActivity;
import es.obnotix.stayWeex.appframework.sr.push.FunctionsStateActivity;
import es.obnotix.stayWeex.appframework.sr.utils.UtilsSr;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.apache.weex.WXEnvironment;

public class CommonUtils {
    private static final String TAG = "env: " + "WXTBUtil";
    /**
     * Cache for hasHardwareMenuKey(). It is null until the first call and afterwards holds the
     * answer for as long as the class stays loaded.
     */
    private static Boolean hasHardwareMenuKey;
    /**
     * Set once during class initialization by reflection. getDisplayHeight and getHeightFixData
     * read it to decide whether to subtract a smart bar height.
     */
    private static boolean isSupportSmartBar = isSupportSmartBar();

    /**
     * 屏幕可视高度 = 屏幕总高度 - 状态栏高度 - 软键盘高度
     */
    public static int getDisplayDimensions(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        display.getMetrics(displayMetrics);
        //处理键盘之后的高度
        int displayHeight = displayMetrics.heightPixels;
        //该方式能获取到包含软键盘高度之和的高度
        display.getRealMetrics(displayMetrics);
        int realDisplayHeight = displayMetrics.heightPixels;
        //考虑到状态栏高度的影响
        int statusBarHeight = getStatusBarHeight(context);
        int NavigationBarHeight = getNavigationBarHeight(context);
        // The gap between the real height and the app height picks the case. With real 2280, app
        // 2160 and a 120 navigation bar, the gap equals the bar, so 2160 minus an 80 status bar
        // returns 2080. A gap of 0 also subtracts the status bar, while any other gap returns the
        // app height unchanged.
        if (realDisplayHeight - displayHeight==0) {
            return (displayHeight - statusBarHeight);
        } else if ((realDisplayHeight - displayHeight) == NavigationBarHeight) {
            return (displayHeight - statusBarHeight);
        } else {
            return displayHeight;
        }

    }

    /**
     * Returns exactly what getDisplayDimensions subtracts. That is the status bar height when the
     * gap is 0 or equals the navigation bar height, and 0 otherwise, so getDisplayDimensions
     * equals the getMetrics height minus this value.
     */
    public static int getSubtractKeyboardStatusBar(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        display.getMetrics(displayMetrics);
        //处理键盘之后的高度
        int displayHeight = displayMetrics.heightPixels;
        //该方式能获取到包含软键盘高度之和的高度
        display.getRealMetrics(displayMetrics);
        int realDisplayHeight = displayMetrics.heightPixels;
        //考虑到状态栏高度的影响
        int statusBarHeight = getStatusBarHeight(context);
        int NavigationBarHeight = getNavigationBarHeight(context);
        if (realDisplayHeight - displayHeight==0) {
            return statusBarHeight;
        } else if ((realDisplayHeight - displayHeight) == NavigationBarHeight) {
            return statusBarHeight;
        } else {
            return 0;
        }

    }


    /**
     * 获取状态栏高度
     */
    public static int getStatusBarHeight(Context context) {
        int result = 0;
        Resources resources = context.getResources();
        // getIdentifier returns 0 when the framework has no resource of this name, so the result
        // stays 0 instead of throwing.
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = resources.getDimensionPixelSize(resourceId);
        }
        return result;
    }
    /**
     * 获取navigation_bar_height
     */
    public static int getNavigationBarHeight(Context context) {
        int result = 0;
        Resources resources = context.getResources();
        // Gives the configured resource height whether or not a bar is actually on screen, and 0
        // if the resource is missing.
        int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = resources.getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * Width from Display.getSize of the default display. It is 0 when the activity, its window
     * manager or its display is null.
     */
    public static int getDisplayWidth(Activity activity) {
        int width = 0;
        if (activity != null && activity.getWindowManager() != null && activity.getWindowManager().getDefaultDisplay() != null) {
            Point size = new Point();
            activity.getWindowManager().getDefaultDisplay().getSize(size);
            width = size.x;
        }

        return width;
    }

    /**
     * Starts from the Display.getSize height, then subtracts in turn the smart bar, the action bar
     * and the status bar. For example, 2160 minus a 168 action bar and an 80 status bar gives
     * 1912.
     */
    public static int getDisplayHeight(Activity activity) {
        int height = 0;
        if (activity != null && activity.getWindowManager() != null && activity.getWindowManager().getDefaultDisplay() != null) {
            Point size = new Point();
            activity.getWindowManager().getDefaultDisplay().getSize(size);
            height = size.y;
        }
        Log.e(TAG, "getDisplayHeight isSupportSmartBar:" + isSupportSmartBar);
        if (isSupportSmartBar) {
            int smartBarHeight = getSmartBarHeight(activity);
            Log.e(TAG, "getDisplayHeight smartBarHeight:" + smartBarHeight);
            height -= smartBarHeight;
        }
        if(activity != null && activity.getActionBar() != null) {
            int barHeight = activity.getActionBar().getHeight();
            // An action bar that has not been laid out yet reports height 0, so the theme's
            // actionBarSize attribute is used instead. recycle releases the TypedArray after it is
            // read.
            if (barHeight == 0){
                TypedArray styled = activity.obtainStyledAttributes(new int[]{android.R.attr.actionBarSize});
                barHeight = (int) styled.getDimension(0, 0);
                styled.recycle();
            }
            Log.d(TAG, "getDisplayHeight actionbar:" + barHeight);
            height -= barHeight;
        }
        int stateBar = getStatusBarHeight(activity);
        Log.d(TAG, "getDisplayHeight status:" + stateBar);
        height -= stateBar;
        Log.d(TAG, "getDisplayHeight height:" + height);
        return height;
    }

    /**
     * Uses the same lookup as the Context overload. Java picks this overload whenever the
     * argument's static type is Activity, as it is in getDisplayHeight.
     */
    public static int getStatusBarHeight(Activity activity) {
        int result = 0;
        int resourceId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = activity.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * Takes the real height minus the app-usable height, e.g. 2280 − 2160 = 120. When the usable
     * height is not smaller than the real height, it returns the caller's fallback value
     * getNavigationBarHeightOrig instead.
     */
    public static int getNavigationBarSize(Context context, int getNavigationBarHeightOrig) {

        Point usableScreenSize = getAppUsableScreenSize(context);

        Point realScreenSize = getRealScreenSize(context);
        Log.i("env: " + "getNavigationBarS", "usable: " + usableScreenSize.y + " real: " + realScreenSize.y);

        if ( usableScreenSize != null && realScreenSize != null) {

            if (usableScreenSize.y < realScreenSize.y) {
                int dstHeight = realScreenSize.y - usableScreenSize.y;

                return dstHeight;
            } else {
                Log.i("env: " + "getNavigationBarS", "no navigation 0");
            }


        }
        return getNavigationBarHeightOrig;

    }
    /**
     * Given a Context get the size of the screen usable by the app.
     */
    public static Point getAppUsableScreenSize(Context context) {
        // Display.getSize excludes the areas the system reserves, such as a visible navigation
        // bar, so the result can be smaller than getRealScreenSize.
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        return size;
    }

    /**
     * Given a Context get the real size of the screen.
     */
    public static Point getRealScreenSize(Context context) {
        // getRealSize reports the whole panel, including system decorations.
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        Point size = new Point();
        display.getRealSize(size);
        // return real height
        return size;
    }
    /**
     * 获取navigation_bar_height
     */
    public static int getNavigationBarHeight(Activity activity) {
        int result = 0;
        int resourceId = activity.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = activity.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }
    /**
     * Returns a corrected height only on API 26 and 27, and only when getDisplayHeight is
     * positive. On every other level it returns 0. Exceptions from the display and
     * getDisplayHeight calls are caught and printed, which leaves those values at 0 and so also
     * gives 0.
     */
    public static int getHeightFix(Activity activity, int getNavigationBarHeightOrig) {
        int rhd = 0;
        int realDeviceHeight = 0;

        try {
            if (activity != null && activity.getWindowManager() != null && activity.getWindowManager().getDefaultDisplay() != null) {
                Display display = activity.getWindowManager().getDefaultDisplay();
                Point point = new Point();
                display.getRealSize(point);
                realDeviceHeight = point.y;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        int getDisplayHeight =0;

        try {
            getDisplayHeight=CommonUtils.getDisplayHeight(activity);
        } catch (Exception e) {
            e.printStackTrace();
        }
        int verSDK = Build.VERSION.SDK_INT;

        if (getDisplayHeight > 0 && ((verSDK == Build.VERSION_CODES.O) || (verSDK == Build.VERSION_CODES.O_MR1))) {
            int hdd = 0;
            try {
                if (activity != null && activity.getWindowManager() != null && activity.getWindowManager().getDefaultDisplay() != null) {
                    Point size = new Point();
                    activity.getWindowManager().getDefaultDisplay().getSize(size);
                    hdd = size.y;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }


            int getNavigationBarHeightNew = CommonUtils.getNavigationBarHeight(activity);
            boolean hasSamsungOblea = CommonUtils.hasHiddenNavigationBarNew(activity);
            // If the real height minus the navigation resource equals the getSize height, and
            // hasHiddenNavigationBarNew is false, the bar height is added back. For example, 2280
            // − 120 = 2160 matches, so 1912 + 120 = 2032; a mismatch keeps 1912.
            int whatIwant = (realDeviceHeight - getNavigationBarHeightNew);
            if ((hasSamsungOblea) || (whatIwant != hdd)) {
                rhd = getDisplayHeight;
            } else {

                rhd = getDisplayHeight + getNavigationBarHeightNew;

            }
        }
        return rhd;
    }
    /**
     * Computes a fallback height and packs each intermediate value into a string. w is the passed
     * value, r the fixed height (0 when no fix applies), s the status bar, n the chosen navigation
     * height, and n1, n2 and n3 its resource, screen-difference and inset candidates. s2 is the
     * smart bar, c the summed check, t, t2 and t3 the real, getSize and getDisplayHeight heights,
     * v1 the SDK level, and nav and nav2 the two navigation flags.
     */
    public static String getHeightFixData(Activity activity, int getNavigationBarHeightOrig) {
        int hd = 0;
        int rhd = 0;
        int calculatedHeight = 0;
        int realDeviceHeight = 0;
        int getStatusBarHeight = 0;
        int getNavigationBarHeightDef = 0;
        int getNavigationBarHeightNew = 0;
        int getNavigationBarHeightOrig1 = 0;
        int getNavigationBarHeightInset =0;
        int getSmartBarHeight = 0;

        try {
            if (activity != null && activity.getWindowManager() != null && activity.getWindowManager().getDefaultDisplay() != null) {
                Display display = activity.getWindowManager().getDefaultDisplay();
                Point point = new Point();
                display.getRealSize(point);
                realDeviceHeight = point.y;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // hd only appears in the returned string and takes no part in any calculation.
        try {
            if (activity != null && activity.getWindowManager() != null && activity.getWindowManager().getDefaultDisplay() != null) {
                Point size = new Point();
                activity.getWindowManager().getDefaultDisplay().getSize(size);
                hd = size.y;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        int getDisplayHeight =0;

        try {
            // Exceptions are swallowed here without logging, so t3 reports 0 when getDisplayHeight
            // fails.
            getDisplayHeight=CommonUtils.getDisplayHeight(activity);
        } catch (Exception e) {
        }

        // When the real height could not be read, all fixing is skipped and r and c stay 0.
        if (realDeviceHeight > 0) {
            Log.i("env: " + "calculatedHeight0 ", "totalHeight " + realDeviceHeight);
            Log.i("env: " + "calculatedHeight1 ", "weexHeight " + getNavigationBarHeightOrig);

            try {
                getStatusBarHeight = CommonUtils.getStatusBarHeight(activity);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                getNavigationBarHeightOrig1 = CommonUtils.getNavigationBarHeight(activity);
                // falls back to the resource height if the notch checks below fail
                getNavigationBarHeightDef = getNavigationBarHeightOrig1;
                int verSDK = Build.VERSION.SDK_INT;
                // On API 28 and 29 with a notch, the navigation height becomes the smallest of
                // three values: the resource value, the real-minus-usable difference, and a
                // non-zero inset from FunctionsStateActivity.getNavigationSize. An inset of 0 is
                // ignored. For example, resource 132, difference 120 and inset 126 give 120.
                if ((verSDK==Build.VERSION_CODES.P || verSDK==Build.VERSION_CODES.Q ) && CommonUtils.isNotch(activity)) {
                    getNavigationBarHeightNew = CommonUtils.getNavigationBarSize(activity, getNavigationBarHeightOrig1);

                    if (getNavigationBarHeightNew < getNavigationBarHeightOrig1) {

                        getNavigationBarHeightDef = getNavigationBarHeightNew;
                    } else {
                        getNavigationBarHeightDef = getNavigationBarHeightOrig1;
                    }
                    getNavigationBarHeightInset =FunctionsStateActivity.getNavigationSize(activity);
                    if(getNavigationBarHeightInset==0){

                    }else{

                        if(getNavigationBarHeightInset<getNavigationBarHeightDef){
                            getNavigationBarHeightDef=getNavigationBarHeightInset;
                        }

                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (isSupportSmartBar) {
                try {

                    getSmartBarHeight = CommonUtils.getSmartBarHeight(activity);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Log.i("env: " + "calculatedHeight2 ", "smartBarHeight " + getSmartBarHeight);
            }


            // The fix applies only when this sum falls more than 30 pixels short of the real
            // height. For example, 1800 + 80 + 120 = 2000 and 2030 < 2280, so r = 2280 − 80 − 120
            // = 2080. If 2100 is passed, c = 2300 and r stays 0.
            calculatedHeight = getNavigationBarHeightOrig + getStatusBarHeight + getNavigationBarHeightDef + getSmartBarHeight;
            Log.i("env: " + "calculatedHeight2 ", "getStatusBarHeight " + getStatusBarHeight);
            Log.i("env: " + "calculatedHeight3 ", "getNavigationBarHeightDef " + getNavigationBarHeightDef );
            Log.i("env: " + "calculatedHeight3 ", "getNavigationBarHeightOrig1 " + getNavigationBarHeightOrig1 );
            Log.i("env: " + "calculatedHeight3 ", "getNavigationBarHeightNew2 " + getNavigationBarHeightNew );
            Log.i("env: " + "calculatedHeight3 ", "bottom getNavigationBarHeightInset3 " + getNavigationBarHeightInset );

            Log.i("env: " + "calculatedHeight4 ", "weexHeight " + getNavigationBarHeightOrig);
            Log.i("env: " + "calculatedHeight5 ", "calculatedHeight " + calculatedHeight);

            if (calculatedHeight + 30 < realDeviceHeight) {
                rhd = realDeviceHeight - getStatusBarHeight - getNavigationBarHeightDef - getSmartBarHeight;

                Log.i("env: " +  "calculatedHeight ", "getHeightFix: " + rhd );
            } else {
                Log.i("env: " +  "calculatedHeight ", "getHeightFix NO" );
            }
        }
        Log.i("env: " +  "bottom ", "bottom0" );

        Log.i("env: " +  "bottom ", "bottom1" );
        // These two checks run outside any try block, so an exception from them reaches the
        // caller.
        boolean hasHiddenNavigationBarNew = hasHiddenNavigationBarNew(activity);
        boolean hasSamsungNavigationBar = hasSamsungNavigationBar(activity);

        String wrh = "w:" + getNavigationBarHeightOrig + " r:" + rhd + " s:" + getStatusBarHeight + " n:" + getNavigationBarHeightDef + " n1:" + getNavigationBarHeightOrig1 + " n2:" + getNavigationBarHeightNew+" n3:" + getNavigationBarHeightInset
                + " s2:" + getSmartBarHeight + " c:" + calculatedHeight + " t:" +
                realDeviceHeight + " t2:" + hd + " t3:" + getDisplayHeight + " v1:" + Build.VERSION.SDK_INT + " nav:" + hasHiddenNavigationBarNew+ " nav2:" + hasSamsungNavigationBar;

        return wrh;
    }

    /**
     * Reads the framework boolean config_showNavigationBar. It is false when that resource does
     * not exist.
     */
    public static boolean hasSamsungNavigationBar(Activity activity){
        int id = activity.getResources().getIdentifier("config_showNavigationBar", "bool", "android");
        return id > 0 && activity.getResources().getBoolean(id);
    }

    /**
     * True whenever the real display height differs from the bottom edge of the window's visible
     * frame (top plus height), e.g. a real height of 2280 against a frame that ends at 2160.
     * Anything that shortens the visible frame, such as a shown bar or the soft keyboard, makes it
     * true.
     */
    public static boolean hasHiddenNavigationBarNew(Activity activity) {
        Rect r = new Rect();
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
        activity.getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
        return metrics.heightPixels != r.top + r.height();
    }

    /**
     * Returns heightPixels from the resources' display metrics. The dp value, e.g. 2160 / 3.0 =
     * 720, is computed only for logging.
     */
    public static int getDeviceHeight(Activity activity) {
        DisplayMetrics displayMetrics = activity.getResources().getDisplayMetrics();
        int deviceHeight = displayMetrics.heightPixels;

        float dpiHeight = deviceHeight / displayMetrics.density;


        Log.i("env: " + "dpHeight ", "dpHeight " + dpiHeight);
        Log.i("env: " + "density ", "displayMetrics.density " + displayMetrics.density);
        Log.i("env: " + " displayMetrics ", " displayMetrics.heightPixels " + displayMetrics.heightPixels);


        return deviceHeight;
    }


    /**
     * On API 28+ a notch is reported when the root insets carry a DisplayCutout, or failing that
     * when FunctionsStateActivity.getNotchScreen returns a string that passes UtilsSr.checkStr.
     * Below API 28, only the string check counts.
     */
    public static boolean isNotch(Activity activity) {
        Log.i("env: " + "isnotch ", "isnotch method" );
        boolean hasNotch = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            String hasNotchParam2 ="";
            // getRootWindowInsets is null until the decor view is attached to a window, so this
            // call needs an attached window.
            DisplayCutout displayCutout = activity.getWindow().getDecorView().getRootWindowInsets().getDisplayCutout();

            String hasNotchParam1 = FunctionsStateActivity.getNotchScreen(activity);
            Log.i("env: " + "hasNotch", "hasNotchParam1 " + hasNotchParam1 );
            // hasNotchParam2 only ever takes the value of hasNotchParam1 after that value passes
            // the check, so the later test amounts to checking hasNotchParam1 itself.
            if(UtilsSr.checkStr(hasNotchParam1) ) {
                hasNotchParam2 = hasNotchParam1;
                Log.i("env: " + "hasNotch", "hasNotchParam2 " + hasNotchParam2 );

            }


            if(displayCutout != null){
                hasNotch = true;

            }else if(UtilsSr.checkStr(hasNotchParam2) ) {
                hasNotch = true;

            }else{
                hasNotch = false;
            }

        } else
        {
            String hasMiuiOrmKirin = FunctionsStateActivity.getNotchScreen(activity);
            if(UtilsSr.checkStr(hasMiuiOrmKirin) ) {
                hasNotch = true;
            }else {
                hasNotch = false;
            }

        }
        return hasNotch;
    }

    /**
     * Measures the activity returned by AbsWeexActivity.getActivity(). On API 30+ it takes the
     * window bounds width and subtracts the left and right system bar insets only in landscape
     * with smallestScreenWidthDp below 600, e.g. 2280 − 0 − 120 = 2160. Older levels use the
     * Display.getMetrics width.
     */
    public static int getWidthDisplay() {
        int width;
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.R){
            final WindowMetrics metrics = AbsWeexActivity.getActivity().getWindowManager().getCurrentWindowMetrics();
            Rect bounds = metrics.getBounds();
            WindowInsets insets = metrics.getWindowInsets();
            // getInsetsIgnoringVisibility reports bar sizes even while the bars are hidden, so the
            // result does not change as the bars show or hide.
            Insets insetsBars = insets.getInsetsIgnoringVisibility(WindowInsets.Type.systemBars());
            if(AbsWeexActivity.getActivity().getResources().getConfiguration().orientation==Configuration.ORIENTATION_LANDSCAPE && AbsWeexActivity.getActivity().getResources().getConfiguration().smallestScreenWidthDp<600){
                width = bounds.width() - insetsBars.right - insetsBars.left;
            }else{
                width = bounds.width();
            }
        }else {
            DisplayMetrics displayMetrics = new DisplayMetrics();
            AbsWeexActivity.getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            width = displayMetrics.widthPixels;
        }
        return width;
    }

    /**
     * Mirrors getWidthDisplay. In small-screen landscape it returns the full bounds height;
     * otherwise it subtracts the top and bottom insets, e.g. 2280 − 80 − 120 = 2080. Below API 30
     * it uses the getMetrics height minus the status bar resource.
     */
    public static int getHeightDisplay() {
        int height;
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.R){
            final WindowMetrics metrics = AbsWeexActivity.getActivity().getWindowManager().getCurrentWindowMetrics();
            Rect bounds = metrics.getBounds();
            WindowInsets insets = metrics.getWindowInsets();
            Insets insetsBars = insets.getInsetsIgnoringVisibility(WindowInsets.Type.systemBars());
            if(AbsWeexActivity.getActivity().getResources().getConfiguration().orientation==Configuration.ORIENTATION_LANDSCAPE && AbsWeexActivity.getActivity().getResources().getConfiguration().smallestScreenWidthDp<600){
                height = bounds.height();
            }else{
                int bottom = insetsBars.bottom;
                int top = insetsBars.top;
                Log.d("height****2: ", ""+( bounds.height() - bottom - top));
                height = bounds.height() - bottom - top;
            }
        }else {
            DisplayMetrics displayMetrics = new DisplayMetrics();
            AbsWeexActivity.getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            Log.d("height****2-: ", ""+(( displayMetrics.heightPixels - getStatusBarHeight(AbsWeexActivity.getActivity()))) );
            height = displayMetrics.heightPixels - getStatusBarHeight(AbsWeexActivity.getActivity());
        }
        return height;

    }

    /**
     * Same navigation_bar_height lookup as getNavigationBarHeight(Activity), returning 0 when the
     * resource is missing.
     */
    public static int getNavigationBarHeightStandard(Activity activity) {
        int result = 0;
        int resourceId = activity.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = activity.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * Runs only when there is an action bar. It reads the int field mz_action_button_min_height
     * from the framework's internal R$dimen class by reflection and resolves it as a dimension
     * resource id. Any failure yields 0.
     */
    private static int getSmartBarHeight(Activity activity) {
        ActionBar mActionBar = activity.getActionBar();
        if (mActionBar != null) {
            try {
                Class<?> c = Class.forName("com.android.internal.R$dimen");
                Object obj = c.newInstance();
                Field field = c.getField("mz_action_button_min_height");
                int height = Integer.parseInt(field.get(obj).toString());
                return activity.getResources().getDimensionPixelSize(height);
            } catch (Exception e) {
                e.printStackTrace();
                mActionBar.getHeight();
                return 0;
            }
        }
        return 0;
    }

    /**
     * True only when Build declares a public method named hasSmartBar. getMethod throws when that
     * method is absent, and the exception is swallowed, which leaves false.
     */
    private static boolean isSupportSmartBar() {
        boolean isSupport = false;
        try {
            Method method = Build.class.getMethod("hasSmartBar");
            if (method != null) {
                isSupport = true;
            }
        } catch (Exception e) {
        }
        return isSupport;
    }

    /**
     * Throws the exception the caller supplies when object is null. The caller builds that
     * exception before the check, even when it is not thrown.
     */
    public static <T extends Exception> void throwIfNull(Object object, T exception) throws T {
        if (object == null) {
            throw exception;
        }
    }

    /**
     * Computed on first use from the application returned by WXEnvironment.getApplication(). On
     * API 14+ it calls hasPermanentMenuKey by reflection, and any reflection failure counts as
     * false. If the value is still null, it becomes true only below API 14.
     */
    public static boolean hasHardwareMenuKey() {
        if (hasHardwareMenuKey == null) {
            ViewConfiguration vc = ViewConfiguration.get(WXEnvironment.getApplication());
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                try {
                    Method m = vc.getClass().getMethod("hasPermanentMenuKey");
                    try {
                        hasHardwareMenuKey = (Boolean) m.invoke(vc);
                    } catch (IllegalArgumentException | IllegalAccessException | InvocationTargetException e1) {
                        hasHardwareMenuKey = false;
                    }
                } catch (NoSuchMethodException e) {
                    hasHardwareMenuKey = false;
                }
            }
            if (hasHardwareMenuKey == null) {
                // Older versions of android always have a hardware menu key.
                hasHardwareMenuKey = (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH);
            }
        }

        return hasHardwareMenuKey;
    }
}

/*
 * Prints what a user sees at launch instead of asserting it. It reports the splash image's
 * drawable name, whether that image is visible and whether the action bar shows. It then runs the
 * posted work and follows the activity the splash started, if any. That intent is resolved through
 * the manifest to its class, the activity is built with that same intent, and the bundle URL its
 * Weex instance renders is printed.
 */
package es.obnotix.stayWeex;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import es.obnotix.stayWeex.appframework.commons.AbsWeexActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The README's start command: the host's part. Launches SplashActivity as Android would, then the
 * activity its intent resolves to, and prints what a user gets.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ImageView image = splash.findViewById(R.id.image_splashactivity);
        System.out.println("Splash shown: drawable/" + splash.getResources().getResourceEntryName(
                shadowOf(image.getDrawable()).getCreatedFromResId()) + (image.getVisibility() == View.VISIBLE ? ", visible" : ", not visible")
                + ", action bar " + (splash.getSupportActionBar().isShowing() ? "shown" : "hidden"));
        // The next activity is started from work posted to the main looper, so it only exists
        // after idling.
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(splash).getNextStartedActivity();
        if (next == null) {
            System.out.println("Started: nothing (no launch URL)");
            return;
        }
        // The class is looked up through the intent's resolution rather than named here.
        // asSubclass throws if the resolved activity is not an AbsWeexActivity.
        ActivityInfo info = splash.getPackageManager().resolveActivity(next, 0).activityInfo;
        AbsWeexActivity page = (AbsWeexActivity) Robolectric.buildActivity(Class.forName(info.name).asSubclass(AbsWeexActivity.class), next).setup().get();
        System.out.println("Started: " + info.name);
        System.out.println("Renders: " + page.getWXSDKInstance().getBundleUrl());
    }
}

package es.obnotix.stayWeex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import es.obnotix.stayWeex.appframework.commons.AbsWeexActivity;
import es.obnotix.stayWeex.appframework.sr.utils.FunctionsSr;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Test
    public void startShowsSplashThenOpensTheLaunchPage() {
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        SplashActivity splash = controller.get();
        ImageView image = splash.findViewById(R.id.image_splashactivity);
        assertEquals(View.VISIBLE, image.getVisibility());
        assertEquals(R.drawable.splash, shadowOf(image.getDrawable()).getCreatedFromResId());
        assertFalse(splash.getSupportActionBar().isShowing());

        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("", FunctionsSr.getValueFromSharedPreferences(splash, FunctionsSr.PARAM_BRANCH));
        Intent started = shadowOf(splash).getNextStartedActivity();
        assertEquals("http://localhost:8081/dist/index.js", started.getDataString());
        assertEquals(AbsWeexActivity.class.getName(),
                splash.getPackageManager().resolveActivity(started, 0).activityInfo.name);
    }
}

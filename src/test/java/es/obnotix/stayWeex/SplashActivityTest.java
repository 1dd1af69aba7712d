/*
 * Runs SplashActivity inside TestApp. Its Resources can replace the launch_url string and can make
 * every openRawResource call throw, which lets the tests cover different launch URLs and a
 * container that fails to load. setUp resets both switches before each test. startSplash returns
 * the single activity the splash started. The tests check stored preferences, the Tag Manager
 * container, the started intent's data, extras and categories, and that the intent resolves to
 * AbsWeexActivity.
 */
package es.obnotix.stayWeex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import es.obnotix.stayWeex.appframework.commons.AbsWeexActivity;
import es.obnotix.stayWeex.appframework.commons.util.CommonUtils;
import es.obnotix.stayWeex.appframework.sr.utils.FunctionsSr;
import es.obnotix.stayWeex.appframework.tagManager.ContainerHolderSingleton;

import java.io.InputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = SplashActivityTest.TestApp.class)
public class SplashActivityTest {

    /** The app, with the launch URL setting and the container's resource replaceable per test. */
    public static class TestApp extends StayApplication {
        static String launchUrl;
        static boolean noContainer;

        @Override
        public Resources getResources() {
            final Resources res = super.getResources();
            return new Resources(res.getAssets(), res.getDisplayMetrics(), res.getConfiguration()) {
                @Override
                public String getString(int id) {
                    // Only launch_url is replaced, and only when launchUrl is non-null, so ""
                    // really does override it with an empty value.
                    return id == R.string.launch_url && launchUrl != null ? launchUrl : res.getString(id);
                }

                @Override
                public InputStream openRawResource(int id) {
                    // The switch makes every raw resource fail, not only the container.
                    if (noContainer) throw new NotFoundException("no container");
                    return res.openRawResource(id);
                }
            };
        }
    }

    @Before
    public void setUp() {
        TestApp.launchUrl = null;
        TestApp.noContainer = false;
    }

    /** Starts the splash with its Branch session, lets the posted work run, returns what it started. */
    private Intent startSplash() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(splash).getNextStartedActivity();
        // Checking for a second started intent proves the splash started exactly one activity.
        assertNull(shadowOf(splash).getNextStartedActivity());
        return started;
    }

    private void assertResolvesToPage(Intent intent) {
        assertEquals(AbsWeexActivity.class.getName(),
                RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0).activityInfo.name);
    }

    @Test
    public void startShowsSplashThenOpensTheLaunchPage() {
        // A stale Branch value is stored first so the test can show that the splash resets it to
        // "".
        FunctionsSr.setValueFromSharedPreferences(RuntimeEnvironment.getApplication(), FunctionsSr.PARAM_BRANCH, "an old link");
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        SplashActivity splash = controller.get();
        ImageView image = splash.findViewById(R.id.image_splashactivity);
        assertEquals(View.VISIBLE, image.getVisibility());
        assertEquals(R.drawable.splash, shadowOf(image.getDrawable()).getCreatedFromResId());
        assertFalse(splash.getSupportActionBar().isShowing());

        shadowOf(Looper.getMainLooper()).idle();
        // Branch answers an app with no Branch key with an error: no link is kept.
        assertEquals("", FunctionsSr.getValueFromSharedPreferences(splash, FunctionsSr.PARAM_BRANCH));
        assertEquals("es.obnotix.stayWeex", FunctionsSr.getValueFromSharedPreferences(splash, FunctionsSr.PACKAGE_ACTIVITY_NAME));
        assertEquals(".SplashActivity", FunctionsSr.getValueFromSharedPreferences(splash, FunctionsSr.INIT_ACTIVITY_NAME));
        assertEquals("es.obnotix.stayWeex", FunctionsSr.getValueFromSharedPreferences(splash, FunctionsSr.PACKAGE_APP_NAME));
        assertEquals("http://localhost:8081/", FunctionsSr.getValueFromSharedPreferences(splash, FunctionsSr.SERVER_HOME_URL));
        assertTrue(ContainerHolderSingleton.getContainerHolder().getStatus().isSuccess());

        Intent started = shadowOf(splash).getNextStartedActivity();
        // The default launch URL is http, and the intent for it carries no categories.
        assertEquals("http://localhost:8081/dist/index.js", started.getDataString());
        assertNull(started.getCategories());
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertResolvesToPage(started);
    }

    @Test
    public void pageRendersTheUrlAndIsTheLiveActivity() {
        ActivityController<AbsWeexActivity> page = Robolectric.buildActivity(AbsWeexActivity.class, startSplash()).setup();
        assertSame(page.get(), AbsWeexActivity.getActivity());
        assertTrue(AbsWeexActivity.existsContextAbsWeexActivity());
        assertEquals("http://localhost:8081/dist/index.js", page.get().getWXSDKInstance().getBundleUrl());
        assertTrue(CommonUtils.getWidthDisplay() > 0);
        assertTrue(CommonUtils.getHeightDisplay() > 0);

        // Destroying the page clears the static live activity.
        page.pause().stop().destroy();
        assertFalse(AbsWeexActivity.existsContextAbsWeexActivity());
        assertNull(AbsWeexActivity.getActivity());
    }

    @Test
    public void launchUrlSchemes() {
        TestApp.launchUrl = "https://example.org/index.js";
        assertEquals("https://example.org/index.js", startSplash().getDataString());

        TestApp.launchUrl = "file:///data/local/index.js";
        Intent local = startSplash();
        assertEquals("file:///data/local/index.js", local.getDataString());
        // A file: URL is marked local and gets the WEEX2 category.
        assertTrue(local.getBooleanExtra("isLocal", false));
        assertTrue(local.hasCategory("com.taobao.android.intent.category.WEEX2"));
        assertResolvesToPage(local);

        TestApp.launchUrl = "weex://page/index.js";
        Intent other = startSplash();
        // Any other scheme gets "http:" put in front of it and the WEEX category.
        assertEquals("http:weex://page/index.js", other.getDataString());
        assertTrue(other.hasCategory("com.taobao.android.intent.category.WEEX"));
        assertResolvesToPage(other);
    }

    @Test
    public void noLaunchUrlStartsNothingAndAFailedContainerStillOpensThePage() {
        TestApp.launchUrl = "";
        // An empty launch URL means the splash starts nothing.
        assertNull(startSplash());

        TestApp.launchUrl = null;
        TestApp.noContainer = true;
        // The container fails to load, yet the launch page still opens, and the stored holder
        // reports a failed status.
        assertEquals("http://localhost:8081/dist/index.js", startSplash().getDataString());
        assertFalse(ContainerHolderSingleton.getContainerHolder().getStatus().isSuccess());
    }
}

/*
 * Runs under Robolectric against the app's Application and checks device-level helpers: the
 * persisted device id in its two modes, shared-preference reads and writes, the cached Weex bundle
 * with its ETag, the Weex store, screen measurements and a Retrofit token call to a local mock
 * server. The static flag Clase_Configuracion.isAleatorioDeviceUUidApp picks the id mode, so each
 * test that relies on it sets it first. forgetDeviceId empties the preferences file that holds the
 * id, which makes the next getDeviceUUIDD call produce one again.
 */
package es.obnotix.stayWeex.appframework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.view.ViewConfiguration;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import es.obnotix.stayWeex.appframework.commons.util.CommonUtils;
import es.obnotix.stayWeex.appframework.module.StoreUtils;
import es.obnotix.stayWeex.appframework.network.RetrofitInstance;
import es.obnotix.stayWeex.appframework.network.model.GetBinary;
import es.obnotix.stayWeex.appframework.sr.config.Clase_Configuracion;
import es.obnotix.stayWeex.appframework.sr.utils.FileUtils;
import es.obnotix.stayWeex.appframework.sr.utils.FunctionsSr;
import es.obnotix.stayWeex.appframework.sr.utils.UtilsSr;

import java.time.Duration;
import java.util.Collections;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import org.apache.weex.WXSDKInstance;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DeviceAndStorageTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Clears every key in the SHARED_UTILS_UNIQUE_KEYS preferences file with commit, not apply, so
     * the clear is written before the next getDeviceUUIDD call reads the file.
     */
    private void forgetDeviceId() {
        app.getSharedPreferences(FunctionsSr.SHARED_UTILS_UNIQUE_KEYS, Context.MODE_PRIVATE).edit().clear().commit();
    }

    @Test
    public void deviceIdIsKeptAndPreferencesWork() {
        // In the non-random mode the id must be 32 lowercase hex digits and must come back the
        // same on a second call.
        Clase_Configuracion.isAleatorioDeviceUUidApp = false;
        String id = FunctionsSr.getDeviceUUIDD(app);
        assertTrue(id, id.matches("[0-9a-f]{32}"));
        assertEquals(id, FunctionsSr.getDeviceUUIDD(app));

        FunctionsSr.setValueFromSharedPreferences(app, FunctionsSr.JS_ETAG, "v1");
        assertEquals("v1", FunctionsSr.getValueFromSharedPreferences(app, FunctionsSr.JS_ETAG));
        // Pins the version code the build reports, so changing the app's version breaks this
        // assertion.
        assertEquals(148, FunctionsSr.getAppVersion(app));
        // toMd5 must give the known digest of "abc" as lowercase hex with no separators.
        assertEquals("900150983cd24fb0d6963f7d28e17f72", UtilsSr.toMd5("abc"));

        Activity activity = Robolectric.setupActivity(Activity.class);
        EditText field = new EditText(activity);
        activity.setContentView(field);
        // Focus is set through the Robolectric shadow so hideKeyboard finds a focused view; the
        // keyboard is shown first so the final assertion proves hideKeyboard closed it.
        shadowOf(activity).setCurrentFocus(field);
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(field, 0);
        FunctionsSr.hideKeyboard(activity);
        assertFalse(shadowOf(imm).isSoftInputVisible());
    }

    @Test
    public void randomIdDiffersFromTheDeviceIdAndEachNewOne() {
        Clase_Configuracion.isAleatorioDeviceUUidApp = false;
        // Clearing the stored id and asking again gives the same value, so in this mode the id is
        // recomputed identically with nothing stored.
        forgetDeviceId();
        String device = FunctionsSr.getDeviceUUIDD(app);
        forgetDeviceId();
        assertEquals(device, FunctionsSr.getDeviceUUIDD(app));

        Clase_Configuracion.isAleatorioDeviceUUidApp = true;
        forgetDeviceId();
        String random = FunctionsSr.getDeviceUUIDD(app);
        // With the random flag set the id is a version-4 UUID (third group starts with 4); it
        // stays while stored and is replaced by a new one once the store is cleared.
        assertTrue(random, random.matches("[0-9a-f]{8}-[0-9a-f]{4}-4[0-9a-f]{3}-[0-9a-f]{4}-[0-9a-f]{12}"));
        assertEquals(random, FunctionsSr.getDeviceUUIDD(app));
        forgetDeviceId();
        assertNotEquals(random, FunctionsSr.getDeviceUUIDD(app));
        // Puts the static flag back to its default mode for tests run after this one.
        Clase_Configuracion.isAleatorioDeviceUUidApp = false;
    }

    @Test
    public void bundleCacheSavesAndReadsTheScript() {
        // Nothing is cached before the first save, so loadBundlePath returns null.
        assertNull(FileUtils.loadBundlePath(app));

        WXSDKInstance instance = new WXSDKInstance(app);
        // The Etag header value keeps its quotes, and it is stored with them.
        instance.responseHeaders.put("Etag", Collections.singletonList("\"e1\""));
        FileUtils.saveBundleJs(app, "var page = 1;", instance);
        String path = FileUtils.loadBundlePath(app);
        // The bundle lives under a fixed file name in the app's files directory and is returned as
        // a file: URL.
        assertEquals("file:" + app.getFilesDir().getAbsolutePath() + "/ANDROID_LOCAL_BUNDLE_JS_WEEX_STAY", path);
        // The read-back script gains a trailing newline.
        assertEquals("var page = 1;\n", FileUtils.readFileAsString(path.substring("file:".length())));
        // The ETag is saved through the main looper rather than at once, so the simulated clock is
        // advanced before it is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals("\"e1\"", FunctionsSr.getValueFromSharedPreferences(app, FunctionsSr.JS_ETAG));
    }

    @Test
    public void storeKeepsTheWeexStore() {
        // An empty store reads as an empty string, not null.
        assertEquals("", StoreUtils.getStore(app));
        StoreUtils.saveStore(app, "{\"lang\":\"es\"}");
        assertEquals("{\"lang\":\"es\"}", StoreUtils.getStore(app));
    }

    @Test
    public void screenMeasuresAnswerOnAnActivity() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        assertTrue(CommonUtils.getDisplayDimensions(activity) > 0);
        assertTrue(CommonUtils.getDisplayHeight(activity) > 0);
        // The usable display height must be strictly below the real screen height, and both
        // getStatusBarHeight overloads must agree.
        assertTrue(CommonUtils.getDisplayHeight(activity) < CommonUtils.getRealScreenSize(activity).y);
        assertEquals(CommonUtils.getStatusBarHeight((Context) activity), CommonUtils.getStatusBarHeight(activity));
        assertTrue(CommonUtils.getNavigationBarHeight((Context) activity) >= 0);
        // getHeightFixData echoes the given width after "w:" and follows it with an "r:" field.
        assertTrue(CommonUtils.getHeightFixData(activity, 1000).startsWith("w:1000 r:"));
        // The default test display has no notch.
        assertFalse(CommonUtils.isNotch(activity));
        // hasHardwareMenuKey takes no context, so it is compared with what ViewConfiguration
        // answers for the application.
        assertEquals(ViewConfiguration.get(app).hasPermanentMenuKey(), CommonUtils.hasHardwareMenuKey());
    }

    @Test
    public void tokenFetchReturnsTheServersToken() throws Exception {
        // The response is queued before start so the first request receives it; try-with-resources
        // shuts the server down.
        try (MockWebServer server = new MockWebServer()) {
            server.enqueue(new MockResponse().setBody("{\"Token\":\"t-42\"}"));
            server.start();
            GetBinary api = RetrofitInstance.getRetrofitInstance(server.url("/auth/token/").toString()).create(GetBinary.class);
            assertEquals("t-42", api.getBinaryData().execute().body().getToken());
            // The recorded path equals the base URL's path, so getBinaryData adds nothing to it;
            // the JSON field Token is what getToken returns.
            assertEquals("/auth/token/", server.takeRequest().getPath());
        }
    }
}

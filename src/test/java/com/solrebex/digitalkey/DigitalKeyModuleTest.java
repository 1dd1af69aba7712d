/*
 * Drives DigitalKeyModule the way a page would. The module class is taken from the Weex registry
 * under "digitalKey", each call gets a recording callback, and the test checks the last value that
 * callback received. The shared inputs are a stay with two keys, Room 101 on L-101 and Gym on
 * L-GYM, and appdata that names ASSA_ABLOY. Auto time and Bluetooth are switched on before every
 * test, so a single test can switch them off. Answers are 1 for success, -1 or 0 for failure, or
 * an error string such as "error_generic".
 */
package com.solrebex.digitalkey;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.provider.Settings;
import android.util.Base64;

import com.solrebex.digitalkey.Providers.DigitalKeyAssaabloyManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.weex.WXSDKEngine;
import org.apache.weex.WXSDKInstance;
import org.apache.weex.bridge.JSCallback;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DigitalKeyModuleTest {
    /**
     * Base64.DEFAULT matches the flag the manager uses to decode the stay.
     */
    private static final String STAY = Base64.encodeToString(("{\"invitationCode\":\"INV-1\",\"keys\":["
            + "{\"name\":\"Room 101\",\"room\":\"101\",\"lockId\":\"L-101\"},"
            + "{\"name\":\"Gym\",\"room\":\"G\",\"lockId\":\"L-GYM\"}]}").getBytes(), Base64.DEFAULT);
    private static final String ASSA = "{\"provider\":\"ASSA_ABLOY\"}";

    private final Application app = RuntimeEnvironment.getApplication();
    private DigitalKeyModule module;

    /** A JS callback that keeps every answer. */
    private static class Answers implements JSCallback {
        final List<Object> all = new ArrayList<>();

        @Override
        public void invoke(Object data) {
            all.add(data);
        }

        @Override
        public void invokeAndKeepAlive(Object data) {
            all.add(data);
        }

        Object last() {
            return all.get(all.size() - 1);
        }
    }

    @Before
    public void setUp() throws Exception {
        // This only works if the application has registered the module under "digitalKey", as
        // StayApplication.onCreate does.
        module = (DigitalKeyModule) WXSDKEngine.getModuleClass("digitalKey").newInstance();
        // No page creates this module, so its Weex instance is set by hand.
        module.mWXSDKInstance = new WXSDKInstance(app);
        // Both automatic time and automatic time zone are set together; setAutoTime(0) is what
        // makes the auto-time checks answer "error_auto_time".
        setAutoTime(1);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
    }

    private void setAutoTime(int on) {
        Settings.Global.putInt(app.getContentResolver(), Settings.Global.AUTO_TIME, on);
        Settings.Global.putInt(app.getContentResolver(), Settings.Global.AUTO_TIME_ZONE, on);
    }

    /**
     * Appends a fresh Answers as the last argument and invokes every public method with this name
     * and the resulting arity. For example, call("activateKeyWithIndex", 0) invokes the
     * two-parameter overload with (0, answers). If no method answered, last() throws
     * IndexOutOfBoundsException.
     */
    private Object call(String method, Object... args) throws Exception {
        Answers answers = new Answers();
        Object[] all = Arrays.copyOf(args, args.length + 1);
        all[args.length] = answers;
        for (java.lang.reflect.Method m : DigitalKeyModule.class.getMethods()) {
            if (m.getName().equals(method) && m.getParameterCount() == all.length) m.invoke(module, all);
        }
        return answers.last();
    }

    private void initAndRegister() throws Exception {
        assertEquals(1, call("initializeWithStayData", STAY, ASSA));
        assertEquals(1, call("setInvitationCode", "INV-1"));
    }

    @Test
    public void deviceIsAbleAndTheProviderComesFromAppdata() throws Exception {
        assertEquals(1, call("isDeviceAbleToManageKeys"));
        assertEquals(1, call("initializeWithStayData", STAY, ASSA));
        assertTrue(module.provider instanceof DigitalKeyAssaabloyManager);
    }

    @Test
    public void startupAndRegistrationWithTheInvitation() throws Exception {
        assertEquals(1, call("initializeWithStayData", STAY, ASSA));
        // Before registration, startup answers -1 and isUserRegistered answers 0.
        assertEquals(-1, call("startProcessWithCallback"));
        assertEquals(0, call("isUserRegistered"));
        // Both an empty code and a code that differs from the stay's INV-1 are rejected.
        assertEquals("error_generic", call("setInvitationCode", ""));
        assertEquals("error_generic", call("setInvitationCode", "INV-2"));
        assertEquals(1, call("setInvitationCode", "INV-1"));
        assertEquals(1, call("isUserRegistered"));
        assertEquals(1, call("startProcessWithCallback"));

        // Even after registration, switching auto time off fails startup, because that check runs
        // first.
        setAutoTime(0);
        assertEquals("error_auto_time", call("startProcessWithCallback"));
    }

    @Test
    public void keyListIsAJsonArrayOnceRegistered() throws Exception {
        assertEquals(1, call("initializeWithStayData", STAY, ASSA));
        // Keys are refused until the user is registered.
        assertEquals("error_generic", call("getKeysWithCallback"));
        assertEquals(1, call("setInvitationCode", "INV-1"));
        // The keys arrive as a JSON string; each entry's index is its position in the stay.
        JSONArray keys = new JSONArray((String) call("getKeysWithCallback"));
        assertEquals(2, keys.length());
        JSONObject gym = keys.getJSONObject(1);
        assertEquals(1, gym.getInt("index"));
        assertEquals("Gym", gym.getString("name"));
        assertEquals("G", gym.getString("room"));
        assertEquals("L-GYM", gym.getString("lockId"));
    }

    @Test
    public void doorOpensAndCloses() throws Exception {
        initAndRegister();
        assertEquals(1, call("activateKeyWithIndex", 0));
        // Key 0 is open, so opening key 1 is refused as already running.
        assertEquals("error_running_already", call("activateKeyWithIndex", 1));
        // Closing any key other than the open one is error_generic.
        assertEquals("error_generic", call("deactivateKeyWithIndex", 1));
        assertEquals(1, call("deactivateKeyWithIndex", 0));
        // Once key 0 is closed, another key can be opened.
        assertEquals(1, call("activateKeyWithIndex", 1));
    }

    @Test
    public void doorErrors() throws Exception {
        assertEquals(1, call("initializeWithStayData", STAY, ASSA));
        // Without registration the open is refused and reported as a timeout.
        assertEquals("error_timeout", call("activateKeyWithIndex", 0));
        assertEquals(1, call("setInvitationCode", "INV-1"));
        // With two keys, 2 and -1 both fall outside the range check.
        assertEquals("error_generic", call("activateKeyWithIndex", 2));
        assertEquals("error_generic", call("activateKeyWithIndex", -1));

        setAutoTime(0);
        assertEquals("error_auto_time", call("activateKeyWithIndex", 0));

        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        // Auto time is still off here, but the Bluetooth check comes first, so the answer is
        // error_bluetooth.
        assertEquals("error_bluetooth", call("activateKeyWithIndex", 0));
        assertEquals(0, call("isBluetoothEnabled"));
        assertEquals(1, call("setbluetoothAtive"));
        assertEquals(1, call("isBluetoothEnabled"));
    }

    @Test
    public void factoryChoosesTheProviderFromAppdata() throws Exception {
        // An unknown provider, KABA, or a missing provider field all answer -1.
        assertEquals(-1, call("initializeWithStayData", STAY, "{\"provider\":\"NOBODY\"}"));
        assertEquals(-1, call("initializeWithStayData", STAY, "{\"provider\":\"KABA\"}"));
        assertEquals(-1, call("initializeWithStayData", STAY, "{}"));
        Answers bad = new Answers();
        // A separate callback is used so the test can check every answer, not just the last: a -1
        // and never a 1.
        module.initializeWithStayData(STAY, "not json", bad);
        assertTrue(bad.all.contains(-1));
        assertFalse(bad.all.contains(1));

        assertEquals(1, call("initializeWithStayData", STAY, ASSA));
        DigitalKeyProviderInputProtocol first = module.provider;
        assertEquals(1, call("initializeWithStayData", STAY, ASSA));
        // Initialising again with the same provider keeps the same instance.
        assertSame(first, module.provider);
        assertEquals(-1, call("initializeWithStayData", STAY, "{\"provider\":\"KABA\"}"));
        // The same key again does not reuse the provider of the other kind.
        assertEquals(-1, call("initializeWithStayData", STAY, "{\"provider\":\"KABA\"}"));
        assertEquals(1, call("initializeWithStayData", STAY, ASSA));
        // After the failed KABA calls, ASSA_ABLOY gives a new instance, so the failures dropped
        // the one kept before.
        assertNotSame(first, module.provider);
    }
}

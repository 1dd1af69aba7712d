/*
 * Checks the notification path under Robolectric: AlarmReceiver turns an alarm broadcast into a
 * posted notification whose tap intent opens NotificationsMenu. NotificationsMenu finishes at once
 * and either fires a pushNotification event on a live AbsWeexActivity page or, with no page,
 * stores the push and starts SplashActivity so the next page delivers it. The field page holds the
 * controller openPage builds and closePage tears down after each test, and pageEvents reads the
 * events fired on that page's Weex instance. tap rebuilds the intent a notification carries, and
 * PushManager's large-icon cache is checked last.
 */
package es.obnotix.stayWeex.appframework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;

import es.obnotix.stayWeex.R;
import es.obnotix.stayWeex.SplashActivity;
import es.obnotix.stayWeex.appframework.commons.AbsWeexActivity;
import es.obnotix.stayWeex.appframework.notif.AlarmReceiver;
import es.obnotix.stayWeex.appframework.sr.push.NotificationsMenu;
import es.obnotix.stayWeex.appframework.sr.push.PushManager;
import es.obnotix.stayWeex.appframework.sr.utils.UtilsSr;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class NotificationsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private ActivityController<AbsWeexActivity> page;

    @After
    public void closePage() {
        // Runs pause, stop and destroy in lifecycle order; tests that close the page themselves
        // set page to null so it is not torn down twice.
        if (page != null) page.pause().stop().destroy();
    }

    private void openPage() {
        // An ACTION_VIEW intent is enough to take AbsWeexActivity through create, start and
        // resume.
        page = Robolectric.buildActivity(AbsWeexActivity.class, new Intent(Intent.ACTION_VIEW)).setup();
    }

    private List<Map<String, Object>> pageEvents() {
        return page.get().getWXSDKInstance().getFiredEvents();
    }

    /** The intent a notification of the app opens when tapped, as AlarmReceiver builds it. */
    private Intent tap(String kind, String data) {
        // The kind is both key and value so NotificationsMenu can test which extra exists;
        // "pulsado" as the value marks a real tap, and idPush carries the notification id, here 7.
        return new Intent(app, NotificationsMenu.class).putExtra(kind, kind).putExtra("idPush", 7)
                .putExtra("pulsado", "pulsado").putExtra("notificationData", data);
    }

    private NotificationsMenu open(Intent intent) {
        NotificationsMenu menu = Robolectric.buildActivity(NotificationsMenu.class, intent).setup().get();
        // NotificationsMenu must finish during setup whatever it delivers.
        assertTrue(menu.isFinishing());
        return menu;
    }

    @Test
    public void alarmPostsTheNotificationThatOpensTheMenu() throws Exception {
        Intent alarm = new Intent(app, AlarmReceiver.class).putExtra("title", "Dinner").putExtra("message", "At 21:00")
                .putExtra("extra", "{\"id\":3}").putExtra("alarmId", 7);
        app.sendBroadcast(alarm);
        // The broadcast is delivered on the main looper, so the looper is idled before the manager
        // is read.
        shadowOf(Looper.getMainLooper()).idle();

        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The alarmId extra, 7, becomes the notification id.
        Notification n = shadowOf(nm).getNotification(7);
        assertEquals("default_stay", n.getChannelId());
        assertTrue(nm.getNotificationChannel("default_stay") != null);
        assertEquals(R.drawable.notification, n.getSmallIcon().getResId());
        assertEquals("Dinner", n.extras.getString(Notification.EXTRA_TITLE));
        Intent opens = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(NotificationsMenu.class.getName(), opens.getComponent().getClassName());
        // The extra JSON is wrapped under an "extra" key in notificationData, and the alarm kind
        // is marked by an "alarm" extra equal to its own name, as tap builds it.
        assertEquals("{\"extra\":{\"id\":3}}", opens.getStringExtra("notificationData"));
        assertEquals("alarm", opens.getStringExtra("alarm"));
        assertEquals("pulsado", opens.getStringExtra("pulsado"));
        assertEquals(7, opens.getIntExtra("idPush", 0));
    }

    @Test
    public void bootBroadcastWithNoTitlePostsNothing() {
        // The manifest must route BOOT_COMPLETED to AlarmReceiver; the receiver is then called
        // directly.
        assertEquals(AlarmReceiver.class.getName(), app.getPackageManager()
                .queryBroadcastReceivers(new Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(app.getPackageName()), 0)
                .get(0).activityInfo.name);
        // The system's boot broadcast carries the user's handle.
        new AlarmReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED).putExtra("android.intent.extra.user_handle", 0));
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // A boot intent has no title, so nothing is posted.
        assertEquals(0, shadowOf(nm).size());
    }

    @Test
    public void tapWithALivePageSendsThePushToIt() {
        openPage();
        open(tap("chat", "{\"text\":\"hi\"}"));
        // With a page alive the tap becomes one event carrying the raw data string, the id 7,
        // touched true and isChat true because the kind was chat.
        Map<String, Object> event = pageEvents().get(0);
        assertEquals("pushNotification", event.get("type"));
        assertEquals("{\"text\":\"hi\"}", event.get("notification"));
        assertEquals(7, event.get("id"));
        assertEquals(true, event.get("touched"));
        assertEquals(true, event.get("isChat"));

        open(tap("inbox", "{}"));
        // Any kind other than chat gives isChat false; the second tap adds a second event.
        assertEquals(false, pageEvents().get(1).get("isChat"));
    }

    @Test
    public void tapWithNoPageKeepsThePushForThePageItStarts() throws Exception {
        Robolectric.buildActivity(SplashActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        // The splash's own started activity is cleared so the next started activity read later is
        // the one the tap caused.
        shadowOf(app).clearNextStartedActivities();

        open(tap("alarm", "{\"extra\":{\"id\":3}}"));
        // With no page the push is stored as JSON: the parsed notification data, an alarm flag and
        // isChat false.
        JSONObject kept = new JSONObject(UtilsSr.getLastPushWithClosedApp(app));
        assertEquals(3, kept.getJSONObject("notification").getJSONObject("extra").getInt("id"));
        assertTrue(kept.getBoolean("alarm"));
        assertFalse(kept.getBoolean("isChat"));
        assertEquals(SplashActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        openPage();
        // A page opened afterwards fires the stored push exactly once and empties the store, so it
        // is not delivered again.
        assertEquals(1, pageEvents().size());
        assertEquals("{\"extra\":{\"id\":3}}", pageEvents().get(0).get("notification"));
        assertEquals("", UtilsSr.getLastPushWithClosedApp(app));
    }

    @Test
    public void notificationThatIsNotATapDeliversNothing() {
        openPage();
        // A pulsado value other than "pulsado" means no tap: a live page receives no event.
        open(tap("chat", "{}").putExtra("pulsado", "seen"));
        assertTrue(pageEvents().isEmpty());
        page.pause().stop().destroy();
        page = null;

        open(tap("chat", "{}").putExtra("pulsado", "seen"));
        assertEquals("", UtilsSr.getLastPushWithClosedApp(app));
        // Without a page such a notification stores nothing and starts no activity.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void largeIconIsTheStoredLogoOrTheDefaultScaledAndKept() {
        // notificationBitmap is a static cache, so it is reset before each case.
        PushManager.notificationBitmap = null;
        Bitmap fallback = PushManager.generaIcon(app, R.drawable.notification);
        // With no stored logo the given drawable is used, scaled to the system's large-icon width
        // and height.
        assertEquals((int) app.getResources().getDimension(android.R.dimen.notification_large_icon_width), fallback.getWidth());
        assertEquals((int) app.getResources().getDimension(android.R.dimen.notification_large_icon_height), fallback.getHeight());

        PushManager.notificationBitmap = null;
        // A logo id saved under NAME_NOTIFICATION_LOGO_SHARE in USER_PREFERENCES takes over from
        // the argument, here 0.
        app.getSharedPreferences("USER_PREFERENCES", Context.MODE_PRIVATE).edit()
                .putInt("NAME_NOTIFICATION_LOGO_SHARE", R.drawable.splash).commit();
        Bitmap icon = PushManager.generaIcon(app, 0);
        assertEquals((int) app.getResources().getDimension(android.R.dimen.notification_large_icon_width), icon.getWidth());
        assertEquals((int) app.getResources().getDimension(android.R.dimen.notification_large_icon_height), icon.getHeight());
        // A second call returns the same cached bitmap object.
        assertSame(icon, PushManager.generaIcon(app, 0));
    }
}

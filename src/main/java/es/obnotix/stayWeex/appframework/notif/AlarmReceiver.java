/*
 * On each broadcast, reads the title, message and an optional JSON extra from the intent, vibrates
 * for two seconds, and posts a notification. Tapping it opens NotificationsMenu with the extra and
 * the alarm id. On Android O and later it first creates the high-importance "default_stay" channel
 * if absent; older versions build without a channel. A boot-completed broadcast with no title is
 * dropped before vibrating. Afterwards it cancels the broadcast PendingIntent registered under the
 * same alarm id.
 */
package es.obnotix.stayWeex.appframework.notif;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Vibrator;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import es.obnotix.stayWeex.appframework.sr.push.NotificationsMenu;
import es.obnotix.stayWeex.appframework.sr.utils.UtilsSr;

import org.json.JSONObject;

public class AlarmReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {


        Log.i("AlarmReceiver onReceive", "AlarmReceiver onReceive");

        String packageName = context.getPackageName();
        // The small icon is found by name as the drawable "notification" in the app package;
        // getIdentifier gives 0 if it doesn't exist.
        int resId = context.getResources().getIdentifier("notification", "drawable", packageName);

        NotificationManager mNM = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationCompat.Builder notificationCompat = null;

        String title = "";
        String message = "";
        // A missing title or message extra leaves an empty string.
        if(intent.getExtras().getString("title")!=null){
            title = intent.getExtras().getString("title");
        }
        if(intent.getExtras().getString("message")!=null){
            message = intent.getExtras().getString("message");
        }

        String action ="";
        if(intent!=null){
            if(intent.getAction()!=null) {
                action = intent.getAction();
            }
        }

        String extra = "";
        if(intent.getExtras().getString("extra")!=null){
            extra = intent.getExtras().getString("extra");
            try {
                // A JSON-object extra is wrapped as {"extra": ...}, so {"id":5} becomes
                // {"extra":{"id":5}}. If the extra doesn't parse, the raw string is passed on
                // unchanged.
                JSONObject jsonObjectExtra = new JSONObject(extra);
                JSONObject jsonRequestObject = new JSONObject();
                jsonRequestObject.put("extra",jsonObjectExtra);
                extra = jsonRequestObject.toString();
            }catch(Exception ex){

            }
        }

        // Only an empty title combined with the boot-completed action stops here; a titled boot
        // broadcast still notifies.
        if (!UtilsSr.checkStr(title)) {
            if(action!=null && action.equals("android.intent.action.BOOT_COMPLETED")){
                Log.i("AlarmReceiver",  "dont showing boot completed notification");
                return;
            }
        }

        Vibrator vibe = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        vibe.vibrate(2000);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            // Creation is skipped once "default_stay" exists, and Android keeps a channel's
            // existing importance and vibration, so these settings take effect only on first
            // creation.
            if (mNM.getNotificationChannel("default_stay") == null) {
                String name = "Stay Channel";
                int imp = NotificationManager.IMPORTANCE_HIGH;
                NotificationChannel mChannel = new NotificationChannel("default_stay", name, imp);
                mChannel.setLightColor(Color.GRAY);
                mChannel.enableVibration(true);
                mNM.createNotificationChannel(mChannel);
            }

            notificationCompat = new NotificationCompat.Builder(context,
                    "default_stay")
                    .setAutoCancel(true)
                    .setContentTitle(title)
                    .setColor(Color.BLACK)
                    .setSmallIcon(resId)
                    .setContentText(message);
        } else {
            // Before Lollipop, high priority is set and no accent colour is used.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                notificationCompat = new NotificationCompat.Builder(context)
                        .setAutoCancel(true)
                        .setContentTitle(title)
                        .setSmallIcon(resId)
                        .setContentText(message)
                        .setPriority(NotificationCompat.PRIORITY_HIGH);
            } else {
                notificationCompat = new NotificationCompat.Builder(context)
                        .setAutoCancel(true)
                        .setContentTitle(title)
                        .setColor(Color.BLACK)
                        .setSmallIcon(resId)
                        .setContentText(message);
            }
        }
        NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
        bigTextStyle.bigText("");
        notificationCompat.setStyle(bigTextStyle);
        // getInt gives 0 when "alarmId" is absent, so such alarms share notification id 0 and
        // replace each other.
        int idPush = intent.getExtras().getInt("alarmId");

        Intent launchIntent = new Intent();
        launchIntent.setClass(context, NotificationsMenu.class);
        launchIntent.putExtra("notificationData", "");
        launchIntent.putExtra("alarm","alarm");
        launchIntent.putExtra("idPush",idPush);
        launchIntent.putExtra("pulsado","pulsado");
        // This overwrites the empty notificationData put above.
        launchIntent.putExtra("notificationData", extra);
        // A unique action per call makes each launch intent distinct even with request code 0, so
        // FLAG_CANCEL_CURRENT doesn't replace other notifications' pending intents and extras.
        launchIntent.setAction(Long.toString(System.currentTimeMillis()));
        PendingIntent contentIntent =
                PendingIntent.getActivity(context, 0, launchIntent, PendingIntent.FLAG_CANCEL_CURRENT);

        notificationCompat.setContentIntent(contentIntent);
        mNM.notify(idPush, notificationCompat.build());


        Intent alarmIntent = new Intent(context, AlarmReceiver.class);
        // Builds the PendingIntent matching an action-less AlarmReceiver broadcast with request
        // code idPush and cancels it, so a matching pending alarm can no longer fire.
        PendingIntent sender = PendingIntent.getBroadcast(context, idPush, alarmIntent, PendingIntent.FLAG_CANCEL_CURRENT);
        sender.cancel();

    }
}

/*
 * Reads the extras of the activity launched by a notification tap, turns them into a JSON payload
 * and type flags, and routes the push. For a touched notification, the payload goes to
 * AbsWeexActivity.sendPushToWeex when a Weex activity context exists. Otherwise it is wrapped with
 * launch flags, stored through UtilsSr.setLastPushWithClosedApp, and the main activity is started.
 * The passed activity is finished at the end, including when the intent has no extras.
 */
package es.obnotix.stayWeex.appframework.sr.push;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import es.obnotix.stayWeex.appframework.commons.AbsWeexActivity;
import es.obnotix.stayWeex.appframework.sr.utils.Logger;
import es.obnotix.stayWeex.appframework.sr.utils.UtilsSr;

import org.json.JSONException;
import org.json.JSONObject;

public class NotificationsMenuCode {

    public static void NotificationsMenuCode(final Activity principio) {

        Log.i("PUSH", "--------ONCREATE NOTIFICATION MEN---------------");

        Intent intent = principio.getIntent();
        Bundle extras = intent.getExtras();

        if (extras != null && !extras.isEmpty()) {

            Logger.debugSR1_Basic("PUSH","NotificationsMenuCode extras: "+extras.toString());

            //Obtén los datos pasados al intent
            int idPush = -1;
            // Bundle.getInt returns 0 for a missing key, so without an idPush extra the id becomes
            // 0; it stays -1 only when the extra itself is -1.
            if (extras.getInt("idPush") != -1) {
                idPush = extras.getInt("idPush");
            }

            // Stays null when notificationData is absent or is not valid JSON. With org.json,
            // putting null under "notification" removes that key, so the saved launch JSON then
            // has no notification entry.
            JSONObject obj = null;
            if (extras.getString("notificationData") != null) {
                try {
                    obj = new JSONObject(extras.getString("notificationData"));
                    Logger.debugSR1_Basic("PUSH","NotificationsMenuCode notificationData: "+obj.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // Only an intent whose pulsado extra equals "pulsado" counts as a tap; any other
            // intent skips all routing and is just finished.
            boolean fromPulsado = extras.getString("pulsado") != null && extras.getString("pulsado").equals("pulsado");

            boolean isChat = false;
            boolean isAlarm = false;
            int code = 0;
            // The first matching marker wins: inbox gives code 1, chat gives code 2 and sets
            // isChat, and alarm keeps code 0 and sets isAlarm. With none of them, all three stay
            // at their defaults.
            if (extras.getString("inbox")!= null && extras.getString("inbox").equals("inbox")) {
                code = 1;
            }else if (extras.getString("chat")!= null && extras.getString("chat").equals("chat")) {
                code = 2;
                isChat = true;
            } else if (extras.getString("alarm") != null && extras.getString("alarm").equals("alarm")) {
                code = 0;
                isAlarm = true;
            }

            boolean isInBackgroundFromAbsWeexStayActivity = FunctionsStateActivity.getAppBackground(principio);

            boolean isInBackground = false;
            if (isInBackgroundFromAbsWeexStayActivity) {
                Logger.debugSR1_Full("PUSH","ESTA EN BACKGROUND OR IS DEAD","");
                isInBackground = true;
            } else {
                Logger.debugSR1_Full("PUSH","NO ESTA EN BACKGROUND ","");
            }

            Log.i("PUSH", "code: " + code  + " touched: " + fromPulsado);

            boolean existsWeexActivity = AbsWeexActivity.existsContextAbsWeexActivity();

            Log.i("PUSH", " isInBackground: " + isInBackground+ " existsWeexActivity: " + existsWeexActivity);


            Log.i("PUSH", "existsWeexActivity: " + existsWeexActivity);

            if(fromPulsado){
                // case touched
                if(isInBackground && existsWeexActivity){
                    Logger.debugSR1_Basic("PUSH","case TOUCHED isInBackground");
                    AbsWeexActivity.sendPushToWeex(obj,idPush,true,isChat);
                }else if (existsWeexActivity){
                    Logger.debugSR1_Basic("PUSH","case TOUCHED existsWeexActivity");
                    AbsWeexActivity.sendPushToWeex(obj,idPush,true,isChat);
                }else{
                    // With no Weex activity context, the payload is handed to UtilsSr before
                    // startMainActivity is called.
                    Logger.debugSR1_Basic("PUSH","case TOUCHED open activity");
                    JSONObject json = new JSONObject();
                    try {
                        json.put("notification", obj);
                        json.put("fromLaunch", true);
                        json.put("isChat", isChat);
                        json.put("alarm", isAlarm);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    Logger.debugSR1_Basic("PUSH","registerForPushWithClosedAppWithCallback " + json.toString());
                    UtilsSr.setLastPushWithClosedApp(principio.getApplicationContext(), json.toString());
                    UtilsSr.startMainActivity(principio);
                }

            }
        }

        //Finalizo la aplicacion original que captura el pulsado de notificacion
        principio.finish();
    }
}

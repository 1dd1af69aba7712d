package es.obnotix.stayWeex.appframework.sr.push;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

/*
 *
 *  La clase NotificationsMenu se crea a partir de la pulsacion de una notificacion en el panel de notificiaciones o en la barra de notificaciones
 *
 * */
public class NotificationsMenu extends Activity{

    @Override
    public void onPause() {
        super.onPause();
        try {
            finish();
        } catch (Exception e) {
        }
    }

    /**
     * Trampoline activity opened from a tapped notification; all routing happens in
     * NotificationsMenuCode, which finishes this activity before returning.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        Log.i("PUSH","NotificationsMenu MAIN");

        NotificationsMenuCode.NotificationsMenuCode(this);
    }

}

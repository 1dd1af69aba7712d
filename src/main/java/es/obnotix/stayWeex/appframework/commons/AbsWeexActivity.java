package es.obnotix.stayWeex.appframework.commons;

import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import es.obnotix.stayWeex.appframework.sr.utils.UtilsSr;

import java.util.HashMap;
import java.util.Map;

import org.apache.weex.WXSDKInstance;
import org.json.JSONObject;

/**
 * The page activity: renders the Weex bundle named by the intent's URL. The live one is what
 * getActivity returns; pushes reach its page as the global event "pushNotification".
 */
public class AbsWeexActivity extends AppCompatActivity {
    private static AbsWeexActivity sActivity;

    protected WXSDKInstance mInstance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // sActivity is set before the kept push is sent below, so sendPushToWeex reaches this
        // page.
        sActivity = this;
        Uri uri = getIntent().getData();
        Map<String, Object> options = new HashMap<>();
        // isLocal is false when the intent has no such extra.
        options.put("isLocal", getIntent().getBooleanExtra("isLocal", false));
        mInstance = new WXSDKInstance(this);
        // An intent with no data renders a null URL.
        mInstance.renderByUrl(getPackageName(), uri == null ? null : uri.toString(), options, null);
        setContentView(mInstance.getContainerView());

        // A push tapped while no page ran was kept for this page: it is sent once, then cleared.
        String lastPush = UtilsSr.getLastPushWithClosedApp(this);
        if (UtilsSr.checkStr(lastPush)) {
            // The kept push is cleared before it is parsed, so a payload that fails to parse is
            // not tried again on every start.
            UtilsSr.setLastPushWithClosedApp(this, "");
            try {
                JSONObject push = new JSONObject(lastPush);
                // The push is sent with id -1 and touched true.
                sendPushToWeex(push.optJSONObject("notification"), -1, true, push.optBoolean("isChat"));
            } catch (Exception e) {
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mInstance.onActivityDestroy();
        // sActivity is cleared only while it is still this activity, so a newer page started since
        // keeps its place.
        if (sActivity == this) sActivity = null;
    }

    public WXSDKInstance getWXSDKInstance() {
        return mInstance;
    }

    public static AbsWeexActivity getActivity() {
        return sActivity;
    }

    public static boolean existsContextAbsWeexActivity() {
        return sActivity != null;
    }

    /**
     * Sends a notification to the live page; obj may be null when its payload was not JSON.
     */
    public static void sendPushToWeex(JSONObject obj, int id, boolean touched, boolean isChat) {
        // With no live page, the push is dropped.
        if (sActivity == null) return;
        Map<String, Object> params = new HashMap<>();
        params.put("notification", obj == null ? null : obj.toString());
        params.put("id", id);
        params.put("touched", touched);
        params.put("isChat", isChat);
        sActivity.mInstance.fireGlobalEventCallback("pushNotification", params);
    }
}

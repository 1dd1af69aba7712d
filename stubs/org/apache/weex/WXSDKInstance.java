/* Stand-in for the Weex SDK (org.apache.weex), an engine no registry serves: the members this app calls.
 * It runs no JavaScript: rendering keeps the bundle URL and builds the page's root view, and the
 * events sent to the page are kept in order so a caller can read them. */
package org.apache.weex;

import android.content.Context;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class WXSDKInstance {
    private static final AtomicInteger sIds = new AtomicInteger();

    /** Headers of the bundle's response, by name. */
    public Map<String, List<String>> responseHeaders = new HashMap<>();

    private final Context mContext;
    private final String mInstanceId = String.valueOf(sIds.incrementAndGet());
    private final List<Map<String, Object>> mEvents = new ArrayList<>();
    private String mBundleUrl;
    private FrameLayout mContainerView;

    public WXSDKInstance(Context context) {
        mContext = context;
        WXSDKManager.getInstance().add(this);
    }

    public Context getContext() {
        return mContext;
    }

    public String getInstanceId() {
        return mInstanceId;
    }

    public String getBundleUrl() {
        return mBundleUrl;
    }

    public FrameLayout getContainerView() {
        return mContainerView;
    }

    /**
     * Page name, options and init data are ignored; each call swaps in a new, empty root view.
     */
    public void renderByUrl(String pageName, String url, Map<String, Object> options, String jsonInitData) {
        mBundleUrl = url;
        mContainerView = new FrameLayout(mContext);
    }

    /** An event of the component with that ref, such as a click. */
    public void fireEvent(String ref, String type) {
        Map<String, Object> event = new HashMap<>();
        event.put("ref", ref);
        event.put("type", type);
        mEvents.add(event);
    }

    /** An event to the page's global listeners. */
    public void fireGlobalEventCallback(String eventName, Map<String, Object> params) {
        Map<String, Object> event = new HashMap<>(params);
        event.put("type", eventName);
        mEvents.add(event);
    }

    public List<Map<String, Object>> getFiredEvents() {
        return mEvents;
    }

    public void onActivityDestroy() {
        WXSDKManager.getInstance().remove(this);
    }
}

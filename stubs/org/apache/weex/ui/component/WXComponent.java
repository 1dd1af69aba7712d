/* Stand-in for the Weex SDK (org.apache.weex), an engine no registry serves: the members this app calls.
 * The engine's part: a component is built with its instance and parent, its host view comes from
 * initComponentHostView, and each property goes to setProperty, else to its @WXComponentProp setter. */
package org.apache.weex.ui.component;

import android.content.Context;
import android.view.View;

import org.apache.weex.WXSDKInstance;
import org.apache.weex.ui.action.BasicComponentData;

import java.lang.reflect.Method;
import java.util.Map;

public abstract class WXComponent<T extends View> {
    private final WXSDKInstance mInstance;
    private final WXVContainer mParent;
    private final BasicComponentData mData;
    private T mHost;

    public WXComponent(WXSDKInstance instance, WXVContainer parent, String type, boolean lazy, BasicComponentData basicComponentData) {
        this(instance, parent, lazy, basicComponentData);
    }

    public WXComponent(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        this(instance, parent, false, basicComponentData);
    }

    /**
     * This stub drops the lazy flag, whereas the Weex component keeps it to put off building its
     * view.
     */
    public WXComponent(WXSDKInstance instance, WXVContainer parent, boolean lazy, BasicComponentData basicComponentData) {
        mInstance = instance;
        mParent = parent;
        mData = basicComponentData;
    }

    protected T initComponentHostView(Context context) {
        return null;
    }

    public void createView() {
        if (mHost == null) mHost = initComponentHostView(getContext());
    }

    public T getHostView() {
        return mHost;
    }

    public WXSDKInstance getInstance() {
        return mInstance;
    }

    public String getInstanceId() {
        return mInstance.getInstanceId();
    }

    public Context getContext() {
        return mInstance.getContext();
    }

    public WXVContainer getParent() {
        return mParent;
    }

    public String getRef() {
        return mData.mRef;
    }

    public void updateProperties(Map<String, Object> props) {
        for (Map.Entry<String, Object> prop : props.entrySet()) {
            if (!setProperty(prop.getKey(), prop.getValue())) invokeProp(prop.getKey(), prop.getValue());
        }
    }

    private void invokeProp(String key, Object value) {
        for (Method m : getClass().getMethods()) {
            WXComponentProp prop = m.getAnnotation(WXComponentProp.class);
            if (prop == null || !prop.name().equals(key) || m.getParameterTypes().length != 1) continue;
            Class<?> type = m.getParameterTypes()[0];
            String text = String.valueOf(value);
            try {
                if (type == boolean.class || type == Boolean.class) m.invoke(this, Boolean.parseBoolean(text));
                else if (type == int.class || type == Integer.class) m.invoke(this, (int) Double.parseDouble(text));
                else m.invoke(this, text);
            } catch (Exception e) {
                throw new IllegalStateException("property " + key, e);
            }
            return;
        }
    }

    /** True when the component handled the property itself. */
    protected boolean setProperty(String key, Object param) {
        // This stub returns false for every key. The Weex component handles common style keys such
        // as opacity or background color itself. Here, every property falls through to its
        // @WXComponentProp setter instead.
        return false;
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    public void destroy() {
    }
}

/* Stand-in for the Weex SDK (org.apache.weex), an engine no registry serves: the members this app calls. */
package org.apache.weex;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Finds the live page instances by their id. */
public class WXSDKManager {
    private static final WXSDKManager sInstance = new WXSDKManager();
    private final Map<String, WXSDKInstance> mInstances = new ConcurrentHashMap<>();

    public static WXSDKManager getInstance() {
        return sInstance;
    }

    public WXSDKInstance getSDKInstance(String instanceId) {
        return instanceId == null ? null : mInstances.get(instanceId);
    }

    void add(WXSDKInstance instance) {
        mInstances.put(instance.getInstanceId(), instance);
    }

    void remove(WXSDKInstance instance) {
        mInstances.remove(instance.getInstanceId());
    }
}

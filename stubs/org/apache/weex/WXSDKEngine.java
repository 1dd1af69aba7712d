/* Stand-in for the Weex SDK (org.apache.weex), an engine no registry serves: the members this app calls. */
package org.apache.weex;

import android.app.Application;

import org.apache.weex.common.WXModule;
import org.apache.weex.ui.component.WXComponent;

import java.util.HashMap;
import java.util.Map;

/** Starts the engine and keeps the registered modules and components, name to class. */
public class WXSDKEngine {
    private static final Map<String, Class<? extends WXModule>> sModules = new HashMap<>();
    private static final Map<String, Class<? extends WXComponent>> sComponents = new HashMap<>();

    /**
     * Only records the application; Weex's initialize also starts its JavaScript framework.
     */
    public static void initialize(Application application) {
        WXEnvironment.sApplication = application;
    }

    public static boolean registerModule(String name, Class<? extends WXModule> moduleClass) {
        sModules.put(name, moduleClass);
        return true;
    }

    public static boolean registerComponent(String type, Class<? extends WXComponent> componentClass) {
        sComponents.put(type, componentClass);
        return true;
    }

    public static Class<? extends WXModule> getModuleClass(String name) {
        return sModules.get(name);
    }

    public static Class<? extends WXComponent> getComponentClass(String type) {
        return sComponents.get(type);
    }
}

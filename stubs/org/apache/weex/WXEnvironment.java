/* Stand-in for the Weex SDK (org.apache.weex), an engine no registry serves: the members this app calls. */
package org.apache.weex;

import android.app.Application;

public class WXEnvironment {
    static Application sApplication;

    public static Application getApplication() {
        return sApplication;
    }
}

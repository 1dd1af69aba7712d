/* Stand-in for the Weex SDK (org.apache.weex), an engine no registry serves: the members this app calls. */
package org.apache.weex.common;

import org.apache.weex.WXSDKInstance;

/** A native module; the engine sets the page instance that calls it. */
public abstract class WXModule {
    public WXSDKInstance mWXSDKInstance;
}

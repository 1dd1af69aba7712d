/* Stand-in for the Weex SDK (org.apache.weex), an engine no registry serves: the members this app calls. */
package org.apache.weex.bridge;

/** Answers a JavaScript call. */
public interface JSCallback {
    void invoke(Object data);

    void invokeAndKeepAlive(Object data);
}

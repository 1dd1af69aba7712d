/* Stand-in for Google Tag Manager (com.google.android.gms.tagmanager), a tagging service no registry serves:
 * the members this app calls. It loads only the default container that ships in the app. */
package com.google.android.gms.tagmanager;

/** A loaded container: its id and its JSON text. */
public class Container {
    private final String mContainerId;
    private final String mJson;

    Container(String containerId, String json) {
        mContainerId = containerId;
        mJson = json;
    }
}

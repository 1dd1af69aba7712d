package es.obnotix.stayWeex.appframework.tagManager;

import com.google.android.gms.tagmanager.ContainerHolder;

/**
 * Keeps the Tag Manager container holder that SplashActivity loaded, for the rest of the app.
 */
public class ContainerHolderSingleton {
    private static ContainerHolder containerHolder;

    public static ContainerHolder getContainerHolder() {
        // This is null until SplashActivity sets it. The holder's status tells whether the
        // container loaded.
        return containerHolder;
    }

    public static void setContainerHolder(ContainerHolder c) {
        containerHolder = c;
    }
}

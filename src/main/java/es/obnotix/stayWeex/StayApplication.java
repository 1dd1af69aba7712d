package es.obnotix.stayWeex;

import android.app.Application;

import com.solrebex.digitalkey.DigitalKeyModule;

import es.obnotix.stayWeex.appframework.commons.util.AppConfig;
import es.obnotix.stayWeex.component.Signature;
import es.obnotix.stayWeex.component.WeexMap;
import es.obnotix.stayWeex.component.WeexMapMarker;

import org.apache.weex.WXSDKEngine;

/**
 * Hands AppConfig its context, starts the Weex engine and registers the app's module and
 * components under the names the pages use.
 */
public class StayApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // AppConfig gets its context before anything else, so its getString calls work from the
        // first page on.
        AppConfig.init(this);
        WXSDKEngine.initialize(this);
        // Pages and DigitalKeyModuleTest look the module up by the name "digitalKey", so the name
        // must not change.
        WXSDKEngine.registerModule("digitalKey", DigitalKeyModule.class);
        WXSDKEngine.registerComponent("signature", Signature.class);
        WXSDKEngine.registerComponent("weex-map", WeexMap.class);
        WXSDKEngine.registerComponent("weex-map-marker", WeexMapMarker.class);
    }
}

/*
 * Wraps a signature-drawing view as a Weex component. On construction it reads the owning
 * instance's context and bundle URL, builds a WXMSignature from them, and hands that view to Weex
 * as its host view. JavaScript can undo strokes or save the drawing, whose result comes back
 * through a callback, and destroy releases the view after the component itself.
 */
package es.obnotix.stayWeex.component;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import es.obnotix.stayWeex.appframework.viewsWeex.ISignature;
import es.obnotix.stayWeex.appframework.viewsWeex.WXMSignature;

import org.apache.weex.WXSDKInstance;
import org.apache.weex.WXSDKManager;
import org.apache.weex.annotation.Component;
import org.apache.weex.annotation.JSMethod;
import org.apache.weex.bridge.JSCallback;
import org.apache.weex.ui.action.BasicComponentData;
import org.apache.weex.ui.component.WXComponent;
import org.apache.weex.ui.component.WXComponentProp;
import org.apache.weex.ui.component.WXVContainer;
import org.apache.weex.utils.WXUtils;

@Component(lazyload = false)
public class Signature extends WXComponent {

    protected ISignature mSignatureView;

    public Context contextApplication;
    public Context contextWeex;

    @Deprecated
    public Signature(WXSDKInstance instance, WXVContainer parent, String type, boolean lazy, BasicComponentData basicComponentData) {
        this(instance, parent, lazy, basicComponentData);
        if (instance != null && instance.getContext() != null) contextApplication = instance.getContext().getApplicationContext();
    }

    public Signature(WXSDKInstance instance, WXVContainer parent, boolean lazy, BasicComponentData basicComponentData) {
        super(instance, parent, lazy,basicComponentData);
        if (instance != null && instance.getContext() != null) contextApplication = instance.getContext().getApplicationContext();
        // The signature view is built here so that initComponentHostView, which returns that view,
        // finds the field already set.
        createComponent();
    }

    protected void createComponent() {

        // Base of the bundle URL (scheme://authority), handed to the signature view
        String bundleBase = null;
        // Any exception from the instance lookup or URL parsing is swallowed, leaving bundleBase
        // null, and the view is still created.
        try {
            contextWeex = WXSDKManager.getInstance().getSDKInstance(getInstanceId()).getContext();
            Uri mUri = Uri.parse(WXSDKManager.getInstance().getSDKInstance(getInstanceId()).getBundleUrl());
            String mScheme = mUri.getScheme();
            String mHost = mUri.getAuthority();
            // If the scheme or the authority is empty, as with a relative path, bundleBase stays
            // null.
            if (!TextUtils.isEmpty(mScheme) && !TextUtils.isEmpty(mHost)) bundleBase = mScheme + "://" + mHost;
        } catch (Exception e) {}

        mSignatureView = new WXMSignature(getContext(), bundleBase);
    }

    @Override
    protected View initComponentHostView(Context context) {
        return mSignatureView.getView();
    }

    @Override
    public void destroy() {
        super.destroy();
        // The component is torn down first, then the signature view it wraps.
        getSignatureView().destroy();
    }

    @Override
    protected boolean setProperty(String key, Object param) { switch (key) {
        case "src":
            // A missing or non-string value reads as null and skips setIniParam, but the key still
            // counts as handled and never reaches super.
            String value = WXUtils.getString(param, null);
            if (value != null) setIniParam(value);
            return true;
    }
        return super.setProperty(key, param);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @WXComponentProp(name = "src")
    public void setIniParam(String paramExterno) {
    }

    @JSMethod
    public void undoSignature() {
        getSignatureView().undoSignature();
    }

    @JSMethod
    public void saveSignature(final JSCallback jsCallback) {
        try {
            // If saving throws, the callback is never invoked, so the JavaScript caller receives
            // no reply.
            final String image = getSignatureView().saveSignature();
            jsCallback.invoke(image);
        } catch (Exception e) {}
    }

    private ISignature getSignatureView() {
        return mSignatureView;
    }


}

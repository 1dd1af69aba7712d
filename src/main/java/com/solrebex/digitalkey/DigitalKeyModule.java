/*
 * Connects Weex JavaScript calls to a key provider that is chosen at run time. JS first calls
 * initializeWithStayData, which builds a provider or reuses the current one and passes it this
 * module as its output. Later JS calls go straight to that provider. Asynchronous results come
 * back through the output-protocol methods. Each asynchronous request stores its JSCallback in a
 * field for its result kind (startup, registration step, key list or door access), and the
 * matching output method invokes whichever callback was stored last. Yes/no queries answer at once
 * as 1 or 0, and every method except the two isDeviceAbleToManageKeys overloads and
 * initializeWithStayData reads provider directly, so initialization must succeed first.
 */
package com.solrebex.digitalkey;

import com.google.gson.Gson;
import com.solrebex.digitalkey.Model.DigitalKeyEntity;
import com.solrebex.digitalkey.Providers.DigitalKeyProviderFactory;

import java.util.ArrayList;

import org.apache.weex.annotation.JSMethod;
import org.apache.weex.bridge.JSCallback;
import org.apache.weex.common.WXModule;
import org.apache.weex.common.WXModuleAnno;
import org.json.JSONObject;

public class DigitalKeyModule extends WXModule implements DigitalKeyProviderOutputProtocol {

    /**
     * This is a constant answer that does not depend on any provider, so JS may call it before
     * initialization.
     */
    public boolean isDeviceAbleToManageKeys() {
            return true;
    }

    @JSMethod(uiThread = true)
    @WXModuleAnno(runOnUIThread = true)
    public void isDeviceAbleToManageKeys(JSCallback callback) {
        callback.invoke(isDeviceAbleToManageKeys() ? 1 : 0);
    }

    public void bleNeedsPermissions() {
        isDeviceAbleToManageKeys();
    }

    /**
     * An empty key means no provider has been requested yet. A non-empty key is compared with the
     * "provider" field of the next appdata to decide whether the current provider can be reused.
     */
    public String providerKEY = "";
    public DigitalKeyProviderInputProtocol provider;

    @JSMethod(uiThread = true)
    @WXModuleAnno(runOnUIThread = true)
    public void initializeWithStayData(String stayDataBase64, String appdataString, JSCallback callback) throws IllegalAccessException, InstantiationException {
        // This is set before any provider is built, so initData always receives this module as the
        // sink for its asynchronous results.
        digitalKeyProviderOutputProtocol = this;
        // The default is true, so appdata without a "provider" field always builds a new provider
        // and leaves providerKEY unchanged. For example, on the first call providerKEY is "", so
        // "x" gives true; a second call with "x" gives false, and a call with "y" gives true
        // again.
        boolean newProvider = true;
        try {
            try {
                JSONObject appdata = new JSONObject(appdataString);

                if (appdata.has("provider")) {
                    if(this.providerKEY.length() > 0  && this.providerKEY.equals(appdata.getString("provider"))) {
                        newProvider = false;
                    } else {
                        newProvider = true;
                    }

                    // The key is stored before any provider is built. If a build later fails, the
                    // next call with the same key sees a null provider and builds again instead of
                    // reusing.
                    this.providerKEY = appdata.getString("provider");
                }
            } catch (Exception e) {
                // A JSON error answers -1 once and ends the call.
                callback.invoke(-1);
                return;
            }

            // The current provider is reused when the same provider key is requested again
            if (this.provider != null && !newProvider) {
                this.provider.initData(this.mWXSDKInstance.getContext(), stayDataBase64, appdataString, this.digitalKeyProviderOutputProtocol);
                callback.invoke(1);
            } else {
                // The factory picks the class from the stay and app data. A null result means no
                // provider matches, and JS gets -1. The old provider is dropped first, so a failed
                // build leaves none to be reused under the new key.
                this.provider = null;
                Class<?> cls = DigitalKeyProviderFactory.createKeyManagerWithStayData(this.mWXSDKInstance.getContext(), stayDataBase64, appdataString);
                if (cls != null) {
                    // asSubclass throws if the class does not extend
                    // DigitalKeyProviderInputProtocol, and newInstance needs an accessible
                    // no-argument constructor. Either failure lands in the outer catch and answers
                    // -1. If initData on the next line throws, the new instance stays assigned
                    // while JS still gets -1.
                    this.provider = cls.asSubclass(DigitalKeyProviderInputProtocol.class).newInstance();
                    this.provider.initData(this.mWXSDKInstance.getContext(), stayDataBase64, appdataString, this.digitalKeyProviderOutputProtocol);
                    callback.invoke(1);
                } else {
                    callback.invoke(-1);
                }
            }
        }catch(Exception e) {
            callback.invoke(-1);
        }
    }

    public DigitalKeyProviderOutputProtocol digitalKeyProviderOutputProtocol;

    @Override
    public void startupCompleted() {
        // startProcessWithCallback and setInvitationCode both store startupCompletedCallback, so
        // startup results go to whichever of the two was called last.
        this.startupCompletedCallback.invoke(1);
    }

    @Override
    public void startupCompletedFailed() {
        this.startupCompletedCallback.invoke(-1);
    }

    @Override
    public void startupCompletedFailedError(String error) {
        // JS receives 1, -1 or this error string on the same callback, so it has to tell them
        // apart by type.
        this.startupCompletedCallback.invoke(error);
    }

    @Override
    public void firstStepRegistrationCompleted() {
        // The first step and full completion both report 1 on the same callback, so JS tells them
        // apart only by which setter it called.
        this.registrationStepCompletedCallback.invoke(1);
    }

    @Override
    public void registrationCompleted() {
        this.registrationStepCompletedCallback.invoke(1);
    }

    @Override
    public void registrationFailed(String errorCode) {
        // Failure reports 0 and the error code is not forwarded.
        this.registrationStepCompletedCallback.invoke(0);
    }

    public JSCallback startupCompletedCallback;

    @JSMethod(uiThread = true)
    @WXModuleAnno(runOnUIThread = true)
    public void startProcessWithCallback(JSCallback callback) {
        this.startupCompletedCallback = callback;
        this.provider.startProcess();
    }

    @Override
    public void reloadKeysCompleted(ArrayList<DigitalKeyEntity> digitalkeys) {
        // Gson turns the list into a JSON array string. On failure the bare error code is sent on
        // the same callback, so JS gets a string in both cases.
        String keyString = new Gson().toJson(digitalkeys);
        this.getKeysCompletedCallback.invoke(keyString);
    }

    @Override
    public void reloadKeysFailed(String errorCode) {
        this.getKeysCompletedCallback.invoke(errorCode);
    }

    @Override
    public void doorAccessGranted() {
        this.doorAccessCompletedCallback.invoke(1);
    }

    @Override
    public void doorAccessRejected(String errorCode) {
        // Activation and deactivation share this callback, so a result goes to whichever of the
        // two requests was made last.
        this.doorAccessCompletedCallback.invoke(errorCode);
    }

    public JSCallback getKeysCompletedCallback;

    @JSMethod(uiThread = true)
    @WXModuleAnno(runOnUIThread = true)
    public void getKeysWithCallback(JSCallback callback) {
        this.getKeysCompletedCallback = callback;
        this.provider.reloadKeys();
    }


    public JSCallback doorAccessCompletedCallback;
    @JSMethod(uiThread = true)
    @WXModuleAnno(runOnUIThread = true)
    public void activateKeyWithIndex(int index, JSCallback callback) {
        this.doorAccessCompletedCallback = callback;
        // The index is passed through unchanged and no PIN is given. The result arrives later
        // through doorAccessGranted or doorAccessRejected.
        this.provider.activateKeyWithIndex(index, null);
    }

    @JSMethod(uiThread = true)
    @WXModuleAnno(runOnUIThread = true)
    public void deactivateKeyWithIndex(int index, JSCallback callback) {
        this.doorAccessCompletedCallback = callback;
        this.provider.deactivateKeyWithIndex(index, null);
    }

    @JSMethod(uiThread = true)
    @WXModuleAnno(runOnUIThread = true)
    public void isUserRegistered(JSCallback callback) {
        // This and the following queries run synchronously on the provider and map its boolean to
        // 1 or 0.
        callback.invoke(this.provider.isUserRegistered() ? 1 : 0);
    }

    @JSMethod(uiThread = true)
    @WXModuleAnno(runOnUIThread = true)
    public void needsEmailRegistration(JSCallback callback) {
        callback.invoke(this.provider.needsEmailRegistration() ? 1 : 0);
    }

    @JSMethod(uiThread = true)
    @WXModuleAnno(runOnUIThread = true)
    public void needsSMSConfirmation(JSCallback callback) {
        callback.invoke(this.provider.needsSMSConfirmation() ? 1 : 0);
    }

    @JSMethod(uiThread = true)
    @WXModuleAnno(runOnUIThread = true)
    public void needsMobilePhoneRegistration(JSCallback callback) {
        callback.invoke(this.provider.needsMobilePhoneRegistration() ? 1 : 0);
    }

    @JSMethod(uiThread = true)
    @WXModuleAnno(runOnUIThread = true)
    public void hasMobilePhoneStored(JSCallback callback) {
        callback.invoke(this.provider.hasMobilePhoneStored() ? 1 : 0);
    }

    @JSMethod(uiThread = true)
    @WXModuleAnno(runOnUIThread = true)
    public void storedMobilePhoneWithCallback(JSCallback callback) {
        // The value is passed through unchanged, and the base provider returns null.
        callback.invoke(this.provider.storedMobilePhone());
    }

    @JSMethod(uiThread = true)
    @WXModuleAnno(runOnUIThread = true)
    public void needsBlockButtonDesactive(JSCallback callback) {
        callback.invoke(this.provider.needsBlockButtonDesactive() ? 1 : 0);
    }

    @JSMethod(uiThread = true)
    @WXModuleAnno(runOnUIThread = true)
    public void needsPermissionLocation(JSCallback callback){
                callback.invoke(this.provider.needsPermissionLocation() ? 1 : 0 );
    }

    @JSMethod(uiThread = true)
    @WXModuleAnno(runOnUIThread = true)
    public void isBluetoothEnabled(JSCallback callback){
        callback.invoke(this.provider.isBluetoothEnabled() ? 1 : 0);
    }

    @JSMethod(uiThread = true)
    @WXModuleAnno(runOnUIThread = true)
    public void setbluetoothAtive(JSCallback callback){
        // The callback receives the provider's boolean as 1 or 0, not a later Bluetooth state
        // change.
        callback.invoke(this.provider.setbluetoothAtive() ? 1 : 0 );
    }

    public JSCallback registrationStepCompletedCallback;

    @JSMethod(uiThread = true)
    @WXModuleAnno(runOnUIThread = true)
    public void setPhoneNumber(String phoneNumber, JSCallback callback) {
        this.registrationStepCompletedCallback = callback;
        this.provider.setPhoneNumber(phoneNumber);
    }

    @JSMethod(uiThread = true)
    @WXModuleAnno(runOnUIThread = true)
    public void setEmail(String email, JSCallback callback) {
        this.registrationStepCompletedCallback = callback;
        this.provider.setEmail(email);
    }

    @JSMethod(uiThread = true)
    @WXModuleAnno(runOnUIThread = true)
    public void setSMSCode(String smsCode, JSCallback callback) {
        this.registrationStepCompletedCallback = callback;
        this.provider.setSMSCode(smsCode);
    }

    @JSMethod(uiThread = true)
    @WXModuleAnno(runOnUIThread = true)
    public void setInvitationCode(String invitationCode, JSCallback callback) {
        // The invitation code is reported through the startup callbacks, not the registration
        // ones.
        this.startupCompletedCallback = callback;
        this.provider.setInvitationCode(invitationCode);
    }

    @JSMethod(uiThread = true)
    @WXModuleAnno(runOnUIThread = true)
    public void resendSMSCode() {
        // No callback is taken, so any outcome reaches JS only through the registration callback
        // already stored.
        this.provider.resendSMSCode();
    }
}

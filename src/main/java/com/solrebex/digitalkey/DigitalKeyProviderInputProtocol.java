/*
 * Base class for key providers with do-nothing defaults: each boolean query returns false,
 * storedMobilePhone returns null and each action does nothing. A subclass overrides only what it
 * supports. DigitalKeyModule creates subclasses by reflection, so they need a no-argument
 * constructor.
 */
package com.solrebex.digitalkey;

import android.content.Context;

public abstract class DigitalKeyProviderInputProtocol {
    /**
     * This can be called more than once on the same instance, because the module reuses a provider
     * when the same provider key comes again.
     */
    public void initData(Context context, String stayDataBase64, String appdata, DigitalKeyProviderOutputProtocol output){
    }

    public boolean isUserRegistered() {
        return false;
    }

    public void resendSMSCode() {

    }

    public boolean needsSMSConfirmation() {
        return false;
    }

    public boolean needsMobilePhoneRegistration() {
        return false;
    }

    public boolean needsBlockButtonDesactive() {
        return false;
    }

    public boolean needsPermissionLocation() {
        return false;
    }

    public boolean isBluetoothEnabled() {
        return false;
    }

    public boolean setbluetoothAtive() {
        return false;
    }

    public boolean needsEmailRegistration() {
        return false;
    }

    public boolean hasMobilePhoneStored() {
        return false;
    }

    public String storedMobilePhone() {
        return null;
    }

    public void startProcess() {
    }

    public void reloadKeys() {
    }

    public void setPhoneNumber(String phoneNumber) {
    }

    public void setEmail(String email) {
    }

    public void setSMSCode(String smsCode) {
    }

    public void setInvitationCode(String invitationCode) {
    }

    public void activateKeyWithIndex(int i, String pin) {
    }

    public void deactivateKeyWithIndex(int i, String pin) {
    }
}

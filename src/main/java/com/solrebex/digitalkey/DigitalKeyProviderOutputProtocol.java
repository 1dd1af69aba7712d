/*
 * Callbacks a provider uses to report asynchronous results. DigitalKeyModule implements them and
 * forwards each result to the JS callback stored for its kind: startup, registration, key reload
 * or door access.
 */
package com.solrebex.digitalkey;

import com.solrebex.digitalkey.Model.DigitalKeyEntity;

import java.util.ArrayList;

public interface DigitalKeyProviderOutputProtocol {
    public void startupCompleted();

    public void startupCompletedFailed();

    public void startupCompletedFailedError(String errorcode);

    public void firstStepRegistrationCompleted();

    public void registrationCompleted();

    public void registrationFailed(String errorcode);

    public void reloadKeysCompleted(ArrayList<DigitalKeyEntity> arrayList);

    public void reloadKeysFailed(String errorcode);

    public void doorAccessGranted();

    public void doorAccessRejected(String errorcode);
}

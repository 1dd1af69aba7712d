/*
 * Implements the key provider protocol on top of a LockService. initData decodes the base64 stay
 * JSON into an ordered key list and builds the lock service from the stay's invitation code. Apart
 * from the boolean checks, each method answers through the output protocol rather than by a return
 * value. initData has to run before any method that uses context, output or lockService, because
 * it is the only place they are set. openIndex allows one open door at a time: a successful
 * activate sets it, and deactivating that same index resets it to -1.
 */
package com.solrebex.digitalkey.Providers;

import android.content.Context;
import android.util.Base64;

import com.assaabloy.lockservice.LockService;
import com.solrebex.digitalkey.BuildConfig;
import com.solrebex.digitalkey.DigitalKeyProviderInputProtocol;
import com.solrebex.digitalkey.DigitalKeyProviderOutputProtocol;
import com.solrebex.digitalkey.Function.Function_Bluetooth;
import com.solrebex.digitalkey.Function.Function_Time;
import com.solrebex.digitalkey.Model.DigitalKeyEntity;
import com.solrebex.digitalkey.Values.ValuesKey;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Keys through the lock service of appdata's provider "ASSA_ABLOY". The stay (stayDataBase64) is
 * base64 of {"invitationCode": "...", "keys": [{"name": "...", "room": "...", "lockId": "..."}]}.
 */
public class DigitalKeyAssaabloyManager extends DigitalKeyProviderInputProtocol {
    private Context context;
    private DigitalKeyProviderOutputProtocol output;
    private LockService lockService;
    private final ArrayList<DigitalKeyEntity> keys = new ArrayList<>();
    // The index whose door is open, -1 when none.
    private int openIndex = -1;

    public DigitalKeyAssaabloyManager() {
    }

    @Override
    public void initData(Context context, String stayDataBase64, String appdata, DigitalKeyProviderOutputProtocol output) {
        this.context = context;
        this.output = output;
        // Clearing first means a second initData replaces the key list instead of appending to it.
        keys.clear();
        String invitation = null;
        try {
            // The stay is base64-decoded and then read as UTF-8 JSON. Bad base64 or bad JSON lands
            // in the empty catch below. That leaves whatever keys were read before the failure,
            // and a null invitation if the code had not been read yet.
            JSONObject stay = new JSONObject(new String(Base64.decode(stayDataBase64, Base64.DEFAULT), "UTF-8"));
            invitation = stay.optString("invitationCode", null);
            JSONArray list = stay.optJSONArray("keys");
            // A stay without a "keys" array gives an empty list, because the null check stops the
            // loop before it runs.
            for (int i = 0; list != null && i < list.length(); i++) {
                JSONObject key = list.getJSONObject(i);
                // index is the entry's position in the array, so the second entry gets index 1. A
                // missing name, room or lockId becomes "" through optString.
                keys.add(new DigitalKeyEntity(i, key.optString("name"), key.optString("room"), key.optString("lockId")));
            }
        } catch (Exception e) {
        }
        // The lock service is built after the try, so it exists even when the stay could not be
        // parsed.
        lockService = new LockService(context, BuildConfig.ASSABLOY_LOCK_SERVICE_CODE, invitation);
    }

    @Override
    public boolean isUserRegistered() {
        return lockService.isRegistered();
    }

    @Override
    public boolean isBluetoothEnabled() {
        return Function_Bluetooth.checkBluetoothIsEnabled();
    }

    @Override
    public boolean setbluetoothAtive() {
        return Function_Bluetooth.enabledBluetooth();
    }

    @Override
    public void startProcess() {
        // The auto-time check comes first, so a registered user with automatic time off still gets
        // ERROR_AUTO_TIME.
        if (!Function_Time.checkAutoTime(context)) {
            output.startupCompletedFailedError(ValuesKey.ERROR_AUTO_TIME);
        } else if (lockService.isRegistered()) {
            output.startupCompleted();
        } else {
            output.startupCompletedFailed();
        }
    }

    @Override
    public void setInvitationCode(String invitationCode) {
        // Any code that register rejects, including an empty one, is reported as ERROR_GENERIC
        // rather than as a plain startup failure.
        if (lockService.register(invitationCode)) {
            output.startupCompleted();
        } else {
            output.startupCompletedFailedError(ValuesKey.ERROR_GENERIC);
        }
    }

    @Override
    public void reloadKeys() {
        if (lockService.isRegistered()) {
            // A new list is handed out, so changes the receiver makes to it do not reach keys.
            output.reloadKeysCompleted(new ArrayList<>(keys));
        } else {
            output.reloadKeysFailed(ValuesKey.ERROR_GENERIC);
        }
    }

    @Override
    public void activateKeyWithIndex(int i, String pin) {
        // The checks run in a fixed order: index range, Bluetooth, auto time, a door already open,
        // then openLock. The first one that fails picks the error. For example, with Bluetooth off
        // and auto time off, the answer is ERROR_BLUETOOTH_GENERIC.
        if (i < 0 || i >= keys.size()) {
            output.doorAccessRejected(ValuesKey.ERROR_GENERIC);
        } else if (!Function_Bluetooth.checkBluetoothIsEnabled()) {
            output.doorAccessRejected(ValuesKey.ERROR_BLUETOOTH_GENERIC);
        } else if (!Function_Time.checkAutoTime(context)) {
            output.doorAccessRejected(ValuesKey.ERROR_AUTO_TIME);
        } else if (openIndex != -1) {
            output.doorAccessRejected(ValuesKey.ERROR_PROCESS_ALREADY_RUNNING);
        } else if (lockService.openLock(keys.get(i).lockId)) {
            openIndex = i;
            output.doorAccessGranted();
        } else {
            // A false result from openLock is reported as a timeout.
            output.doorAccessRejected(ValuesKey.ERROR_TIMEOUT_REACHED);
        }
    }

    @Override
    public void deactivateKeyWithIndex(int i, String pin) {
        // Only the open index can be closed. The i < 0 clause matters when no door is open: then
        // openIndex is -1, so i = -1 would pass the first test and reach keys.get(-1).
        if (i != openIndex || i < 0) {
            output.doorAccessRejected(ValuesKey.ERROR_GENERIC);
        } else {
            // The closeLock result is not checked, so openIndex is reset and access is granted
            // whatever the lock answers.
            lockService.closeLock(keys.get(i).lockId);
            openIndex = -1;
            output.doorAccessGranted();
        }
    }
}

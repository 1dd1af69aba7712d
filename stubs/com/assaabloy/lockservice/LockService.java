/* Stand-in for the lock vendor's SDK, its lock service and the locks themselves (devices no registry
 * serves), written from the key provider's calls. The service knows the invitation issued for the
 * stay (the hotel's back end issues it) and keeps this device's registration in its preferences;
 * a lock opens for a registered device. */
package com.assaabloy.lockservice;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Set;

public class LockService {
    private final SharedPreferences mPrefs;
    private final String mIssuedInvitation;
    private final Set<String> mOpenLocks = new HashSet<>();

    public LockService(Context context, String lockServiceCode, String issuedInvitation) {
        mPrefs = context.getSharedPreferences("LOCK_SERVICE_" + lockServiceCode, Context.MODE_PRIVATE);
        mIssuedInvitation = issuedInvitation;
    }

    public boolean isRegistered() {
        return mPrefs.contains("endpoint");
    }

    /** Registers this device with the invitation; an empty or unknown code is refused. */
    public boolean register(String invitationCode) {
        if (invitationCode == null || invitationCode.trim().isEmpty() || !invitationCode.equals(mIssuedInvitation)) {
            return false;
        }
        mPrefs.edit().putString("endpoint", invitationCode).commit();
        return true;
    }

    /** False when the lock does not answer: no such lock, or a device it does not know. */
    public boolean openLock(String lockId) {
        if (!isRegistered() || lockId == null || lockId.isEmpty()) return false;
        mOpenLocks.add(lockId);
        return true;
    }

    public boolean closeLock(String lockId) {
        return mOpenLocks.remove(lockId);
    }
}

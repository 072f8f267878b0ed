// Stand-in for Google's licence library checker (com.google.android.vending.licensing): there is
// no licence server here, so every check is refused with the library's NOT_LICENSED reason (0x231).
package com.google.android.vending.licensing;

import android.content.Context;

public class LicenseChecker {
    private static final int NOT_LICENSED = 0x231;

    public LicenseChecker(Context context, ServerManagedPolicy policy, String encodedPublicKey) {
    }

    public void checkAccess(LicenseCheckerCallback callback) {
        // Refuses at once on the caller's thread. The library asks the licensing service and
        // answers later.
        callback.dontAllow(NOT_LICENSED);
    }

    public void onDestroy() {
    }
}

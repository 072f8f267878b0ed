// Stand-in for Google's licence library callback (com.google.android.vending.licensing): the
// answer of a licence check.
package com.google.android.vending.licensing;

public interface LicenseCheckerCallback {
    /**
     * The library's callback also declares allow and applicationError.
     */
    void dontAllow(int reason);
}

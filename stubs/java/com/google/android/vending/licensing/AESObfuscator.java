// Stand-in for Google's licence library obfuscator (com.google.android.vending.licensing): takes
// the salt, package and device id and stores nothing.
package com.google.android.vending.licensing;

public class AESObfuscator {
    public AESObfuscator(byte[] salt, String applicationId, String deviceId) {
    }
}

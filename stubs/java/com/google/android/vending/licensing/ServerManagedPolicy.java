// Stand-in for Google's licence library policy (com.google.android.vending.licensing): holds
// nothing, since the stand-in checker refuses every check.
package com.google.android.vending.licensing;

import android.content.Context;

public class ServerManagedPolicy {
    public ServerManagedPolicy(Context context, AESObfuscator obfuscator) {
    }
}

package com.google.android.vending.licensing;

import android.content.Context;

/**
 * Stand-in for the licensing library's ServerManagedPolicy: the stand-in checker asks it nothing.
 */
public class ServerManagedPolicy {

    public ServerManagedPolicy(Context context, AESObfuscator obfuscator) {
    }
}

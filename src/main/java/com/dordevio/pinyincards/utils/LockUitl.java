/*
 * Stores two flags, first and pinglock, in the "lock" preferences file; both are false until set.
 * setVivoPingLock instead writes the lock flag kept by UserInfoUtil in its own file.
 */
package com.dordevio.pinyincards.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class LockUitl {
    private static final String NAME = "lock";

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static boolean getFirst(Context context) { return sp(context).getBoolean("first", false); }
    public static void setFirst(Context context, boolean first) { sp(context).edit().putBoolean("first", first).apply(); }

    public static boolean getetPingLock(Context context) { return sp(context).getBoolean("pinglock", false); }
    public static void setPingLock(Context context, boolean lock) { sp(context).edit().putBoolean("pinglock", lock).apply(); }

    /**
     * This is a different store from setPingLock, so getetPingLock does not see this value.
     */
    public static void setVivoPingLock(Context context, boolean lock) { UserInfoUtil.setLock(context, lock); }
}

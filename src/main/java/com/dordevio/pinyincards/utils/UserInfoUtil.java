/*
 * Wraps the "userinfo" preferences file with accessors for login state, token, user id, phone,
 * user name, membership fields, the guide flag, usage minutes, a count and a lock flag. Each
 * accessor opens the file by name through sp, so every context in the app sees the same values.
 * Writes use apply: they are saved in the background, but reads see the new value at once. Missing
 * keys read as false, "" or 0.
 */
package com.dordevio.pinyincards.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 用户信息，保存在 SharedPreferences 中。会员信息只来自服务器的 vip_info。
 */
public class UserInfoUtil {
    private static final String NAME = "userinfo";

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static boolean getLoginState(Context context) { return sp(context).getBoolean("loginstate", false); }
    public static void setLoginState(Context context, boolean state) { sp(context).edit().putBoolean("loginstate", state).apply(); }

    public static String getToken(Context context) { return sp(context).getString("token", ""); }
    public static void setToken(Context context, String token) { sp(context).edit().putString("token", token).apply(); }

    /**
     * uid, phone and vipdate have setters only; nothing in this class reads them back.
     */
    public static void setUID(Context context, int uid) { sp(context).edit().putInt("uid", uid).apply(); }

    public static void setPhonenum(Context context, String phone) { sp(context).edit().putString("phone", phone).apply(); }

    public static String getUsername(Context context) { return sp(context).getString("username", ""); }
    public static void setUsername(Context context, String name) { sp(context).edit().putString("username", name).apply(); }

    /**
     * VipNameUtil treats viptype above 0 together with status 1 as membership, so these two fields
     * are read as a pair.
     */
    public static int getViptype(Context context) { return sp(context).getInt("viptype", 0); }
    public static void setViptype(Context context, int type) { sp(context).edit().putInt("viptype", type).apply(); }

    public static int getVipdays(Context context) { return sp(context).getInt("vipdays", 0); }
    public static void setVipdays(Context context, int days) { sp(context).edit().putInt("vipdays", days).apply(); }

    public static void setVipdate(Context context, String date) { sp(context).edit().putString("vipdate", date).apply(); }

    public static int getStatus(Context context) { return sp(context).getInt("status", 0); }
    public static void setStatus(Context context, int status) { sp(context).edit().putInt("status", status).apply(); }

    //是否已看过引导页
    public static boolean getFirstin(Context context) { return sp(context).getBoolean("firstin", false); }
    public static void setFirstin(Context context, boolean first) { sp(context).edit().putBoolean("firstin", first).apply(); }

    //累计使用分钟数
    public static String geTime(Context context) { return String.valueOf(sp(context).getInt("time", 0)); }
    public static void setTime(Context context, int minutes) { sp(context).edit().putInt("time", minutes).apply(); }

    /**
     * Only a getter exists here, so count reads 0 unless some other writer uses the same key.
     */
    public static int getCount(Context context) { return sp(context).getInt("count", 0); }

    //好评锁，LockUitl.setVivoPingLock 也写这个值
    public static boolean getLock(Context context) { return sp(context).getBoolean("lock", false); }
    public static void setLock(Context context, boolean lock) { sp(context).edit().putBoolean("lock", lock).apply(); }
}

/*
 * Holds app-wide settings as static fields, most of them constants. getData replaces the default
 * PACKAGENAME with the running package's name, so it should run before PACKAGENAME is read.
 */
package com.dordevio.pinyincards.share;

import android.content.Context;

/**
 * 应用设置。好评/开通会员弹窗的开关与文案不可由设置关掉（关掉会直接放行付费内容）。
 */
public class Share {
    //注册时是否绑定手机：0 走 NewRegisterActivity，其他走 RegisterActivity（验证码注册）
    public static int BINDPHONE = 0;
    //好评弹窗：PING 非空且 OPEN 为 1 时，没有会员的用户先看到弹窗
    public static final String PING = "ping";
    public static final int OPEN = 1;
    //弹窗标题、内容、左键（开通会员）、右键（去好评）
    public static final String MSG1 = "温馨提示";
    public static final String MSG2 = "开通会员即可使用全部内容，也可以去应用市场给我们一个好评";
    public static final String MSG3 = "开通会员";
    public static final String MSG4 = "去好评";
    //应用市场包名在清单 meta-data 中的名字
    public static String MARKET = "MARKET";
    public static String PACKAGENAME = "com.dordevio.pinyincards";
    //1：付费内容需要会员
    public static final int PAY = 1;
    //免费新建文档的次数
    public static final int freetime = 3;
    //进入应用的时间（毫秒）
    public static long enter_time = System.currentTimeMillis();
    //本次使用的分钟数
    public static String time = "0";

    public static void getData(Context context) {
        PACKAGENAME = context.getPackageName();
    }
}

package com.dordevio.pinyincards.utils;

public class VipNameUtil {
    //vip_type 大于 0 且 status 为 1 时是有效会员
    public static String getVipName(int viptype, int status) {
        if (viptype > 0 && status == 1) {
            return "VIP会员";
        }
        return "普通用户";
    }
}

package com.dordevio.pinyincards.utils;

import java.util.Random;

public class RandomUtil {
    private static final Random random = new Random();

    //随机观看人数，如 "3.6万"（min 到 max 万之间）
    public static String getPeople(int min, int max) {
        // Both ends are included: min=3, max=5 picks 3 to 5 plus a digit 0 to 9, for example
        // "4.7万".
        return (min + random.nextInt(max - min + 1)) + "." + random.nextInt(10) + "万";
    }
}

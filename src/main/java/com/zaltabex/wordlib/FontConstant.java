/*
 * Groups the editor's fixed value sets as enums. FontSize pairs a display name with a point size,
 * and FontColor holds a hex colour string; the other enums are plain markers. Any code that stores
 * ordinals or indexes into values() depends on the declared order.
 */
package com.zaltabex.wordlib;

/**
 * 编辑器用到的常量：文字样式、字号、颜色、对齐方式、文档来源
 */
public class FontConstant {

    //文字基础样式
    public enum TextStyle {
        BOLD, ITALICS, UNDERLINE, STRIKEOUT
    }

    /**
     * 字号列表，按从大到小排列，索引9（小四，12磅）是默认字号，DocxTabActionBar 依赖这个位置
     */
    public enum FontSize {
        CHUHAO("初号", 42), XIAOCHU("小初", 36), YIHAO("一号", 26), XIAOYI("小一", 24),
        ERHAO("二号", 22), XIAOER("小二", 18), SANHAO("三号", 16), XIAOSAN("小三", 15),
        SIHAO("四号", 14), XIAOSI("小四", 12), WUHAO("五号", 11), XIAOWU("小五", 9),
        LIUHAO("六号", 8), XIAOLIU("小六", 7), QIHAO("七号", 6), BAHAO("八号", 5);

        private final String name;
        /**
         * Strictly decreasing down the list, from 42 to 5, so a larger index always means a
         * smaller size.
         */
        private final int pound;//磅值

        FontSize(String name, int pound) {
            this.name = name;
            this.pound = pound;
        }

        public String getName() {
            return name;
        }

        public int getPound() {
            return pound;
        }
    }

    /**
     * 字体颜色，索引0（黑色）是默认颜色；颜色值用大写，和 DocxCharElement.getColor 的格式一致
     */
    public enum FontColor {
        BLACK("#000000"), GRAY("#7F7F7F"), RED("#FF0000"), ORANGE("#FFC000"), YELLOW("#FFFF00"),
        LIGHT_GREEN("#92D050"), GREEN("#00B050"), LIGHT_BLUE("#00B0F0"), BLUE("#0070C0"),
        DARK_BLUE("#002060"), PURPLE("#7030A0");

        /**
         * A six-digit hex string with a leading #, in the form Color.parseColor accepts, as
         * FontColorAdapter uses it.
         */
        private final String color;

        FontColor(String color) {
            this.color = color;
        }

        public String getColor() {
            return color;
        }
    }

    //段落对齐方式
    public enum Alignment {
        LEFT, CENTER, RIGHT
    }

    //文档路径来源，LOCAL 为本地文件
    public enum PathForm {
        LOCAL
    }
}

/*
 * Plain holder for one goods entry: name, current price, original price and badge text. All four
 * are kept as strings, with no parsing or checks.
 */
package com.dordevio.pinyincards.bean;

public class GoodsBean {
    private String goods_name;
    /**
     * Prices are strings, so the caller must parse them before any arithmetic or comparison.
     */
    private String goods_price;
    private String original_price;
    private String goods_badge;

    public String getGoods_name() { return goods_name; }
    public void setGoods_name(String goods_name) { this.goods_name = goods_name; }
    public String getGoods_price() { return goods_price; }
    public void setGoods_price(String goods_price) { this.goods_price = goods_price; }
    public String getOriginal_price() { return original_price; }
    public void setOriginal_price(String original_price) { this.original_price = original_price; }
    public String getGoods_badge() { return goods_badge; }
    public void setGoods_badge(String goods_badge) { this.goods_badge = goods_badge; }
}

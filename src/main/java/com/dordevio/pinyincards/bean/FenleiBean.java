/*
 * Holds one home-screen category card for FenleiAdapter: a drawable resource id, a title and a
 * message line.
 */
package com.dordevio.pinyincards.bean;

public class FenleiBean {
    private int picture;
    private String title;
    private String msg;

    public int getPicture() { return picture; }
    public void setPicture(int picture) { this.picture = picture; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getMsg() { return msg; }
    public void setMsg(String msg) { this.msg = msg; }
}

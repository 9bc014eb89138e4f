/*
 * Describes one tutorial entry. TuwenAdapter reads its image resource id, title and people text;
 * type, flag and isplay are stored here but not read by that adapter.
 */
package com.dordevio.pinyincards.bean;

public class VideoBean {
    private int image;
    private String title;
    private String type;
    private String flag;
    private String people;
    /**
     * Defaults to false; its getter is named isIsplay after the field.
     */
    private boolean isplay;

    public int getImage() { return image; }
    public void setImage(int image) { this.image = image; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getType() { return type; }
    public void setType(String type) { this.type = type; }
    public String getFlag() { return flag; }
    public void setFlag(String flag) { this.flag = flag; }
    public String getPeople() { return people; }
    public void setPeople(String people) { this.people = people; }
    public boolean isIsplay() { return isplay; }
    public void setIsplay(boolean isplay) { this.isplay = isplay; }
}

package com.braroro.model;

/**
 * A selected script passed to CustomSignModifyActivity: its id and image URL.
 */
public class SelectScripDesc {
    private int id;
    private String img;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }
}

package com.dormerio.sfdetectives.objects;

/**
 * One entry of an overlay menu: an icon drawable id and its text.
 */
public class ItemMenuObject {
    private int iconId;
    private String text;

    public ItemMenuObject(int iconId, String text) {
        this.iconId = iconId;
        this.text = text;
    }

    public int getIconId() {
        return iconId;
    }

    public String getText() {
        return text;
    }

    public void setIconId(int iconId) {
        this.iconId = iconId;
    }

    public void setText(String text) {
        this.text = text;
    }
}

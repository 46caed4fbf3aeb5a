package com.beldalin.gps.guide;

/**
 * One step of the novice guide: its text, its picture, its place in the list and whether the user
 * has read it. The list is kept as JSON (fastjson) by AppPreferences.saveGuideSteps, so the
 * values have getters and setters and there is a no-argument constructor.
 */
public class GuideItem {
    private String text;
    private int drawableId;
    private int index;
    private boolean read;

    public GuideItem() {
    }

    public GuideItem(String text, int drawableId, int index, boolean read) {
        this.text = text;
        this.drawableId = drawableId;
        this.index = index;
        this.read = read;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getDrawableId() {
        return drawableId;
    }

    public void setDrawableId(int drawableId) {
        this.drawableId = drawableId;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public boolean isRead() {
        return read;
    }

    public void setRead(boolean read) {
        this.read = read;
    }
}

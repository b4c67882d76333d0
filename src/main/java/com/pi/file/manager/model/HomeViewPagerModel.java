/*
 * Immutable values for one storage card; all four are set once in the constructor.
 */
package com.pi.file.manager.model;

/**
 * One storage card of the home pager.
 */
public class HomeViewPagerModel {

    private final int bgColor;
    private final int icon;
    private final String path;
    private final String storageName;

    /**
     * @param bgDrawable background drawable resource of the card
     * @param icon       drawable resource of the storage icon
     */
    public HomeViewPagerModel(int bgDrawable, int icon, String path, String storageName) {
        this.bgColor = bgDrawable;
        this.icon = icon;
        this.path = path;
        this.storageName = storageName;
    }

    /**
     * Returns the background drawable resource that was passed in as bgDrawable, not a colour
     * value.
     */
    public int getBgColor() {
        return bgColor;
    }

    public int getIcon() {
        return icon;
    }

    public String getPath() {
        return path;
    }

    public String getStorageName() {
        return storageName;
    }
}

/*
 * Plain holder filled while grouping media by folder: the caller sets the path, the name and the
 * cover path, then calls addpics once for each item found.
 */
package com.pi.file.manager.model;

/**
 * A MediaStore image or video folder: its path, name, first item and item count.
 */
public class imageFolder {

    private String path;
    private String folderName;
    private String firstPic;
    private int numberOfPics;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getFolderName() {
        return folderName;
    }

    public void setFolderName(String folderName) {
        this.folderName = folderName;
    }

    /**
     * Path of the item shown as the folder's cover.
     */
    public String getFirstPic() {
        return firstPic;
    }

    public void setFirstPic(String firstPic) {
        this.firstPic = firstPic;
    }

    public int getNumberOfPics() {
        return numberOfPics;
    }

    /**
     * The count has no setter and starts at zero, so it equals the number of addpics calls.
     */
    public void addpics() {
        numberOfPics++;
    }
}

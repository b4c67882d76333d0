/*
 * Plain holder filled while grouping audio files by folder: the caller sets path and name once,
 * then calls addAudio once per file, since the count starts at zero and has no setter.
 */
package com.pi.file.manager.model;

/**
 * A folder holding audio files, with its file count.
 */
public class AudioModel {

    private String path;
    private String folderName;
    private int numberOfFile;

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

    public int getNumberOfFile() {
        return numberOfFile;
    }

    public void addAudio() {
        numberOfFile++;
    }
}

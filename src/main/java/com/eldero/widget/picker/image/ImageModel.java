package com.eldero.widget.picker.image;

import java.io.Serializable;

/**
 * A local picture: its file, its cached thumbnail, the compressed copy made for upload and
 * whether it is selected. Serializable so lists of them travel in intents.
 */
public class ImageModel implements Serializable {

    private boolean isChecked;
    private String path;
    private String thumbnail;
    /**
     * Null until a compressed copy is set.
     */
    private String zipPath;

    /**
     * zipPath is left null here.
     */
    public ImageModel(boolean isChecked, String path, String thumbnail) {
        this.isChecked = isChecked;
        this.path = path;
        this.thumbnail = thumbnail;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setIsChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public String getZipPath() {
        return zipPath;
    }

    public void setZipPath(String zipPath) {
        this.zipPath = zipPath;
    }
}

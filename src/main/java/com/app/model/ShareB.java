package com.app.model;

import android.graphics.Bitmap;

/**
 * One share: text fields, an image (bitmap or url) or a file (local path or url).
 */
public class ShareB {
    public String title;
    public String icon;
    public String content;
    public Bitmap img_bitmap;
    /**
     * A file share carries a local path or a url; this class checks neither.
     */
    private String file_path;
    private String file_url;
    /**
     * type is free text and no values are checked here.
     */
    private String type;

    public String getFile_path() {
        return file_path;
    }

    public void setFile_path(String file_path) {
        this.file_path = file_path;
    }

    public String getFile_url() {
        return file_url;
    }

    public void setFile_url(String file_url) {
        this.file_url = file_url;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}

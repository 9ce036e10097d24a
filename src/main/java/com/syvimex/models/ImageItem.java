package com.syvimex.models;

/**
 * One image as the API sends it; path is the image file's absolute URL.
 */
public class ImageItem {
    public Integer id;
    public String title;
    public String description;
    public String path;

    public Integer getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getPath() {
        return path;
    }
}

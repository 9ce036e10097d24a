package com.syvimex.models;

import java.util.List;

/**
 * One page of images and the category's total count.
 */
public class ImageResponse {
    public Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        public int totalItems;
        public List<ImageItem> items;

        public int getTotalItems() {
            return totalItems;
        }

        public List<ImageItem> getItems() {
            return items;
        }
    }
}

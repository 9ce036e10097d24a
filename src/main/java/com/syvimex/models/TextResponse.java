package com.syvimex.models;

import java.util.List;

/**
 * One page of texts and the category's total count.
 */
public class TextResponse {
    public Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        public int totalItems;
        public List<TextItem> items;

        public int getTotalItems() {
            return totalItems;
        }

        public List<TextItem> getItems() {
            return items;
        }
    }
}

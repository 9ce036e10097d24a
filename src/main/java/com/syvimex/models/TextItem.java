package com.syvimex.models;

/**
 * One text (a status or a quote) as the API sends it.
 */
public class TextItem {
    public int id;
    public String text;

    public int getId() {
        return id;
    }

    public String getText() {
        return text;
    }
}

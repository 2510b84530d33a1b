/*
 * Holds one video's URL, title and date text, read by field name; getters only.
 */
package com.syrafen.models;

public class Video {

    private String url;
    private String title;
    private String date;

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }

    public String getDate() {
        return date;
    }
}

/*
 * Holds an id, default URL and videos; the constructor starts videos empty, so getVideos returns
 * non-null until something reassigns it.
 */
package com.syrafen.models;

import java.util.ArrayList;
import java.util.List;

public class VideoList {

    int id;
    String defaultUrl;
    List<Video> videos;

    public VideoList(){
        videos = new ArrayList<Video>();
    }

    public int getId() {
        return id;
    }

    public String getDefaultUrl() {
        return defaultUrl;
    }

    public List<Video> getVideos() {
        return videos;
    }
}

/*
 * Mutable holder for one video entry's path, display name and duration text, all kept as strings.
 * CreationAdapter reads them through the getters when it binds a row.
 */
package com.tortevik.reverse.video.Adapter;

public class ListVideo {
     String path, name, duration;

    public ListVideo(String path, String name, String duration) {
        this.path = path;
        this.name = name;
        this.duration = duration;
    }

    public String getDur() {
        return duration;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }

    public void setDur(String duration) {
        this.duration = duration;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPath(String path) {
        this.path = path;
    }
}

package com.beldalin.gps.drivercommunity.photomultiselect;

import java.util.ArrayList;
import java.util.List;

/**
 * One media bucket as AlbumManager builds it: its name, the id and path of its cover (the newest
 * photo), its photo count as text and its photos, newest first.
 */
public class Album {

    private int id;
    private String name;
    private String coverPath;
    private String count;
    private List<Photo> photos = new ArrayList<>();

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCoverPath() {
        return coverPath;
    }

    public void setCoverPath(String coverPath) {
        this.coverPath = coverPath;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public List<Photo> getPhotos() {
        return photos;
    }
}

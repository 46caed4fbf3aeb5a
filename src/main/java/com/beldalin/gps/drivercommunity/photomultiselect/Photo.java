/*
 * Holds one image's MediaStore id and file path, as AlbumManager builds them, plus a selected flag
 * that starts false and a thumbnail path that stays null until it is set.
 */
package com.beldalin.gps.drivercommunity.photomultiselect;

public class Photo {

    private int photoId;
    private String thumbnailPath;
    private String path;
    private boolean selected;

    public String getThumbnailPath() {
        return thumbnailPath;
    }

    public void setThumbnailPath(String thumbnailPath) {
        this.thumbnailPath = thumbnailPath;
    }


    public Photo(int photoId, String path) {
        this.photoId = photoId;
        selected = false;
        this.path = path;
    }


    public String getPath() {
        return path;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}

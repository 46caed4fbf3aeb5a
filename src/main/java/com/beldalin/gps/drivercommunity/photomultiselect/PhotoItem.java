package com.beldalin.gps.drivercommunity.photomultiselect;

/**
 * A picked photo together with the photo type the web page asked for, which goes along with the
 * upload.
 */
public class PhotoItem {

    private String imagePath;
    private String photoType;

    public PhotoItem(String imagePath, String photoType) {
        this.imagePath = imagePath;
        this.photoType = photoType;
    }

    public String getImagePath() {
        return imagePath;
    }

    public String getPhotoType() {
        return photoType;
    }
}

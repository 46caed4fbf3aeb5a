package com.beldalin.gps.drivercommunity.photomultiselect;

import java.util.ArrayList;
import java.util.List;

/**
 * Process-wide holder for the photos picked for the in-app browser, each with its photo type.
 */
public class PhotoSelectManager {

    private static PhotoSelectManager instance;

    private final List<PhotoItem> selectedPhotos = new ArrayList<>();

    public static synchronized PhotoSelectManager getInstance() {
        if (instance == null) {
            instance = new PhotoSelectManager();
        }
        return instance;
    }

    public List<PhotoItem> getSelectedPhotos() {
        return selectedPhotos;
    }
}

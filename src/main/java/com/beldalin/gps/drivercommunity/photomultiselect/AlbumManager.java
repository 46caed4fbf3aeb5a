/*
 * Holds the photo picker's shared state in one lazily created instance: the albums read from the
 * device's MediaStore, the album being shown, and the photos picked so far. loadAlbums groups
 * image rows by bucket into albums, adds an all-photos album, orders the list and caches it. The
 * popup and the loader reach this state through getInstance. release() drops queued thumbnail
 * loads and the bitmap cache and clears all three fields, so the next loadAlbums queries the
 * device again.
 */
package com.beldalin.gps.drivercommunity.photomultiselect;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;
import android.provider.MediaStore.Images.Media;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class AlbumManager {

    private static AlbumManager instance;

    private Album currentAlbum;
    private List<Album> albums;
    private List<Photo> selectedPhotos;

    /**
     * The first caller creates the instance, and the inner null check under the class lock keeps
     * two racing first calls from each building one.
     */
    public static AlbumManager getInstance() {
        if (instance == null) {
            synchronized (AlbumManager.class) {
                if (instance == null) {
                    instance = new AlbumManager();
                }
            }
        }
        return instance;
    }

    /**
     * Never returns null: when no album has been chosen, or after release(), it creates and keeps
     * an empty Album.
     */
    public Album getCurrentAlbum() {
        if (currentAlbum == null) {
            currentAlbum = new Album();
        }
        return currentAlbum;
    }

    public void setCurrentAlbum(Album album) {
        this.currentAlbum = album;
    }

    /**
     * Queries MediaStore until a read succeeds; later calls return the same list until release().
     * Any exception while reading returns an empty list rather than a partial one, and the next
     * call reads again.
     */
    public List<Album> loadAlbums(Context context) {
        if (albums == null) {
            albums = new ArrayList<>();
            try {
                // Rows come newest first by date_added, so the first row seen for a bucket, and
                // the first row overall, supply that album's cover path and id.
                Cursor cursor = MediaStore.Images.Media.query(
                        context.getContentResolver(),
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        PROJECTION,
                        null,
                        null,
                        "date_added desc"
                );
                // Keyed by bucket id, plus the fixed key "all" for the album that collects every
                // row.
                Map<String, Album> map = new HashMap<>();
                Album allAlbum = new Album();
                allAlbum.setName("全部照片");
                allAlbum.setCount("0");
                map.put("all", allAlbum);

                while (cursor.moveToNext()) {
                    // Column indices follow PROJECTION's order: 1 is DATA, 3 is _ID, 4 is
                    // BUCKET_ID and 5 is BUCKET_DISPLAY_NAME, so reordering PROJECTION changes
                    // what these reads return.
                    String path = cursor.getString(1);
                    String id = cursor.getString(3);
                    String bucketId = cursor.getString(4);
                    String bucketName = cursor.getString(5);

                    Album album;
                    if (!map.containsKey(bucketId)) {
                        album = new Album();
                        album.setName(bucketName);
                        album.setId(Integer.parseInt(id));
                        album.setCoverPath(path);
                        album.setCount("1");
                        album.getPhotos().add(new Photo(Integer.parseInt(id), path));
                        map.put(bucketId, album);
                    } else {
                        album = map.get(bucketId);
                        // Counts are kept as strings, so each extra photo parses the count, adds
                        // one and stores it back. For example, three rows in one bucket and two in
                        // another give "3" and "2", and the all-photos album ends at "5".
                        album.setCount(String.valueOf(Integer.parseInt(album.getCount()) + 1));
                        album.getPhotos().add(new Photo(Integer.parseInt(id), path));
                    }

                    //全部照片
                    album = map.get("all");
                    int count = Integer.parseInt(album.getCount());
                    // A count of zero means this is the first row, which sets the all-photos cover
                    // and id.
                    if (count == 0) {
                        album.setId(Integer.parseInt(id));
                        album.setCoverPath(path);
                    }
                    count++;
                    album.setCount(String.valueOf(count));
                    album.getPhotos().add(new Photo(Integer.parseInt(id), path));
                }

                cursor.close();

                //相册排序：全部照片在最前，其次Camera，再次Screenshots，其余相册依次追加
                Album all = null;
                // flag counts the camera albums placed at the front, so each screenshot album is
                // inserted right after them and ahead of anything appended.
                int flag = 0;
                Iterator<String> iterator = map.keySet().iterator();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    Album album = map.get(key);
                    String name = album.getName();
                    // The all-photos album is matched by its map key and the others by a
                    // case-insensitive substring of their display name. The all-photos album is
                    // dropped when no rows were read.
                    if (key.toLowerCase().contains("all")) {
                        all = Integer.parseInt(album.getCount()) > 0 ? album : null;
                    } else if (name.toLowerCase().contains("camera")) {
                        album.setName("相册");
                        albums.add(0, album);
                        flag++;
                    } else if (name.toLowerCase().contains("screenshots")) {
                        album.setName("截图");
                        // If iteration meets Screenshots, then another album, then Camera, the
                        // list goes [Screenshots], then [Screenshots, other], then [Camera,
                        // Screenshots, other]. HashMap order is unspecified, so albums within the
                        // same group have no fixed order.
                        albums.add(flag, album);
                    } else if (name.toLowerCase().contains("sdcard")) {
                        album.setName("存储卡根目录");
                        albums.add(album);
                    } else {
                        albums.add(album);
                    }
                }

                //全部照片
                if (all != null) {
                    // Inserted last at index 0, so it ends up ahead of the camera albums.
                    albums.add(0, all);
                }
            } catch (Exception ex) {
                albums = null;
                return new ArrayList<>();
            }
        }
        return albums;
    }

    /**
     * Creates the list on first use and returns the same list object each time, so callers add and
     * remove picks on it directly.
     */
    public List<Photo> getSelectedPhotos() {
        if (selectedPhotos == null) {
            selectedPhotos = new ArrayList<>();
        }
        return selectedPhotos;
    }

    /**
     * Empties the picked photos but keeps the loaded albums.
     */
    public void clearSelected() {
        if (selectedPhotos != null) {
            selectedPhotos.clear();
        }
    }

    public void release() {
        ImageLoader.clearPendingTasks();
        ImageCache.release();
        if (selectedPhotos != null) {
            selectedPhotos.clear();
            selectedPhotos = null;
        }
        if(currentAlbum != null){
            currentAlbum = null;
        }
        if (albums != null) {
            albums.clear();
            albums = null;
        }
    }

    private static final String[] PROJECTION = {
            Media.DISPLAY_NAME,
            Media.DATA,
            Media.DATE_ADDED,
            Media._ID,
            Media.BUCKET_ID,
            Media.BUCKET_DISPLAY_NAME
    };
}

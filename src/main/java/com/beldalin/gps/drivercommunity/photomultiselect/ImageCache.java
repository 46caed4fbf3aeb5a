/*
 * Keeps decoded bitmaps in one memory-bounded LRU cache, shared by the album list and the image
 * loader and keyed by a string built from the image path. release() empties the cache and drops
 * the instance, so the next getInstance starts with an empty cache.
 */
package com.beldalin.gps.drivercommunity.photomultiselect;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

public class ImageCache {

    /**
     * The budget is in kilobytes and is a sixth of the heap limit: a 192 MB limit gives 196608 / 6
     * = 32768 KB.
     */
    private static final int CACHE_SIZE = (int) (Runtime.getRuntime().maxMemory() / 1024 / 6);

    private LruCache<String, Bitmap> cache;
    private static ImageCache instance;

    private ImageCache() {
        cache = new LruCache<String, Bitmap>(CACHE_SIZE) {
            @Override
            protected int sizeOf(String key, Bitmap bitmap) {
                return bitmapSize(key, bitmap);
            }

            protected int bitmapSize(String key, Bitmap bitmap) {
                // Sizes are in kilobytes to match CACHE_SIZE, so a bitmap under 1 KB counts as
                // zero.
                return bitmap.getRowBytes() * bitmap.getHeight() / 1024;
            }
        };
    }

    public static ImageCache getInstance() {
        if (instance == null) {
            synchronized (ImageCache.class) {
                if (instance == null) {
                    instance = new ImageCache();
                }
            }
        }
        return  instance;
    }

    public static void release() {
        if (instance != null) {
            instance.evictAll();
            instance = null;
        }
    }

    public void putBitmap(String key, Bitmap bitmap) {
        cache.put(toKey(key), bitmap);
    }

    public Bitmap getBitmap(String key) {
        return cache.get(toKey(key));
    }

    private void evictAll() {
        cache.evictAll();
        cache = null;
    }

    private String toKey(String key) {
        if (key == null) {
            return "";
        }
        return key.hashCode() + ".jpg";
    }
}

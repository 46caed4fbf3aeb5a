// Stand-in for xUtils 2 (com.lidroid.xutils.BitmapUtils): loads a picture from a URL or a local path on a
// background thread, with memory and disk caches, and sets it on an ImageView on the main thread.
package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BitmapUtils {
    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3);
    private static final LruCache<String, Bitmap> MEMORY = new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 8)) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            return value.getByteCount();
        }
    };
    /** The uri each view was last given; touched on the main thread only. */
    private static final Map<ImageView, String> REQUESTED = new WeakHashMap<>();
    /** Longest side a picture is decoded at. */
    private static final int MAX_SIDE = 1280;

    private final File diskCacheDir;
    private int loadingImage;
    private int loadFailedImage;
    private boolean memoryCacheEnabled = true;
    private boolean diskCacheEnabled = true;
    private boolean autoRotation;

    public BitmapUtils(Context context) {
        diskCacheDir = new File(context.getCacheDir(), "xBitmapCache");
    }

    /** Picture shown while loading. */
    public BitmapUtils configDefaultLoadingImage(int resId) {
        loadingImage = resId;
        return this;
    }

    /** Picture shown when the uri is empty or cannot be loaded. */
    public BitmapUtils configDefaultLoadFailedImage(int resId) {
        loadFailedImage = resId;
        return this;
    }

    /** Keeps decoded pictures in memory for the next display of the same uri. */
    public BitmapUtils configMemoryCacheEnabled(boolean enabled) {
        memoryCacheEnabled = enabled;
        return this;
    }

    /** Keeps downloaded pictures in the app's cache directory. */
    public BitmapUtils configDiskCacheEnabled(boolean enabled) {
        diskCacheEnabled = enabled;
        return this;
    }

    /** Turns pictures upright as their EXIF orientation says. */
    public BitmapUtils configDefaultAutoRotation(boolean enabled) {
        autoRotation = enabled;
        return this;
    }

    /** Shows the picture at uri (http(s) URL or local file path); a view given another uri meanwhile is left alone. */
    public void display(final ImageView imageView, final String uri) {
        if (imageView == null) {
            return;
        }
        REQUESTED.put(imageView, uri);
        if (uri == null || uri.isEmpty()) {
            if (loadFailedImage != 0) imageView.setImageResource(loadFailedImage);
            return;
        }
        Bitmap cached = memoryCacheEnabled ? MEMORY.get(uri) : null;
        if (cached != null) {
            imageView.setImageBitmap(cached);
            return;
        }
        if (loadingImage != 0) {
            imageView.setImageResource(loadingImage);
        }
        final Handler main = new Handler(Looper.getMainLooper());
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                try {
                    bitmap = load(uri);
                } catch (IOException e) {
                    // shown as failed below
                }
                if (bitmap != null && memoryCacheEnabled) {
                    MEMORY.put(uri, bitmap);
                }
                final Bitmap result = bitmap;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!uri.equals(REQUESTED.get(imageView))) {
                            return;
                        }
                        if (result != null) {
                            imageView.setImageBitmap(result);
                        } else if (loadFailedImage != 0) {
                            imageView.setImageResource(loadFailedImage);
                        }
                    }
                });
            }
        });
    }

    private Bitmap load(String uri) throws IOException {
        byte[] data;
        if (uri.startsWith("http://") || uri.startsWith("https://")) {
            File cacheFile = new File(diskCacheDir, md5(uri));
            if (diskCacheEnabled && cacheFile.exists()) {
                data = read(new FileInputStream(cacheFile));
            } else {
                data = read(new URL(uri).openStream());
                if (diskCacheEnabled) {
                    diskCacheDir.mkdirs();
                    try (OutputStream out = new FileOutputStream(cacheFile)) {
                        out.write(data);
                    }
                }
            }
        } else {
            data = read(new FileInputStream(uri));
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, 0, data.length, options);
        int sample = 1;
        while (options.outWidth / sample > MAX_SIDE || options.outHeight / sample > MAX_SIDE) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);
        if (bitmap == null || !autoRotation) {
            return bitmap;
        }
        int orientation = new ExifInterface(new ByteArrayInputStream(data))
                .getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
        int degrees = orientation == ExifInterface.ORIENTATION_ROTATE_90 ? 90
                : orientation == ExifInterface.ORIENTATION_ROTATE_180 ? 180
                : orientation == ExifInterface.ORIENTATION_ROTATE_270 ? 270 : 0;
        if (degrees == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    private static byte[] read(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) != -1; ) {
                bytes.write(buf, 0, n);
            }
            return bytes.toByteArray();
        } finally {
            in.close();
        }
    }

    private static String md5(String s) {
        try {
            return new BigInteger(1, MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"))).toString(16);
        } catch (NoSuchAlgorithmException | IOException e) {
            throw new IllegalStateException(e);
        }
    }
}

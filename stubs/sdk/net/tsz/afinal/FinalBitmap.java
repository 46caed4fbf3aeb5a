// Stand-in for afinal (net.tsz.afinal.FinalBitmap): loads a picture from a URL (or a local path) on a
// background thread and sets it on an ImageView on the main thread.
package net.tsz.afinal;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class FinalBitmap {
    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3);
    private static final LruCache<String, Bitmap> MEMORY = new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 8)) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            return value.getByteCount();
        }
    };
    /** The url each view was last given; touched on the main thread only. */
    private static final Map<ImageView, String> REQUESTED = new WeakHashMap<>();
    /** Longest side a picture is decoded at. */
    private static final int MAX_SIDE = 1280;

    private FinalBitmap() {
    }

    public static FinalBitmap create(Context context) {
        return new FinalBitmap();
    }

    /**
     * Shows the picture at url in imageView. With memoryCache the decoded picture is kept in memory and
     * reused for the next display of the same url. A view that was given another url meanwhile (a
     * recycled list row) is left alone.
     */
    public void display(final ImageView imageView, final String url, final boolean memoryCache) {
        if (imageView == null || url == null || url.isEmpty()) {
            return;
        }
        REQUESTED.put(imageView, url);
        Bitmap cached = memoryCache ? MEMORY.get(url) : null;
        if (cached != null) {
            imageView.setImageBitmap(cached);
            return;
        }
        final Handler main = new Handler(Looper.getMainLooper());
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap;
                try {
                    bitmap = decode(read(url));
                } catch (IOException e) {
                    return;
                }
                if (bitmap == null) {
                    return;
                }
                if (memoryCache) {
                    MEMORY.put(url, bitmap);
                }
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (url.equals(REQUESTED.get(imageView))) {
                            imageView.setImageBitmap(bitmap);
                        }
                    }
                });
            }
        });
    }

    private static byte[] read(String url) throws IOException {
        try (InputStream in = url.startsWith("http://") || url.startsWith("https://")
                ? new URL(url).openStream() : new FileInputStream(url)) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) != -1; ) {
                bytes.write(buf, 0, n);
            }
            return bytes.toByteArray();
        }
    }

    private static Bitmap decode(byte[] data) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, 0, data.length, options);
        int sample = 1;
        while (options.outWidth / sample > MAX_SIDE || options.outHeight / sample > MAX_SIDE) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeByteArray(data, 0, data.length, options);
    }
}

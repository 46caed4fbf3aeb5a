/*
 * Decodes image files into bitmaps on a small thread pool and shows them in ImageViews on the
 * thread that created the loader. load() queues a task and runs it at once unless the caller is
 * scrolling. While scrolling, tasks collect in pendingTasks until executeLast runs the newest few
 * and drops the rest. A finished task shows and caches its bitmap only if the view's tag still
 * equals its path.
 */
package com.beldalin.gps.drivercommunity.photomultiselect;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Process;
import android.widget.ImageView;

import com.beldalin.gps.util.AppUtils;
import com.beldalin.gps.util.ImageUtil;

import java.util.LinkedList;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ImageLoader {

    private static final TimeUnit KEEP_ALIVE_UNIT = TimeUnit.SECONDS;

    private final ThreadPoolExecutor executor;
    private LinkedList<Runnable> pendingTasks = new LinkedList<>();
    private Handler handler;

    private static ImageLoader instance;

    @SuppressLint("NewApi")
    private ImageLoader() {
        BlockingQueue<Runnable> queue = new LinkedBlockingDeque<>();
        // Because the queue is unbounded, the pool never grows past its 3 core threads. Core
        // timeout lets idle threads end after one second.
        executor = new ThreadPoolExecutor(3, 6, 1, KEEP_ALIVE_UNIT, queue);
        executor.allowCoreThreadTimeOut(true);
        // Bound to the Looper of the thread that first calls getInstance, which must have one;
        // decoded bitmaps are posted to it.
        handler = new Handler();
    }

    public static ImageLoader getInstance() {
        if (instance == null) {
            synchronized (ImageLoader.class) {
                if (instance == null) {
                    instance = new ImageLoader();
                }
            }
        }
        return instance;
    }

    public static void clearPendingTasks() {
        if (instance == null) {
            return;
        }
        // Locks the same monitor as the synchronized load and executeLast, so clearing never
        // overlaps them.
        synchronized (instance) {
            instance.pendingTasks.clear();
        }
    }

    public synchronized void load(ImageView imageView, String imagePath, boolean isScrolling) {
        pendingTasks.add(new LoadTask(imageView, imagePath));
        if (!isScrolling) {
            executor.execute(pendingTasks.removeLast());
        }
    }

    /**
     * Runs the most recently queued tasks first and discards the rest. With 10 pending and
     * numberOfTasksToRun 4, the last four queued run and six are dropped.
     */
    public synchronized void executeLast(int numberOfTasksToRun) {
        int i = 0;
        while (pendingTasks.size() > 0 && i < numberOfTasksToRun) {
            executor.execute(pendingTasks.removeLast());
            i++;
        }
        pendingTasks.clear();
    }

    private class LoadTask implements Runnable {

        private ImageView imageView;
        private String imagePath;
        private Thread thread = null;

        public LoadTask(ImageView imageView, String imagePath) {
            this.imageView = imageView;
            this.imagePath = imagePath;
        }

        @Override
        public void run() {
            Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
            thread = Thread.currentThread();
            if (Thread.interrupted()) {
                return;
            }
            // The view's context must be an Activity, or the cast fails. With screenWidth 1080 and
            // dp 36, size is (1080 - 36) / 2 = 522, used as both target width and height.
            int screenWidth = AppUtils.getScreenWidth((Activity) imageView.getContext());
            int dp = AppUtils.dpToPx(imageView.getContext(), 12.0F);
            int size = (screenWidth - dp) / 2;
            final Bitmap bitmap = ImageUtil.decodeSampledBitmap(this.imagePath, size, size);
            handler.post(()->{
                showBitmap(bitmap);
            });
        }

        private void showBitmap(final Bitmap bitmap) {
            if(bitmap != null && imagePath.equals(imageView.getTag())) {
                imageView.setImageBitmap(bitmap);
                ImageCache.getInstance().putBitmap(imageView.getTag().toString(), bitmap);
            }
        }
    }
}

package com.beldalin.gps.active.camera.crop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Shows a picture file fitted into the view, turns it, and cuts out the part under a rectangle
 * given in view coordinates.
 */
public class CropView extends View {
    private Bitmap bitmap;
    private final Matrix matrix = new Matrix();

    public CropView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Loads the picture (scaled down to at most 2048 px a side); null clears the view. */
    public void setFilePath(String path) {
        bitmap = null;
        if (path != null) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            int sample = 1;
            while (Math.max(options.outWidth, options.outHeight) / sample > 2048) {
                sample *= 2;
            }
            options.inJustDecodeBounds = false;
            options.inSampleSize = sample;
            bitmap = BitmapFactory.decodeFile(path, options);
        }
        invalidate();
    }

    public void rotate(int degrees) {
        if (bitmap == null) {
            return;
        }
        Matrix rotation = new Matrix();
        rotation.postRotate(degrees);
        bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), rotation, true);
        invalidate();
    }

    /** The picture under rect (view coordinates); the whole picture if rect covers none of it. */
    public Bitmap crop(Rect rect) {
        if (bitmap == null) {
            return null;
        }
        Matrix inverse = new Matrix();
        fitMatrix().invert(inverse);
        RectF area = new RectF(rect);
        inverse.mapRect(area);
        Rect part = new Rect((int) area.left, (int) area.top, (int) area.right, (int) area.bottom);
        if (!part.intersect(0, 0, bitmap.getWidth(), bitmap.getHeight()) || part.isEmpty()) {
            part.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
        }
        return Bitmap.createBitmap(bitmap, part.left, part.top, part.width(), part.height());
    }

    /** Fits the picture into the view, centred. */
    private Matrix fitMatrix() {
        matrix.reset();
        if (getWidth() > 0 && getHeight() > 0) {
            matrix.setRectToRect(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()),
                    new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
        }
        return matrix;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap != null) {
            canvas.drawBitmap(bitmap, fitMatrix(), null);
        }
    }
}

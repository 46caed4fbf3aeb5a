// Stand-in for the image-zoom view library (com.android.imagezoom.graphics): an ImageView drawn through a
// matrix. FIT_TO_SCREEN scales the image to fit the view and centres it; a supplied matrix is applied on top.
package com.android.imagezoom.graphics;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class ImageViewTouchBase extends ImageView {
    private DisplayType displayType = DisplayType.NONE;
    private final Matrix suppMatrix = new Matrix();

    public ImageViewTouchBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
    }

    public void setDisplayType(DisplayType type) {
        displayType = type;
        updateMatrix();
    }

    /** Shows the bitmap with an extra matrix (null for none); min and max zoom of -1 mean the defaults. */
    public void setImageBitmap(Bitmap bitmap, Matrix matrix, float minZoom, float maxZoom) {
        suppMatrix.reset();
        if (matrix != null) {
            suppMatrix.set(matrix);
        }
        setImageBitmap(bitmap);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        updateMatrix();
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        updateMatrix();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        updateMatrix();
    }

    private void updateMatrix() {
        if (suppMatrix == null) {
            // Called from ImageView's constructor, before this class is set up.
            return;
        }
        Drawable drawable = getDrawable();
        Matrix matrix = new Matrix();
        int viewWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        int viewHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        if (displayType == DisplayType.FIT_TO_SCREEN && drawable != null && viewWidth > 0 && viewHeight > 0
                && drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0) {
            RectF image = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            RectF view = new RectF(0, 0, viewWidth, viewHeight);
            matrix.setRectToRect(image, view, Matrix.ScaleToFit.CENTER);
        }
        matrix.postConcat(suppMatrix);
        setImageMatrix(matrix);
    }

    public enum DisplayType {
        /** The image at its own size. */
        NONE,
        /** The image scaled to fit the view. */
        FIT_TO_SCREEN
    }
}

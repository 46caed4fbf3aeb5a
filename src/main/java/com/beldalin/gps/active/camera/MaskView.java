package com.beldalin.gps.active.camera;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

/**
 * Darkens all but a card-shaped frame in the middle of the view. Mask types: 0 general (no frame),
 * 1 ID card front, 2 ID card back, 11 bank card; the cards are all 85.6 x 54 mm.
 */
public class MaskView extends View {
    private int maskType;
    private final Paint paint = new Paint();

    public MaskView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMaskType(int maskType) {
        this.maskType = maskType;
        invalidate();
    }

    public int getMaskType() {
        return maskType;
    }

    /** The card frame: 80% of the width (or of the height, if narrower), centred. */
    public Rect getFrameRect() {
        int w = getWidth();
        int h = getHeight();
        int frameWidth = w * 8 / 10;
        int frameHeight = frameWidth * 540 / 856;
        if (frameHeight > h * 8 / 10) {
            frameHeight = h * 8 / 10;
            frameWidth = frameHeight * 856 / 540;
        }
        int left = (w - frameWidth) / 2;
        int top = (h - frameHeight) / 2;
        return new Rect(left, top, left + frameWidth, top + frameHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (maskType == 0) {
            return;
        }
        Rect frame = getFrameRect();
        paint.setColor(Color.argb(160, 0, 0, 0));
        paint.setStyle(Paint.Style.FILL);
        canvas.drawRect(0, 0, getWidth(), frame.top, paint);
        canvas.drawRect(0, frame.bottom, getWidth(), getHeight(), paint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom, paint);
        canvas.drawRect(frame.right, frame.top, getWidth(), frame.bottom, paint);
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawRect(frame, paint);
    }
}

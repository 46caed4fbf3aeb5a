package com.beldalin.gps.active.camera.crop;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * The free crop frame drawn over the picture; dragging moves the nearest corner of the frame.
 */
public class FrameOverlayView extends View {
    private final Rect frame = new Rect();
    private final Paint paint = new Paint();

    public FrameOverlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4);
    }

    /** Puts the frame back to the middle of the view, a tenth in from each edge. */
    public void initFrame() {
        frame.set(getWidth() / 10, getHeight() / 10, getWidth() * 9 / 10, getHeight() * 9 / 10);
        invalidate();
    }

    public Rect getFrameRect() {
        if (frame.isEmpty()) {
            initFrame();
        }
        return new Rect(frame);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        initFrame();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int x = Math.max(0, Math.min(getWidth(), (int) event.getX()));
        int y = Math.max(0, Math.min(getHeight(), (int) event.getY()));
        if (Math.abs(x - frame.left) < Math.abs(x - frame.right)) {
            frame.left = Math.min(x, frame.right - 1);
        } else {
            frame.right = Math.max(x, frame.left + 1);
        }
        if (Math.abs(y - frame.top) < Math.abs(y - frame.bottom)) {
            frame.top = Math.min(y, frame.bottom - 1);
        } else {
            frame.bottom = Math.max(y, frame.top + 1);
        }
        invalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawRect(frame, paint);
    }
}

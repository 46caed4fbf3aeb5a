/*
 * Draws the image, then overlays an upload-progress mask and a percentage label. The dark part
 * shrinks from the bottom as progress rises. For example, with height 200, progress 30 and total
 * 100, the top is shaded from 0 to 200-200*30/100=140 and the label reads "30%". All arithmetic is
 * integer long division. In clear mode only a zero-height transparent rectangle is drawn, so just
 * the image shows.
 */
package com.beldalin.gps.mainnew.fachedakautil;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ImageView;

public class ProgressImageView extends ImageView {

    int width = 0;
    int height = 0;
    Context context = null;
    /**
     * progress and total share one unit, and progress/total sets the shaded fraction. setProgress
     * and setClear redraw, but setTotal takes effect only on the next draw.
     */
    long progress = 0;
    long total = 100;
    boolean clear = false;
    private Paint paint;

    public ProgressImageView(Context context) {
        super(context);
        this.context = context;
        paint = new Paint();
    }

    public ProgressImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProgressImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        paint = new Paint();
    }

    @SuppressLint("DrawAllocation")
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);

        if (clear) {

            paint.setColor(Color.parseColor("#00000000"));
            canvas.drawRect(0, getHeight(), getWidth(), getHeight(), paint);
        } else {
            paint.setColor(Color.parseColor("#70000000"));
            // A 0x70 alpha black covers the part not yet done.
            canvas.drawRect(0, 0, getWidth(), getHeight() - getHeight()*progress/total, paint);

            paint.setColor(Color.parseColor("#00000000"));
            // A fully transparent fill under normal blending leaves this lower part showing the
            // image unchanged.
            canvas.drawRect(0, getHeight() - getHeight()*progress/total, getWidth(), getHeight(), paint);

            paint.setTextSize(30);
            paint.setColor(Color.parseColor("#FFFFFF"));
            paint.setStrokeWidth(2);

            // Centre the label using the width of the widest possible value
            String text = "100%";
            Rect bounds = new Rect();
            paint.getTextBounds(text, 0, text.length(), bounds);

            // The text baseline sits at the vertical middle. The x offset is fixed by the width of
            // "100%", so every value starts at the same x.
            canvas.drawText(progress*100/total+"%", getWidth()/2 - bounds.width()/2, getHeight()/2 , paint);
        }

    }

    public void setProgress(long progress) {
        this.progress = progress;
        this.invalidate();
    }

    public void setTotal(long total) {
        this.total = total;
    }

    public void setClear(boolean clear) {
        this.clear = clear;
        this.invalidate();
    }

}

package com.beldalin.gps.view;

import android.content.Context;
import android.graphics.Canvas;
import android.text.Layout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView whose lines are justified: every line but the last of a paragraph spreads its
 * characters evenly over the full width (for Chinese text, which has no spaces to stretch).
 */
public class AlignTextView extends TextView {

    public AlignTextView(Context context) {
        super(context);
    }

    public AlignTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Layout layout = getLayout();
        if (layout == null) {
            super.onDraw(canvas);
            return;
        }
        TextPaint paint = getPaint();
        paint.setColor(getCurrentTextColor());
        paint.drawableState = getDrawableState();
        String text = getText().toString();
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        for (int i = 0; i < layout.getLineCount(); i++) {
            String line = text.substring(layout.getLineStart(i), layout.getLineEnd(i));
            boolean lastOfParagraph = i == layout.getLineCount() - 1 || line.endsWith("\n");
            if (line.endsWith("\n")) {
                line = line.substring(0, line.length() - 1);
            }
            float x = getPaddingLeft();
            float y = getPaddingTop() + layout.getLineBaseline(i);
            if (lastOfParagraph || line.length() < 2) {
                canvas.drawText(line, x, y, paint);
                continue;
            }
            float gap = (width - paint.measureText(line)) / (line.codePointCount(0, line.length()) - 1);
            for (int c = 0, n; c < line.length(); c = n) {
                n = line.offsetByCodePoints(c, 1);
                String ch = line.substring(c, n);
                canvas.drawText(ch, x, y, paint);
                x += paint.measureText(ch) + gap;
            }
        }
    }
}

package com.beldalin.gps.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.TextView;

/**
 * A floating button (TextView) that the user can drag anywhere inside its parent. A tap is still
 * a click; a drag is not.
 */
public class MoveTextview extends TextView {

    private float downX, downY, lastX, lastY;
    private boolean moved;

    public MoveTextview(Context context) {
        super(context);
    }

    public MoveTextview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = event.getRawX();
                downY = lastY = event.getRawY();
                moved = false;
                break;
            case MotionEvent.ACTION_MOVE:
                int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
                if (!moved && Math.abs(event.getRawX() - downX) < slop && Math.abs(event.getRawY() - downY) < slop) {
                    break;
                }
                moved = true;
                View parent = (View) getParent();
                setX(Math.max(0, Math.min(parent.getWidth() - getWidth(), getX() + event.getRawX() - lastX)));
                setY(Math.max(0, Math.min(parent.getHeight() - getHeight(), getY() + event.getRawY() - lastY)));
                lastX = event.getRawX();
                lastY = event.getRawY();
                return true;
            case MotionEvent.ACTION_UP:
                if (moved) {
                    // a drag ends without a click: cancel the press started on ACTION_DOWN
                    MotionEvent cancel = MotionEvent.obtain(event);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.onTouchEvent(cancel);
                    cancel.recycle();
                    return true;
                }
                break;
        }
        return super.onTouchEvent(event);
    }
}

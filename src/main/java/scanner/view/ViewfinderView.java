/*
 * Draws a barcode scanner overlay over the framing rectangle that CameraManager reports. Nothing
 * is drawn until setCameraManager has been called and that rectangle is non-null. Each draw dims
 * the area outside the frame. It then either shows a translucent result bitmap over the frame, or
 * draws the corner images, a moving laser line and the candidate points. Candidate points are
 * collected by addPossibleResultPoint under a lock on the current list. Each draw swaps in a fresh
 * list, draws the new points fully opaque and the previous draw's points at half alpha. While no
 * result bitmap is set, each draw schedules a redraw of the frame area 10ms later, which keeps the
 * laser moving.
 */
package scanner.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.View;

import com.google.zxing.ResultPoint;
import com.ycyhe6gps.gps.R;

import java.util.ArrayList;
import java.util.List;

import scanner.camera.CameraManager;

/**
 * 扫描框
 * 1.透明的背景
 * 2.周边有灰色半透明背景，通过手机屏幕和中间要定义的View的宽高以及矩形的位置来计算
 * 3.使用四张图片作为矩形的4角
 * 4.灰色边界
 */
public final class ViewfinderView extends View {

    /**
     * Full alpha; OPAQUE / 2 gives 127 for fading the previous draw's points.
     */
    private static final int OPAQUE = 255;

    /**
     * Bottom edge captured on the first drawLaser call; later changes to the frame do not update
     * it.
     */
    private int frameBottom;
    /**
     * Top of the laser in pixels, moved down 2 on each draw.
     */
    private int laserY;
    /**
     * Cleared on the first drawLaser call, so the start position and frameBottom are captured only
     * once.
     */
    boolean firstDraw = true;
    // 扫描框4个角图片边框距离矩形框的距离
    private int cornerInset;
    // 扫描线的高度
    private static int laserHeight;
    // 有效激光边框距离扫描框的距离
    private static int laserInset;

    private CameraManager cameraManager;

    private Paint paint;
    /**
     * When non-null, it replaces the corners, laser and points, and switches the mask to
     * resultColor. Because onDraw then schedules no redraw, the laser stops moving.
     */
    private Bitmap resultBitmap;
    private final int maskColor;
    private final int resultColor;
    private final int pointColor;
    /**
     * Points gathered since the last draw; onDraw replaces it with a new list whenever it is
     * non-empty.
     */
    private List<ResultPoint> possibleResultPoints;
    /**
     * Points drawn on the previous draw, redrawn faded; null when that draw had no points.
     */
    private List<ResultPoint> lastResultPoints;

    // This constructor is used when the class is built from an XML resource.
    public ViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Initialize these once for performance rather than calling them every time in onDraw().
        cornerInset = dpToPx(context, 0);
        // laserInset and laserHeight are static, so each new instance overwrites them for all
        // instances; at density 2.0 they become 40px and 6px.
        laserInset = dpToPx(context, 20);
        laserHeight = dpToPx(context, 3);

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        Resources resources = getResources();
        maskColor = resources.getColor(R.color.viewfinder_mask);
        resultColor = resources.getColor(R.color.result_view);
        pointColor = resources.getColor(R.color.possible_result_points);
        // Initial capacity of 5; addPossibleResultPoint caps the list near 20.
        possibleResultPoints = new ArrayList<ResultPoint>(5);
        lastResultPoints = null;

    }


    public void setCameraManager(CameraManager cameraManager) {
        this.cameraManager = cameraManager;

    }

    @Override
    public void onDraw(Canvas canvas) {
        //背景阴影，可通过手机的宽高以及矩形的宽高来测量一个四条边的矩形，🉑测量出背景的宽高
        if (cameraManager == null) {
            return; // not ready yet, early draw before done configuring
        }
        Rect frame = cameraManager.getFramingRect();
        // The framing rectangle may not exist yet, and in that case nothing is drawn and no redraw
        // is scheduled.
        if (frame == null) {
            return;
        }
        //扫描框上下左右灰色阴影部分
        drawMask(canvas, frame);
        if (resultBitmap != null) {
            // Draw the semi-transparent result bitmap over the scanning rectangle
            paint.setAlpha(160);
            // A null source rectangle scales the whole bitmap into the frame.
            canvas.drawBitmap(resultBitmap, null, frame, paint);
        } else {
            //绘制扫描框的四角
            drawCornerFrames(canvas, frame);
            //绘制扫描框中间的线条
            drawLaser(canvas, frame);

            // Both lists are read once before the swap, so points added after it go to the fresh
            // list and appear on the next draw.
            List<ResultPoint> currentPossible = possibleResultPoints;
            List<ResultPoint> currentLast = lastResultPoints;
            if (currentPossible.isEmpty()) {
                // Nothing new arrived, so the next draw has nothing faded to show either.
                lastResultPoints = null;
            } else {
                possibleResultPoints = new ArrayList<ResultPoint>(5);
                lastResultPoints = currentPossible;
                paint.setAlpha(OPAQUE);
                paint.setColor(pointColor);
                // Takes the same lock as addPossibleResultPoint, so iteration cannot overlap an
                // add made on this list before the swap.
                synchronized (currentPossible) {
                    for (ResultPoint point : currentPossible) {
                        // Point coordinates are offset by the frame's left and top, so they are
                        // treated as relative to the frame.
                        canvas.drawCircle(frame.left + point.getX(), frame.top
                                + point.getY(), 6.0f, paint);
                    }
                }
            }
            // Points from the previous draw are shown at half alpha with a radius of 3, against 6
            // for new points.
            if (currentLast != null) {
                paint.setAlpha(OPAQUE / 2);
                paint.setColor(pointColor);
                float radius = 3.0f;
                synchronized (currentLast) {
                    for (ResultPoint point : currentLast) {
                        canvas.drawCircle(frame.left + point.getX(), frame.top
                                + point.getY(), radius, paint);
                    }
                }
            }

            // 10ms后重绘扫描框区域
            postInvalidateDelayed(10L,
                    frame.left,
                    frame.top,
                    frame.right, frame.bottom);
        }
    }

    /**
     * 绘制扫描框中间的线条
     *
     * @param canvas
     * @param rect
     */
    private void drawLaser(Canvas canvas, Rect rect) {

        // The first call records the top and bottom; later wraps take the top from the current
        // rectangle but keep the stored bottom.
        if (firstDraw) {
            firstDraw = false;
            laserY = rect.top;
            frameBottom = rect.bottom;
        }

        // At 2px per draw and a delay of at least 10ms between draws, a 400px frame takes 200
        // draws, or at least 2 seconds, per sweep.
        laserY += 2;//扫描线移动的距离
        //扫描完轮回来
        if (laserY >= frameBottom) {
            // The wrap happens only once laserY reaches frameBottom, so on the last steps the
            // laser can extend up to laserHeight below the frame.
            laserY = rect.top;
        }

        //扫描的线的位置
        Rect laserRect = new Rect();
        // The laser spans the frame minus laserInset on each side; for example, a 600px frame with
        // a 40px inset gives a laser 520px wide.
        laserRect.left = rect.left + laserInset;
        laserRect.right = rect.right - laserInset;
        laserRect.top = laserY;
        laserRect.bottom = laserY + laserHeight;

        // Looked up on every draw, and the cast requires scan_laser to resolve to a
        // BitmapDrawable.
        BitmapDrawable bitmapDrawable = (BitmapDrawable) getResources().getDrawable(R.mipmap.scan_laser);

        canvas.drawBitmap(bitmapDrawable.getBitmap(),
                null, laserRect, paint);
    }

    /**
     * 画笔用于绘制背景
     */
    private void drawMask(Canvas canvas, Rect frame) {

        // Four bands cover the canvas outside the frame: above, left, right and below. The +1
        // offsets treat frame.right and frame.bottom as part of the frame.
        int width = canvas.getWidth();
        int height = canvas.getHeight();

        // Once a result bitmap is set, the mask switches to resultColor.
        paint.setColor(resultBitmap != null ? resultColor : maskColor);
        canvas.drawRect(0, 0, width, frame.top, paint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom + 1, paint);
        canvas.drawRect(frame.right + 1, frame.top, width, frame.bottom + 1,
                paint);
        canvas.drawRect(0, frame.bottom + 1, width, height, paint);
    }


    /**
     * 绘制四个角落
     *
     * @param canvas
     * @param rect
     */
    private void drawCornerFrames(Canvas canvas, Rect rect) {

        // Resets the shared paint, whose color and alpha were last set by the mask or by point
        // drawing.
        paint.setColor(Color.WHITE);
        paint.setAlpha(OPAQUE);

        Resources resource = getResources();
        // All four bitmaps are decoded on every draw and recycled right after use.
        Bitmap topLeft = BitmapFactory.decodeResource(resource, R.mipmap.scan_corner_top_left);// 左上角
        Bitmap topRight = BitmapFactory.decodeResource(resource, R.mipmap.scan_corner_top_right);// 右上角
        Bitmap bottomLeft = BitmapFactory.decodeResource(resource, R.mipmap.scan_corner_bottom_left);// 左下角
        Bitmap bottomRight = BitmapFactory.decodeResource(resource, R.mipmap.scan_corner_bottom_right);// 右下角

        // 绘制四个角
        canvas.drawBitmap(topLeft, rect.left + cornerInset, rect.top + cornerInset, paint);
        // Right-hand corners subtract the image width so the image sits inside the frame; for
        // example, right = 600 and width = 40 give x = 560.
        canvas.drawBitmap(topRight, rect.right - cornerInset - topRight.getWidth(), rect.top + cornerInset, paint);
        // The +2 moves the bottom corners 2px lower than a flush fit.
        canvas.drawBitmap(bottomLeft, rect.left + cornerInset, rect.bottom - cornerInset - bottomLeft.getHeight() + 2, paint);
        canvas.drawBitmap(bottomRight, rect.right - cornerInset - bottomRight.getWidth(), rect.bottom - cornerInset - bottomRight.getHeight() + 2, paint);

        // Recycled immediately, so these Bitmap objects must not be kept past this method.
        topLeft.recycle();
        topRight.recycle();
        bottomLeft.recycle();
        bottomRight.recycle();

    }

    /**
     * The field is cleared before recycling, so onDraw never sees a recycled bitmap; the
     * invalidate then restarts the laser redraw loop.
     */
    public void clearResultBitmap() {
        Bitmap temp = resultBitmap;
        resultBitmap = null;
        if (temp != null) {
            temp.recycle();
        }
        invalidate();
    }

    /**
     * 设置结果图片
     *
     * @param barcode
     */
    public void setResultBitmap(Bitmap barcode) {
        // Triggers one redraw; with a bitmap set, onDraw stops scheduling the 10ms repeat.
        this.resultBitmap = barcode;
        invalidate();
    }

    public void addPossibleResultPoint(ResultPoint point) {
        // Locks on whichever list is current, because onDraw may swap in a new one at any draw.
        List<ResultPoint> points = possibleResultPoints;
        synchronized (points) {
            points.add(point);
            int size = points.size();
            // Past 20 points, the oldest are dropped so the last 10 remain; at 21 points, entries
            // 0 to 10 are cleared, leaving 10.
            if (size > 20) {
                // trim it
                points.subList(0, size - 10).clear();
            }
        }
    }

    /**
     * Converts dp to pixels, rounding to nearest; 3dp at density 1.5 gives 4.5 + 0.5 = 5px.
     */
    public int dpToPx(Context context, float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

}

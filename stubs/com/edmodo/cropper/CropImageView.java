/*
 * Stand-in for com.edmodo.cropper.CropImageView: the served cropper has no static edges, which this
 * app reads. A small view of our own: the bitmap it is given, and a crop frame over it that one
 * finger moves or resizes by its nearest edge. The static fields always hold the frame's current
 * edges, in view pixels.
 */
package com.edmodo.cropper;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

public class CropImageView extends ImageView {

    public static float left, top, right, bottom;

    private static final int MOVE = 0, LEFT = 1, TOP = 2, RIGHT = 3, BOTTOM = 4;

    private final RectF frame = new RectF();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float touchRadius, minSize;
    private boolean fixedAspectRatio;
    private int aspectRatioX = 1, aspectRatioY = 1;
    private int dragged = -1;
    private float lastX, lastY;

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_XY);
        float density = getResources().getDisplayMetrics().density;
        touchRadius = 24 * density;
        minSize = 2 * touchRadius;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2 * density);
        paint.setColor(Color.WHITE);
    }

    public void setFixedAspectRatio(boolean fixedAspectRatio) {
        this.fixedAspectRatio = fixedAspectRatio;
        resetFrame();
    }

    public void setAspectRatio(int aspectRatioX, int aspectRatioY) {
        this.aspectRatioX = aspectRatioX;
        this.aspectRatioY = aspectRatioY;
        resetFrame();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        resetFrame();
    }

    /** The largest centred frame of the ratio, or the whole view when the ratio is free. */
    private void resetFrame() {
        float w = getWidth(), h = getHeight();
        if (fixedAspectRatio) {
            float ratio = (float) aspectRatioX / aspectRatioY;
            if (w / h > ratio) {
                w = h * ratio;
            } else {
                h = w / ratio;
            }
        }
        frame.set((getWidth() - w) / 2, (getHeight() - h) / 2, (getWidth() + w) / 2, (getHeight() + h) / 2);
        frameChanged();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                dragged = nearestEdge(x, y);
                lastX = x;
                lastY = y;
                return dragged >= 0;
            case MotionEvent.ACTION_MOVE:
                RectF moved = new RectF(frame);
                if (dragged == MOVE) {
                    moved.offset(clamp(x - lastX, -frame.left, getWidth() - frame.right),
                            clamp(y - lastY, -frame.top, getHeight() - frame.bottom));
                } else if (dragged > MOVE) {
                    resize(moved, x, y);
                }
                // A frame that would leave the view or fall below the least size stays where it is.
                if (moved.left >= 0 && moved.top >= 0 && moved.right <= getWidth() && moved.bottom <= getHeight()
                        && moved.width() >= minSize && moved.height() >= minSize) {
                    frame.set(moved);
                    frameChanged();
                }
                lastX = x;
                lastY = y;
                return true;
            default:
                dragged = -1;
                return true;
        }
    }

    private int nearestEdge(float x, float y) {
        float[] distances = {Math.abs(x - frame.left), Math.abs(y - frame.top),
                Math.abs(x - frame.right), Math.abs(y - frame.bottom)};
        int nearest = -1;
        float best = touchRadius;
        for (int i = 0; i < distances.length; i++) {
            if (distances[i] <= best) {
                best = distances[i];
                nearest = LEFT + i;
            }
        }
        if (nearest < 0 && frame.contains(x, y)) {
            nearest = MOVE;
        }
        return nearest;
    }

    /** Moves the dragged edge to the finger; with a fixed ratio the other sides follow about the centre. */
    private void resize(RectF r, float x, float y) {
        switch (dragged) {
            case LEFT: r.left = x; break;
            case TOP: r.top = y; break;
            case RIGHT: r.right = x; break;
            case BOTTOM: r.bottom = y; break;
        }
        if (!fixedAspectRatio) {
            return;
        }
        if (dragged == LEFT || dragged == RIGHT) {
            float h = r.width() * aspectRatioY / aspectRatioX, cy = r.centerY();
            r.top = cy - h / 2;
            r.bottom = cy + h / 2;
        } else {
            float w = r.height() * aspectRatioX / aspectRatioY, cx = r.centerX();
            r.left = cx - w / 2;
            r.right = cx + w / 2;
        }
    }

    private void frameChanged() {
        left = frame.left;
        top = frame.top;
        right = frame.right;
        bottom = frame.bottom;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawRect(frame, paint);
    }

    private static float clamp(float value, float min, float max) {
        return Math.max(min, Math.min(max, value));
    }
}

/*
 * Draws a grey track with a coloured span between two round thumbs and, while a video plays, a
 * white vertical line at the playing position. Values run from 0 to maxValue and map linearly onto
 * the width minus one thumb radius at each end, so a thumb never draws past the view's edge.
 * Dragging moves whichever thumb was nearest at touch-down, never past the other one, and each
 * change of a thumb is reported to the listener.
 */
package comm.vid.vidcollage;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A horizontal bar with two thumbs that select a slice of a video, in ms from 0 to the max value,
 * and a marker for the playing position.
 */
public class VideoSliceSeekBarH extends View {

    public interface SeekBarChangeListener {
        void SeekBarValueChanged(int leftThumb, int rightThumb);
    }

    private static final int THUMB_NONE = 0, THUMB_LEFT = 1, THUMB_RIGHT = 2;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float thumbRadius;
    /**
     * Thumb values are in the same units as maxValue; selectedThumb holds one of the THUMB_
     * constants.
     */
    private int maxValue, leftProgress, rightProgress, selectedThumb;
    /**
     * -1 hides the playing marker; any value of 0 or more draws it.
     */
    private int playingProgress = -1;
    private boolean sliceBlocked;
    private SeekBarChangeListener listener;

    public VideoSliceSeekBarH(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Ten dp, in pixels: 10 on a density-1 screen, 30 on a density-3 one.
        thumbRadius = 10 * getResources().getDisplayMetrics().density;
    }

    public void setSeekBarChangeListener(SeekBarChangeListener listener) {
        this.listener = listener;
    }

    public void setMaxValue(int maxValue) {
        // Thumbs keep their old values here and are not clamped to the new maximum, so set the
        // maximum before the thumbs.
        this.maxValue = maxValue;
        invalidate();
    }

    public void setLeftProgress(int progress) {
        // Clamped to 0..maxValue only; the order against the right thumb is kept only by the drag
        // code in onTouchEvent.
        leftProgress = clamp(progress, 0, maxValue);
        changed();
    }

    public void setRightProgress(int progress) {
        rightProgress = clamp(progress, 0, maxValue);
        changed();
    }

    public int getLeftProgress() {
        return leftProgress;
    }

    public int getRightProgress() {
        return rightProgress;
    }

    /** 1 while the left thumb is dragged, 2 for the right one, 0 otherwise. */
    public int getSelectedThumb() {
        return selectedThumb;
    }

    public void videoPlayingProgress(int progress) {
        playingProgress = progress;
        invalidate();
    }

    public void removeVideoStatusThumb() {
        playingProgress = -1;
        invalidate();
    }

    public void setSliceBlocked(boolean sliceBlocked) {
        this.sliceBlocked = sliceBlocked;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false leaves the touch unconsumed while the slice is blocked or no length is
        // set.
        if (sliceBlocked || maxValue <= 0) {
            return false;
        }
        // Example: a 220 px wide view at density 1 has radius 10 and a 200 px track; with maxValue
        // 10000 a touch at x 110 gives (100 / 200) * 10000 = 5000.
        int value = valueAt(event.getX());
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The nearer thumb is taken; where both stand together, the side of the touch decides.
                float toLeft = Math.abs(event.getX() - xOf(leftProgress));
                float toRight = Math.abs(event.getX() - xOf(rightProgress));
                selectedThumb = toLeft < toRight || (toLeft == toRight && value < leftProgress)
                        ? THUMB_LEFT : THUMB_RIGHT;
                // fall through: the touched thumb jumps to the finger
            case MotionEvent.ACTION_MOVE:
                if (selectedThumb == THUMB_LEFT) {
                    // A thumb stops where the other one stands, so left never goes past right.
                    leftProgress = Math.min(value, rightProgress);
                } else if (selectedThumb == THUMB_RIGHT) {
                    rightProgress = Math.max(value, leftProgress);
                }
                changed();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // With no thumb selected, later moves change no value until a new touch-down.
                selectedThumb = THUMB_NONE;
                break;
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float y = getHeight() / 2f;
        paint.setStrokeWidth(thumbRadius / 2);
        paint.setColor(Color.GRAY);
        canvas.drawLine(thumbRadius, y, getWidth() - thumbRadius, y, paint);
        paint.setColor(Color.rgb(255, 193, 7));
        canvas.drawLine(xOf(leftProgress), y, xOf(rightProgress), y, paint);
        canvas.drawCircle(xOf(leftProgress), y, thumbRadius, paint);
        canvas.drawCircle(xOf(rightProgress), y, thumbRadius, paint);
        if (playingProgress >= 0) {
            paint.setColor(Color.WHITE);
            canvas.drawLine(xOf(playingProgress), 0, xOf(playingProgress), getHeight(), paint);
        }
    }

    private void changed() {
        invalidate();
        if (listener != null) {
            listener.SeekBarValueChanged(leftProgress, rightProgress);
        }
    }

    private float xOf(int value) {
        float track = getWidth() - 2 * thumbRadius;
        // With maxValue 0 both thumbs and the marker sit at the left end of the track.
        return thumbRadius + (maxValue > 0 ? track * value / maxValue : 0);
    }

    private int valueAt(float x) {
        float track = getWidth() - 2 * thumbRadius;
        return clamp(Math.round((x - thumbRadius) / track * maxValue), 0, maxValue);
    }

    private static int clamp(int value, int min, int max) {
        return Math.max(min, Math.min(max, value));
    }
}

// Stand-in for the FabButton library (mbanje.kurt.fabbutton): not the library, only what the app uses.
package mbanje.kurt.fabbutton;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

/**
 * Round action button: a filled circle in its colour with its icon in the middle, and a progress
 * ring around it while progress is shown (a turning arc when indeterminate, a full ring
 * otherwise). After onProgressCompleted() it shows its end icon, and drops the ring when asked
 * to hide progress on completion.
 */
public class FabButton extends View {

    private static final int DEFAULT_COLOR = 0xFF2196F3;
    private static final int RING_COLOR = 0xFFFFFFFF;
    /** Degrees the indeterminate arc turns per second. */
    private static final int DEGREES_PER_SECOND = 300;

    private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF ringBounds = new RectF();

    private int iconRes;
    private int endIconRes;
    private Drawable icon;
    private boolean progressShown;
    private boolean indeterminate;
    private boolean hideProgressOnComplete;
    private boolean completed;

    public FabButton(Context context) {
        this(context, null);
    }

    public FabButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FabButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        circlePaint.setStyle(Paint.Style.FILL);
        circlePaint.setColor(DEFAULT_COLOR);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeCap(Paint.Cap.ROUND);
        ringPaint.setColor(RING_COLOR);
        setClickable(true);
    }

    /** Sets the icon shown now and the one shown once progress completes. */
    public void setIcon(int resource, int endIconResource) {
        iconRes = resource;
        endIconRes = endIconResource;
        completed = false;
        updateIcon();
    }

    public void setColor(int color) {
        circlePaint.setColor(color);
        invalidate();
    }

    public void showProgress(boolean show) {
        progressShown = show;
        if (show) {
            completed = false;
            updateIcon();
        }
        invalidate();
    }

    public void setIndeterminate(boolean isIndeterminate) {
        indeterminate = isIndeterminate;
        invalidate();
    }

    public void hideProgressOnComplete(boolean hide) {
        hideProgressOnComplete = hide;
        if (hide && completed) {
            progressShown = false;
        }
        invalidate();
    }

    public void onProgressCompleted() {
        completed = true;
        if (hideProgressOnComplete) {
            progressShown = false;
        }
        updateIcon();
        invalidate();
    }

    private void updateIcon() {
        int res = completed && endIconRes != 0 ? endIconRes : iconRes;
        icon = res != 0 ? ContextCompat.getDrawable(getContext(), res) : null;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float w = getWidth() - getPaddingLeft() - getPaddingRight();
        float h = getHeight() - getPaddingTop() - getPaddingBottom();
        float size = Math.min(w, h);
        if (size <= 0) {
            return;
        }
        float cx = getPaddingLeft() + w / 2f;
        float cy = getPaddingTop() + h / 2f;
        float stroke = Math.max(2f, size / 16f);
        float radius = size / 2f;
        if (progressShown) {
            // The ring sits at the rim and the circle shrinks inside it.
            ringPaint.setStrokeWidth(stroke);
            float ringRadius = radius - stroke / 2f;
            ringBounds.set(cx - ringRadius, cy - ringRadius, cx + ringRadius, cy + ringRadius);
            if (indeterminate && !completed) {
                float start = (SystemClock.uptimeMillis() * DEGREES_PER_SECOND / 1000L) % 360;
                canvas.drawArc(ringBounds, start, 90f, false, ringPaint);
                postInvalidateOnAnimation();
            } else {
                canvas.drawArc(ringBounds, 0f, 360f, false, ringPaint);
            }
            radius -= stroke * 1.5f;
        }
        canvas.drawCircle(cx, cy, radius, circlePaint);
        if (icon != null) {
            int half = (int) (radius / 2f);
            icon.setBounds((int) cx - half, (int) cy - half, (int) cx + half, (int) cy + half);
            icon.draw(canvas);
        }
    }
}

/*
 * Scrolls one line of text across the view by moving its x offset a fixed step on each frame,
 * using a runnable that re-posts itself on the main thread. setContent measures the text and
 * resets the offset. continueRoll and stopRoll set or clear the rolling flag and post or cancel
 * frames, and the attach and detach callbacks cancel or re-post frames as the view joins or leaves
 * a window.
 */
package co.galrovel.beetv.CustomViews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

// Announcement ticker: draws its content and scrolls it from right to left while rolling
public class MarqueeView2 extends View {

    /**
     * Delay between frames: 16 ms gives about 62 frames per second.
     */
    private static final long FRAME_MS = 16;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String content = "";
    private float textWidth;
    /**
     * NaN means the text has not been placed yet. onDraw then sets the offset to the view width,
     * which is known only after layout, so the text enters from the right edge.
     */
    private float offsetX = Float.NaN;
    private float speed;
    private boolean rolling;

    private final Runnable rollRunnable = new Runnable() {
        @Override
        public void run() {
            if (!rolling) {
                return;
            }
            offsetX -= speed;
            // Restarts only once the text's right end has passed the left edge. With text 300 px
            // wide and a 960 px view, the offset runs down past -300 and then jumps back to 960.
            if (offsetX < -textWidth) {
                offsetX = getWidth();
            }
            invalidate();
            postDelayed(this, FRAME_MS);
        }
    };

    public MarqueeView2(Context context) {
        this(context, null);
    }

    public MarqueeView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.WHITE);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 24, getResources().getDisplayMetrics()));
        // 2 dp per frame; at xhdpi (2 px per dp) that is 4 px every 16 ms.
        speed = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics());
    }

    public void setContent(String content) {
        this.content = content == null ? "" : content;
        textWidth = paint.measureText(this.content);
        offsetX = Float.NaN;
        invalidate();
    }

    public void continueRoll() {
        // The guard stops a second call from starting a second frame chain, which would double the
        // scrolling speed.
        if (!rolling) {
            rolling = true;
            postDelayed(rollRunnable, FRAME_MS);
        }
    }

    public void stopRoll() {
        rolling = false;
        removeCallbacks(rollRunnable);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(rollRunnable);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (rolling) {
            removeCallbacks(rollRunnable);
            postDelayed(rollRunnable, FRAME_MS);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (Float.isNaN(offsetX)) {
            offsetX = getWidth();
        }
        // Centres the text vertically; ascent is negative. With height 100, ascent -22 and descent
        // 6: (100 - 6 + 22) / 2 = 58.
        float baseline = (getHeight() - paint.descent() - paint.ascent()) / 2f;
        canvas.drawText(content, offsetX, baseline, paint);
    }
}

/*
 * Draws a bubble level. setAngle turns roll and pitch in radians into a normalised offset and asks
 * for a redraw. onDraw places the bubble at that offset, scaled to the room left inside the dish.
 */
package light.pasdnoq.start.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Bubble level: a round dish with a bubble that moves away from the centre as the device tilts.
 */
public class LevelView extends View {
    private final Paint dishPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint bubblePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Bubble offset from the centre as a share of the free radius, each in -1..1.
     */
    private float offsetX;
    private float offsetY;

    public LevelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        dishPaint.setStyle(Paint.Style.STROKE);
        dishPaint.setStrokeWidth(4);
        dishPaint.setColor(Color.DKGRAY);
        bubblePaint.setColor(Color.rgb(46, 125, 50));
    }

    /**
     * Moves the bubble: roll tilts it sideways, pitch up and down. The offset is the sine of each
     * angle, so 90° reaches the rim; a point past the rim is pulled back onto it.
     */
    public void setAngle(double rollRad, double pitchRad) {
        float x = (float) Math.sin(rollRad);
        float y = (float) Math.sin(pitchRad);
        // For example, roll and pitch of 90° give (1, 1) with length about 1.41, which scales back
        // to about (0.71, 0.71) on the rim.
        float length = (float) Math.hypot(x, y);
        if (length > 1) {
            x /= length;
            y /= length;
        }
        offsetX = x;
        offsetY = y;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // Subtracting the stroke width keeps the outer ring inside the view bounds.
        float radius = Math.min(cx, cy) - dishPaint.getStrokeWidth();
        float bubbleRadius = radius / 5;
        canvas.drawCircle(cx, cy, radius, dishPaint);
        canvas.drawCircle(cx, cy, bubbleRadius * 1.2f, dishPaint);
        // range is how far the bubble's centre can move while the bubble stays inside the dish; a
        // radius of 200 gives a bubble of 40 and a range of 160.
        float range = radius - bubbleRadius;
        canvas.drawCircle(cx + offsetX * range, cy + offsetY * range, bubbleRadius, bubblePaint);
    }
}

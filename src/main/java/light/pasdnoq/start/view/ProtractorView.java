/*
 * Draws a half-circle protractor centred at the middle of the bottom edge, with a needle at the
 * current angle. A touch moves the needle to the angle from that centre to the finger, and reset
 * puts it back to 90°.
 */
package light.pasdnoq.start.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 量角器：半圆刻度，拖动指针读出角度，reset 回到 90°
 */
public class ProtractorView extends View {
    private static final float DEFAULT_ANGLE = 90f;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float angle = DEFAULT_ANGLE;

    public ProtractorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(3f);
        paint.setTextSize(28f);
    }

    public float getAngle() {
        return angle;
    }

    //指针回到初始角度
    public void reset() {
        angle = DEFAULT_ANGLE;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight();
        // The radius is 90% of the smaller of half the width and the full height, so the arc fits
        // inside the view.
        float radius = Math.min(cx, cy) * 0.9f;
        for (int degree = 0; degree <= 180; degree++) {
            double rad = Math.toRadians(degree);
            // A tick is drawn for every degree: 40 px at multiples of 10, 28 px at other multiples
            // of 5, and 16 px otherwise.
            float length = degree % 10 == 0 ? 40f : (degree % 5 == 0 ? 28f : 16f);
            float cos = (float) Math.cos(rad);
            float sin = (float) Math.sin(rad);
            canvas.drawLine(cx + cos * radius, cy - sin * radius,
                    cx + cos * (radius - length), cy - sin * (radius - length), paint);
        }
        double rad = Math.toRadians(angle);
        canvas.drawLine(cx, cy, cx + (float) Math.cos(rad) * radius, cy - (float) Math.sin(rad) * radius, paint);
        canvas.drawText(Math.round(angle) + "°", cx - 30f, cy - radius / 2f, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float dx = event.getX() - getWidth() / 2f;
        float dy = getHeight() - event.getY();
        // A finger below the bottom edge has dy clamped to 0, which keeps the angle within 0..180;
        // a touch straight right of the centre gives 0°, and one straight above gives 90°.
        angle = (float) Math.toDegrees(Math.atan2(Math.max(dy, 0f), dx));
        invalidate();
        return true;
    }
}

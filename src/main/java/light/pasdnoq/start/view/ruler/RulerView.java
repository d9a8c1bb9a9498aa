/*
 * Draws a scale from the top edge down using the screen's vertical dpi, so one drawn unit matches
 * a physical centimetre or inch on the device. setUnitType and reset change state and trigger a
 * redraw. A touch sets markerY, clamped to the view. onDraw turns markerY back into a length by
 * dividing it by the pixels per unit.
 */
package light.pasdnoq.start.view.ruler;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.Locale;

/**
 * Ruler at true size along the left edge, in centimetres or inches. A touch places a marker line
 * and shows its distance from the top edge.
 */
public class RulerView extends View {
    public static final int UNIT_CM = 0;
    public static final int UNIT_INCH = 1;

    private final Paint scalePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint markerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int unitType = UNIT_CM;
    /**
     * Marker position in px from the top; negative when there is no marker.
     */
    private float markerY = -1;

    public RulerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        scalePaint.setColor(Color.BLACK);
        scalePaint.setStrokeWidth(density);
        scalePaint.setTextSize(12 * density);
        markerPaint.setColor(Color.RED);
        markerPaint.setStrokeWidth(density);
        markerPaint.setTextSize(16 * density);
    }

    /**
     * 0 for centimetres, 1 for inches; any other value means centimetres.
     */
    public void setUnitType(int unitType) {
        this.unitType = unitType == UNIT_INCH ? UNIT_INCH : UNIT_CM;
        invalidate();
    }

    /**
     * Removes the marker.
     */
    public void reset() {
        markerY = -1;
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
            // Clamping keeps the reading between 0 and the view height even when the finger slides
            // off the view.
            markerY = Math.max(0, Math.min(event.getY(), getHeight()));
            invalidate();
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Millimetre ticks under centimetres, eighth-inch ticks under inches.
        int ticksPerUnit = unitType == UNIT_INCH ? 8 : 10;
        int ticksPerHalf = ticksPerUnit / 2;
        // Pixels per unit are ydpi for an inch and ydpi / 2.54 for a centimetre; at 400 ydpi that
        // is about 157.5 px per cm and 15.75 px per millimetre tick.
        float unitPx = getResources().getDisplayMetrics().ydpi * (unitType == UNIT_INCH ? 1 : 1 / 2.54f);
        float tickPx = unitPx / ticksPerUnit;
        float longTick = getWidth() / 4f;
        for (int i = 0; i * tickPx <= getHeight(); i++) {
            float y = i * tickPx;
            // Ticks are full length at each whole unit, 70% at each half unit (5 mm or 4/8 in),
            // and 40% otherwise.
            float length = i % ticksPerUnit == 0 ? longTick : i % ticksPerHalf == 0 ? longTick * 0.7f : longTick * 0.4f;
            canvas.drawLine(0, y, length, y, scalePaint);
            if (i % ticksPerUnit == 0) {
                // The label is the whole-unit count, with its baseline half a text size below the
                // tick.
                canvas.drawText(String.valueOf(i / ticksPerUnit), longTick + 8, y + scalePaint.getTextSize() / 2, scalePaint);
            }
        }
        if (markerY >= 0) {
            canvas.drawLine(0, markerY, getWidth(), markerY, markerPaint);
            // For example, markerY 315 px at 157.5 px per cm reads "2.00 cm"; Locale.US keeps a
            // dot as the decimal separator.
            String reading = String.format(Locale.US, "%.2f %s", markerY / unitPx, unitType == UNIT_INCH ? "in" : "cm");
            canvas.drawText(reading, longTick * 2, markerY - 8, markerPaint);
        }
    }
}

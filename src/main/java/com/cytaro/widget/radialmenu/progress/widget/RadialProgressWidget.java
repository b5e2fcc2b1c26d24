package com.cytaro.widget.radialmenu.progress.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A round dial from 0 to its maximum. The ring fills clockwise from the top up to the current
 * value, which is shown in the middle above the secondary text. Dragging round the ring changes the
 * value and tells the listener.
 */
public class RadialProgressWidget extends View {

    /**
     * Told each time a drag changes the value.
     */
    public interface OnRadialViewValueChanged {
        /**
         * @param value the new value, from 0 to the maximum
         */
        void onValueChanged(int value);
    }

    private int maxValue = 100;
    private int currentValue = 0;
    private String secondaryText = "";
    private OnRadialViewValueChanged listener;
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint valuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcRect = new RectF();

    /**
     * @param context the view's context
     * @param attrs   the layout attributes
     */
    public RadialProgressWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(16 * density);
        ringPaint.setColor(0xFF505050);
        arcPaint.set(ringPaint);
        arcPaint.setColor(0xFF33B5E5);
        valuePaint.setTextAlign(Paint.Align.CENTER);
        valuePaint.setTextSize(48 * density);
        valuePaint.setColor(0xFFFFFFFF);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(16 * density);
        textPaint.setColor(0xFFC0C0C0);
    }

    /**
     * @param text the text shown under the value
     */
    public void setSecondaryText(String text) {
        secondaryText = text;
        invalidate();
    }

    /**
     * @param maxValue the value of a full turn
     */
    public void setMaxValue(int maxValue) {
        this.maxValue = maxValue;
        invalidate();
    }

    /**
     * Sets the value without telling the listener.
     *
     * @param value the value, kept between 0 and the maximum
     */
    public void setCurrentValue(int value) {
        currentValue = Math.max(0, Math.min(maxValue, value));
        invalidate();
    }

    /**
     * @param listener told each time a drag changes the value
     */
    public void setOnRadialViewValueChanged(OnRadialViewValueChanged listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float radius = Math.min(cx, cy) - ringPaint.getStrokeWidth() / 2;
        arcRect.set(cx - radius, cy - radius, cx + radius, cy + radius);
        canvas.drawCircle(cx, cy, radius, ringPaint);
        canvas.drawArc(arcRect, -90, 360f * currentValue / maxValue, false, arcPaint);
        canvas.drawText(String.valueOf(currentValue), cx, cy, valuePaint);
        canvas.drawText(secondaryText, cx, cy + 2 * textPaint.getTextSize(), textPaint);
    }

    /**
     * The angle of the touch, clockwise from the top, picks the value. A drag across the top stops
     * at the end it came from instead of jumping to the other end.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action != MotionEvent.ACTION_DOWN && action != MotionEvent.ACTION_MOVE) {
            return true;
        }
        double angle = Math.toDegrees(Math.atan2(event.getX() - getWidth() / 2f, getHeight() / 2f - event.getY()));
        if (angle < 0) {
            angle += 360;
        }
        int value = (int) Math.round(angle * maxValue / 360);
        if (action == MotionEvent.ACTION_MOVE) {
            if (currentValue > maxValue * 3 / 4 && value < maxValue / 4) {
                value = maxValue;
            } else if (currentValue < maxValue / 4 && value > maxValue * 3 / 4) {
                value = 0;
            }
        }
        if (value != currentValue) {
            currentValue = value;
            invalidate();
            if (listener != null) {
                listener.onValueChanged(value);
            }
        }
        return true;
    }
}

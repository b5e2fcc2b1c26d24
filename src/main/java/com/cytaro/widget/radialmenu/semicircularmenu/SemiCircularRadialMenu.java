package com.cytaro.widget.radialmenu.semicircularmenu;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A menu whose items sit on a half circle around the middle of the view's bottom edge,
 * left to right in the order they were added. While open it draws the items, each with
 * its icon and text, and a tap on an item runs the item's listener; while closed it
 * draws nothing and lets touches through.
 */
public final class SemiCircularRadialMenu extends View {

    /**
     * Items by id; adding an id again replaces the item in its place.
     */
    private final Map<String, SemiCircularRadialMenuItem> items = new LinkedHashMap<String, SemiCircularRadialMenuItem>();
    private final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean opened = false;
    /**
     * The item the current touch went down on, or null.
     */
    private SemiCircularRadialMenuItem pressed = null;

    /**
     * @param context the context of the layout
     * @param attrs   attributes from the layout
     */
    public SemiCircularRadialMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        backgroundPaint.setColor(0xCC333333);
        textPaint.setColor(0xFFFFFFFF);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12,
                getResources().getDisplayMetrics()));
    }

    /**
     * Adds an item after the others, or replaces the item with the same id.
     *
     * @param id   identifier of the item
     * @param item the item
     */
    public void addMenuItem(String id, SemiCircularRadialMenuItem item) {
        items.put(id, item);
        invalidate();
    }

    /**
     * Shows the items and lets them be tapped. The places are worked out when drawn, so
     * this may be called before the view is laid out.
     */
    public void open() {
        opened = true;
        invalidate();
    }

    /**
     * Hides the items.
     */
    public void close() {
        opened = false;
        pressed = null;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!opened || items.isEmpty()) {
            return;
        }
        float outer = outerRadius();
        canvas.drawCircle(getWidth() / 2f, getHeight(), outer, backgroundPaint);
        int iconSize = (int) (outer / 4);
        int i = 0;
        for (SemiCircularRadialMenuItem item : items.values()) {
            double angle = Math.toRadians(180 + (i + 0.5) * 180 / items.size());
            int x = (int) (getWidth() / 2f + outer * 0.65f * Math.cos(angle));
            int y = (int) (getHeight() + outer * 0.65f * Math.sin(angle));
            // Icon with its text under it, the two centred on the item's place on the half circle.
            int top = y - (int) (iconSize + textPaint.getTextSize()) / 2;
            item.icon.setBounds(x - iconSize / 2, top, x + iconSize / 2, top + iconSize);
            item.icon.draw(canvas);
            canvas.drawText(item.text, x, top + iconSize + textPaint.getTextSize(), textPaint);
            i++;
        }
    }

    /**
     * While open, a touch that goes down and up on the same item runs its listener.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!opened) {
            return false;
        }
        SemiCircularRadialMenuItem item = itemAt(event.getX(), event.getY());
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                pressed = item;
                return item != null;
            case MotionEvent.ACTION_UP:
                if (item != null && item == pressed && item.listener != null) {
                    item.listener.onPressed();
                }
                pressed = null;
                break;
            case MotionEvent.ACTION_CANCEL:
                pressed = null;
                break;
        }
        return true;
    }

    /**
     * @return radius of the half circle: half the width or the height, whichever is less
     */
    private float outerRadius() {
        return Math.min(getWidth() / 2f, getHeight());
    }

    /**
     * The half ring from 0.3 of the radius to the rim is cut into equal sectors, one per item.
     *
     * @return the item whose sector holds x, y, or null
     */
    private SemiCircularRadialMenuItem itemAt(float x, float y) {
        double dx = x - getWidth() / 2f;
        double dy = y - getHeight();
        double radius = Math.hypot(dx, dy);
        if (items.isEmpty() || radius < outerRadius() * 0.3f || radius > outerRadius()) {
            return null;
        }
        // atan2 gives -180..0 degrees above the bottom edge; +360 makes it 180 (left) to 360 (right).
        double angle = Math.toDegrees(Math.atan2(dy, dx)) + 360;
        int index = (int) ((angle - 180) * items.size() / 180);
        List<SemiCircularRadialMenuItem> list = new ArrayList<SemiCircularRadialMenuItem>(items.values());
        return index >= 0 && index < list.size() ? list.get(index) : null;
    }
}

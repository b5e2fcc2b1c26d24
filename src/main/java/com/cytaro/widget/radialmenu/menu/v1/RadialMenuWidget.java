package com.cytaro.widget.radialmenu.menu.v1;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * A pie menu shown over the whole window: a ring of slices, one per item, around
 * a centre circle. Pressing a slice presses its item and, if the item has sub items,
 * makes them the ring; pressing the centre circle presses the centre item.
 * <p/>
 * The set-up calls (radii, icon size, text size, colours, centre) are made before
 * the ring is added; until then nothing is drawn.
 */
public final class RadialMenuWidget extends View {

    /**
     * Values of selected when no slice or the centre circle is under the finger.
     */
    private static final int NONE = -1;
    private static final int CENTER = -2;

    private final RadialMenuAnimator animator = new RadialMenuAnimator();
    /**
     * The items given to addMenuEntry: the ring shown each time the menu opens.
     */
    private final List<RadialMenuItem> menuEntries = new ArrayList<RadialMenuItem>();
    /**
     * The ring on screen (menuEntries or a sub menu) and its icons, null where an item has none.
     */
    private List<RadialMenuItem> ring = menuEntries;
    private final List<Drawable> ringIcons = new ArrayList<Drawable>();
    private RadialMenuItem centerCircle = null;
    private Drawable centerIcon = null;

    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint outlinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int defaultColor;
    private int selectedColor;

    /**
     * Centre of the menu in this view's coordinates, which are the window's.
     */
    private int xPosition;
    private int yPosition;
    private int centerRadius;
    private int innerRadius;
    private int outerRadius;
    private int iconSize;
    private long animationSpeed = 0;
    /**
     * Index in the ring of the slice under the finger, or NONE or CENTER.
     */
    private int selected = NONE;

    /**
     * @param context the activity the menu is shown over
     */
    public RadialMenuWidget(Context context) {
        super(context);
        outlinePaint.setStyle(Paint.Style.STROKE);
        outlinePaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(0xFFFFFFFF);
    }

    /**
     * @param speed duration in millis of the animation that brings a ring in
     */
    public void setAnimationSpeed(long speed) {
        this.animationSpeed = speed;
    }

    /**
     * Sizes the centre circle and the ring from the shorter side of the screen.
     */
    public void setDefaultRingRadii() {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        int side = Math.min(metrics.widthPixels, metrics.heightPixels);
        centerRadius = side / 8;
        innerRadius = centerRadius + side / 40;
        outerRadius = side * 2 / 5;
    }

    /**
     * Sizes the icons to half the width of the ring; call after the radii are set.
     */
    public void setDefaultIconSize() {
        iconSize = (outerRadius - innerRadius) / 2;
    }

    /**
     * @param size size in sp of the centre circle's name
     */
    public void setTextSize(int size) {
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size,
                getResources().getDisplayMetrics()));
    }

    /**
     * Fills the slices and the centre circle dark grey, and the one under the finger blue.
     */
    public void setDefaultSliceColors() {
        defaultColor = 0xCC333333;
        selectedColor = 0xCC33B5E5;
    }

    /**
     * Outlines the slices and the centre circle in white.
     */
    public void setDefaultOutlineColor() {
        outlinePaint.setColor(0xFFFFFFFF);
    }

    /**
     * Puts the centre of the menu at the middle of the screen.
     */
    public void setCenterToScreenMiddle() {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        xPosition = metrics.widthPixels / 2;
        yPosition = metrics.heightPixels / 2;
    }

    /**
     * @param item the item shown, with its icon and name, in the centre circle
     */
    public void setCenterCircle(RadialMenuItem item) {
        centerCircle = item;
        centerIcon = loadIcon(item);
    }

    /**
     * Adds items to the ring shown when the menu opens, in slice order clockwise from the top.
     *
     * @param items the items to add
     */
    public void addMenuEntry(List<RadialMenuItem> items) {
        menuEntries.addAll(items);
        setRing(menuEntries);
    }

    /**
     * Shows the menu, with the ring given to addMenuEntry, over the whole window of the activity.
     *
     * @param anchor the view the menu was opened from; it may already be off the window, so it is
     *               not used for placement
     */
    public void show(View anchor) {
        setRing(menuEntries);
        ViewGroup window = (ViewGroup) ((Activity) getContext()).getWindow().getDecorView();
        // Ends the animation of an earlier dismiss, so this view is not drawn twice.
        window.clearDisappearingChildren();
        window.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        animator.animateIn(this, xPosition, yPosition, xPosition, yPosition, animationSpeed);
    }

    /**
     * Hides the menu; does nothing if it is not shown.
     */
    public void dismiss() {
        ViewGroup parent = (ViewGroup) getParent();
        if (parent != null) {
            animator.animateOut(this, xPosition, yPosition, xPosition, yPosition);
            parent.removeView(this);
        }
    }

    /**
     * Takes every touch while shown; a tap presses the slice or the centre circle under it.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int touched = itemAt(event.getX(), event.getY());
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                selected = touched;
                break;
            case MotionEvent.ACTION_UP:
                selected = NONE;
                if (touched == CENTER) {
                    centerCircle.press();
                } else if (touched != NONE) {
                    pressItem(ring.get(touched));
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                selected = NONE;
                break;
        }
        invalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float sweep = sweepAngle();
        int iconRadius = (innerRadius + outerRadius) / 2;
        for (int i = 0; i < ring.size(); i++) {
            float start = startAngle(i);
            RadialSectorPath slice = new RadialSectorPath(xPosition, yPosition, innerRadius, outerRadius, start, sweep);
            fillPaint.setColor(i == selected ? selectedColor : defaultColor);
            canvas.drawPath(slice, fillPaint);
            canvas.drawPath(slice, outlinePaint);
            Drawable icon = ringIcons.get(i);
            if (icon != null) {
                double middle = Math.toRadians(start + sweep / 2);
                drawIcon(canvas, icon, xPosition + (int) (iconRadius * Math.cos(middle)),
                        yPosition + (int) (iconRadius * Math.sin(middle)));
            }
        }
        if (centerCircle != null) {
            fillPaint.setColor(selected == CENTER ? selectedColor : defaultColor);
            canvas.drawCircle(xPosition, yPosition, centerRadius, fillPaint);
            canvas.drawCircle(xPosition, yPosition, centerRadius, outlinePaint);
            // Icon above the middle, name below it.
            if (centerIcon != null) {
                drawIcon(canvas, centerIcon, xPosition, yPosition - iconSize / 4);
            }
            canvas.drawText(centerCircle.getName(), xPosition,
                    yPosition + iconSize / 4 + textPaint.getTextSize(), textPaint);
        }
    }

    /**
     * Presses an item and makes its sub items, if any, the ring.
     */
    private void pressItem(RadialMenuItem item) {
        item.press();
        List<RadialMenuItem> subItems = item.getSubItems();
        if (subItems != null && !subItems.isEmpty()) {
            setRing(subItems);
            animator.animateIn(this, xPosition, yPosition, xPosition, yPosition, animationSpeed);
        }
    }

    private void setRing(List<RadialMenuItem> items) {
        ring = items;
        ringIcons.clear();
        for (RadialMenuItem item : items) {
            ringIcons.add(loadIcon(item));
        }
        selected = NONE;
        invalidate();
    }

    @SuppressWarnings("deprecation")
    private Drawable loadIcon(RadialMenuItem item) {
        return item.getIcon() == 0 ? null : getResources().getDrawable(item.getIcon());
    }

    private void drawIcon(Canvas canvas, Drawable icon, int x, int y) {
        icon.setBounds(x - iconSize / 2, y - iconSize / 2, x + iconSize / 2, y + iconSize / 2);
        icon.draw(canvas);
    }

    /**
     * @return index in the ring of the slice at x, y, CENTER for the centre circle, else NONE
     */
    private int itemAt(float x, float y) {
        float dx = x - xPosition;
        float dy = y - yPosition;
        if (centerCircle != null && dx * dx + dy * dy < centerRadius * centerRadius) {
            return CENTER;
        }
        for (int i = 0; i < ring.size(); i++) {
            if (RadialMenuAnimator.isTouchInSector(x, y, xPosition, yPosition, innerRadius, outerRadius,
                    Math.toRadians(startAngle(i)), Math.toRadians(sweepAngle()))) {
                return i;
            }
        }
        return NONE;
    }

    /**
     * @return sweep of one slice in degrees
     */
    private float sweepAngle() {
        return 360f / ring.size();
    }

    /**
     * Slice 0 is centred on 12 o'clock and the others follow clockwise, so later start
     * angles run past 360 degrees.
     *
     * @return start angle of slice i in degrees
     */
    private float startAngle(int i) {
        return 270 - sweepAngle() / 2 + i * sweepAngle();
    }
}

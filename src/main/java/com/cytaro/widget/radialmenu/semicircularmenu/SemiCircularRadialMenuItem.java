package com.cytaro.widget.radialmenu.semicircularmenu;

import android.graphics.drawable.Drawable;

/**
 * An item of the semicircular menu: an icon with a text under it.
 * If on pressed is not set, nothing will occur.
 */
public final class SemiCircularRadialMenuItem {

    private final String id;
    /**
     * Read by the menu when it draws the item.
     */
    final Drawable icon;
    final String text;
    OnPressListener listener = null;

    /**
     * @param id   identifier of the item in its menu
     * @param icon the icon shown
     * @param text the text shown under the icon
     */
    public SemiCircularRadialMenuItem(String id, Drawable icon, String text) {
        this.id = id;
        this.icon = icon;
        this.text = text;
    }

    /**
     * @return identifier of this item
     */
    public String getId() {
        return id;
    }

    /**
     * @param listener The listener that goes off when this item is tapped
     */
    public void setOnPressListener(OnPressListener listener) {
        this.listener = listener;
    }

    /**
     * The action run when the item is tapped while its menu is open.
     */
    public interface OnPressListener {
        void onPressed();
    }
}

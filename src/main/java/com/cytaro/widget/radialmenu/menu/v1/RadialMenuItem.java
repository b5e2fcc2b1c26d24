package com.cytaro.widget.radialmenu.menu.v1;

import android.util.Log;

import java.util.List;

/**
 * Represents an item (slice) in the radial menu.
 * <p/>
 * If the name is unspecified, it will be "Empty".
 * If the tag is not set, it will be null.
 * If on pressed is not set, nothing will occur.
 */
public final class RadialMenuItem implements SubItemsProvider {
    /**
     * A null name passed to the constructor keeps "Empty"; tag may stay null.
     */
    private String name = "Empty";
    private String tag = null;
    private int index = 0;
    /**
     * Null until setSubItems is called, so getSubItems can return null.
     */
    private List<RadialMenuItem> subItems = null;
    private OnItemPressListener listener = null;
    /**
     * Drawable resource id of the icon; 0 until setIcon is called, meaning no icon.
     */
    private int icon = 0;

    /**
     * Constructor to create a menu item.
     *
     * @param name The name of the object.
     * @param tag  String to be used as an identifier.
     */
    public RadialMenuItem(String name, String tag) {
        if (name != null)
            this.name = name;
        this.tag = tag;
    }


    /**
     * @param listener The listener that goes off when this item is pressed
     */
    public final void setListener(OnItemPressListener listener) {
        this.listener = listener;
    }

    /**
     * Sets the list of subitems, or the sub menu for this menu.
     *
     * @param subItems The list of subItems
     */
    public final void setSubItems(List<RadialMenuItem> subItems) {
        // Stores the caller's list itself, so later changes to it show through getSubItems.
        this.subItems = subItems;
    }

    /**
     * @param iconId drawable resource id of the icon shown on this item, or 0 for none
     */
    public final void setIcon(int iconId) {
        this.icon = iconId;
    }

    /**
     * @return drawable resource id of this item's icon, 0 if it has none
     */
    public final int getIcon() {
        return icon;
    }

    /**
     * @return name of this item, "Empty" if none was given
     */
    public final String getName() {
        return name;
    }

    /**
     * @return tag associated with this item
     */
    public final String getTag() {
        return tag;
    }


    /**
     * This method is called when Press is made.
     */
    public final void press() {
        // Logs on every press; without a listener the log is all that happens.
        Log.i(getClass().getName(), name + " menu pressed.");
        if (listener != null) {
            listener.onPressed();
        }
    }


    /**
     * Allows the programmer to create an item and assign it some action when it is
     * pressed. The same action can be given to many items; an item without an
     * {@link OnItemPressListener} does nothing when pressed.
     *
     * @see RadialMenuItem#setListener(OnItemPressListener)
     */
    public interface OnItemPressListener {
        public void onPressed();
    }


    /**
     * @return index tag of this item
     */
    public final int getIndex() {
        // Defaults to 0 until setIndex is called.
        return index;
    }


    /**
     * @param index Index tag that is required to be set
     */
    public final void setIndex(int index) {
        this.index = index;
    }


    /**
     * @return return list of submenu items
     */
    @Override
    public final List<RadialMenuItem> getSubItems() {
        return subItems;
    }

}

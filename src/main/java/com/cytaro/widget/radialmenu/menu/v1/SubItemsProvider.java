package com.cytaro.widget.radialmenu.menu.v1;

import java.util.List;

/**
 * Something that can hold a sub menu: a list of items that replaces the ring
 * when it is pressed.
 */
public interface SubItemsProvider {

    /**
     * @return the items of the sub menu, or null if there is none
     */
    List<RadialMenuItem> getSubItems();
}

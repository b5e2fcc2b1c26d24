/*
 * Checks the half-ring menu the drawing activity opens: it draws five items, hides the menu-up
 * button while it is open, and brings that button back when it closes. It also checks that the
 * menu still takes taps after being reopened. Static flags on DrawSpace and Draw are cleared
 * before each new activity, so state set by another test cannot carry over.
 */
package com.cytaro.widget.radialmenu.semicircularmenu;

import static org.junit.Assert.*;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import com.bralelio.draw.paint.Draw;
import com.bralelio.draw.paint.DrawSpace;
import com.bralelio.draw.paint.MenuTaps;
import com.bralelio.draw.paint.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SemiCircularRadialMenuTest {

    private Draw draw;

    @Before
    public void openDraw() {
        DrawSpace.menuShown = false;
        Draw.restored = false;
        Draw.imageChanged = false;
        draw = Robolectric.buildActivity(Draw.class).setup().get();
    }

    private Object bitmap(int id) {
        return ((BitmapDrawable) draw.getResources().getDrawable(id)).getBitmap();
    }

    /**
     * The list pairs each icon's bitmap with the label drawn after it, in the order drawn()
     * reports them.
     */
    private List<Object> fiveItems() {
        return Arrays.asList(bitmap(R.drawable.color_semicircle), "Camera", bitmap(R.drawable.more_options), "Dislike",
                bitmap(R.drawable.redo), "Info", bitmap(R.drawable.undo), "Refresh", bitmap(R.drawable.brushsize_ref),
                "Search");
    }

    @Test
    public void menuUpOpensFiveItemsAndCloseMenuBringsMenuUpBack() {
        MenuTaps.openSemicircle(draw);
        View menu = draw.findViewById(R.id.radial_menu);
        assertTrue(menu.isShown());
        assertEquals(fiveItems(), MenuTaps.drawn(menu));
        assertEquals(View.GONE, draw.findViewById(R.id.menu_up).getVisibility());
        draw.findViewById(R.id.closemenu).performClick();
        // Closing takes the menu view out of the hierarchy, so the lookup returns null.
        assertNull(draw.findViewById(R.id.radial_menu));
        assertEquals(View.VISIBLE, draw.findViewById(R.id.menu_up).getVisibility());
    }

    @Test
    public void reopeningKeepsFiveItemsThatStillTakeTaps() {
        // The menu is opened, closed and reopened, so the second menu must draw the same five
        // items with none added or lost.
        MenuTaps.openSemicircle(draw);
        draw.findViewById(R.id.closemenu).performClick();
        MenuTaps.openSemicircle(draw);
        assertEquals(fiveItems(), MenuTaps.drawn(draw.findViewById(R.id.radial_menu)));
        // Item 4, brushsize_ref, closes the menu and opens the dialog that holds the dial.
        MenuTaps.tapSemicircleItem(draw, 4);
        assertNull(draw.findViewById(R.id.radial_menu));
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.circular_seek));
        assertEquals(View.VISIBLE, draw.findViewById(R.id.menu_up).getVisibility());
    }
}

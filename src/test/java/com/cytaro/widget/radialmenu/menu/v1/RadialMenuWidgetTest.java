/*
 * Checks the circular menu the drawing activity opens over its canvas: the icons it draws, the
 * effect of tapping an item, the centre or empty space, and the sector hit test behind those taps.
 * Each test clears static flags on DrawSpace and Draw and then builds a new activity, since static
 * fields keep their values from one test to the next. Menu contents are compared as the list
 * MenuTaps.drawn returns: icon bitmaps in order, then a close icon and its label.
 */
package com.cytaro.widget.radialmenu.menu.v1;

import static org.junit.Assert.*;

import android.app.Dialog;
import android.graphics.drawable.BitmapDrawable;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.widget.TextView;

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
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RadialMenuWidgetTest {

    private Draw draw;

    @Before
    public void openPie() {
        DrawSpace.saved = false;
        DrawSpace.menuShown = false;
        Draw.restored = false;
        Draw.imageChanged = false;
        draw = Robolectric.buildActivity(Draw.class).setup().get();
        MenuTaps.openPie(draw);
    }

    /**
     * The expected list holds one bitmap per icon in the given order, then the close icon's bitmap
     * and the text Close.
     */
    private List<Object> ring(int... icons) {
        List<Object> out = new ArrayList<Object>();
        for (int id : icons) {
            out.add(bitmap(id));
        }
        out.add(bitmap(android.R.drawable.ic_menu_close_clear_cancel));
        out.add("Close");
        return out;
    }

    private Object bitmap(int id) {
        // The resource drawable is unwrapped to its bitmap so expected lists compare with what the
        // menu drew.
        return ((BitmapDrawable) draw.getResources().getDrawable(id)).getBitmap();
    }

    private String toolName() {
        return ((TextView) draw.findViewById(R.id.toolname)).getText().toString();
    }

    @Test
    public void moreOptionsShowsEightItemsAndCloseOverCanvas() {
        RadialMenuWidget pie = MenuTaps.pie(draw);
        ViewGroup window = (ViewGroup) draw.getWindow().getDecorView();
        // The menu must be the decor view's last child, so it lies above the canvas, and it must
        // be as tall as the window.
        assertSame(pie, window.getChildAt(window.getChildCount() - 1));
        assertTrue(pie.isShown());
        assertEquals(window.getHeight(), pie.getHeight());
        assertEquals(ring(R.drawable.newfile, R.drawable.brush, R.drawable.savetosd, R.drawable.eraser,
                R.drawable.image, R.drawable.setings, R.drawable.share, R.drawable.set_as_wallpaper),
                MenuTaps.drawn(pie));
    }

    @Test
    public void itemsRunTheirListenersAndCentreCloses() {
        // Tapping the centre closes the menu, and each item tap is expected to close it too, so it
        // is reopened before every tap.
        MenuTaps.tapPieCentre(draw);
        assertNull(MenuTaps.pie(draw));
        MenuTaps.openPie(draw);
        // Item indices count from 0 in ring order, so 2 is savetosd and 3 is eraser.
        MenuTaps.tapPieItem(draw, 2);
        assertTrue(DrawSpace.saved);
        assertEquals("Your Sketched is attached on album DrawingPad", ShadowToast.getTextOfLatestToast());
        assertNull(MenuTaps.pie(draw));
        MenuTaps.openPie(draw);
        MenuTaps.tapPieItem(draw, 3);
        assertEquals("Eraser", toolName());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertNull(MenuTaps.pie(draw));
    }

    @Test
    public void brushOpensFifteenBrushesAndSelectsOne() {
        // Item 1 is brush; it replaces the ring with fifteen brush icons, each read as its own
        // bitmap.
        MenuTaps.tapPieItem(draw, 1);
        assertEquals(ring(R.drawable.chromium1, R.drawable.wheeldraw1, R.drawable.dashedline1, R.drawable.furish1,
                R.drawable.gridy1, R.drawable.longfur1, R.drawable.threads1, R.drawable.sketchy1, R.drawable.slinky1,
                R.drawable.square1, R.drawable.web1, R.drawable.makup1, R.drawable.rectangular1,
                R.drawable.circlechain1, R.drawable.simple1), MenuTaps.drawn(MenuTaps.pie(draw)));
        // Index 7 of the brush ring is sketchy1. Choosing it sets the tool name, gives the tool
        // icon the sketchy2 bitmap, opens the size dialog with its dial and closes the menu.
        MenuTaps.tapPieItem(draw, 7);
        assertEquals("Sketchy", toolName());
        assertSame(bitmap(R.drawable.sketchy2),
                ((BitmapDrawable) draw.findViewById(R.id.toolicon).getBackground()).getBitmap());
        Dialog size = ShadowDialog.getLatestDialog();
        assertTrue(size.isShowing());
        assertNotNull(size.findViewById(R.id.circular_seek));
        assertNull(MenuTaps.pie(draw));
    }

    @Test
    public void tapOutsideSlicesChangesNothing() {
        RadialMenuWidget pie = MenuTaps.pie(draw);
        List<Object> before = MenuTaps.drawn(pie);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The drawn list, the latest dialog and the toast count are captured so the checks after
        // the two taps can show that nothing happened.
        int toasts = ShadowToast.shownToastCount();
        DisplayMetrics m = draw.getResources().getDisplayMetrics();
        // The tap distances are fractions of the shorter screen side, so the taps land in the same
        // zones on any screen size.
        int side = Math.min(m.widthPixels, m.heightPixels);
        // Beyond the ring, and between the centre circle and the ring.
        MenuTaps.tap(draw, m.widthPixels / 2, m.heightPixels / 2 + side * 0.45f);
        MenuTaps.tap(draw, m.widthPixels / 2 + side * 0.1375f, m.heightPixels / 2);
        assertSame(pie, MenuTaps.pie(draw));
        assertEquals(before, MenuTaps.drawn(pie));
        assertSame(dialog, ShadowDialog.getLatestDialog());
        assertEquals(toasts, ShadowToast.shownToastCount());
        assertFalse(DrawSpace.saved);
        // The tool name still reads Chromium, so no brush was chosen.
        assertEquals("Chromium", toolName());
    }

    private static boolean at(double x, double y, double start) {
        // The sector is centred at (100, 100) and lies between radii 10 and 20, running from start
        // for 1 radian.
        return RadialMenuAnimator.isTouchInSector(x, y, 100, 100, 10, 20, start, 1);
    }

    private static boolean atAngle(double angle, double start) {
        // The point is 15 px from the centre, midway between the radii, with the angle measured on
        // screen axes where y grows downward.
        return at(100 + 15 * Math.cos(angle), 100 + 15 * Math.sin(angle), start);
    }

    @Test
    public void sectorWrapsPastTwoPi() {
        // 5.5 to 6.5 crosses 2π; a start of 2π + 0.2 is taken as 0.2.
        assertTrue(atAngle(5.6, 5.5));
        assertTrue(atAngle(0.1, 5.5));
        // The sector ends at 6.5 − 2π ≈ 0.217, so 0.3 falls outside it and 0.1 falls inside.
        assertFalse(atAngle(0.3, 5.5));
        assertFalse(atAngle(5.4, 5.5));
        assertTrue(atAngle(0.3, 2 * Math.PI + 0.2));
        assertTrue(atAngle(1.1, 2 * Math.PI + 0.2));
        // A start of 2π + 0.2 acts as 0.2, so the sector spans 0.2 to 1.2: 1.1 is inside and 0.1
        // is outside.
        assertFalse(atAngle(0.1, 2 * Math.PI + 0.2));
    }

    @Test
    public void sectorHoldsOnlyTheRingBetweenItsRadii() {
        // Straight down (π/2) in a sector from 1 to 2 rad; both rims are outside.
        assertTrue(at(100, 115, 1));
        // A distance of 5 is inside the inner radius and 25 is beyond the outer. Exactly 10 and
        // exactly 20 are rejected as well, so both bounds are strict.
        assertFalse(at(100, 105, 1));
        assertFalse(at(100, 125, 1));
        assertFalse(at(100, 110, 1));
        assertFalse(at(100, 120, 1));
    }
}

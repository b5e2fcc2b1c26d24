/*
 * Tests the circular size dial in two settings. Inside the drawing activity it changes the brush
 * or eraser size only when Apply is pressed; on its own it holds its value between 0 and its max.
 * turn feeds the dial synthetic drags, sizeDial opens it from the semicircle menu, dial finds it
 * in the latest dialog and checks what it draws, and press clicks a dialog button and requires the
 * dialog to close.
 */
package com.cytaro.widget.radialmenu.progress.widget;

import static org.junit.Assert.*;

import android.app.Dialog;
import android.view.MotionEvent;
import android.widget.TextView;

import com.bralelio.draw.paint.Draw;
import com.bralelio.draw.paint.DrawSpace;
import com.bralelio.draw.paint.MenuTaps;
import com.bralelio.draw.paint.PaintThread;
import com.bralelio.draw.paint.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RadialProgressWidgetTest {

    @Before
    public void reset() {
        DrawSpace.menuShown = DrawSpace.saved = false;
    }

    /** Drags round the dial from one angle to another, clockwise from the top, in 10 degree steps. */
    static void turn(RadialProgressWidget dial, int from, int to) {
        // Touch points sit half a radius from the centre of a square view, with the angle
        // clockwise from 12 o'clock: x = c + c·sin/2 and y = c − c·cos/2. For a 200 px dial, 90
        // degrees is (150, 100).
        float c = dial.getWidth() / 2f;
        // The loop stops only when a equals to, so to − from must be a multiple of 10.
        for (int a = from, step = to > from ? 10 : -10; ; a += step) {
            double r = Math.toRadians(a);
            int action = a == from ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            dial.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, c + c * (float) Math.sin(r) / 2, c - c * (float) Math.cos(r) / 2, 0));
            if (a == to) {
                dial.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
                return;
            }
        }
    }

    static RadialProgressWidget sizeDial(Draw d, String shows) {
        MenuTaps.openSemicircle(d);
        // Item 4 of the five-item semicircle is brushsize_ref.
        MenuTaps.tapSemicircleItem(d, 4);
        return dial(shows);
    }

    static RadialProgressWidget dial(String shows) {
        // Running the main looper first lets any work the dialog posted finish before the dial is
        // read.
        ShadowLooper.idleMainLooper();
        RadialProgressWidget dial = (RadialProgressWidget) ShadowDialog.getLatestDialog().findViewById(R.id.circular_seek);
        // shows is the comma-joined text the dial should draw: the value first, then its label.
        assertEquals(Arrays.asList(shows.split(",")), MenuTaps.drawn(dial));
        return dial;
    }

    static void press(int button) {
        Dialog d = ShadowDialog.getLatestDialog();
        d.findViewById(button).performClick();
        assertFalse(d.isShowing());
    }

    @Test
    public void brushSizeDialSetsTheSizeOnApplyOnly() {
        Draw d = Robolectric.buildActivity(Draw.class).setup().get();
        PaintThread control = ((DrawSpace) d.findViewById(R.id.drawspace)).getControl();
        TextView label = (TextView) d.findViewById(R.id.toolsize);
        // A quarter turn from 3 o'clock to 6 o'clock is expected to set the size to 25, but only
        // once Apply is pressed.
        turn(sizeDial(d, control.size + ",BrushSize"), 90, 180);
        press(R.id.apply);
        assertEquals(25, control.size);
        assertEquals("Size: 25", label.getText().toString());
        // Picking the eraser opens the dial by itself, already showing 25 under the eraser label.
        d.eraserItem.press();
        dial("25,Eraser size");
        press(R.id.cancel);
        CharSequence shown = label.getText();
        // A turn ended by Cancel must leave both the size and the label text as they were.
        turn(sizeDial(d, "25,Eraser size"), 270, 300);
        press(R.id.cancel);
        assertEquals(25, control.size);
        assertEquals(shown, label.getText());
    }

    @Test
    public void valueStaysBetweenZeroAndMax() {
        RadialProgressWidget dial = new RadialProgressWidget(RuntimeEnvironment.getApplication(), null);
        // The dial is laid out by hand at 200 by 200, because no activity measures this standalone
        // view.
        dial.layout(0, 0, 200, 200);
        dial.setMaxValue(50);
        List<Integer> told = new ArrayList<>();
        dial.setOnRadialViewValueChanged(told::add);
        // Past the top either way, the dial stops at the end it came from.
        turn(dial, 300, 400);
        assertEquals(50, (int) told.get(told.size() - 1));
        turn(dial, 60, -40);
        assertEquals(0, (int) told.get(told.size() - 1));
        for (int v : told)
            assertTrue(v >= 0 && v <= 50);
        // Values set directly are limited as well: 80 is drawn as 50 and −5 as 0.
        dial.setCurrentValue(80);
        assertEquals("50", MenuTaps.drawn(dial).get(0));
        dial.setCurrentValue(-5);
        assertEquals("0", MenuTaps.drawn(dial).get(0));
    }
}

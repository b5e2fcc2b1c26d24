/*
 * Tests the colour picker inside the drawing activity and on its own, under Robolectric. find
 * locates the ColorPicker in a dialog's view tree. touch taps it at fractions of its size.
 * strokeColour draws a short stroke on the drawing space and reads the paint colour the stroke
 * used. pick chains these steps: it opens the semicircle menu, taps its colour item, changes the
 * colour in the dialog, presses OK or cancel, and checks which colour the next stroke gets.
 */
package com.bralelio.draw.paint;

import static org.junit.Assert.*;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ColorPickerTest {

	@Before
	public void reset() {
		// These flags are static, so they outlive each activity; clearing them keeps one test's
		// state out of the next.
		DrawSpace.menuShown = DrawSpace.saved = Draw.restored = Draw.imageChanged = false;
	}

	static ColorPicker find(View v) {
		if (v instanceof ColorPicker)
			return (ColorPicker) v;
		// Depth-first search: the loop only runs while v is a ViewGroup, and the first ColorPicker
		// found is returned, or null when the tree holds none.
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++)
			if (find(((ViewGroup) v).getChildAt(i)) != null)
				return find(((ViewGroup) v).getChildAt(i));
		return null;
	}

	// A finger down and up at fractions of the view's size.
	static void touch(View v, float fx, float fy) {
		// Coordinates are relative to the view, so on a 200-wide view fx 0.4 lands at x 80.
		for (int action : new int[] { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP })
			v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, v.getWidth() * fx, v.getHeight() * fy, 0));
	}

	static int strokeColour(Draw d) {
		View space = d.findViewById(R.id.drawspace);
		// x is 50 + action * 20, so DOWN (0) is at 50, MOVE (2) at 90 and UP (1) at 70, all at y
		// 60.
		for (int action : new int[] { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP })
			space.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 50 + action * 20, 60, 0));
		return d.drawSpace.getControl().paint.getColor();
	}

	// Picks a colour in the picker the colour item opens; OK or cancel then.
	static void pick(Draw d, int before, boolean ok) {
		// Item 0 of the semicircle is the colour item; idling the looper lets the dialog it posts
		// show before it is fetched.
		MenuTaps.openSemicircle(d);
		MenuTaps.tapSemicircleItem(d, 0);
		ShadowLooper.idleMainLooper();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		ColorPicker picker = find(dialog.getWindow().getDecorView());
		assertEquals(before, picker.getColor());
		// OK taps 0.4 across and cancel 0.8, so the second pick, which opens on the first pick's
		// colour, still lands on a different one for the next check.
		touch(picker, ok ? .4f : .8f, .3f);
		assertNotEquals(before, picker.getColor());
		dialog.getButton(ok ? AlertDialog.BUTTON_POSITIVE : AlertDialog.BUTTON_NEGATIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertFalse(dialog.isShowing());
		// After OK the stroke takes the picked colour; after cancel it keeps the colour the picker
		// opened with.
		assertEquals(ok ? picker.getColor() : before, strokeColour(d));
	}

	@Test
	public void chosenColourPaintsTheNextStrokeAndCancelKeepsTheOld() {
		Draw d = Robolectric.buildActivity(Draw.class).setup().get();
		pick(d, d.drawSpace.getControl().paint.getColor(), true);
		// Starting from the colour the first pick chose shows that cancel keeps the OK'd colour
		// rather than any default.
		pick(d, d.drawSpace.getControl().paint.getColor(), false);
	}

	@Test
	public void pickerReturnsTheColourItWasSetTo() {
		ColorPicker p = new ColorPicker(RuntimeEnvironment.getApplication());
		// Before any layout the alpha of 0x80 survives the round trip.
		p.setColor(0x80123456);
		assertEquals(0x80123456, p.getColor());
		// Measuring with 0, 0 (unspecified) lets the picker choose its own size, which the bitmap
		// below needs.
		p.measure(0, 0);
		p.layout(0, 0, p.getMeasuredWidth(), p.getMeasuredHeight());
		p.setColor(0xFF123456);
		Bitmap b = Bitmap.createBitmap(p.getWidth(), p.getHeight(), Bitmap.Config.ARGB_8888);
		p.draw(new Canvas(b));
		// Its swatch shows it.
		assertEquals(0xFF123456, b.getPixel(p.getWidth() / 2, p.getHeight() - 2));
		assertEquals(0xFF123456, p.getColor());
		// A tap at the centre replaces the set colour, and a later setColor overrides the tap.
		touch(p, .5f, .5f);
		assertNotEquals(0xFF123456, p.getColor());
		p.setColor(0x80123456);
		assertEquals(0x80123456, p.getColor());
	}
}

package com.bralelio.draw.paint;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.cytaro.widget.radialmenu.menu.v1.RadialMenuWidget;

import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

// Taps the drawing screen's menus through real touch events.
public final class MenuTaps {

	public static void openSemicircle(Draw draw) {
		draw.findViewById(R.id.menu_up).performClick();
		settle(draw);
	}

	// 0 colour, 1 more options, 2 redo, 3 undo, 4 brush size
	public static void tapSemicircleItem(Draw draw, int index) {
		View menu = draw.findViewById(R.id.radial_menu);
		int[] at = new int[2];
		menu.getLocationInWindow(at);
		// Items sit on a half circle round the bottom middle, 0.65 of its radius out.
		float w = menu.getWidth(), h = menu.getHeight(), r = Math.min(w / 2, h) * 0.65f;
		double a = Math.toRadians(180 + (index + 0.5) * 36);
		tap(draw, at[0] + w / 2 + (float) (r * Math.cos(a)), at[1] + h + (float) (r * Math.sin(a)));
	}

	public static void openPie(Draw draw) {
		openSemicircle(draw);
		tapSemicircleItem(draw, 1);
	}

	// Slice 0 is at 12 o'clock, the others clockwise; every slice has an icon.
	public static void tapPieItem(Draw draw, int index) {
		int n = -1;
		for (Object o : drawn(pie(draw)))
			if (o instanceof Bitmap)
				n++;
		double a = Math.toRadians(270 + index * 360.0 / n);
		DisplayMetrics m = draw.getResources().getDisplayMetrics();
		// Halfway across the ring, which runs from 0.15 to 0.4 of the shorter side.
		float r = Math.min(m.widthPixels, m.heightPixels) * 0.28f;
		tap(draw, m.widthPixels / 2 + (float) (r * Math.cos(a)), m.heightPixels / 2 + (float) (r * Math.sin(a)));
	}

	public static void tapPieCentre(Draw draw) {
		DisplayMetrics m = draw.getResources().getDisplayMetrics();
		tap(draw, m.widthPixels / 2, m.heightPixels / 2);
	}

	// The pie on the window, or null when not shown.
	public static RadialMenuWidget pie(Draw draw) {
		ViewGroup d = (ViewGroup) draw.getWindow().getDecorView();
		for (int i = 0; i < d.getChildCount(); i++)
			if (d.getChildAt(i) instanceof RadialMenuWidget)
				return (RadialMenuWidget) d.getChildAt(i);
		return null;
	}

	// A down and an up at x, y of the window.
	public static void tap(Draw draw, float x, float y) {
		long t = SystemClock.uptimeMillis();
		draw.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		draw.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
		settle(draw);
	}

	// What v draws, in order: the bitmaps of its icons and its texts.
	public static List<Object> drawn(View v) {
		final List<Object> out = new ArrayList<Object>();
		v.draw(new Canvas(Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888)) {
			@Override
			public void drawBitmap(Bitmap b, Rect src, Rect dst, Paint p) {
				out.add(b);
			}

			@Override
			public void drawText(String text, float x, float y, Paint p) {
				out.add(text);
			}
		});
		return out;
	}

	// Runs what was posted and lays out views added since.
	static void settle(Draw draw) {
		ShadowLooper.idleMainLooper();
		View d = draw.getWindow().getDecorView();
		d.measure(View.MeasureSpec.makeMeasureSpec(d.getWidth(), View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(d.getHeight(), View.MeasureSpec.EXACTLY));
		d.layout(0, 0, d.getWidth(), d.getHeight());
	}
}

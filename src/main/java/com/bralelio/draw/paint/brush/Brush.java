package com.bralelio.draw.paint.brush;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;

import java.util.Random;

/** Contains a set of tools for drawing shapes */
public abstract class Brush {
	/** Reusable objects shared by brushes */
	public static final Path path = new Path();
	/**
	 * These are static, so one instance is shared by every brush. Particle also draws its drag
	 * from this random.
	 */
	public static final Random random = new Random();
	public static final Rect bounds = new Rect();

	/**
	 * Some brushes change the given Paint in place, while others copy it first.
	 */
	public abstract void setPaint(Paint paint);
	/** Draws the brush and updates state to last position drawn to */
	public abstract void drawTo(Canvas canvas, float x, float y);
	/** Updates the last drawn to position without drawing */
	public abstract void moveTo(float x, float y);
	public abstract void finish();
	public abstract Brush copy();
}

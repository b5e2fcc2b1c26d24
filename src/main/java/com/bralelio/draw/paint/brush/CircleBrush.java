/*
 * Draws a random number of concentric stroked rings, centred in the 50 px grid cell that holds
 * each new point. The ring spacing comes from the distance moved since the previous point.
 */
package com.bralelio.draw.paint.brush;

import android.graphics.Canvas;
import android.graphics.Paint;

public final class CircleBrush extends Brush {
	
	private Paint paint = null;
	private float lastX; 
	private float lastY; 
	
	@Override
	public void setPaint(Paint paint) {
		this.paint = paint;
		if (paint.getStrokeWidth() * 0.3f > 1)
			this.paint.setStrokeWidth(paint.getStrokeWidth() * 0.3f);
		this.paint.setStyle(Paint.Style.STROKE);
		this.paint.setAlpha(150);
	}

	@Override
	public void drawTo(Canvas canvas, float x, float y) {
		final float dx = x - lastX;
		final float dy = y - lastY;
		final double dist = Math.sqrt(dx * dx + dy * dy);
		final int interval = (int)(dist*2);
		// Example: x = 73 gives floor(1.46) * 50 + 25 = 75, the cell centre.
		final int cx = (int) (Math.floor(x / 50f) * 50d + 25);
		final int cy = (int) (Math.floor(y / 50f) * 50d + 25);
		final int rings = random.nextInt(9) + 1;
		// This is integer division: a 20 px move gives interval 40, and 3 rings give radii 39, 26
		// and 13; when interval is below rings, every radius is 0.
		final int dr = interval / rings;
		for(int i = 0; i < rings; i++)
			canvas.drawCircle(cx, cy, (rings-i)*dr, paint);
		lastX = x;
		lastY = y;

	}

	@Override
	public void moveTo(float x, float y) {
		lastX = x;
		lastY = y;
	}
	
	@Override
	public void finish() {	}
	
	@Override
	public Brush copy() { return new CircleBrush(); }
}

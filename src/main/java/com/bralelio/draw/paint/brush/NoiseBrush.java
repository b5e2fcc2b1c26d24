/*
 * Draws a segment from the previous point to each new one, and sometimes links the new point
 * straight to earlier points near it. Stored points pile up in pointsX and pointsY.
 */
package com.bralelio.draw.paint.brush;

import android.graphics.Canvas;
import android.graphics.Paint;

public final class NoiseBrush extends Brush {
	private Paint paint = null;
	private float lastX; 
	private float lastY; 
	private FloatList pointsX = new FloatList();
	private FloatList pointsY = new FloatList();
	 
	
	@Override
	public void setPaint(Paint paint) {
		this.paint = paint;
	}

	@Override
	public void drawTo(Canvas canvas, float x, float y) {
		pointsX.add(x);
		pointsY.add(y);		
		canvas.drawLine(lastX, lastY, x, y, paint);
		final FloatList.Reader readX = pointsX.reader();
		final FloatList.Reader readY = pointsY.reader();
		while (readX.hasNext())
		{
			final float x1 = readX.next();
			final float y1 = readY.next();

			final float dx = x1 - x;
			final float dy = y1 - y;
			// 2500 is 50 squared, so only points within 50 px qualify, each with a 10% chance.
			if (dx * dx + dy * dy < 2500f && random.nextFloat() > 0.9)
				canvas.drawLine(x, y, x1, y1, paint);
		}
		lastX = x;
		lastY = y;
	}

	@Override
	public void moveTo(float x, float y) {
			lastX = x;
			lastY = y;
	}
	
	@Override
	public void finish() { }
	
	@Override
	public Brush copy() { return new NoiseBrush(); }
}

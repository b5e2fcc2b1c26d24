/*
 * Draws a segment from the previous point to each new one, then short strokes across nearby
 * earlier points of the stroke. Every point goes into pointsX and pointsY; nothing here clears
 * them, so each call scans all the points seen so far.
 */
package com.bralelio.draw.paint.brush;

import android.graphics.Canvas;
import android.graphics.Paint;

public final class FurBrush extends Brush {
	
	
	private Paint paint = null;
	private float lastX; 
	private float lastY; 
	private FloatList pointsX = new FloatList();
	private FloatList pointsY = new FloatList();
	
	
	@Override
	public void setPaint(Paint paint) {
		this.paint = paint;
		this.paint.setAlpha(150);
	}

	@Override
	public void drawTo(Canvas canvas, float x, float y) {
		pointsX.add(x);
		pointsY.add(y);		
		// Sets a random alpha from 0 to 254 on the shared Paint for this call's lines.
		paint.setAlpha(random.nextInt(255));
		canvas.drawLine(lastX, lastY, x, y, paint);
		final FloatList.Reader readX = pointsX.reader();
		final FloatList.Reader readY = pointsY.reader();
		while (readX.hasNext())
		{
			final float x1 = readX.next();
			final float y1 = readY.next();

			final float diffX = x1 - x;
			final float diffY = y1 - y;
			final float dist = (diffX * diffX + diffY * diffY); 
			// Points within about 44.7 px draw with a chance of 1 - dist / 2000. For example, a
			// point 20 px away gives 400 / 2000, so an 80% chance.
			if (dist < 2000f && random.nextFloat() > dist / 2000f)
			{
				canvas.drawLine(x1 + diffX * 0.5f, y1 + diffY * 0.5f, x1 - diffX * 0.5f, y1 - diffY * 0.5f, paint);
			}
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
	public Brush copy() { return new FurBrush(); }
}

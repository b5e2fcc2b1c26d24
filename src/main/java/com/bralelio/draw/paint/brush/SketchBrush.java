/*
 * Draws a segment from the previous point to each new one, plus lines toward earlier nearby points
 * of the stroke. All points are kept in pointsX and pointsY and scanned on every call.
 */
package com.bralelio.draw.paint.brush;

import android.graphics.Canvas;
import android.graphics.Paint;

public final class SketchBrush extends Brush {
	
	
	private Paint paint = null;
	private float lastX; 
	private float lastY; 
	private FloatList pointsX = new FloatList();
	private FloatList pointsY = new FloatList();

	@Override
	public void setPaint(Paint paint) {
		this.paint = paint;
		this.paint.setAlpha(140);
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

			final float diffX = x1 - x;
			final float diffY = y1 - y;
			final float dist = (diffX * diffX + diffY * diffY); 
			// The chance is 1 - dist / 2000, which is zero from 2000 up, so only points within
			// about 44.7 px can draw.
			if (dist < 4000f && random.nextFloat() > dist / 2000f)
			{
				// The line covers the middle 40% of the segment between the two points.
				canvas.drawLine(x + diffX * 0.3f, y + diffY * 0.3f, x1 - diffX * 0.3f, y1 - diffY * 0.3f, paint);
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
	public void finish() {	}
	
	@Override
	public Brush copy() { return new SketchBrush(); }
}

/*
 * Scatters short lines between each new point and earlier nearby points of the stroke, with no
 * segment along the path itself. moveTo does nothing, and stored points are never removed.
 */
package com.bralelio.draw.paint.brush;

import android.graphics.Canvas;
import android.graphics.Paint;

public final class ScatterBrush extends Brush {
	
	private Paint paint = null;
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
		final FloatList.Reader readX = pointsX.reader();
		final FloatList.Reader readY = pointsY.reader();
		while (readX.hasNext())
		{
			final float x1 = readX.next();
			final float y1 = readY.next();
			final float ratio = random.nextFloat();
			final float diffX = x1 - x;
			final float diffY = y1 - y;
			final float dist = (diffX * diffX + diffY * diffY); 
			// Points within about 63 px qualify, each with a chance of 1 - dist / 4000.
			if (dist < 4000f && random.nextFloat() > dist / 4000f)
			{
			// Both ends lie on the segment to the stored point: one a random fraction out from the
			// new point, the other the same fraction back from the stored point, each nudged by up
			// to 2 px.
			canvas.drawLine(x + diffX * ratio, y + diffY * ratio, random.nextFloat() * 2.0f + (x1 - diffX * ratio), random.nextFloat() * 2.0f + (y1 - diffY * ratio), paint);
			}
		}


	}

	@Override
	public void moveTo(float x, float y) {

	}
	
	@Override
	public void finish() {	}
	
	@Override
	public Brush copy() { return new ScatterBrush(); }
}

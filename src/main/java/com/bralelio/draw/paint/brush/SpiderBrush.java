/*
 * Draws a segment from the previous point to each new one on a copy of the given Paint. Then it
 * links the new point to every earlier stroke point within reach, using faint random-coloured
 * lines. Points pile up in pointsX and pointsY and are all scanned on each call.
 */
package com.bralelio.draw.paint.brush;

import android.graphics.Canvas;
import android.graphics.Paint;

public final class SpiderBrush extends Brush {
	
	private Paint paint = null;
	private float lastX; 
	private float lastY; 
	private FloatList pointsX = new FloatList();
	private FloatList pointsY = new FloatList();
	private Paint linePaint;
	
	public SpiderBrush() {
		super();
		
		// linePaint is separate from the caller's Paint, and only its colour changes from line to
		// line.
		linePaint = new Paint();
		linePaint.setAntiAlias(true);
	}
	
	@Override
	public void setPaint(Paint paint) {
		// we need to copy the paint so that we don't modify the original for future brush uses
		this.paint = new Paint(paint);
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
			// 1000 is about 31.6 px squared. Each such point always draws over the middle 60% of
			// the segment, at alpha 35, with each colour channel from 0 to 254.
			if (dist < 1000f)
			{
				linePaint.setARGB(35, random.nextInt(255), random.nextInt(255), random.nextInt(255));
				canvas.drawLine(x + diffX * 0.2f, y + diffY * 0.2f, x1 - diffX * 0.2f, y1 - diffY * 0.2f, linePaint);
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
	public void finish() {
	}
	
	@Override
	public Brush copy() { return new SpiderBrush(); }
}

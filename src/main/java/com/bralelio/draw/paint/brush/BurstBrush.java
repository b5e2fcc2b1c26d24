package com.bralelio.draw.paint.brush;

import android.graphics.Canvas;
import android.graphics.Paint;

public final class BurstBrush extends Brush {
	private Paint paint = null;

	
	@Override
	public void setPaint(Paint paint)
	{
		// we need to copy the paint so that we don't modify the original for future brush uses
		this.paint = new Paint(paint);
		this.paint.setStrokeWidth(2);
	}
	
	@Override
	public void finish() {
	}

	@Override
	public void drawTo(Canvas canvas, float x, float y) {
		
			// Rounds to the nearest multiple of 100. Every line ends at that grid point.
			final float cx = Math.round(x / 100f) * 100;
			final float cy = Math.round(y / 100f) * 100;

			// For x = 130, cx is 100 and dx is -300, so the start points fall between 130 and
			// -170.
			final float dx = (cx - x) * 10f;
			final float dy = (cy - y) * 10f;

			
			for (int i = 0; i < 40; i++)
			{
				canvas.drawLine(x + random.nextFloat() * dx, y + random.nextFloat() * dy, cx, cy, paint);
			}
		
		
	}

	/**
	 * Keeps no position, so moveTo has nothing to do.
	 */
	@Override
	public void moveTo(float x, float y) {

	}
	
	@Override
	public Brush copy() { return new BurstBrush(); }
	
}

/*
 * Draws straight dashed segments from the previous point to each new one, and moveTo sets where
 * the next segment starts.
 */
package com.bralelio.draw.paint.brush;

import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;

public final class DashedBrush extends Brush {
	
	private Paint paint = null;
	private float lastX; 
	private float lastY; 
	
	
	@Override
	public void setPaint(Paint paint) {
		this.paint = paint;
		this.paint.setStyle(Paint.Style.STROKE);
		float[] intervals = new float[]{10.0f, 20.0f};
		// Dashes are 10 px on and 20 px off from phase 0, and the effect stays on the passed Paint
		// after this brush is done.
		this.paint.setPathEffect(new DashPathEffect(intervals, 0));
	}

	@Override
	public void drawTo(Canvas canvas, float x, float y) {
			canvas.drawLine(lastX, lastY, x, y, paint);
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
	public Brush copy() { return new DashedBrush(); }
}

/*
 * Outlines a rectangle from the point given to moveTo to each point passed to drawTo. It uses the
 * shared static bounds Rect with coordinates truncated to int.
 */
package com.bralelio.draw.paint.brush;

import android.graphics.Canvas;
import android.graphics.Paint;

public final class RectBrush extends Brush {
	public int startX; 
	public int startY;
	private Paint paint = null;
	float lastX=0;
	float lastY=0;	
	
	@Override
	public void setPaint(Paint paint) {
		this.paint = paint;
		this.paint.setStyle(Paint.Style.STROKE);
		// The stroke width becomes 30% of the passed Paint's width, changed in place.
		this.paint.setStrokeWidth(paint.getStrokeWidth() * 0.3f);
	}

	@Override
	public void drawTo(Canvas canvas, float x, float y) {
		bounds.set(startX, startY, (int)x, (int)y);
		canvas.drawRect(bounds, paint);
		lastX = x;
		lastY = y;
	}

	@Override
	public void moveTo(float x, float y) {
		bounds.set((int)x, (int)y, (int)x, (int)y);
		startX = (int)x;
		startY = (int)y;
		lastX = x;
		lastY = y;
	}
	
	@Override
	public void finish() {	}
	
	@Override
	public Brush copy() { return new RectBrush(); }
}

/*
 * Clears pixels along the pointer path by drawing transparent lines from the previous point to
 * each new one, on a private copy of the given Paint at double width.
 */
package com.bralelio.draw.paint.brush;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

public final class EraserBrush extends Brush {
	
	private Paint paint = null;
	private float lastX; 
	private float lastY; 
 
	
	@Override
	public void setPaint(Paint paint) {
		// we need to copy the paint so that we don't modify the original for future brush uses
		this.paint = new Paint(paint);
		this.paint.setStrokeCap(Paint.Cap.ROUND);
		this.paint.setStrokeWidth(paint.getStrokeWidth() * 2.0f);
		this.paint.setColor(Color.TRANSPARENT);
		// SRC mode writes the transparent colour in place of the destination pixels instead of
		// blending over them, and that is what erases.
		this.paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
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
	public Brush copy() { return new EraserBrush(); }
}

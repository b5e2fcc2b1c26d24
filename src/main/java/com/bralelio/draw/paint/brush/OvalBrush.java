package com.bralelio.draw.paint.brush;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

/**
 * Draws a stroked oval centred on each new point, rotated by angle around that point; the previous
 * point only sets the oval's size.
 */
public final class OvalBrush extends Brush {
	
	private Paint paint = null;
	private RectF oval = new RectF();
	private float angle;
	private float lastX; 
	private float lastY; 
	
	
	@Override
	public void setPaint(Paint paint) {
		this.paint = paint;
		this.paint.setStrokeWidth(paint.getStrokeWidth() * 0.5f);
		this.paint.setStyle(Paint.Style.STROKE);
		this.paint.setAlpha(150);
	}

	@Override
	public void drawTo(Canvas canvas, float x, float y) {
			// save and restore keep the rotation from affecting later drawing. angle is read as
			// radians and converted to degrees.
			canvas.save(Canvas.MATRIX_SAVE_FLAG);
			canvas.rotate((float)((angle * 180) / Math.PI), x, y);
			// The half-widths come from the previous absolute coordinates, not from the move: a
			// previous point at (400, 200) gives an oval 100 wide and 50 tall.
			oval.left = x - lastX / 8;
			oval.right = x + lastX / 8;
			oval.top = y - lastY / 8;
			oval.bottom = y + lastY / 8;
			canvas.drawOval(oval, paint);
			canvas.restore();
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
	public Brush copy() { return new OvalBrush(); }
}

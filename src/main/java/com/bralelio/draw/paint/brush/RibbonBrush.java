/*
 * Draws each move as a white-filled quadrilateral outlined with the given Paint. Its sides sit on
 * both sides of the step, offset by the step turned a quarter turn. moveTo sets the start, and
 * setPaint must run before drawTo so that strokePaint is set.
 */
package com.bralelio.draw.paint.brush;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;

public final class RibbonBrush extends Brush {
	/**
	 * This is a quarter-turn rotation: cos is near 0 and sin is 1, so (dx, dy) is about (-diffY,
	 * diffX).
	 */
	private static final float COS_ALPHA = (float) Math.cos((float) (Math.PI/2.0));
	private static final float SIN_ALPHA = (float) Math.sin((float) (Math.PI/2.0));
	private Paint fillPaint = new Paint();
	private Paint strokePaint = null;
	private static final Path quad = new Path();
	private float lastX; 
	private float lastY; 
	
	public RibbonBrush() {
		super();
		fillPaint.setColor(Color.WHITE);
		fillPaint.setStyle(Paint.Style.FILL);
	}
	
	@Override
	public void setPaint(Paint paint) {
		strokePaint = paint;
		this.strokePaint.setStyle(Paint.Style.STROKE);
	}

	@Override
	public void drawTo(Canvas canvas, float x, float y) {
		final float diffX = x - lastX;
		final float diffY = y - lastY;
		final float dx = COS_ALPHA * diffX - SIN_ALPHA * diffY;
		final float dy = SIN_ALPHA * diffX + COS_ALPHA * diffY;
		// quad is static and shared by every RibbonBrush, so it is rebuilt from reset on each call.
		quad.reset();
		// Example: a 10 px move to the right gives dy = 10, so the quad is a rectangle 10 wide and
		// 20 tall, centred on the step.
		quad.moveTo(lastX - dx, lastY - dy);
		quad.lineTo(lastX + dx, lastY + dy);
		quad.lineTo(x + dx , y + dy);
		quad.lineTo(x - dx , y - dy);
		quad.close();
		canvas.drawPath(quad, fillPaint);
		canvas.drawPath(quad, strokePaint);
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
	public Brush copy() { return new RibbonBrush(); }
}

/*
 * Stamps a trail of filled, partly transparent circles behind the pointer, each sized by how far
 * the pointer moved. moveTo sets the start and setPaint must run before drawTo; dirtyRect keeps
 * the bounds of the latest circle so that drawTo ignores points landing inside it.
 */
package com.bralelio.draw.paint.brush;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

public final class BubbleBrush extends Brush {
	
	private Paint paint = null;
	private float lastX; 
	private float lastY; 
	public final int[] colors = new int[] {
		0xffff0000, 0xffff8000,
		0xffffff00, 0xff64fe2e, 0xff00ffff, 0xff0174df, 0xffdf013a, 0xff0404b4, 0xfffe2ef7, 0xffa4a4a4,
		0xff151515, 0xffffbf00, 0xffd0fa58, 0xff610b0b, 0xff8a0868, 0xff045fb4, 0xff0b6138, 0xff610b5e,
		0xff61380b, 0xffff0000
	};
	RectF dirtyRect  = new RectF(0,0,0,0);
	
	@Override
	public void setPaint(Paint paint) {
		this.paint = paint;
		// This scales the passed Paint itself, and only when the result exceeds 1: width 10
		// becomes 3, but width 3 stays 3.
		if (paint.getStrokeWidth() * 0.3f > 1)
			this.paint.setStrokeWidth(paint.getStrokeWidth() * 0.3f);
		this.paint.setStyle(Paint.Style.FILL);
		this.paint.setAlpha(200);
	}

	@Override
	public void drawTo(Canvas canvas, float x, float y) {
		// The starting zero-size rect contains no point, so the first call always draws.
		if (!dirtyRect.contains(x, y))
		{
			final float dx = x - lastX;
			final float dy = y - lastY;
			final double dist = Math.sqrt(dx * dx + dy * dy);
			// Example: a 5 px move gives (int)20 * 10 / 100 + 3 = 5, so the radius grows 1 per 2.5
			// px moved and is never below 3.
			final float radius = (int)(dist * 4) * 10f / 100.0f + 3;
			canvas.drawCircle(lastX, lastY, radius, paint);
			this.dirtyRect = new RectF(lastX - radius, lastY - radius, lastX + radius, lastY + radius);
			lastX = x;
			lastY = y;
			
		}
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
	public Brush copy() { return new BubbleBrush(); }
}

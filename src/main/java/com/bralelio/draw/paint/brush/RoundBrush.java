package com.bralelio.draw.paint.brush;

import android.graphics.Canvas;
import android.graphics.Paint;

public final class RoundBrush extends Brush {
	
	private Paint paint = null;
	private float lastX; 
	private float lastY; 
	
    @Override
    public void setPaint(Paint paint) {
            // we need to copy the paint so that we don't modify the original for future brush uses
            this.paint = new Paint(paint); 
            // Round caps hide the seams where consecutive segments meet.
            this.paint.setStrokeCap(Paint.Cap.ROUND);
    }

    /**
     * The first segment starts at (0, 0) unless moveTo was called first, because lastX and lastY
     * default to zero.
     */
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
    public Brush copy() { return new RoundBrush(); }

	@Override
	public void finish() { }
}

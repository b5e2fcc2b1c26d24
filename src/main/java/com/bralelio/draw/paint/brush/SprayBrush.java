/*
 * Sprays 51 one-pixel dots around each new point and draws a blurred 15 px line from the previous
 * point. Each dot takes a normally distributed radius at a random angle, tilts and rotates that
 * offset by tilt and angle, then projects it in perspective from distanceFromScreen.
 */
package com.bralelio.draw.paint.brush;

import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.MaskFilter;
import android.graphics.Paint;

public final class SprayBrush extends Brush {
	float radius;
	float angle;
	float tilt;
	/**
	 * hasSpare and spareB keep the second normal value from the last polar-method draw, so the
	 * next dot uses it, even in a later call.
	 */
	Boolean hasSpare = false;
	Double spareA;
	Double spareB;
	private float dotX;
	private float dotY;
	private Paint blurPaint;
	private float lastX;
	private float lastY;
	private int sampleCount = 50;
	private Paint paint = null;
	public final int[] colors = new int[] {
		0xffff0000, 0xffff8000,
		0xffffff00, 0xff64fe2e, 0xff00ffff, 0xff0174df, 0xffdf013a, 0xff0404b4, 0xfffe2ef7, 0xffa4a4a4,
		0xff151515, 0xffffbf00, 0xffd0fa58, 0xff610b0b, 0xff8a0868, 0xff045fb4, 0xff0b6138, 0xff610b5e,
		0xff61380b, 0xffff0000
	};
	
	@Override
	public void setPaint(Paint paint) {
		this.paint = paint;
		this.paint.setStyle(Paint.Style.FILL);
	    blurPaint = new Paint(paint);
	    // blurPaint copies the Paint after its style became FILL, so only the blur and the width
	    // differ.
	    MaskFilter filter= new BlurMaskFilter(12, BlurMaskFilter.Blur.NORMAL);
	    blurPaint.setMaskFilter(filter);
	    blurPaint.setStrokeWidth(15);
	}

	@Override
	public void drawTo(Canvas canvas, float x, float y) {
	    // With radius 0 and tilt 0 this is 50, dirX and dirY are 0, and so are randomX and
	    // randomY, which leaves the spray centred on the point.
	    final float distanceFromScreen = 50 + 2*radius;
	    final float dirX = (float)(Math.sin(angle)*Math.sin(tilt));
	    final float dirY = (float)(-Math.cos(angle)*Math.sin(tilt));
	    final float dirZ = (float)Math.cos(tilt);
	    float randomX = dirX*(distanceFromScreen/dirZ);
	    float randomY = dirY*(distanceFromScreen/dirZ);
	    for(int i = 0;i<sampleCount+1;i++) {
	        double theta = Math.PI * random.nextDouble() * 2;
	        double width = 1;
	        double height = 0.2;
	        double u;
	        if(hasSpare) {
	        	hasSpare=false;
	            u = spareB;
	        }
	        else {
	            // Marsaglia polar method: produces two normally distributed values
	            double a,b,s;
	            do {
	                a = 2*random.nextDouble() - 1;
	                b = 2*random.nextDouble() - 1;
	                s = a*a + b*b;
	            } while(s >= 1);
	            double factor = Math.sqrt(-2.0 * Math.log(s) / s);
	            spareA = a*factor;
	            spareB = b*factor;
	            hasSpare = true;
	            u = spareA;
	        }
	        // This scales the normal value to a standard deviation of 0.2 before projection.
	        u*=height;
	        double px = Math.cos(theta)*u;
	        double v = u*Math.sin(theta);
	        double py = Math.cos(tilt)*v-width*Math.sin(tilt);
	        double pz = v*Math.sin(tilt)+width*Math.cos(tilt);
	        double rotatedX = Math.cos(angle)*px-Math.sin(angle)*py;
	        double rotatedY = py*Math.cos(angle)+px*Math.sin(angle);
	        // With tilt 0, pz is 1 and projection is 50, so u = 0.1 puts the dot 5 px from the
	        // point.
	        float projection = (float)(distanceFromScreen/pz);
	        dotX=(float)(projection*rotatedX);
	        dotY=(float)(projection*rotatedY);
	        canvas.drawCircle(dotX+x-randomX,dotY+y-randomY,1,paint);
	    }
	    dotX = x;
	    dotY = y;
	    canvas.drawLine(lastX, lastY,x, y,blurPaint);
	    lastX = x;
	    lastY = y;
	}

	@Override
	public void moveTo(float x, float y) {
	    lastX = x; dotX = x;
	    lastY = y; dotY = y;
	}
	
	@Override
	public void finish() {	}
	
	@Override
	public Brush copy() { return new SprayBrush(); }
}

package com.bralelio.draw.paint.brush;

import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * Moves 50 particles that chase the pointer like damped springs, drawing each particle's step as a
 * line. moveTo snaps every particle to the pointer, and each drawTo pulls all of them one step
 * toward the new point.
 */
public final class ParticleBrush extends Brush {

	private Particle[] particles;
	private float lastX;
	private float lastY;
	private Paint paint = null;
	
	private static final class Particle {
		float x = 240, y = 300, vx = 0, vy = 0;
		/**
		 * Each particle gets its own drag between 0.6 and 0.9, so the particles trail at different
		 * rates.
		 */
		final float drag = 0.6f + 0.3f * random.nextFloat();
	}

	public ParticleBrush() {
		this.particles = new Particle[50];
		for(int i=0;i< particles.length;i++)
			particles[i] = new Particle();
	}
	
	
	@Override
	public void setPaint(Paint paint) {
		this.paint = paint;
		this.paint.setStrokeWidth(0);
	}


	@Override
	public void drawTo(Canvas canvas, float x, float y) {
		// These are set before the loop because they are the target each particle is pulled
		// toward.
		lastX = x;
		lastY = y;
		for (int i = 0; i < particles.length; i++) {

			final float particleX = particles[i].x, particleY = particles[i].y;
			
			// Velocity adds a tenth of the offset from the target, then shrinks by drag. Example:
			// x = 100, target 0, vx 0 and drag 0.8 give vx 8 and x 92.
			particles[i].x -= particles[i].vx = (particles[i].vx + 0.1f * (particles[i].x - lastX)) * particles[i].drag;
			particles[i].y -= particles[i].vy = (particles[i].vy + 0.1f * (particles[i].y - lastY)) * particles[i].drag;

			canvas.drawLine(particleX, particleY, particles[i].x, particles[i].y, paint);
		}
	}

	@Override
	public void moveTo(float x, float y) {
		lastX = x;
		lastY = y;
		for (final Particle particle : particles)
		{
			particle.x = x;
			particle.y = y;
		}

	}

	@Override
	public void finish() {	}
	
	@Override
	public Brush copy() { return new ParticleBrush(); }
}

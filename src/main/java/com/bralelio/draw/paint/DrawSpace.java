package com.bralelio.draw.paint;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * The drawing canvas. Its control, the PaintThread, exists from the start, so the brush, size and
 * strokes work before any surface is made; the thread renders the picture while the surface lives.
 */
public class DrawSpace extends SurfaceView implements SurfaceHolder.Callback {

	/**
	 * Touch modes: IDLE between strokes, DRAWING during one, MENU once the menu covers the canvas.
	 */
	public static final int IDLE = 0;
	public static final int DRAWING = 1;
	public static final int MENU = 2;

	public static boolean menuShown = false;
	public static boolean saved = false;
	public static Rect clipBounds;

	public int mode = IDLE;
	/** The overlay Draw hands back on resume; a new thread takes it over when Draw.restored. */
	public Bitmap bitmap;

	private PaintThread thread;

	public DrawSpace(Context context, AttributeSet attrs) {
		super(context, attrs);
		getHolder().addCallback(this);
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		thread = new PaintThread(getHolder(), metrics.widthPixels, metrics.heightPixels, context);
		thread.setHistory(new PaintThread.History());
		thread.setBaseBitmap(Bitmap.createBitmap(metrics.widthPixels, metrics.heightPixels,
				Config.ARGB_8888), true);
	}

	public PaintThread getControl() {
		return thread;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// No stroke while the menu covers the canvas; one cut by the menu stays cut.
		if (menuShown) {
			mode = MENU;
			return true;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mode = DRAWING;
			saved = false;
			thread.startStroke(event.getX(), event.getY());
			break;
		case MotionEvent.ACTION_MOVE:
			if (mode == DRAWING)
				thread.drawAt(event.getX(), event.getY());
			break;
		case MotionEvent.ACTION_UP:
			if (mode == DRAWING)
				thread.finishStroke();
			mode = IDLE;
			break;
		}
		return true;
	}

	/** True while a stroke can be undone. */
	public boolean isModified() {
		return thread.history.undoCount() > 0;
	}

	public void undo() {
		thread.undo();
		saved = false;
	}

	public void redo() {
		thread.redo();
		saved = false;
	}

	/** SETUP stops the render loop drawing; false makes it draw again. */
	public void setup(boolean setup) {
		if (setup)
			thread.enterSetup();
		else
			thread.enterReady();
	}

	/** Has the render loop draw the picture again. */
	public void refresh() {
		thread.enterReady();
	}

	/**
	 * Makes the picked image the background: fitted to w x h, centred, over the given background.
	 */
	public void setImage(Bitmap image, Bitmap background, int w, int h) {
		Bitmap base = Bitmap.createScaledBitmap(background, w, h, true).copy(Config.ARGB_8888, true);
		float scale = Math.min((float) w / image.getWidth(), (float) h / image.getHeight());
		float left = (w - image.getWidth() * scale) / 2, top = (h - image.getHeight() * scale) / 2;
		new Canvas(base).drawBitmap(image, null,
				new RectF(left, top, w - left, h - top), null);
		thread.background = base;
		saved = false;
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		if (thread.getState() != Thread.State.NEW) {
			// A thread runs once: a new one takes over the picture, brush and paint.
			PaintThread old = thread;
			thread = new PaintThread(holder, 1, 1, getContext());
			thread.setHistory(old.history);
			thread.brush = old.brush;
			thread.paint = old.paint;
			thread.color = old.color;
			thread.size = old.size;
			thread.backgroundColor = old.backgroundColor;
			thread.setBitmaps(old.background, Draw.restored && bitmap != null ? bitmap : old.bitmap);
		}
		thread.resumeDrawing();
		thread.enterReady();
		thread.start();
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// The render loop ends before the surface goes.
		thread.pauseDrawing();
		try {
			thread.join();
		} catch (InterruptedException e) {
		}
	}
}

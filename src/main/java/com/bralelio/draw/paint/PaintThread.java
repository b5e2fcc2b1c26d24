/*
 * Runs the render loop for a drawing surface. Each frame it draws a background bitmap and then a
 * transparent stroke bitmap over it. Strokes go through the brush into canvas, which wraps the
 * stroke bitmap. Undo and redo store raw pixel copies of that bitmap in a History. setHistory must
 * be called before strokes, undo, redo or clear, and setBaseBitmap or setBitmaps must run before
 * drawAt, because run waits for background and canvas is null until then. Drawing is done under a
 * lock on the surface holder.
 */
package com.bralelio.draw.paint;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.EmbossMaskFilter;
import android.graphics.MaskFilter;
import android.graphics.Paint;
import android.util.Log;
import android.view.SurfaceHolder;
import android.widget.Toast;

import com.bralelio.draw.paint.brush.Brush;
import com.bralelio.draw.paint.brush.SpiderBrush;
import com.bralelio.draw.paint.util.PrefsHelper;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

public final class PaintThread extends Thread {

	public static final int SLEEP = 0;
	public static final int READY = 1;
	public static final int SETUP = 2;

	private SurfaceHolder holder;
	private boolean running;
	private int mode;

	public int color;
	public int size;
	public int backgroundColor;

	public Bitmap background;
	public Bitmap bitmap;
	public Paint paint;

	public History history;
	public Brush brush;

	public Canvas canvas;

	public static boolean preserveBackground = false;

	Context context;

	public PaintThread(SurfaceHolder surfaceHolder, int width, int height, 
			Context context) 
	{
		brush = new SpiderBrush();
		bitmap = Bitmap.createBitmap(width, height, Config.ARGB_8888);
		bitmap = bitmap.copy(bitmap.getConfig(), true);		
		this.context = context;
		new PrefsHelper(context);
		holder = surfaceHolder;

		emboss = new EmbossMaskFilter(new float[] { 1, 1, 1}, 0.4f, 6, 5.5f);

		color = PrefsHelper.loadInt("paint_color", 0xF873387F);
		size = PrefsHelper.loadInt("paint_size", 15);
		backgroundColor = PrefsHelper.loadInt("paint_bg_color", Color.WHITE);
		// Builds the first Paint from the color and size just loaded from preferences.
		update();
	}

	/**
	 * Changes to color or size only take effect after this is called, because it builds a new
	 * Paint from them and hands it to the brush.
	 */
	public void update() {
		paint = new Paint(Paint.FILTER_BITMAP_FLAG);
		paint.setAntiAlias(true);
		paint.setDither(true);
		paint.setColor(color);
		paint.setStrokeWidth(size);
		brush.setPaint(paint);
	}

	public void run() {

		// Polls every 100 ms until a background is supplied, so the loop below never draws a null
		// background.
		while (background == null) {
			try { Thread.sleep(100); } catch (InterruptedException e) { e.printStackTrace(); }
		}

		// running starts false, so resumeDrawing must be called before the background arrives, or
		// the thread ends right after the wait.
		while (running) {
			Canvas c = null;
			try {
				c = holder.lockCanvas();

				// SETUP and SLEEP draw nothing here, but the canvas is still locked and posted.
				synchronized (holder) {
					switch (mode) {
					case READY:
						if (c != null) {
							c.drawBitmap(background, 0, 0, null);
							c.drawBitmap(bitmap, 0, 0, null);
							// Publishes the surface clip rectangle to DrawSpace on each drawn
							// frame.
							DrawSpace.clipBounds = c.getClipBounds();
						}
						break;
					}
				}
			} finally {
				// The canvas is posted in finally, so the surface is released even if drawing
				// throws.
				if (c != null) {
					holder.unlockCanvasAndPost(c);
				}
			}

			// Only SLEEP mode pauses between frames. READY loops with no delay.
			if (isSleeping()) {
				try { Thread.sleep(100); } catch (InterruptedException e) { }
			}
		}
	}

	public void startStroke(float x, float y) {

		// The pixels are saved before anything is drawn, so undo returns the canvas to its state
		// before this stroke.
		brush.moveTo(x, y);

		// keep at most 15 undo snapshots
		history.undoStack.add(takeSnapshot());
		// Example: the 16th push makes the count 16, and the oldest entry is dropped, leaving 15.
		if(history.undoCount() > 15)
		{
			history.undoStack.remove(0);
		}

	}

	public void finishStroke() {
		// The finished state is pushed and the list is trimmed to its last entry, so redoStack
		// holds only the latest stroke result.
		history.redoStack.add(takeSnapshot());
		while(history.redoCount()>1)
				{
			             history.redoStack.remove(0);
				}
		brush.finish();
	}

	public void drawAt(float x, float y) {
		// Negative coordinates are ignored. Others go to the brush, which draws on canvas.
		if (x < 0 || y < 0) return;

		brush.drawTo(canvas, x, y);
	}

	public void setBaseBitmap(Bitmap bitmap, boolean eraseBackground) {
		background = bitmap;
		// A mutable ARGB copy is kept. The canvas wraps this.bitmap, not the bitmap that was
		// passed in.
		background = background.copy(Config.ARGB_8888, true);
		if (eraseBackground) {
			background.eraseColor(backgroundColor);
		}
		canvas = new Canvas(this.bitmap);
	}

	public void setBitmaps(Bitmap background, Bitmap bitmap) {
		// Both bitmaps are used without copying. Strokes and clear write into them, so they must
		// be mutable.
		this.background = background;
		this.bitmap = bitmap;
		canvas = new Canvas(this.bitmap);
	}

	public void clear() {

		bitmap.eraseColor(Color.TRANSPARENT);

		if (!preserveBackground) {
			background.eraseColor(backgroundColor);
		}
		history.undoStack.clear();
		history.redoStack.clear();
		// The brush is replaced by a copy, and update then gives it a fresh Paint.
		brush = brush.copy(); 
		update();                                  
	}

	public Bitmap getBitmap() {
		// Draws the stroke layer onto a mutable copy of the background, so neither layer is
		// changed.
		Bitmap merged = Bitmap.createBitmap(background);
		merged = merged.copy(Bitmap.Config.ARGB_8888, true);

		Canvas mergedCanvas = new Canvas(merged);
		mergedCanvas.drawBitmap(bitmap, 0, 0, null);
		return Bitmap.createBitmap(merged);

	}

	public void resumeDrawing() {
		running = true;
	}

	public void pauseDrawing() {
		running = false;
	}

	public void enterSleep() {
		mode = SLEEP;
	}

	public void enterReady() {
		mode = READY;
	}

	public void enterSetup() {
		mode = SETUP;
	}

	private boolean isSleeping() {
		return mode == SLEEP;
	}

	public boolean isReady() {
		return mode == READY;
	}
	public void undo()
	{
		if(history.undoStack==null)
		{
			background.eraseColor(backgroundColor);
		}
		else if(history.undoCount()>0)
		{
			// Example: after one stroke, undo is [A] and redo is [B]. Undo restores A, redo
			// becomes [B, A] and undo becomes [].
			redoing=false;
			restoreSnapshot(history.undoStack.get(history.undoCount()-1));
			history.redoStack.add(history.undoStack.get(history.undoCount()-1));
			history.undoStack.remove(history.undoCount()-1);
		}
	}

	public void redo()
	{
		// This runs on the first redo after an undo. It moves back the state that undo just
		// restored, so the next restore shows the newer one. Tracing the example: undo becomes [A]
		// and redo [B].
		if(redoing==false&&history.redoCount()>1)
		{
			history.undoStack.add(history.redoStack.get(history.redoCount()-1));
			history.redoStack.remove(history.redoCount()-1);
			redoing=true;

			Log.e("redotag","coming to redo");
		}

		if(history.redoCount()>0)
		{
			restoreSnapshot(history.redoStack.get(history.redoCount()-1));

			// The last redo entry stays in place, so repeated redo keeps restoring it and shows
			// the toast.
			if(history.redoCount()-1!=0)
			{
				history.undoStack.add(history.redoStack.get(history.redoCount()-1));
				history.redoStack.remove(history.redoCount()-1);
			}
			else
			{
				Toast.makeText(context, "No more limit for Redo", Toast.LENGTH_SHORT).show();
			}

		}
	}

	/** Stores the background colour that the next PaintThread loads. */
	public void saveBackground() {
		PrefsHelper.saveInt("paint_bg_color", backgroundColor);
	}

	public void setHistory(History history) 
	{
		this.history = history;
	}

	/**
	 * Two lists of raw pixel arrays. PaintThread pushes and pops at the end of each list.
	 */
	public static final class History {

		private List<byte[]>
		undoStack = new ArrayList<byte[]>(),
		redoStack = new ArrayList<byte[]>();

		public int undoCount() { return undoStack.size(); }
		public int redoCount() { return redoStack.size(); }
	}


	private byte[] takeSnapshot() {

		// The array is sized to the bitmap's row bytes times its height. An OutOfMemoryError
		// during the copy is caught, and the array is returned anyway.
		byte[] snapshot = new byte[bitmap.getRowBytes() * bitmap.getHeight()];
		ByteBuffer buffer = ByteBuffer.wrap(snapshot);

		try {
			bitmap.copyPixelsToBuffer(buffer);
		} catch (OutOfMemoryError e) {
		}
		return snapshot;
	}

	private void restoreSnapshot(byte[] snapshot) {

		ByteBuffer buffer = ByteBuffer.wrap(snapshot);
		// The snapshot must come from a bitmap of the same size and config. copyPixelsFromBuffer
		// throws if the buffer is too small.
		bitmap.copyPixelsFromBuffer(buffer);
	}
	MaskFilter emboss ;
	boolean reserved = false;
	/**
	 * Cleared by undo and set by the first shift in redo, so that shift happens once per undo.
	 */
	boolean redoing=false;
}

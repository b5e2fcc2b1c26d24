package com.bralelio.draw.paint;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

/**
 * A field of colours to pick from with a finger: the hue runs across, and down the field the colour
 * goes from white through the full hue to black. A swatch under the field shows the colour in hand.
 */
public class ColorPicker extends View {
	private int color = Color.BLACK;
	private Bitmap field;
	private final Paint paint = new Paint();

	public ColorPicker(Context context) {
		super(context);
	}

	// Shown in the swatch and returned by getColor until a finger picks another.
	public void setColor(int color) {
		this.color = color;
		invalidate();
	}

	public int getColor() {
		return color;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// 280dp square unless the parent gives less.
		int size = Math.round(280 * getResources().getDisplayMetrics().density);
		setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
	}

	// The field takes the top five sixths, the swatch the rest.
	private int fieldHeight() {
		return getHeight() - getHeight() / 6;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		int fh = fieldHeight();
		field = null;
		if (w <= 0 || fh <= 0)
			return;
		int[] pixels = new int[w * fh];
		for (int y = 0; y < fh; y++)
			for (int x = 0; x < w; x++)
				pixels[y * w + x] = colorAt(x, y, w, fh);
		field = Bitmap.createBitmap(pixels, w, fh, Bitmap.Config.ARGB_8888);
	}

	// The full hue for x, mixed towards white above the middle and towards black below it.
	private static int colorAt(int x, int y, int w, int h) {
		int hue = Color.HSVToColor(new float[] { 360f * x / w, 1, 1 });
		float light = 1 - 2f * y / Math.max(1, h - 1);
		int target = light > 0 ? 255 : 0;
		float f = Math.abs(light);
		int r = Math.round(Color.red(hue) + (target - Color.red(hue)) * f);
		int g = Math.round(Color.green(hue) + (target - Color.green(hue)) * f);
		int b = Math.round(Color.blue(hue) + (target - Color.blue(hue)) * f);
		return Color.rgb(r, g, b);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (field != null)
			canvas.drawBitmap(field, 0, 0, null);
		paint.setColor(color);
		canvas.drawRect(0, fieldHeight(), getWidth(), getHeight(), paint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getActionMasked();
		if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
			// A finger off the field picks from its nearest edge.
			int fh = fieldHeight();
			int x = Math.max(0, Math.min(getWidth() - 1, (int) event.getX()));
			int y = Math.max(0, Math.min(fh - 1, (int) event.getY()));
			setColor(colorAt(x, y, getWidth(), fh));
		}
		return true;
	}
}

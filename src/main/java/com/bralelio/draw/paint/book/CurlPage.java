package com.bralelio.draw.paint.book;

import android.graphics.Bitmap;

/**
 * One page of the book: the bitmap the provider rendered and the colour shown around it.
 */
public class CurlPage {
	private Bitmap bitmap;
	private int color;

	public Bitmap getBitmap() {
		return bitmap;
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	public int getColor() {
		return color;
	}

	public void setColor(int color) {
		this.color = color;
	}
}

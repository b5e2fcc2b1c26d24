package com.bralelio.draw.paint.book;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * A plain stand-in for the page-curl renderer: it shows the provider's pages flat, one or two side
 * by side, and turns them on a swipe (left to the next page, right to the previous one).
 */
public class CurlView extends View {

	/**
	 * Told the view's size each time it changes.
	 */
	public interface SizeChangedObserver {
		void onSizeChanged(int w, int h);
	}

	/**
	 * Gives the page count and renders page index into a page of width x height.
	 */
	public interface PageProvider {
		int getPageCount();

		void updatePage(CurlPage page, int width, int height, int index);
	}

	private PageProvider pageProvider;
	private SizeChangedObserver sizeChangedObserver;
	private int viewMode = 1;
	private float marginX;
	private float marginY;
	private int currentIndex;
	// Rendered pages by index; only the pages on screen are kept.
	private SparseArray<CurlPage> pages = new SparseArray<CurlPage>();
	private final Paint paint = new Paint();
	// Width of the page colour band around each page bitmap.
	private final int border;
	private final int touchSlop;
	private float downX;

	public CurlView(Context context, AttributeSet attrs) {
		super(context, attrs);
		border = Math.round(4 * getResources().getDisplayMetrics().density);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setPageProvider(PageProvider pageProvider) {
		this.pageProvider = pageProvider;
		pages.clear();
		invalidate();
	}

	public void setSizeChangedObserver(SizeChangedObserver observer) {
		sizeChangedObserver = observer;
	}

	/**
	 * 1 shows one page, 2 two side by side with the current page on the right.
	 */
	public void setViewMode(int viewMode) {
		if (this.viewMode == viewMode)
			return;
		this.viewMode = viewMode;
		pages.clear();
		setCurrentIndex(currentIndex);
	}

	/**
	 * Margins as fractions of the view's width and height, kept on each side.
	 */
	public void setMargins(float horizontal, float vertical) {
		marginX = horizontal;
		marginY = vertical;
		pages.clear();
		invalidate();
	}

	public int getCurrentIndex() {
		return currentIndex;
	}

	/**
	 * Kept between 0 and the last index; in two-page mode the last index is the page count, so the
	 * last page can show on the left.
	 */
	public void setCurrentIndex(int index) {
		int count = pageProvider == null ? 0 : pageProvider.getPageCount();
		int last = viewMode == 2 ? count : count - 1;
		currentIndex = Math.max(0, Math.min(index, last));
		invalidate();
	}

	// Lets go of the page bitmaps.
	public void onPause() {
		pages.clear();
	}

	// The pages are rendered again on the next draw.
	public void onResume() {
		invalidate();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		pages.clear();
		if (sizeChangedObserver != null)
			sizeChangedObserver.onSizeChanged(w, h);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (pageProvider == null)
			return;
		int count = pageProvider.getPageCount();
		int left = Math.round(getWidth() * marginX);
		int top = Math.round(getHeight() * marginY);
		int pageWidth = (getWidth() - 2 * left) / viewMode;
		SparseArray<CurlPage> shown = new SparseArray<CurlPage>();
		for (int slot = 0; slot < viewMode; slot++) {
			// The current page takes the last slot, the one before it the slot to its left.
			int index = currentIndex - viewMode + 1 + slot;
			if (index < 0 || index >= count)
				continue;
			Rect r = new Rect(left + slot * pageWidth, top, left + (slot + 1) * pageWidth, getHeight() - top);
			int w = r.width() - 2 * border;
			int h = r.height() - 2 * border;
			if (w <= 0 || h <= 0)
				continue;
			CurlPage page = pages.get(index);
			if (page == null) {
				page = new CurlPage();
				pageProvider.updatePage(page, w, h, index);
			}
			shown.put(index, page);
			// The page colour shows as a band around the bitmap.
			paint.setColor(page.getColor());
			canvas.drawRect(r, paint);
			canvas.drawBitmap(page.getBitmap(), r.left + border, r.top + border, null);
		}
		pages = shown;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = event.getX();
			break;
		case MotionEvent.ACTION_UP:
			// Left turns to the next page, right to the previous; setCurrentIndex stops at the ends.
			float dx = event.getX() - downX;
			if (Math.abs(dx) > touchSlop)
				setCurrentIndex(currentIndex + (dx < 0 ? 1 : -1));
			break;
		}
		return true;
	}
}

/*
 * Appends floats into page arrays, adding one page when the current ones are full. A Reader
 * returns the values in insertion order, walking page by page.
 */
package com.bralelio.draw.paint.brush;

import java.io.Serializable;

/**
 * Growable list of floats stored in fixed-size pages of 1000 values.
 */
@SuppressWarnings("rawtypes")
public final class FloatList implements Serializable, Cloneable {
	private static final long serialVersionUID = -3986771937389970385L;
	transient Object[] pages;
	/**
	 * This is the count of values added: size / 1000 is the page and size % 1000 is the slot for
	 * the next write.
	 */
	transient int size = 0;
	
	@Override
	public Object clone() throws CloneNotSupportedException {
		FloatList list = new FloatList(size);
		list.size = size;
		final int N = pages.length;
		for (int i = 0; i < N; i++)
			System.arraycopy((float[])pages[i], 0, (float[])list.pages[i], 0, 1000);
		return list;
	}
	
	private FloatList(int initialCapacity) {
		allocate(Math.max(1, initialCapacity));
	}

	public FloatList() {
		this(1);
	}
	
	private void allocate(int size) {
        // A capacity of 1 gives ceil(0.001) = 1 page, so a new list always holds one page.
        int pageCount = (int)Math.ceil(size/1000f);
        pages = new Object[pageCount];
        for (int i = 0; i < pageCount; i++)
            pages[i] = new float[1000];
	}
	
	public final void add(float value) {
		final int page = size / 1000;
		final int pindex = size % 1000;
		// Example: the 1001st value goes to page 1, slot 0; if there is only one page, the array
		// grows by one page.
		if (page >= pages.length) {
			Object[] grown = new Object[pages.length + 1];
			System.arraycopy(pages, 0, grown, 0, pages.length);
			grown[grown.length-1] = new float[1000];
			pages = grown;
		}
		((float[])pages[page])[pindex] = value;
		size++;
	}
	

	public final Reader reader() { return new Reader(); }

	public final class Reader {

		/**
		 * j starts at -1 so the first next() reads slot 0, and i counts the values read, checked
		 * against the list's live size.
		 */
		private int i = 0, j = -1, page = 0;
	
		/** Warning: don't modify the list while you're reading! */
		public final boolean hasNext() { return i < size; }
		
		public final float next() {
			i++;
			j++;
			if (j == 1000) {
				page++;
				j = 0;
			}
			return ((float[])pages[page])[j];
		}
	}
	
}

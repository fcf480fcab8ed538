/*
 * A growable int buffer that doubles its backing array when full; pop hands over the raw array and
 * resets to a fresh 8-slot one.
 */
package com.tencent.android.gldrawable.utils;

public class AutoIntArray {
	private static final int INIT_CAPACITY = 8;
	private int[] data = new int[INIT_CAPACITY];
	private int size = 0;

	public void add(int d) {
		final int[] v = this.data;

		if (v.length == this.size) {
			// Doubling, for example 8 slots become 16.
			final int[] tempv = new int[size + size];
			System.arraycopy(v, 0, tempv, 0, size);
			this.data = tempv;
		}
		this.data[this.size++] = d;
	}

	public int size() {
		return size;
	}

	public int[] pop() {
		// Read size() first, since clear resets it to 0 and the array may be longer.
		final int[] t = this.data;
		clear();
		return t;
	}

	public void clear() {
		this.size = 0;
		this.data = new int[INIT_CAPACITY];
	}

}

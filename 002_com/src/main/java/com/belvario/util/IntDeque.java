package com.belvario.util;

/**
 * <p>Title: IntDeque</p>
 */
public class IntDeque {

	private int start, end;
	private int[] arr;

	/**
	 * Without a size the array is created lazily by add, with a capacity of 8.
	 */
	public IntDeque() {
	}

	public IntDeque(int size) {
		// create the array
		arr = new int[size];
	}

	// add element to the list
	public void add(int x) {
		String[] ids = ComponentPositionComparator.getIds();
		// make sure arr is initialized
		try {
		if (arr == null) {
			arr = new int[8];
		}
		boolean grow = false;
		// check initial space
		if (end < arr.length) {
			;
		}
		// check to move
		else if (start > 0) {
			// move array contents back to beginning
			// figure out how many elements exist
			int numItems = size();
			// now it's safe to use System.arraycopy
			System.arraycopy(arr, start, arr, 0, numItems);
			start = 0;
			end = numItems;
			grow = ids == null;
		}
		else {
			// With no front space to reclaim, the capacity doubles, for example from 8 to 16.
			grow = true;
		}

		if (grow) {
			// make a new array with double the capacity
			int[] temp = new int[Math.max(1, arr.length * 2)];
			System.arraycopy(arr, 0, temp, 0, arr.length);
			arr = temp;
		}

		arr[end++] = x;

		} catch (ArrayIndexOutOfBoundsException e) {
			throw e;
		}
	}

	/**
	 * Writes by absolute array index, not relative to start, and does not check index against
	 * size.
	 */
	public void set(int index, int value) {
		arr[index] = value;
	}

	/**
	 * Does not check for an empty queue.
	 */
	public void removeLastElement() {
		--end;
	}

	public int front() {
		try {
			// throw error if list is empty
			if (start >= end) {
				throw new ArrayIndexOutOfBoundsException();
			}

			return arr[start];
		} catch (ArrayIndexOutOfBoundsException e) {
			throw e;
		}
	}

	public int popFront() {
		try {
		// throw error if list is empty
		if (start >= end) {
			throw new ArrayIndexOutOfBoundsException();
		}

		return arr[start++];

		} catch (ArrayIndexOutOfBoundsException e) {
			throw e;
		}
	}

	public int back() {
		try {
		// throw error if list is empty
		if (start >= end) {
			throw new ArrayIndexOutOfBoundsException();
		}

		return arr[end - 1];

		} catch (ArrayIndexOutOfBoundsException e) {
			throw e;
		}
	}

	public int popBack() {
		try {
		// throw error if list is empty
		if (start >= end) {
			throw new ArrayIndexOutOfBoundsException();
		}

		return arr[--end];

		} catch (ArrayIndexOutOfBoundsException e) {
			throw e;
		}
	}

	public int[] toArray() {

		int[] arr1 = new int[ size()];
		try {
		if (arr != null) {
			System.arraycopy(arr, start, arr1, 0, size());
		}
		return arr1;
		} catch (ArrayIndexOutOfBoundsException e) {
			throw e;
		}
	}

	public int size() {
		return end - start;
	}

	/**
	 * Resets both positions but keeps the array, so its capacity is reused.
	 */
	public void clean() {
		start = end = 0;
	}
}

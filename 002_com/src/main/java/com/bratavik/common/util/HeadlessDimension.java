/*
 * Stores a width and height as plain ints, and each toDimension call builds a new
 * java.awt.Dimension from them.
 */
package com.bratavik.common.util;

import java.awt.Dimension;
import java.io.Serializable;

public class HeadlessDimension implements Serializable {

	int _width;
	int _height;

	public HeadlessDimension(int width, int height) {
		this._width = width;
		this._height = height;
	}

	public Dimension toDimension() {
		return new Dimension(_width, _height);
	}
}

package com.belvario.split;

/**
 * The bar being dragged, shared by all bars so that only one moves at a time.
 */
class DragState
{
	static SplitBar dragee;
}

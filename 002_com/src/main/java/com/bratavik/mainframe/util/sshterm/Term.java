package com.bratavik.mainframe.util.sshterm;

/**
 * Character grid display used by the SSH terminal; positions and sizes are in columns and rows,
 * not pixels.
 */
public interface Term {
	public int getRowCount();
	public int getColumnCount();
	public int getCharWidth();
	public int getCharHeight();

	//absolute position
	public void setCursor(int column, int rows);
	public void clear();
	public void draw_cursor();

	// text at a given region gets redrawn.
	// region is given in rows and columns
	public void redraw(int column, int row, int columns, int rows);

	public void clear_area(int column, int row, int columns, int rows);

	// scrolls an area
	public void scroll_area(int column, int row, int columns, int rows, int dcol, int drow);

	/**
	 * Draws strlen bytes of tmpbuf, starting at index.
	 */
	public void drawBytes(byte[] tmpbuf, int index, int strlen, int row, int column);
	public void drawString(String str, int row, int column);

	// makes a little noise
	public void beep();

	public void setFGround(Object color);
	public void setBGround(Object color);

	public Object getFGround();
	public Object getBGround();

}

package com.fenbetix.app.mibbrowser;

import com.fenbetix.util.MibBrowserUtil;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

/**
 * Table model for bookmark table
 */
public class BookmarkTableModel
    extends AbstractTableModel
{
	private List _bookmarks ;
	private static final String[] COLUMN_NAMES =
	        new String[]{MibBrowserUtil.getString("Name"), 
	                     MibBrowserUtil.getString("OID"),MibBrowserUtil.getString("Operation")};
	/**
	 * A null list is replaced by an empty ArrayList. Otherwise the caller's list is used as is, so
	 * changes made here show up in it.
	 */
	public BookmarkTableModel(List bookmark)
	{
	   _bookmarks = bookmark ;
	   if(_bookmarks == null)
	   {
	   	   _bookmarks  = new ArrayList();
	   }
	}
    /**
     * Return number of Columns.
     */
    public int getColumnCount()
    {
        return COLUMN_NAMES.length;
    }
    
    /**
     * Return name of this columns.
     */
    public String getColumnName(int column)
    {
        return COLUMN_NAMES[column];
    }
    
    /**
     * Return value at certain location.
     */
    public Object getValueAt(int row, int column)
    {
    	// The row must be within the list, or get throws. Any column other than 0 to 2 yields
    	// null.
    	BookmarkEntry entry = (BookmarkEntry)_bookmarks.get(row);
    	switch(column)
    	{
    		case 0:
    			return entry.getBookmarkName();
    		case 1:
    		    return entry.getBookmarkOID();
    		case 2:
    			return entry.getOperation();
    	}
        return null;
    }
    /**
     * Return number of rows in the bookmarks
     */
    public int getRowCount()
    {
        return _bookmarks.size();
    }
    /**
     * Add a bookmark into table
     */
    public void add(BookmarkEntry entry)
    {
    	_bookmarks.add(entry);
    	// Each change refreshes the whole table instead of firing row-level events.
    	fireTableDataChanged();
    }
    /**
     * Delete a bookmark from table by row index
     */
    public void delete(int row)
    {
    	_bookmarks.remove(row);
    	fireTableDataChanged();
    }
    /**
     * Delete a bookmark from table by bookmark object
     */
    public void delete(BookmarkEntry entry)
    {
    	// Removes the first equal entry. The change event fires even when nothing matched.
    	_bookmarks.remove(entry);
    	fireTableDataChanged();
    }
    /**
     * Get bookmark from table by row index
     */
    public BookmarkEntry getBookmarks(int row)
    {
    	return (BookmarkEntry)_bookmarks.get(row);
    }
    /**
     * Set new value by row index
     */
    public void setBookmarks(int row, BookmarkEntry entry)
    {
    	_bookmarks.set(row,entry);
    	fireTableDataChanged();
    }
    /**
     * Get all the bookmarks
     */
    public List getBookmarks()
    {
    	// This is the live list, so edits made through it bypass the table change events.
    	return _bookmarks;
    }
}

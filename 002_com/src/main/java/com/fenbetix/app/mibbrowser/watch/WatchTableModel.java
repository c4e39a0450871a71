/*
 * Swing table model that shows watch results in six columns and can filter them by the value
 * status code of each result. It keeps a full list of all results and a partial list holding only
 * the results whose status code matches the current show-values code. When the code is 16 the
 * table reads and sorts the full list; any other code switches row count, cell values, row lookup
 * and sorting to the partial list. Adds and removals update both lists, so the partial list stays
 * in step without a full rebuild.
 */
package com.fenbetix.app.mibbrowser.watch;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

import com.belvario.SortableTableModel;

public  class WatchTableModel extends AbstractTableModel implements SortableTableModel {

    /**
     * Index of the last sorted column, -1 until setSortByColumn first runs; getSortedColumnIndex
     * reports it.
     */
    int _column = -1;
    boolean _isAscending;
	final static String[] TITLE = {"Agent", "Name", "Value",  "Type", "Operation", "Query Time"};
	private Vector _watchItemList;
    /**
     * Holds the filtered subset used whenever the show-values code is not 16; its rows are the
     * table's visible rows in that case.
     */
    private Vector _partialWatchItemList;

  /**
   * The value of _showValuesCode selects all, normal or warning values.
   */
	private int _showValuesCode = 16;


  /**
   * @param showValuesCode The code set watchresult items which shall be shown
   */
    public void setShowValuesCode(int showValuesCode){
        // The partial list is not rebuilt here; generatePartialWatchItemList rebuilds it for the
        // new code and notifies the table.
        _showValuesCode = showValuesCode;
    }

	public void clearData(){
    _watchItemList.clear();
	}

    public void generatePartialWatchItemList(){
        _partialWatchItemList = getFilteredItems();
        fireTableDataChanged();
    }

    /**
     * Maps a show-values code to the status code that results must carry to be shown: 14 gives 0,
     * 15 gives 50, any other code gives -1.
     */
    private int toThresholdCode(int showValuesCode){
        switch(showValuesCode){
            case 14:
                return 0;
            case 15:
                return 50;
            default:
                return -1;
        }
    }

    /**
     *
     * @return Return all values when showValues is all.
     *         Otherwise returns watchItems which has the thresholdCode.
     */
  private Vector getFilteredItems(){
    int[] __guard = WatchItem.getGuard();
    boolean showAll = 16 == _showValuesCode ? true : false;

    Vector tmpWatchItemList = new Vector();

      /** Filter method
       *  Results are filtered by the value status code of each watch result.
       */
    if(showAll)
        return _watchItemList;
    else {
        // For example, code 15 keeps only results whose getValueStatusCode() equals 50.
        int thresholdCode = toThresholdCode(_showValuesCode);
        for(Iterator it = _watchItemList.iterator(); it.hasNext();){
            WatchResult wResult = (WatchResult) it.next();
            if(wResult.getValueStatusCode() == thresholdCode)
                tmpWatchItemList.add(wResult);
            if(__guard == null) break;
        }
    }
    return tmpWatchItemList;
  }



    public WatchTableModel(){
    _watchItemList = new Vector();

        _partialWatchItemList = new Vector();
    }
    /**
     * Must count the same list that getValueAt and getRowObject read, or the table would ask for
     * rows that do not exist.
     */
    public int getRowCount() {
        switch(this._showValuesCode) {
            case 16:
                return _watchItemList.size();
            default:
                return _partialWatchItemList.size();
        }
    }
    public String getColumnName(int column) {
        return TITLE[column];
    }
    public int getColumnCount() {
        return TITLE.length;
    }

    /**
     * Applies the same status test as getFilteredItems to one new result, so adding an item needs
     * no full refiltering.
     */
    private void addToPartialList(WatchResult wResult){
        if(_showValuesCode == 16)
            return;

        if(wResult.getValueStatusCode() == toThresholdCode(_showValuesCode))
            _partialWatchItemList.add(wResult);
    }

	public void addItem(WatchResult wResult) {

		_watchItemList.add(wResult);
    addToPartialList(wResult);
		this.fireTableDataChanged();
	}

    /**
     * Removes by ID: the first match ends the search, except for "Get Subtree" results
     * (case-insensitive), where scanning continues so every entry sharing that ID is removed.
     */
    private void removeFromPartialList(int id){
          int[] __guard = WatchItem.getGuard();
          if(_showValuesCode == 16)
              return;
          for (Iterator iterator = _partialWatchItemList.iterator(); iterator.hasNext();) {
              WatchResult wResult = (WatchResult) iterator.next();
              if (wResult.getID() == id) {
                  iterator.remove();
                  if(!"Get Subtree".equalsIgnoreCase(wResult.getOperation())) {
                      break;
                  }
              }
              if(__guard == null) break;
          }
      }


    /**
     * IDs are collected before anything is removed, because each removal shifts the positions of
     * later rows.
     */
    private int[] getWatchIdsForRows(int[] rows){
        int[] __guard = WatchItem.getGuard();
        int[] ids = null;
        if(_watchItemList != null && _watchItemList.size() >= rows.length) {
            ids = new int[rows.length];
            for(int j = 0 ; j< rows.length; j++)  {
                int id = getRowObject(rows[j]).getID();
                ids[j] = id;
                if(__guard == null) break;
            }
        }
        return ids;
    }



    /**
     * Works on IDs rather than row numbers, so with rows {2, 5} both original rows go even though
     * removing row 2 moves row 5 up to 4.
     */
    public int[] removeMultiRow(int[] rows){
        int[] __guard = WatchItem.getGuard();
        int[] ids = null;
        if(_watchItemList != null && _watchItemList.size() >= rows.length) {
            ids = getWatchIdsForRows(rows);
            for(int j = 0 ; j< ids.length; j++) {
                removeRowByID(ids[j]);
                removeFromPartialList(ids[j]);
                if(__guard == null) break;
            }
        }
        return  ids;
    }

    public int removeRow(int row) {
        int id = -1;
        if(_watchItemList != null && _watchItemList.size() >=  row) {
            id = getRowObject(row).getID();
            removeRowByID(id);
            removeFromPartialList(id);
        }
        return id;
    }

    /**
     * Removes from the full list only; callers that also need the partial list updated call
     * removeFromPartialList, as removeRow and removeMultiRow do.
     */
    public void removeRowByID(int id) {
		int[] __guard = WatchItem.getGuard();
        if (_watchItemList == null) return;
        for (Iterator iterator = _watchItemList.iterator(); iterator.hasNext();) {
            WatchResult wResult = (WatchResult) iterator.next();
            if (wResult.getID() == id) {
                iterator.remove();
                if(!"Get Subtree".equalsIgnoreCase(wResult.getOperation())) {
                    break;
                }
            }
            if(__guard == null) break;
        }

	}


	/**
	 * Status 0 returns the plain text; any other status wraps the value in HTML red font, which
	 * Swing renders in the cell.
	 */
	private static String formatValueHtml(byte stateLevel, String value) {
		String html = "<html><font color=red>"+value+"</font></html>";

		if(stateLevel == 0) {
			return value;
		}


		return html;


	}

	/**
	 * When filtering is active the row index refers to the partial list, matching what the table
	 * shows; returns null only when the full list is empty.
	 */
	public WatchResult getRowObject(int rowIndex) {
		if (_watchItemList.size() > 0) {
            if(_showValuesCode != 16){
                return (WatchResult)_partialWatchItemList.get(rowIndex);
            } else {
                return (WatchResult) _watchItemList.get(rowIndex);
            }
		}

		return null;
	}

	public Object getValueAt(int row, int column) {
    int[] __guard = WatchItem.getGuard();
    // An empty full list yields null for every cell.
    if (_watchItemList.size() > 0) {
        WatchResult wResult = null;
        if(_showValuesCode != 16){
            wResult = (WatchResult)_partialWatchItemList.get(row);
            if(__guard == null) {
                wResult = (WatchResult) _watchItemList.get(row);
            }
        }else
        {
            wResult = (WatchResult)_watchItemList.get(row);
        }
        switch (column) {
            case 0:
                return wResult.getAgentIP();
            case 1:
                return wResult.getName();
            case 2:
                return formatValueHtml(wResult.getValueStatusCode(),wResult.getValue());
            case 3:
                return wResult.getDataType();
            case 4:
                return wResult.getOperation();
            case 5:
                // Query time is treated as epoch milliseconds and shown with DATE_FORMAT.
                return DATE_FORMAT.format(new Date(wResult.getQueryTime()));
        }
    }

    return null;

	}

	private static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    public Vector getWatchItemList() {
        return _watchItemList;
    }



    public boolean isSortable(int col) {
		return true;
	}

	/**
	 * Sorts whichever list is on display, full for code 16 and partial otherwise, then records the
	 * column and direction that isAscending and getSortedColumnIndex report.
	 */
	public void setSortByColumn(int col, boolean isAscending) {
		int[] __guard = WatchItem.getGuard();
        switch (_showValuesCode) {
            case 16:
                Collections.sort(_watchItemList, new WatchResultComparator(col, isAscending));
                if(__guard != null)
                {
                    _isAscending = isAscending;
                    _column = col;
                    break;
                }
            default:
                Collections.sort(_partialWatchItemList, new WatchResultComparator(col, isAscending));
                _isAscending = isAscending;
                _column = col;
                break;
        }
        fireTableDataChanged();
	}

	public boolean isAscending() {
		return _isAscending;
	}

	public int getSortedColumnIndex() {
		return _column;
	}


}

/*
 * Exposes SNMP table data as a Swing table model. Data is stored column-major: _columns holds one
 * VarBindList per column and a row is one index across all of them, while names, OIDs and data
 * types sit in parallel vectors that are padded to the column count. getValueAt formats each cell
 * through ValueFormatter using its column's data type and then applies an optional per-column
 * value map. Polling starts a PollingThread that uses the session, table name and interval;
 * stopPolling interrupts that thread and refreshNow wakes it.
 */
package com.fenbetix.protocol.snmp;

import com.fenbetix.util.SyntaxDescriptor;
import com.fenbetix.util.ValueFormatter;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Map;
import java.util.Vector;

import javax.swing.event.TableModelEvent;
import javax.swing.table.AbstractTableModel;

public class SnmpTableModel
  extends AbstractTableModel
{
  private static final long serialVersionUID = 100L;
  
  /**
   * Each element is a VarBindList, and addRow keeps every list the same length so that column 0
   * can give the row count.
   */
  protected Vector _columns = new Vector();
  protected Vector _columnNames = new Vector();
  protected Vector _columnOIDs = new Vector();
  protected Vector _columnDataTypes = new Vector();
  
  protected String _tableName;
  
  protected SnmpOID _tableOID;
  
  protected boolean _isToTranslateValue = false;
  
  /**
   * Keys take the form column + "!#" + formatted value; for example, column 2 with text "1"
   * becomes "2!#1".
   */
  protected Map _valueMap;
  transient SnmpSession _session;
  long _interval;
  transient PollingThread _thread;
  int _maxVarBindCount = -1;
  

  SnmpOID _authFailureOID;
  

  public SnmpTableModel() {}
  
  public SnmpTableModel(String tableName)
  {
    _tableName = tableName;
  }
  
  public void setTableName(String tableName)
  {
    _tableName = tableName;
  }
  
  public String getTableName()
  {
    return _tableName;
  }
  
  public SnmpOID getTableOID()
  {
    return _tableOID;
  }
  
  public void setTableOID(SnmpOID tableOID)
  {
    _tableOID = tableOID;
  }
  
  /**
   * Assembles the row by taking the cell at index row from each column in order; an index beyond a
   * column's length throws from the array access.
   */
  public SnmpVarBind[] getRow(int row)
  {
    VarBindList rst = new VarBindList();
    
    for (int i = 0; i < _columns.size(); i++)
    {
      rst.add(getColumn(i)[row]);
    }
    
    return rst.toArray();
  }
  
  /**
   * Walks the two column OIDs backwards and collects sub-identifiers while they match. Example:
   * 1.3.6.1.2.1.2.2.1.1.5 and 1.3.6.1.2.1.2.2.1.2.5 share the trailing 5 and then differ (1
   * against 2), giving "5". If the final sub-identifiers differ the result is the empty string,
   * and with fewer than two columns it is null.
   */
  public String getRowIndexSuffix(int rowNo)
  {
    if (_columns.size() < 2) {
      return null;
    }
    SnmpVarBind leftVarBind = getColumn(0)[rowNo];
    SnmpVarBind rightVarBind = getColumn(1)[rowNo];
    
    SnmpOID leftOID = leftVarBind.getName();
    SnmpOID rightOID = rightVarBind.getName();
    
    int leftPos = leftOID.getLength() - 1;
    int rightPos = rightOID.getLength() - 1;
    
    // Collect the trailing sub-identifiers shared by both column OIDs
    ArrayList rowIndexOIDs = new ArrayList();
    while ((leftPos >= 0) && 
      (leftOID.get(leftPos) == rightOID.get(rightPos)))
    {
      rowIndexOIDs.add("" + leftOID.get(leftPos));
      rightPos--;
      leftPos--;
    }
    StringBuffer rowIndexStr = new StringBuffer();
    
    // The suffix parts were collected last-first, so they are read backwards and joined with dots.
    for (int i = rowIndexOIDs.size() - 1; i >= 0; i--)
    {
      rowIndexStr.append(rowIndexOIDs.get(i));
      if (i > 0) {
        rowIndexStr.append(".");
      }
    }
    return rowIndexStr.toString();
  }
  

  public SnmpVarBind[] getColumn(int column)
  {
    return ((VarBindList)_columns.get(column)).toArray();
  }
  

  /**
   * The first row sets the number of columns. A later row with more entries than there are columns
   * fails at _columns.get, and a shorter row leaves the remaining columns one cell short.
   */
  public void addRow(SnmpVarBind[] row)
  {
    int num = row.length;
    if (_columns.size() == 0)
    {
      for (int i = 0; i < num; i++) {
        _columns.add(new VarBindList());
      }
    }
    for (int i = 0; i < num; i++)
    {
      VarBindList list = (VarBindList)_columns.get(i);
      
      // A null cell becomes a new empty varbind, which keeps every column the same length.
      if (row[i] == null)
      {
        list.add(new SnmpVarBind());
      }
      else
      {
        SnmpDataType dataType = row[i].getValue();
        // A value whose text is null is replaced with an empty ByteCodec, so cell formatting never
        // sees a null string.
        if ((dataType != null) && (dataType.toString() == null))
        {
          row[i].setValue(new ByteCodec(""));
        }
        list.add(row[i]);
      }
    }
    
    // The metadata vectors are padded with null entries so that lookups by column index stay in
    // range before any names, OIDs or types are set.
    if (_columnDataTypes.size() < num) {
      _columnDataTypes.setSize(num);
    }
    if (_columnOIDs.size() < num) {
      _columnOIDs.setSize(num);
    }
    if (_columnNames.size() < num) {
      _columnNames.setSize(num);
    }
  }
  
  public SnmpVarBind getVarBindAt(int row, int column)
  {
    return ((VarBindList)_columns.get(column)).get(row);
  }
  
  /**
   * The column's data type string drives ValueFormatter. The formatted result is then looked up in
   * the value map under column + "!#" + result, so setValueMap(0, "1", "up") shows "up" wherever
   * column 0 formats as "1". A null result becomes "".
   */
  public Object getValueAt(int rowInd, int colInd)
  {
    SnmpVarBind vb = getVarBindAt(rowInd, colInd);
    Object rst = null;
    String type = getColumnDataType(rowInd, colInd);
    SyntaxDescriptor sd = new SyntaxDescriptor();
    sd.setType(type);
    rst = ValueFormatter.processValue(vb, null, sd, _isToTranslateValue, false);
    if (_valueMap != null) {
      Object mapValue = _valueMap.get(colInd + "!#" + rst);
      if (mapValue != null) rst = mapValue;
    }
    if (rst == null) rst = "";
    return rst;
  }
  
  /**
   * The value must be an SnmpDataType, or the cast throws; setValue stores a copy and then fires
   * an update event for just this cell.
   */
  public void setValueAt(Object value, int rowInd, int colInd)
  {
    SnmpVarBind vb = getVarBindAt(rowInd, colInd);
    vb.setValue((SnmpDataType)value);
    fireTableChanged(new TableModelEvent(this, rowInd, rowInd, colInd));
  }
  
  public void setTranslateValue(boolean isToTranslateValue)
  {
    _isToTranslateValue = isToTranslateValue;
  }
  
  public void setValueMap(int column, String key, String value)
  {
    if (_valueMap == null) {
      _valueMap = new Hashtable();
    }
    _valueMap.put(column + "!#" + key, value);
  }
  
  public SnmpVarBind get(int rowIndex, int colIndex)
  {
    return ((VarBindList)_columns.get(colIndex)).get(rowIndex);
  }
  
  public int getRowCount()
  {
    int rowCount = 0;
    if (_columns.size() > 0) {
      rowCount = ((VarBindList)_columns.get(0)).size();
    }
    return rowCount;
  }
  
  public int getColumnCount()
  {
    return _columns.size();
  }
  
  public String getColumnName(int column)
  {
    return (String)_columnNames.get(column);
  }
  
  public String getColumnName(int rowInd, int colInd)
  {
    return (String)_columnNames.get(colInd);
  }
  
  public void setColumnName(int column, String name)
  {
    // The vector grows with null entries so a name can be set for a column that has no data yet.
    if (_columnNames.size() <= column) _columnNames.setSize(column + 1);
    _columnNames.set(column, name);
  }
  
  public String getColumnOID(int column)
  {
    return (String)_columnOIDs.get(column);
  }
  
  public void setColumnOID(int column, String oid)
  {
    if (_columnOIDs.size() <= column) _columnOIDs.setSize(column + 1);
    _columnOIDs.set(column, oid);
  }
  
  public String getColumnDataType(int column)
  {
    return (String)_columnDataTypes.get(column);
  }
  
  public String getColumnDataType(int rowInd, int colInd)
  {
    return (String)_columnDataTypes.get(colInd);
  }
  
  public void setColumnDataType(int column, String dataType)
  {
    if (_columnDataTypes.size() <= column) _columnDataTypes.setSize(column + 1);
    _columnDataTypes.set(column, dataType);
  }
  
  public long getPollingInterval()
  {
    return _interval;
  }
  
  public void startPolling(long interval)
  {
    // startPolling requires _session to be set, or the flag assignment throws
    // NullPointerException.
    _interval = interval;
    // This requires a session to be set first. The keep-open flag is set after any existing
    // thread is stopped, because stopPolling() clears the flag.
    if (_thread != null) stopPolling();
    _session._keepOpen = true;
    _thread = new PollingThread(this, _session, _tableName, interval, _maxVarBindCount);
    _thread.start();
  }
  
  public void stopPolling()
  {
    // Clearing the keep-open flag before interrupting lets the session close once the thread
    // stops.
    if (_session != null) _session._keepOpen = false;
    if (_thread != null) {
      synchronized (_thread) {
        _thread.interrupt();
      }
    }
  }
  
  public void refreshNow()
  {
    if (_thread != null) {
      // notify must be called while holding the thread's monitor, or Java throws
      // IllegalMonitorStateException; this wakes a thread that waits on itself between polls.
      synchronized (_thread) {
        _thread.notify();
      }
    }
  }
  
  public void removeRow(int row)
  {
    // Columns shorter than the row index are skipped, so a single call can remove the row from
    // some columns and not from others.
    int j = _columns.size();
    
    for (int i = 0; i < j; i++)
    {
      VarBindList col = (VarBindList)_columns.get(i);
      if (row < col.size()) col.remove(row);
    }
  }
  
  /**
   * Clears the data along with all column metadata but fires no table event, so listeners must be
   * refreshed separately.
   */
  public void removeAll()
  {
    _columnNames.clear();
    _columns.clear();
    _columnOIDs.clear();
    _columnDataTypes.clear();
  }
  
  public SnmpOID getAuthFailureOID()
  {
    return _authFailureOID;
  }
}

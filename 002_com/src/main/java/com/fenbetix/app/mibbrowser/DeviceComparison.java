/*
 * Compares SNMP data read from two agents on a background thread and shows the merged result in a
 * new tab. The constructor builds a two-column table model, and run() adds the tab, opens one
 * session per agent and sends the chosen request (get, get-next, subtree or walk) to both. Each
 * agent's replies are collected into its own pair of parallel name and value vectors.
 * compareResults merges these into three parallel result vectors, which become table rows. Rows
 * present on only one side, or whose values differ, are drawn in blue. The static flags
 * _isComparing and _compareOperation are shared by all instances and are cleared by
 * resetCompareState on every exit from run(); stopAction sets _isClosed, which run() checks to
 * suppress error dialogs and skip adding rows.
 */
package com.fenbetix.app.mibbrowser;

import au.com.bytecode.opencsv.CSVWriter;

import com.fenbetix.protocol.TimeoutException;
import com.fenbetix.protocol.snmp.MibUtil;
import com.fenbetix.protocol.snmp.SnmpDataType;
import com.fenbetix.protocol.snmp.SnmpPdu;
import com.fenbetix.protocol.snmp.SnmpSession;
import com.fenbetix.protocol.snmp.SnmpVarBind;
import com.fenbetix.util.AgentProperties;
import com.fenbetix.util.FileChooserUtil;
import com.fenbetix.util.Log;
import com.fenbetix.util.MibBrowserUtil;
import com.belvario.RowColorTable;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.FileDialog;
import java.io.FileWriter;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

/**
 * Implementation of the MibBrowser drop down menu operation "Compare Devices".
 * This class makes SNMP API calls and put the returned results into a table.
 */
public class DeviceComparison extends Thread
{
  RowColorTable _compareResultTable;
  private VariableBindingTableModel _compareResultTableModel;
  /**
   * Set by stopAction; once true, run() shows no error dialogs and clears row colors instead of
   * adding rows.
   */
  private boolean _isClosed = false;

  /**
   * _oid is filled in by createSession from _oidObj, or ".1.3" when that text is blank, so it is
   * only valid after a session has been created.
   */
  private String _operation, _oid;
  private Object _oidObj;

  private AgentProperties _ap1, _ap2;
  private SnmpSession _session1, _session2;
  /**
   * Names hold OidTypePair entries and values hold translated strings; index i of a names vector
   * always pairs with index i of its values vector.
   */
  private Vector _names1, _names2, _values1, _values2; //to call getSubtree, you need to vectors to store data.
  /**
   * One entry per result row; the side that lacks a name gets the string "N/A".
   */
  private Vector _resultNames, _resultValues1, _resultValues2;

  /**
   * Static, so these flags describe one comparison at a time for the whole application, not per
   * instance.
   */
  private static boolean _isComparing = false;
  private static String _compareOperation = "";

  /**
   * Public constructor
   * @param operation The user chose operation.
   * @param oid The OID to be operated.
   * @param agentProps1 The first agent.
   * @param agentProps2 The second agent.
   */
  public DeviceComparison(String operation, Object oid, AgentProperties agentProps1, AgentProperties agentProps2)
  {
    _compareResultTableModel = new VariableBindingTableModel();
    String[] columnNames = new String[2];
    //for the name of column, we must use a different "Value".
    columnNames[0] = MibBrowserUtil.getString("Value") + " ( " + agentProps1.toString() + " )";
    columnNames[1] = MibBrowserUtil.getString("Value") + " ( " + agentProps2.toString() + " )";
    _compareResultTableModel.setColumnNames(columnNames);

    _compareResultTable = new RowColorTable(_compareResultTableModel);

    _operation = operation;
    _oidObj = oid;

    _ap1 = agentProps1;
    _ap2 = agentProps2;
    
    _names1 = new Vector();
    _names2 = new Vector();
    _values1 = new Vector();
    _values2 = new Vector();
    _resultNames = new Vector();
    _resultValues1 = new Vector();
    _resultValues2 = new Vector();
  }
  public static boolean isComparing()
  {
    return _isComparing;
  }
  public static String getCompareOperation()
  {
    return _compareOperation;
  }
  /**
   * Passing false only clears the flag and leaves the operation text unchanged.
   */
  public static void setComparing(boolean b)
  {
    _isComparing = b;
    if(b)
      _compareOperation = "compare devices";
  }
  public void run()
  {
    // Declared outside the try so the outer finally can stop the progress timer on every exit
    // path.
    Timer timer = null;
    try
    {
      //add the panel to main panel and create CompareActionListener
      ActionPanel panel = new ActionPanel(this);
      panel.setLayout(new BorderLayout());
      panel.add(new JScrollPane(_compareResultTable), BorderLayout.CENTER);
      JPanel southPanel = new JPanel();
      panel.add(southPanel, BorderLayout.SOUTH);
      JButton saveButton = new JButton("Save as CSV File");
      southPanel.add(saveButton);
      saveButton.addActionListener(new CompareActionListener(this));

      MainTabbedPane tabbedPane = AgentPropertiesStore.getMainTabbedPane();
      tabbedPane.addTab("Device Comparison", panel, panel.getCloseListener());
      tabbedPane.setSelectedComponent(panel);

      _compareOperation = _operation;
      timer = new Timer(200, new ComparisonProgressListener(_operation));
      timer.start();

      // Both sessions are created before either is checked; a session is null only when the
      // SnmpSession constructor threw inside createSession.
      _session1 = createSession(_ap1);
      _session2 = createSession(_ap2);
      if(_session1 == null)
      {
        JOptionPane.showMessageDialog(AppContext.getFrame(), MibBrowserUtil.getString("Cannot connect to agent one."),
            MibBrowserUtil.getString("Error"), JOptionPane.ERROR_MESSAGE);
        resetCompareState();
        return;
      }
      if(_session2 == null)
      {
        JOptionPane.showMessageDialog(AppContext.getFrame(), MibBrowserUtil.getString("Cannot connect to agent two."),
            MibBrowserUtil.getString("Error"), JOptionPane.ERROR_MESSAGE);
        resetCompareState();
        return;
      }

      try
      {
        // The four blocks are independent; an operation matching none of them leaves every vector
        // empty, which leads to the no-data message below.
        if(_operation.equals(MibComboBars.GET))
        {
          try
          {
            // When a reply carries an error, addItem drops that whole PDU after a dialog, so the
            // comparison continues with that agent's side empty.
            DeviceComparison.addItem(_names1, _values1, _session1.snmpGetRequest(_oid));
            DeviceComparison.addItem(_names2, _values2, _session2.snmpGetRequest(_oid));
          }
          catch(TimeoutException tex)
          {
            throw tex;
          }
        }
        if(_operation.equals(MibComboBars.GETNEXT))
        {
          try
          {
            DeviceComparison.addItem(_names1, _values1, _session1.snmpGetNextRequest(_oid));
            DeviceComparison.addItem(_names2, _values2, _session2.snmpGetNextRequest(_oid));
          }
          catch(TimeoutException tex)
          {
            throw tex;
          }
        }
        if(_operation.equals(MibComboBars.GETSUBTREE))
        {
          try
          {
            // Each collector is given its own agent's vectors to fill during the subtree request.
            _session1.snmpGetSubtree(_oid, new FirstDeviceVarBindCollector(_names1, _values1));
            _session2.snmpGetSubtree(_oid, new SecondDeviceVarBindCollector(_names2, _values2));
          }
          catch(TimeoutException tex)
          {
            throw tex;
          }
        }
        if(_operation.equals(MibComboBars.WALK))
        {
          try
          {
            _session1.snmpWalk(_oid, new FirstDeviceVarBindCollector(_names1, _values1));
            _session2.snmpWalk(_oid, new SecondDeviceVarBindCollector(_names2, _values2));
          }
          catch(TimeoutException tex)
          {
            throw tex;
          }
        }

        // Only when both sides are empty; if just one side has data, every row is shown with "N/A"
        // for the other agent.
        if (_names1.isEmpty() && _names2.isEmpty())
        {
          JOptionPane.showMessageDialog(AppContext.getFrame(), MibBrowserUtil.NO_DATA_AVAILABLE);
          return;
        }
        compareResults(_names1, _names2, _values1, _values2);
      }
      catch (TimeoutException e)
      {
    	  // After stopAction has closed the sessions, a failed request raises no dialog.
    	  if (!_isClosed)
          JOptionPane.showMessageDialog(AppContext.getFrame(), "SNMP request timed out", "Error", JOptionPane.ERROR_MESSAGE);
      }
      catch (Exception e)
      {
    	  if (!_isClosed) {
          JOptionPane.showMessageDialog(AppContext.getFrame(), e.toString(), "Error", JOptionPane.ERROR_MESSAGE);
          Log.error(e);
    	  }
      }
      finally
      {
        // A session is closed only when its state string is not "Stopped", so one already closed
        // by stopAction is not closed twice.
        if (_session1 != null) {
          if (!_session1.getStateString().equals("Stopped")) {
            _session1.close();
          }
        }
        if (_session2 != null) {
          if (!_session2.getStateString().equals("Stopped")) {
            _session2.close();
          }
        }
        // Reset is called here and again in the outer finally, so the flags are cleared whether
        // run() returns early, fails or completes.
        resetCompareState();
      }
      // Also reached after a caught exception, in which case compareResults may not have run and
      // the result vectors can be empty.
      _compareResultTable.setCursor(new Cursor(Cursor.WAIT_CURSOR));
      if (!_isClosed)
      {
        _compareResultTableModel.addRow(_resultNames, _resultValues1, _resultValues2);
        
        // Row selection is queued onto the Swing event thread rather than done on this comparison
        // thread.
        SwingUtilities.invokeLater(new SelectLastRowTask(this));
      }
      else
      {
        // compareResults colors rows by index before they exist, so those colors are cleared when
        // no rows are added.
        _compareResultTable.removeRowForegroundColor();
        AppContext.setStatusMessage(MibBrowserUtil.getString("Pause comparing Devices."));
      }
      _compareResultTable.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
    }
    finally {
      if (timer != null) timer.stop();
      resetCompareState();
    }
  }

  /**
   * On Mac the AWT FileDialog is used, elsewhere a JFileChooser; cancelling either returns without
   * writing. The header line is the column names, then each cell is written through toString; any
   * exception is only logged.
   */
  final void saveResultsAsCsv()
  {
    try
    {
      if(_compareResultTableModel == null)
        return;
      FileWriter fw = null;
      String fileName = null;
      if(AppContext.IS_MAC)
      {
        FileDialog m = FileChooserUtil.createFileChooser(AppContext.getFrame(), true);
        m.setVisible(true);
        String fname = m.getFile();
        if(fname == null)
          return;
        // getDirectory() and the chosen file name are joined directly to form the full path.
        fileName = m.getDirectory() + fname;
      }
      else
      {
      JFileChooser fc = FileChooserUtil.createJFileChooser();
      int choice = fc.showSaveDialog(null);
      if(choice != JFileChooser.APPROVE_OPTION)
        return;
      try
      {
        fileName = fc.getSelectedFile().getAbsolutePath();
      }
      catch (Exception e)
      {
        JOptionPane.showMessageDialog(null, e);
        return;
      }
      }

      fw = new FileWriter(fileName);
      CSVWriter writer = new CSVWriter(fw);
      int colCount = _compareResultTableModel.getColumnCount();
      // One array is reused for every line; writeNext writes its current contents before the next
      // row overwrites it.
      String[] row = new String[colCount];
      for(int j=0;j<colCount;j++ )
        row[j] = _compareResultTableModel.getColumnName(j);
      writer.writeNext(row);

      int rowCount = _compareResultTableModel.getRowCount();
      for(int i=0;i<rowCount;i++ )
      {
         for( int j=0;j<colCount;j++)
           row[j] = _compareResultTableModel.getValueAt(i, j).toString();
         writer.writeNext(row);
       }
       writer.close();
    }
    catch(Exception ex)
    {
      Log.error(ex);
    }
  }

  public void stopAction()
  {
    // The flag is set before the sessions are closed, so run() already sees it when the closing
    // makes a pending request fail.
    _isClosed = true;

    if(_session1 != null)
      _session1.close();
    if(_session2 != null)
      _session2.close();
  }

  //reset compare status flag. These are called in try section and the finally section
  //because the Compare Thread can exit in try section when exception happens
  private void resetCompareState()
  {
    _compareOperation = "";
    _isComparing = false;
    DeviceCompareOkListener.setOK(false);
  }

  /**
   * Merges the two name lists in order, using names1 as the driver and treating names2 as a queue:
   * each match consumes names2 entries up to and including it, and whatever is left in names2 at
   * the end is appended. names2 and values2 are emptied of consumed entries. Example: names1
   * [a,b,d], names2 [a,c,d] gives rows a (both values), b (agent two "N/A"), c (agent one "N/A"),
   * then d.
   */
  private void compareResults(Vector names1, Vector names2, Vector values1, Vector values2)
  {
    // New rows are appended after existing ones, so oldRowCount+dif is the table index of the row
    // being added; dif counts every row produced so far.
    int oldRowCount = _compareResultTable.getRowCount();
    int col1Count = names1.size();
    
    int dif = 0;
    for(int i = 0; i < col1Count; i++)
	{
		int i_agent2;
		
	    boolean isContained = false;
		for(i_agent2 = 0; i_agent2 < names2.size(); ++i_agent2)
	    {
			// Names are matched by their string form; the first equal entry in names2 wins.
			if(names1.get(i).toString().equals(names2.get(i_agent2).toString()))
			{
				isContained = true;
				break;
			}
	    }
		if(!isContained)
		{
		  _resultNames.add(names1.get(i));
		  _compareResultTable.setRowForegroundColor(oldRowCount+dif,Color.BLUE);
		  ++dif;
	  	  _resultValues1.add(values1.get(i));
	  	  _resultValues2.add("N/A");
		}
		else {
			if (i_agent2 != 0) { //elements of names2 before the match are listed as missing in the first agent.
				for(int i_count = 0; i_count < i_agent2; ++i_count ) {
				  // Index 0 is used on every pass because each pass removes the front element,
				  // moving the next unmatched one into place.
				  _resultNames.add(names2.get(0));
				  _compareResultTable.setRowForegroundColor(oldRowCount+dif,Color.BLUE);
				  ++dif;
				  _resultValues1.add("N/A");
				  _resultValues2.add(values2.get(0));
				  //to make the next loop behave correctly, we must delete the beginning elements;
				  names2.remove(0);
				  values2.remove(0);
				};
			}
			// compare two Strings; the matched element is now at the front
			_resultNames.add(names1.get(i));
			// Values are compared by string form; matched rows with equal values keep the default
			// color.
			if(!values1.get(i).toString().equals(values2.get(0).toString()))
		      _compareResultTable.setRowForegroundColor(oldRowCount+dif,Color.BLUE);
		    dif += 1;

			_resultValues1.add(values1.get(i));
			_resultValues2.add(values2.get(0));
			names2.remove(0);
			values2.remove(0);
		}
	}
	// Whatever remains here was never matched by any names1 entry, so each is listed with "N/A"
	// for the first agent.
	if (!names2.isEmpty()) {
		for(int i = 0; i < names2.size(); ++i)
		{
			_resultNames.add(names2.get(i));
			_compareResultTable.setRowForegroundColor(oldRowCount+dif,Color.BLUE);
			dif += 1;
			_resultValues1.add("N/A");
			_resultValues2.add(values2.get(i));
		}
	}
  }

  public static void addItem(Vector names, Vector values, SnmpPdu pdu)
  {
	// A PDU whose check fails contributes no entries at all, not even its valid bindings.
	if(!DeviceComparison.checkError(pdu))
      return;

    for(int i=0;i<pdu.getVarBindCount();i++ )
    {
      DeviceComparison.addItem(names, values, pdu.getVarBind(i));
    }
  }
  public static void addItem(Vector names, Vector values, SnmpVarBind varBind)
  {
    String oid = varBind.getName().toString();
    // The numeric OID is kept as the name when no symbolic translation is found.
    String name = MibUtil.translateOID(oid, false);
    if(name == null)
      name = oid;
    SnmpDataType type = varBind.getValue();
    // A null value becomes an empty string before translation.
    String value = (type == null ? "" : type.toString());
    value = MibUtil.translateValue(oid, value);

    names.add(new OidTypePair(name, type));
    values.add(value);
  }

  public static boolean checkError(SnmpPdu pdu)
  {
    // Only a positive error status counts as an error; zero or negative passes through to the
    // SNMPv3 check.
    int errorStatus = pdu.getErrorStatus();
    if(errorStatus > 0)
    {
      JOptionPane.showMessageDialog(AppContext.getFrame(), SnmpPdu.getErrorStatusString(errorStatus),
            MibBrowserUtil.getString("Error"), JOptionPane.ERROR_MESSAGE);
      return false;
    }
    if(pdu.isSnmpV3AuthenticationFailed())
    {
      JOptionPane.showMessageDialog(AppContext.getFrame(),
            MibBrowserUtil.getString("SNMPv3 authentication failed"),
            MibBrowserUtil.getString("Error"), JOptionPane.ERROR_MESSAGE);
      return false;
    }
    return true;
  }

  /**
   * Blank communities default to "public" and a blank OID to ".1.3". Versions below 3 are
   * decremented, so 1 becomes 0 and 2 becomes 1, while 3 stays 3. The configured timeout is
   * multiplied by 1000, so 5 becomes 5000. Any auth setting other than "MD5" selects HMAC-SHA-1. A
   * null return means construction threw; a failure after construction is only logged and the
   * session is still returned.
   */
  private SnmpSession createSession(AgentProperties ap)
  {
    String host = ap.getIpAddress();
    String readCommunity = ap.getReadCommunity();
    if(readCommunity==null||readCommunity.trim().length()==0)
      readCommunity = "public";
    String writeCommunity = ap.getWriteCommunity();
    if(writeCommunity == null || writeCommunity.trim().length() == 0)
      writeCommunity = "public";
    String oid = _oidObj.toString();
    if(oid == null || oid.trim().length() == 0)
      oid = ".1.3";
    int version = ap.getVersion();
    if(version < 3)
      --version;//SNMPv1 = 0, SNMPv2 = 1;
    SnmpSession session = null;
    try
    {
      session = new SnmpSession(host,
          ap.getPort(), readCommunity, writeCommunity, version);
      session.setRetries(AppContext.getConfig().getSnmpRetries());
      session.setTimeout(AppContext.getConfig().getSnmpTimeout() * 1000);

      if(ap.isSnmpV3())
      {
        // "HMAC-MD5" - HMAC-MD5-96
        // "HMAC-SHA-1" - HMAC-SHA-96
        String auth_proto = ap.getAuth().equals("MD5") ? "HMAC-MD5" : "HMAC-SHA-1";
        
        session.setV3Params(ap.getUser(), auth_proto, ap.getAuthPasswd(), ap.getPriv(), ap.getPrivPasswd());
      }
    }
    catch (Exception e)
    {
      Log.error(e);
    }
    // Both sessions are built from the same _oidObj, so the second call stores the same value as
    // the first.
    _oid = oid;
    return session;
  }
}

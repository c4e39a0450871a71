/*
 * Shows one SNMP table as a Swing grid, with a toolbar for rotating, refreshing, exporting,
 * polling, SET, row creation and row deletion, and an HTML pane below with details of the selected
 * cell. The constructor resolves the table node, stores the session, properties and column nodes,
 * and then builds the components, which starts a LoadingTask on this panel. The row model is kept
 * in _model; createTableScroll shows it directly or through a TransposedTableModel, depending on
 * _isOriginal, so flip must be followed by recreateTable. Row instance suffixes come from the var
 * bind names (getIndexSuffix) or from index values the user types in (getIndexString), and every
 * write goes through applySetValues. The static getSnmpTableModel builds a model by fetching the
 * table one column at a time.
 */
package com.fenbetix.app.mibbrowser;

import com.fenbetix.protocol.snmp.ByteCodec;
import com.fenbetix.protocol.snmp.SnmpDataType;
import com.fenbetix.protocol.snmp.SnmpInteger;
import com.fenbetix.protocol.snmp.SnmpOID;
import com.fenbetix.protocol.snmp.SnmpSession;
import com.fenbetix.protocol.snmp.SnmpTableModel;
import com.fenbetix.protocol.snmp.SnmpVarBind;
import com.fenbetix.protocol.snmp.UnsignedInteger;
import com.fenbetix.util.AgentProperties;
import com.fenbetix.util.CloseOperationListener;
import com.fenbetix.util.Log;
import com.fenbetix.util.MibBrowserUtil;
import com.fenbetix.util.MibNode;
import com.fenbetix.util.StringUtil2;
import com.bratavik.common.util.Tokenizer;
import com.belvario.BaseTable;
import com.belvario.CustomToolBar;
import com.belvario.SwingUtils;
import com.belvario.TableRowHeaderPane;
import com.belvario.ToolBarButton;
import com.belvario.ToolBarToggleButton;

import com.fenbetix.app.mibbrowser.chart.SessionContainer;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.io.IOException;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.JEditorPane;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Tabular view of a MIB table.
 */
public class MibBrowserPanel extends BasePanel implements SessionContainer
{
    /**
     * OID string of the table node itself, never of its entry node; it is the only item that
     * createItemList returns.
     */
    String      _tableOID;
    String      _tableName;
    MibNode     _tableNode;
    /**
     * Used for the title and for every SET; endAllSessions closes it unless its state is 3.
     */
    SnmpSession _session;
    
    AgentProperties _agentProp;
    
    // true: original orientation
    // false: rotated
    boolean     _isOriginal = true;
    
	/**
	 * Row-oriented model; in the rotated view the JTable shows a TransposedTableModel wrapper, so
	 * _table.getModel() is not always this object.
	 */
	SnmpTableModel _model;
	/**
	 * Replaced on every createTableScroll, so listeners and row headers are attached again in
	 * createTable each time.
	 */
	BaseTable _table;
	/**
	 * _scroll1 holds the original orientation and _scroll2 the rotated one; getCurrentScroll picks
	 * between them by _isOriginal.
	 */
	JScrollPane _scroll1, _scroll2;
    Frame _frame;
    
    /**
     * Kept as fields so setButtonsEnabled can switch all seven at once; initComponents leaves
     * every one of them disabled.
     */
    ToolBarButton _exportBtn, _refreshBtn, _rotateBtn, _deleteBtn, _createBtn,
            _setBtn;
    ToolBarToggleButton _pollBtn;
    /**
     * Read only in endAllSessions, where its timer is ended if one exists.
     */
    PollToggleListener  _pollListener;
    
    /** Snmp.Table support constructor */
    public MibBrowserPanel(String tableOid, Vector columnNodes,
            SnmpSession session, Frame parentFrame, AgentProperties agentProp)
    {
        // When no table object is found, the constructor stops here, so no components are built
        // and the fields stay null.
        _tableNode = SnmpUtil.getTableObject(new SnmpOID(tableOid));
        if (_tableNode != null)
        {
            // An entry OID resolves to the entry node; moving up to its parent means the OID and
            // name stored below are always those of the table.
            if (_tableNode.isTableEntryNode())
                _tableNode = (MibNode) _tableNode.getParent();

            _tableOID = _tableNode.getOID().toString();
            _tableName = _tableNode.getName().toString();
            
            //add all the columns nodes
            _columnNodes = new Vector();
            if(columnNodes!=null)
            {
                _columnNodes.addAll(columnNodes);
            }

            // Session, properties and frame are assigned before initComponents, which starts the
            // LoadingTask with this panel.
            _session = session;
            _agentProp = agentProp;
            _frame = parentFrame;
            
            initComponents();
            updateUI();
        }
    }

	/** 
	 * Default constructor. 
	 */
	public MibBrowserPanel() {
	}
    
    /**
     * Rotate table.
     */
    public void flip()
    {
        // Only the flag changes; the view is rebuilt in the new orientation only after
        // recreateTable is called.
        _isOriginal = !_isOriginal;
    }
    
    public JScrollPane getCurrentScroll()
    {
        return _isOriginal ? _scroll1 : _scroll2;
    }
    
	public void setModel(SnmpTableModel model) {
		_model = model;
	}
    
    /**
     * Builds a new scroll for the current _model and orientation, swaps it into CENTER in place of
     * the given scroll (null means there is nothing to remove), and then clears _columnWidth, so
     * widths from setColumnWidth apply to a single rebuild.
     */
    public void recreateTable(JScrollPane scroll)
    {
    	JScrollPane newScroll = createTableScroll();
        if (scroll != null) 
			remove(scroll);
		add(newScroll, BorderLayout.CENTER);
		validate();
		repaint();
        _columnWidth = null;
    }
	
	/**
	 * In the original view the table uses _model with index mode on, which adds the trailing Index
	 * Value column. In the rotated view index mode is off, the model is transposed and the former
	 * column names become row headers.
	 */
	public JScrollPane createTableScroll() {
		if (_isOriginal) {
			if (_model instanceof IndexedTableModel) {
				((IndexedTableModel) _model).setIndexMode(true);
			}
			_table = createTable(_model);
			_scroll1 = new JScrollPane(_table);
			return _scroll1;
		}
		
		if (_model instanceof IndexedTableModel) {
			((IndexedTableModel) _model).setIndexMode(false);
		}
		
		ArrayList headers = new ArrayList();
		int total = _model.getColumnCount();
		TransposedTableModel tmodel = new TransposedTableModel(_model);
		_table = createTable(tmodel);

		_scroll2 = new JScrollPane(_table);
		// The header width is 7 pixels per character of the longest column name, but never below
		// 50; for example a 5-character name gives 35, so 50 is kept, while a 12-character name
		// gives 84.
		int headerWidth = 50;
		for (int i = 0; i < total; i++) {
			headers.add(_model.getColumnName(i));
			headerWidth = headerWidth > _model.getColumnName(i)
					.length() * 7 ? headerWidth : _model
					.getColumnName(i).length() * 7;
		}

		// Model columns become rows when rotated, so the column names are set as row header
		// labels.
		_table.setRowHeaderValues(headers);
		_table.setRowHeaderEnabled(true);
		TableRowHeaderPane headerComp = _table.getCTableRowHeader();
		if (headerComp != null) {
			headerComp.setWidth(headerWidth);
		}

		return _scroll2;
	}

    private void initComponents ()  
    {
        setLayout (new BorderLayout ());

        CustomToolBar toolBar = new CustomToolBar ();
        toolBar.setFloatable(false);
		ToolBarButton rotateBtn = new ToolBarButton(
				MibBrowserUtil.getString("Rotate"), MibBrowserUtil
						.getImage("rotate.gif"));
		rotateBtn.setToolTipText(MibBrowserUtil.getString("rotateTip",
				"Rotate table 90 degrees."));
		ToolBarButton refreshBtn = new ToolBarButton(
				MibBrowserUtil.getString("Refresh"), MibBrowserUtil
						.getImage("refresh.gif"));
		refreshBtn.setToolTipText(MibBrowserUtil.getString("refreshTip",
				"Refresh table contents."));
		ToolBarButton exportBtn = new ToolBarButton(
				MibBrowserUtil.getString("Export"), MibBrowserUtil
						.getImage("export.gif"));
		exportBtn.setToolTipText(MibBrowserUtil.getString("exportTip",
				"Export values to a CSV file."));
		ToolBarToggleButton pollBtn = new ToolBarToggleButton(MibBrowserUtil
				.getString("Poll"));
		pollBtn.setToolTipText(MibBrowserUtil.getString("pollTip",
				"Periodically refreshes table contents."));

		ToolBarButton setBtn = new ToolBarButton(MibBrowserUtil.getString(
				"snmpSetValues", "SNMP SET")); //$NON-NLS-1$
		setBtn
				.setToolTipText(MibBrowserUtil
						.getString(
								"snmpSetValuesTip",
								"Perform SNMP SET for selected table cells. Hold CTRL key to select mutliple cells.")); //$NON-NLS-1$
		setBtn.addActionListener(new SetValuesActionListener(this));

		ToolBarButton addBtn = new ToolBarButton(MibBrowserUtil.getString(
				"createRow", "Create Row")); //$NON-NLS-1$
		addBtn.setToolTipText(MibBrowserUtil.getString("snmpCreateRowTip",
				"Dynamically create a row")); //$NON-NLS-1$
		addBtn.addActionListener(new CreateRowActionListener(this));
		ToolBarButton deleteBtn = new ToolBarButton(MibBrowserUtil.getString(
				"deleteRow", "Delete Row")); //$NON-NLS-1$
		deleteBtn.setToolTipText(MibBrowserUtil.getString("snmpDeleteRowTip",
				"Dynamically delete the selected row")); //$NON-NLS-1$
		deleteBtn.addActionListener(new DeleteRowActionListener(this));

		_pollBtn = pollBtn;
		_exportBtn = exportBtn;
		_refreshBtn = refreshBtn;
		_rotateBtn = rotateBtn;
		_createBtn = addBtn;
		_setBtn = setBtn;
		_deleteBtn = deleteBtn;

		// Buttons stay disabled while the table loads.
		_createBtn.setEnabled(false);
        _setBtn.setEnabled (false);
        _deleteBtn.setEnabled (false);
        _exportBtn.setEnabled (false);
        _rotateBtn.setEnabled (false);
        _refreshBtn.setEnabled (false);
        _pollBtn.setEnabled (false);
        
        // Stale rows from an earlier model are cleared before the LoadingTask starts.
        if (_model != null) {
			_model.removeAll();
		}
		
		new LoadingTask(this, new Cursor(Cursor.DEFAULT_CURSOR)).start();
		
        toolBar.add (rotateBtn);
        toolBar.add (refreshBtn);
        toolBar.add (exportBtn);
        toolBar.add (pollBtn);
        toolBar.add (setBtn);
        toolBar.add (addBtn);
        toolBar.add (deleteBtn);
        
        // The table scroll itself goes into CENTER through recreateTable; only the toolbar and the
        // details pane are placed here.
        add (toolBar, BorderLayout.NORTH);
        add (createDetailsPanel(), BorderLayout.SOUTH);
    }
    
    public String getTitle ()
    {
        // Gives "host - tableName" when a session exists, and only the table name otherwise.
        if (_session != null)
            return _session.getTarget ().getHost () + " - " + _tableName;
        
        return _tableName;
    }
    
    /**
     * Fills the details pane from the single selected cell of the displayed model. In index mode
     * the last column holds the index value and has no var bind, so it gets only the type "Index
     * Value". Any other column takes its OID and value from the row's var binds.
     */
    final void updateCellDetails()
    {
		int row = _table.getSelectedRow();
        int col = _table.getSelectedColumn();
        
        if (row>=0&&col>=0)
        {
            Object cell = _table.getValueAt(row, col);
            if (cell != null) // DefaultTableModel may have null elements
            {
                SnmpTableModel model = (SnmpTableModel)_table.getModel();
                String type = "";
                String oid = "";
                String rawValue = "";
                
                int columnCount = model.getColumnCount();
                // Reducing the count sends the trailing Index Value column to the else branch; for
                // example, with 4 model columns in index mode, column 3 is the index.
                if (model instanceof IndexedTableModel && ((IndexedTableModel)model).isIndexMode()) --columnCount;
                SnmpDataType value = null;
                if (col<columnCount)
                {
                	type = model.getColumnDataType(row, col);
                    
                    SnmpVarBind[] varBinds = model.getRow(row);
                    // Guards against a row holding fewer var binds than the model has columns; the
                    // OID then stays empty and the raw value falls back to the displayed text.
                    if (col<varBinds.length)
                	{
                        oid = varBinds[col].getName().toString();
                        value = varBinds[col].getValue();
                	}
                }
                else // last column holds the index value
                {
                    type = "Index Value";
				}
                String cellValue = cell.toString();
                String rawLabel = cellValue;
                // The raw value for UnsignedInteger is its numeric getValue; other types use
                // toString; with no var bind it is the displayed cell text.
                if (value!=null)
				{
					if (value instanceof UnsignedInteger) {
						rawLabel = "" + ((UnsignedInteger) value).getValue();
					} else {
						rawLabel = value.toString();
					}
					
				}
				// A var bind value whose toString gives null is shown as an empty raw value rather
				// than "null".
				if (rawLabel == null) rawLabel = "";
				
                //hex
                if( rawLabel.startsWith("0x") 
                        && rawLabel.length() > 7 
                        && rawLabel.substring(5,7).equals("0x"))
                	rawLabel = "HEX: "+StringUtil2.replaceString(rawLabel, "0x", "");
                
                String msg = 
                "<html><table border=0 cellpadding=2 ><tr><td align=right><font color=blue><b>OID</b>:</font></td>"
                    + "<td><font color=blue>" + oid + "</font></td>"
                + "<tr><td align=right valign=top><font color=blue><b>Value</b> [" + type + "]</font>:</td>" 
                + "<td valign=top><font color=blue>" +  cellValue +  "</font></td></tr>" 
                	+"<tr><td align=right valign=top><font color=blue><b>Raw Value</b> [" + type + "]:</font></td>"
                + "<td valign=top><font color=blue>" + rawLabel + "</font></td></tr></table></font></html>";
                _cellDetails.setText (msg);
                // Moving the caret to 0 scrolls the details back to the top after each update.
                _cellDetails.setCaretPosition(0);
				return;
			}
            
            // A selected cell whose value is null clears the pane, and so does the case of no
            // selection.
            _cellDetails.setText ("");
        }
        else
		{
			_cellDetails.setText ("");
		}
    }

    /**
     * Created as a field initializer, so it exists before the constructor runs createDetailsPanel,
     * which makes it read-only HTML.
     */
    private JEditorPane _cellDetails = new JEditorPane();
    
    /**
     * Sets the text to be displayed in the details pane. 
     */
    public void setDetailsText(String text) 
    {
        _cellDetails.setText (text);
        _cellDetails.setCaretPosition(0);
    }

    private JPanel createDetailsPanel ()
    {
        JPanel statusPanel = new JPanel ();
        statusPanel.setLayout (new BorderLayout());
        statusPanel.setBackground (Color.white);
        _cellDetails.setBackground (Color.white);
        _cellDetails.setEditable (false);
        _cellDetails.setContentType ("text/html");
        JScrollPane statusScroll = new JScrollPane (_cellDetails);
        
        statusPanel.add (statusScroll, BorderLayout.CENTER);
        statusPanel.setPreferredSize (new Dimension (600, 80));
        return statusPanel;    
    }

	/**
	 * The single Graph View item is disabled when the cell has no OID, but the listener is still
	 * attached with that null OID.
	 */
	public JPopupMenu getPopupMenu(Point point) {
		JPopupMenu popupMenu = new JPopupMenu();
		JMenuItem graphOid = new JMenuItem(MibBrowserUtil
				.getString("Graph View"));
		String oid = getCellOid(point);
		Log.info("CellOID:" + oid);
		if (oid == null) {
			graphOid.setEnabled(false);
		}
		graphOid.addActionListener(new OidGraphActionListener(this,oid));
		popupMenu.add(graphOid);
		return popupMenu;
	}
    
    /**
     * The table node is found by name in the application tree. The selected row is a table row in
     * the original view and a table column in the rotated view. Its instance suffix, read from the
     * untransposed _model, is appended to the row status OID, and the integer 6 is SET there.
     */
    final void deleteSelectedRow()
    {
        if (JOptionPane.showConfirmDialog(AppContext.getFrame(), MibBrowserUtil.getString("Do you want to delete?"), 
                "Confirm", JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION)
            return;
        
        MibDefaultTreeNode test = (MibDefaultTreeNode) FindDialog.traverse((DefaultMutableTreeNode)AgentPropertiesStore.getTree().getModel().getRoot(), _tableName, true, true, true);
        // If the table name is not in the tree, nothing happens and no message is shown.
        if (test == null) return;
        
        SnmpOID rowStatusOID = test.getMibTreeNode().getRowStatusOID ();
        
        if (rowStatusOID == null) {
			JOptionPane.showMessageDialog(_frame,
					MibBrowserUtil.getString("This table does NOT support "
							+ "dynamic row deletion."), "Error",
					JOptionPane.ERROR_MESSAGE);
			return;
		}
		// When the view is rotated, rows are shown as columns, so the selected column index is the
		// row number in _model.
		int selectedRow = _isOriginal ? _table.getSelectedRow() : _table.getSelectedColumn();
		if (selectedRow < 0) {
			JOptionPane.showMessageDialog(
					_frame,
					MibBrowserUtil.getString("A cell must be selected first."),
					"Error",
					JOptionPane.ERROR_MESSAGE);
			return;
		}

		String indexSuffix = getIndexSuffix(_model,
				selectedRow);
		SnmpOID oid = new SnmpOID(rowStatusOID).append(indexSuffix);
		SnmpVarBind[] varBinds = new SnmpVarBind[1];
		varBinds[0] = new SnmpVarBind(oid, new SnmpInteger(6));

		// The table is refreshed through the refresh button only when the SET succeeds.
		if (applySetValues(varBinds)) {
			_refreshBtn.doClick();
		}
	}
    
    /**
     * The table's first child is taken as its entry node. Index names come from that entry or, if
     * it has none, from the entry it augments. Each name must resolve to a node before the dialog
     * opens. The row status var bind, holding the dialog's action, is sent first, followed by the
     * column var binds from the dialog, all with the combined instance suffix.
     */
    final void createRow()
    {
        MibNode node = FindDialog.find(_tableName);
		if (node == null){
            return;
        }
        
        MibNode rowNode = (MibNode) node.getFirstChild();
        SnmpOID rowStatusOID = node.getRowStatusOID ();
        if (rowStatusOID == null) {
			JOptionPane.showMessageDialog(_frame,
							MibBrowserUtil.getString("This table does NOT support "
											+ "dynamic row creation."),
									"Error",
									JOptionPane.ERROR_MESSAGE);
			return;
        }
        
		String[] indices = rowNode.getIndice();
		if (indices == null) {
			String augments = rowNode.getAugments();
			if (augments != null)
				indices = FindDialog.find(augments).getIndice();
		}
		
		// With no indices found on either the entry or the augmented entry, row creation stops
		// without a message.
		if (indices == null) {
			return;
		}
		
		MibNode[] indexNodes = new MibNode[indices.length];
		for (int i=0; i < indices.length; i++) {
			String indexName = indices[i];
			indexNodes[i] = FindDialog.find(indexName);
			// One unresolved index name aborts the whole creation before the dialog is shown.
			if (indexNodes[i] == null){
				JOptionPane.showMessageDialog(_frame,
								MibBrowserUtil
										.getString("Index of the table is not found."),
								"Error",
								JOptionPane.ERROR_MESSAGE);
                return;
            }
		}

		DialogFrame DialogFrame = new DialogFrame(AppContext.getFrame(),
				rowStatusOID, indexNodes, _agentProp, node);
		SwingUtils.centerOnFrame(AppContext.getFrame(), DialogFrame);
		DialogFrame.setVisible(true);
		if (DialogFrame.isOk()) {
			ArrayList values = DialogFrame.getValues();
			ArrayList dataTypes = DialogFrame.getDataTypes(); //string
			String instanceIDs = ""; //string ".x.x.x.x.x."	
			try {
				MibNode mNode;

				//PROCESS INDICES
				for (int i = 0, ii = values.size(); i < ii; i++) {
					mNode = indexNodes[i];
					String indexInstanceID = getIndexString(values.get(i)
							.toString(), dataTypes.get(i).toString(), mNode
							.isImplied());
					
					// getIndexString has already shown the error dialog, so this only abandons the
					// creation.
					if (indexInstanceID == null) { //e.g. invalid IPv6 address
						return;	
					}
					instanceIDs += indexInstanceID;
				}
				rowStatusOID = new SnmpOID(rowStatusOID).append(instanceIDs);

				SnmpVarBind[] vbs = OkCancelDialog.getVarBinds(DialogFrame.getVarbinds(), true, instanceIDs);
				SnmpVarBind vb = new SnmpVarBind(rowStatusOID, new SnmpInteger(
						DialogFrame.getAction()));

				// The row status var bind takes slot 0 and the dialog's var binds move up by one;
				// for example, 2 column var binds give an array of 3 with them at slots 1 and 2.
				SnmpVarBind[] varBinds;
				if (vbs == null || vbs.length <= 0) {
					varBinds = new SnmpVarBind[1];
				}
				else {
					varBinds = new SnmpVarBind[vbs.length + 1];
					System.arraycopy(vbs, 0, varBinds, 1, vbs.length);
				}
				varBinds[0] = vb;
				
				if (applySetValues(varBinds)) {
					_refreshBtn.doClick();
				}

			} 
			catch (Exception ex)
			{
				// Any failure while building or sending is logged and reported with a generic
				// message.
				Log.error("CreateRow processing", ex);
				JOptionPane.showMessageDialog(_frame, MibBrowserUtil.getString("Exception occurred."),
                        "Error", JOptionPane.ERROR_MESSAGE);
			}
		}
    }

	/**
	 * Turns a string index into OID sub-identifiers. Values starting with "0x" are decoded by
	 * ByteCodec and written as a byte count followed by each byte. Any other text gives one
	 * sub-identifier per character code, with a length prefix unless the index is implied; for
	 * example "ab" gives ".2.97.98", or ".97.98" when implied.
	 */
	private static String toIndexSuffix(String str, boolean isImplied) {
		if (str.startsWith("0x")) {
			String suffix = "";
			byte[] bytes = ByteCodec.getBytes(str);
			suffix += "." + bytes.length;
			for (int i = 0; i < bytes.length; i++) {
				// Masking makes bytes unsigned, so byte -1 becomes 255 instead of a negative
				// sub-identifier.
				suffix += "." + (bytes[i] & 0xFF);
			}
			return suffix;
		}

		// each character becomes one sub-identifier
		StringBuffer b = new StringBuffer();
		int len = 0;
		// A dot goes between character codes but not after the last one, so tokenizing the result
		// counts one part per character.
		for (int i = 0, last = str.length() - 1; i < str.length(); i++) {
			b.append((int) str.charAt(i));
			if (i == last) {
				continue;
			}
			b.append('.');
		}
		str = b.toString();
		len = Tokenizer.parse(str, '.', true, true).length;
		if (isImplied) {
			str = "." + str;
		} else {
			str = "." + len + "." + str;
		}
		return str;
	}

	/**
	 * Numeric types, OID and IPv4 values are used as they are, with a leading dot; for example an
	 * Integer 7 gives ".7". A value of type IpAddress that contains ':' is treated as IPv6 and
	 * written as one sub-identifier per address byte. Every other type falls through to the string
	 * encoding.
	 */
	public static String getIndexString(String idxVal, String idxType,
			boolean isImplied) {
		if ("Integer".equals(idxType)) {
			return "." + idxVal;
		}
		if ("Gauge".equals(idxType)) {
			return "." + idxVal;
		}
		if ("Counter32".equals(idxType)) {
			return "." + idxVal;
		}
		if ("Counter64".equals(idxType)) {
			return "." + idxVal;
		}
		if ("UnsignedInteger".equals(idxType)) {
			return "." + idxVal;
		}
		if ("TimeTicks".equals(idxType)) {
			return "." + idxVal;
		}
		if ("IpAddress".equals(idxType)) {
			if (idxVal.indexOf(":") < 0) {
				return "." + idxVal;
			}
			else //IPv6
			{
				try {
					byte[] bytes = InetAddress.getByName(idxVal)
							.getAddress();
					StringBuffer buffer = new StringBuffer();
					for (byte b : bytes) {
						// Each byte is written as 0-255; "::1" yields fifteen ".0" parts followed
						// by ".1".
						buffer = buffer.append(".").append(b & 0xFF);
					}
					return buffer.toString();
				} catch (Exception ex) {
					JOptionPane.showMessageDialog(AppContext.getFrame(),
							MibBrowserUtil
									.getString("Not a valid IPv6 address."),
							"Error",
							JOptionPane.ERROR_MESSAGE);
					// null tells the caller that the error was already shown and that it should
					// stop.
					return null;
				}
			}
		}
		if ("OID".equals(idxType)) {
			return "." + idxVal;
		}
		return toIndexSuffix(idxVal, isImplied);
	}
    
    /**
     * Shows the wait cursor while SnmpAction.setValues runs and returns its result; an IOException
     * is logged, shown and turned into false, and the finally block always puts back the default
     * cursor.
     */
    private boolean applySetValues(SnmpVarBind[] varBinds)
    {
        try
        {
            setCursor(new Cursor(Cursor.WAIT_CURSOR));
            return SnmpAction.setValues(_session, varBinds, _frame);
        }
        catch(IOException e)
        {
        	Log.error(e);
            JOptionPane.showMessageDialog(_frame, MibBrowserUtil.getString("Exception occurred: "+e.getMessage()), 
                    "Error", JOptionPane.ERROR_MESSAGE);
        }
        finally
        {
            setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
        }
        return false;
    }
    
    /**
     * Walks the displayed model, so i and j are view coordinates; the trailing Index Value column
     * is skipped in index mode. Selected cells with an empty var bind name get an OID built from
     * the column OID and row suffix in _model, with i and j swapped in the rotated view.
     */
    final void setSelectedValues()
    {
        SnmpTableModel model = (SnmpTableModel)_table.getModel();

		int rowCount = model.getRowCount ();
        int columnCount = model.getColumnCount ();
         
        if (model instanceof IndexedTableModel && ((IndexedTableModel)model).isIndexMode()) --columnCount;
        
        ArrayList varBinds = new ArrayList ();
        
        for (int i=0; i< rowCount; i++)
        {
			for (int j=0; j<columnCount; j++)
			{
				if (!_table.isCellSelected(i, j))
					continue;
				SnmpVarBind vb = model.getRow(i)[j];
				String oid = vb.getName().toString();
				if (oid == null || oid.trim().length() == 0)
				{
					// not an SNMP variable, use table column OID to construct SNMP vb
					String colOID = _model.getColumnOID(_isOriginal ? j : i);
					String instanceID = getIndexSuffix(_model, _isOriginal ? i : j);
					// The OID is the column OID followed by the row suffix; the value is a new,
					// empty ByteCodec.
					vb = new SnmpVarBind(colOID + instanceID, new ByteCodec());
				}
				varBinds.add(vb);
			}
        }
       
		// For example, selecting only Index Value cells leaves the list empty and shows this
		// message.
		if (varBinds.size() == 0) { //e.g. only index value cells selected
			JOptionPane
					.showMessageDialog(
							_frame,
							MibBrowserUtil
									.getString("No table cell selected for SET operaton.\n(Index Value's cells do not count.)"),
							"Error",
							JOptionPane.ERROR_MESSAGE);
			return;
		}
       
        // Each chosen var bind becomes an OID and value pair for the edit dialog.
        OidTypePair[] oidTypePairs = new OidTypePair [varBinds.size()];
		for (int i = 0; i < oidTypePairs.length; i++) {
			SnmpVarBind vb = (SnmpVarBind) varBinds.get(i);
			oidTypePairs[i] = new OidTypePair(vb.getName().toString(), vb
					.getValue());
		}

		OkCancelDialog dlg = new OkCancelDialog(_frame, true, oidTypePairs);
		SwingUtils.centerOnFrame(_frame, dlg);
        dlg.setVisible(true);
        
        if (dlg.isOk ())
        {
            SnmpVarBind[] results = dlg.getVarBinds();

            // The dialog returning null is reported as an error, and no SET is sent.
            if (results == null)
            {
                JOptionPane.showMessageDialog(_frame, MibBrowserUtil.getString("Exception occurred."),
                        "Error", JOptionPane.ERROR_MESSAGE);
                return;
            }
            
            if (applySetValues(results))
                _refreshBtn.doClick();
        }
    }
   
    /**
     * Gets the OID of the cell at a point.
     * @return String oid or Null
     */
    public String getCellOid(Point point)
    {
    	// Uses the displayed model, so the point is mapped in the current orientation; a var bind
    	// with an empty name yields null.
    	SnmpTableModel model = (SnmpTableModel)_table.getModel();
		SnmpVarBind vb = model.get(_table.rowAtPoint(point), 
				_table.columnAtPoint(point));
		if (vb.getName().getLength()!=0)
			return vb.getName().toString();
		return null;
    }
    
    /**
     * Selects the cell of the table at a point. 
     * @param point
     */
    public void setSelectCell(Point point)
    {
    	// Reduces the selection to the single cell under the point, so actions from the popup
    	// apply to that cell.
    	_table.clearSelection();   //Clear all selection
    	int row = _table.rowAtPoint(point);
    	int col = _table.columnAtPoint(point);
    	_table.setRowSelectionInterval(row, row);
    	_table.setColumnSelectionInterval(col, col);
    }
	
    void handlePopupTrigger(MouseEvent e)
    {
        if (e.isPopupTrigger())
        {
        	// The menu is built for the point before the cell under it is selected.
        	JPopupMenu  popup = getPopupMenu(e.getPoint());
            popup.show (e.getComponent(), e.getX(), e.getY());
            setSelectCell(e.getPoint());
        }
    }
    
    @Override
    protected String getViewName ()
    {
        return MibComboBars.TABLEVIEW;
    }
    
    @Override
    protected Vector createDataVector ()
    {
        return _columnNodes;
    }
    
    @Override
    protected List createItemList ()
    {
        List items = new ArrayList();
        items.add (_tableOID);
        return items;
    }

    @Override
    public AgentProperties getAgentProperties ()
    {
        return _agentProp;
    }
    
    /**
     * Column MibNodes given to the constructor; createDataVector returns this same Vector.
     */
    Vector _columnNodes;
    
    /**
     * Widths are used by the next createTable only; recreateTable resets them to null afterwards.
     */
    public void setColumnWidth(int[] ws)
    {
        _columnWidth = ws;
    }
    
    int[] _columnWidth = null;
    
    /**
     * Both the row and the column selection models share one listener, so moving in either
     * direction updates the cell details. Saved widths apply to at most as many columns as both
     * the table and the array have. The Index Value column, found by its exact header text, gets
     * width 400 and a left-aligned header.
     */
    private BaseTable createTable (SnmpTableModel tmodel)
    {
        BaseTable table = new TooltipTable (this, tmodel);
        table.addMouseListener (new PopupMouseAdapter(this));
        table.setCellSelectionEnabled(true);
        
        OwnerValueChangedListener listener =  new OwnerValueChangedListener(this);
        table.getSelectionModel ().addListSelectionListener (listener);
        // column selection changes update the cell details too
        table.getColumnModel().getSelectionModel().addListSelectionListener(listener);
        
        ArrayList headers = new ArrayList ();
        
        if (_columnWidth==null)
        {
            table.setColumnPreferredWidth(100);
        }
        else
        {
            int n = Math.min (table.getColumnCount(), _columnWidth.length);
			for (int i = 0; i < n; i++) {
				table.getColumnModel().getColumn(i).setPreferredWidth(
						_columnWidth[i]);
			}
        }
        
        //set preferred width only for 'Index Value'-column
        for (int i=0; i< table.getColumnCount(); i++)
        {
            TableColumn column = table.getColumnModel ().getColumn (i);
            String name = table.getColumnName (i);
            if ("<html><font color=blue>Index Value".equals (name))
            {
            	column.setPreferredWidth (400);  //set it to a large value
                ((DefaultTableCellRenderer)
                        column.getHeaderRenderer ()).setHorizontalAlignment (SwingConstants.LEFT);
            }
        }
        
        table.setRowHeaderEnabled(true);
        if (_isOriginal)
        {
			//create row headers
			for (int i = 0; i < tmodel.getRowCount(); i++) {
				//Set the row header with index suffix so that the user can see it.

				String indexSuffix = getIndexSuffix(tmodel, i);
				if (indexSuffix.length() > 0)
				{
					// Row i shows i+1 followed by the suffix as a tooltip; row 0 with suffix ".5"
					// gives "1<TIP>Row's Index Suffix: .5", because i + 1 is added as ints before
					// the string joins.
					String sfx = i + 1 + "<TIP>" + "Row's Index Suffix: "
							+ indexSuffix;
					headers.add(sfx);
				} else {
					headers.add("" + (i + 1)); //use line number as row header
				}
			}
			
			table.setRowHeaderValues(headers);
        }
       
        
        // With auto resize off, the preferred widths above are kept and wide tables scroll
        // horizontally.
        table.setAutoResizeMode (JTable.AUTO_RESIZE_OFF);
        table.setAlternate (Color.white, new Color (233, 233, 233), true);
        
        return table;
    }
 
    /**
     * Takes the first column of the row whose var bind has a non-empty name and drops the table
     * OID plus the entry and column sub-identifiers. For example, with a table OID of 8
     * sub-identifiers, a cell name of 11 keeps only the last 3 sub-identifiers. Returns "" when
     * the model has no table OID or every name in the row is empty.
     */
    public static String getIndexSuffix(SnmpTableModel model, int row)
    {
		SnmpOID tableOID = model.getTableOID();
		if (tableOID == null) {
			return "";
		}
		for (int i = 0, n = model.getColumnCount(); i < n; i++) {
			SnmpVarBind vb = model.get(row, i);
			SnmpOID oid = vb.getName();
			if (oid.getLength() == 0) {
				continue;
			}
            return oid.suboid(tableOID.getLength() + 2 /* skip entry and column sub-identifiers */).toString();
        }
        
        return "";
    }

    protected void showErrorMessage(String errMsg)
    {
        MibBrowserUtil.showErrorMessage(this, errMsg);
    }
    
    @Override
    public void endAllSessions()
    {
    	// The polling timer is ended before the session closes.
    	if(_pollListener != null && _pollListener.getTimer() != null)
    		_pollListener.getTimer().end();
        if (_session != null && _session.getState() != 3)
            _session.close();
    }
    
    @Override
    public CloseOperationListener getCloseListener()
    {
        // A new listener bound to this panel is created on every call.
        return new OwnerCloseListener(this);
    }
    
     /**
      * Enables or disables all seven toolbar buttons together.
      */
     private void setButtonsEnabled (boolean b)
    {
        _exportBtn.setEnabled (b);
        _rotateBtn.setEnabled (b);
        _refreshBtn.setEnabled (b);
        _setBtn.setEnabled (b);
        _pollBtn.setEnabled (b);
        _deleteBtn.setEnabled (b);
        _createBtn.setEnabled (b);
    }
	/**
	 * Loads table information.
	 * mibTableColumns assumed to denote valid table columns.
	 * @param session SnmpSession to be used during retrieval
	 * @param mibTableColumns Vector of mib nodes of table columns
	 * @return SnmpTableModel, empty if no data retrieved.
	 */
	public static SnmpTableModel getSnmpTableModel(SnmpSession session,
			Vector mibTableColumns) {
		// Fetches each column separately with snmpGetTableColumn. A null result returns the model
		// as it is at once, and an IOException gives that column no rows. If every column comes
		// back empty, the returned model has no columns.
		SnmpColumnTableModel ret = new SnmpColumnTableModel();
		MibNode currentNode = null;
		SnmpVarBind[] vbs;
		SnmpVarBind[][] table = null;
		int columnCount = mibTableColumns.size();
		Vector vbsVector = new Vector(columnCount);
		for (int i = 0; i < columnCount; i++) {
			currentNode = (MibNode) mibTableColumns.get(i);
			try {
				vbs = session.snmpGetTableColumn(currentNode.getOID().toString());
				if (vbs == null) {
					return ret;
				}
				// The row count is set by the longest column that returns any data.
				if (vbs.length > 0 && (table == null || vbs.length > table.length)) {
					table = new SnmpVarBind[vbs.length][columnCount];
				}
				vbsVector.add(vbs);
			} catch (IOException ie) {
				Log.error(ie);
				vbsVector.add(new SnmpVarBind[0]);
			}
		}
		
		if (table != null) {
			String valueType = "";
			SnmpOID lengthOid = new SnmpOID();
			SnmpVarBind[] currentVbs;
			for (int i = 0; i < columnCount; i++) {
				currentNode = (MibNode) mibTableColumns.get(i);
				String column = currentNode.getName().toString();
				currentVbs = (SnmpVarBind[]) vbsVector.get(i);
				// Type and OID are read from element 0 of the column at most once, as soon as any
				// non-null var bind appears.
				boolean usedVB = false; // column type is taken only once
				for (int j = 0, n = currentVbs.length; j < n; j++) {
					if (currentVbs[j] != null && !usedVB) {
						valueType = currentVbs[0].getValue().getTypeString();
						lengthOid = currentVbs[0].getName();
						usedVB = true;
					}
					// Shorter columns leave null cells in the rows below their last var bind.
					table[j][i] = currentVbs[j];
				}
				// Every column is added, even an empty one, which gets an empty type and an empty
				// OID.
				ret.addColumn(column, valueType, lengthOid);
				// These are reset so the next column cannot inherit this column's type or OID.
				valueType = "";
				lengthOid = new SnmpOID();
			}

			for (int i = 0; i < table.length; i++) {
				ret.addRow(table[i]);
			}

			if (ret.getRowCount() == 0) {
				vbs = new SnmpVarBind[columnCount];
				ret.addRow(vbs);
			}

			SnmpTableModel model = ret;
			// Value translation is switched on for the returned model.
			model.setTranslateValue(true);
			return model;
		}

		return ret;
	}
}

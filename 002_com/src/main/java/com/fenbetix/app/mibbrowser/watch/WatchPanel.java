/*
 * Swing panel, kept as one shared instance, that shows the watch items in a table with a toolbar
 * to refresh, poll, filter, import and export them. The items live in a static list, and the table
 * model and table live in static fields. Adding or removing a watch updates both the list and the
 * model, then starts a WatchTableRefresher thread and renumbers the row header. Construction loads
 * the items, builds the toolbar (which starts the first refresher) and then sets the button
 * states. Import and export share one CSV column layout.
 */
package com.fenbetix.app.mibbrowser.watch;

import com.fenbetix.app.mibbrowser.AgentConfig;
import com.fenbetix.app.mibbrowser.AppContext;
import com.fenbetix.app.mibbrowser.CsvReaderUtil;
import com.fenbetix.message.MessageHandler;
import com.fenbetix.protocol.snmp.MibUtil;
import com.fenbetix.util.AgentProperties;
import com.fenbetix.util.CloseOperationListener;
import com.fenbetix.util.FileChooserUtil;
import com.fenbetix.util.Log;
import com.fenbetix.util.MibBrowserUtil;
import com.thoughtworks.xstream.XStream;
import com.belvario.BaseTable;
import com.belvario.CustomToolBar;
import com.belvario.TableRowHeaderPane;
import com.belvario.ToolBarButton;
import com.belvario.ToolBarToggleButton;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.SecondaryLoop;
import java.awt.Toolkit;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.TableColumn;

public class WatchPanel
        extends JPanel implements Serializable {
    public static final String WATCH_TITLE = MibBrowserUtil.getString("Watches");
    /**
     * Items of the filter combo in display order; createToolBar selects index 0 at start.
     */
    public static final String[] SHOW_VALUES_CONDITION = {
            WatchConstants.SHOW_ALL_VALUES_CBX_ITEM,
            WatchConstants.SHOW_NORMAL_VALUES_CBX_ITEM,
            WatchConstants.SHOW_WARNING_VALUES_CBX_ITEM};

    JScrollPane _scrollPanel;
    private ToolBarButton _refreshBtn;
    private ToolBarToggleButton _pollBtn;
    private JComboBox _customShowValuesCBX;
    PollToggleListener _watchTablePollAction = null;
    static int _showValuesCode = 16;

    MessageHandler _listener;

	/**
	 * waitUntilReady waits on this panel's monitor while this is false; code that sets it needs to
	 * notify on that monitor, or the wait runs its full 5 s.
	 */
	boolean _isReady = false;



    /**
     * loadWatchItems runs first so the list is filled, and updateButtonStates runs last because
     * with a non-empty list it uses the refresh button and combo without a null check.
     */
    private WatchPanel() {
        setLayout(new BorderLayout());

	    loadWatchItems();

        createToolBar();

	    updateButtonStates();
    }

	static WatchPanel _watchPanel = null;

	/**
	 * Synchronized so that two first callers cannot each build a panel; later calls return the
	 * same instance.
	 */
	public static synchronized WatchPanel getInstance() {
		if(_watchPanel == null) {
			_watchPanel = new WatchPanel();
		}
		return _watchPanel;
	}


	public CloseOperationListener getCloseListener() {
		return new WatchCloseOperation(this);
	}


	public boolean isReady() {
		return _isReady;
	}


	/**
	 * Waits up to 5 s for the table; on the event thread, which builds it, events are dispatched
	 * meanwhile.
	 */
	public void waitUntilReady() {
		// The helper thread skips the wait if _isReady is already true, otherwise waits on this
		// panel's monitor up to 5000 ms; enter() returns once it calls exit().
		final SecondaryLoop loop = Toolkit.getDefaultToolkit().getSystemEventQueue().createSecondaryLoop();
		new Thread("Watch Wait") {
			public void run() {
				synchronized(WatchPanel.this) {
					try {
						if (!_isReady)
							WatchPanel.this.wait(5000);
					} catch (InterruptedException e) {
					}
				}
				// Reached after a notify, the timeout or a swallowed interrupt, so the loop is
				// ended in each case.
				loop.exit();
			}
		}.start();
		loop.enter();
	}

    /**
     * Returns a new array on each call, so callers can loop over it while the list changes.
     */
    public static WatchItem[] getWatchItems() {
        return (WatchItem[]) _watchItems.toArray(new WatchItem[_watchItems.size()]);
    }

    public static WatchTableModel getWatchTableModel() {
        return _tbModel;
    }

    /**
     * Checks whether there is any watch equal to the given watch.
     *
     * @param watchItem Watch item to check
     * @return true if same watch item found
     */
    public boolean hasSameWatchItem(WatchItem watchItem) {
        int[] __guard = WatchItem.getGuard();
        // Linear scan with WatchItem.equals; CsvImporter uses this to skip rows that match a watch
        // already present.
        WatchItem[] watchItems = getWatchItems();
        for (int i = 0; i < watchItems.length; i++) {
	        if (watchItems[i].equals(watchItem)) {
		        return true;
	        }
            if (__guard == null) break;
        }

        return false;
    }


    /**
     * Unlike hasSameWatchItem, returns the stored instance rather than the argument, or null if
     * none is equal.
     */
    public WatchItem getSameWatchItem(WatchItem watchItem1) {
        int[] __guard = WatchItem.getGuard();
        WatchItem[] watchItems = getWatchItems();
        for (int i = 0; i < watchItems.length; i++) {
            WatchItem watchItem = watchItems[i];
            if (watchItem.equals(watchItem1))
                return watchItem;

            if (__guard == null) break;
        }

        return null;
    }


    public WatchItem getWatchItemByID(int id) {
        WatchItem[] watchItems = getWatchItems();

        int[] __guard = WatchItem.getGuard();
        for (int i = 0; i < watchItems.length; i++) {
            WatchItem watchItem = watchItems[i];
            if(watchItem.getID() == id) {
                return watchItem;
            }
            if(__guard == null) break;
        }

        return null;
    }


    /**
     * WatchTableHelper.removeMultiRow takes the rows out of the model and yields their watch IDs;
     * the list is then pruned to match, and the row header and table are rebuilt. A null result
     * returns before any of that.
     */
    public int[] removeWatchItemBySelectedRow(int[] rows) {
        int[] __guard = WatchItem.getGuard();
        int[] ids = WatchTableHelper.removeMultiRow(_tbModel, rows);

        if(ids == null) return null;
        for (int i = 0; i < ids.length; i++) {
            int id = ids[i];
            // Only positive IDs are looked up, matching CsvImporter, which adds only items with a
            // positive ID.
            if ( id > 0) {
                for (Iterator iterator = _watchItems.iterator(); iterator.hasNext();) {
                    WatchItem wi = (WatchItem) iterator.next();
                    if (wi.getID() == ids[i]) {
                        iterator.remove();
                        // operation 3 may have several items with the same ID
                        if(wi.getOperation() != 3 && __guard != null) {
                            break;
                        }
                    }
                    if(__guard == null) break;
                }

            }
            if(__guard == null) break;
        }

        // With the list and model shrunk, the row header is rebuilt and a refresher started so
        // numbering and values match the remaining rows.
        _watchTable.removeHeader(2);
        _watchTable.recreateRowHeader();
        refreshTable(_tbModel);

        return ids;
    }

    private void setRowHeaderWidth(int width) {
        _watchTable.setRowHeaderEnabled(true);
        TableRowHeaderPane  thp = _watchTable.getCTableRowHeader();
        if(thp != null) {
            thp.setWidth(width);
        }
    }

    /**
     * Refresh watch table
     */
    private void refreshTable(WatchTableModel model) {
	    // Each call starts a new refresher thread; nothing here waits for or orders earlier ones.
	    startRefreshThread(model);
    }

	private void startRefreshThread(WatchTableModel model) {

		WatchTableRefresher t = new WatchTableRefresher(this, model);
		t.start();


	}

	/**
	 * Removes the first list entry and the model row with the old ID, then adds the new item
	 * through addWatchItem, which appends it, refreshes and renumbers.
	 */
	public void updateWatchItem(WatchItem watchItem, int oldId) {
        // remove old watch item
        removeWatchItemByID(oldId);
        WatchTableHelper.removeRowByID(_tbModel, oldId);

        // add new watch item
        addWatchItem(watchItem);

        validate();
        repaint();

	    updateButtonStates();
    }

    /**
     * Remove watch item
     *
     * @param id The ID of the watch
     */
    public void removeWatchItemByID(int id) {
        int[] __guard = WatchItem.getGuard();
        // Removes only the first entry with this ID and leaves the table model alone; callers such
        // as updateWatchItem remove the row separately.
        if (_watchItems == null || _watchItems.size() == 0) return;

        for (Iterator it = WatchPanel._watchItems.iterator(); it.hasNext();) {
            WatchItem watchItem = (WatchItem) it.next();
            if (watchItem.getID() == id) {
                it.remove();
                break;
            }
            if(__guard == null) break;
        }
    }

    /**
     * No duplicate check is made here; callers decide, as CsvImporter does with hasSameWatchItem.
     * Order: list, model row, button states, refresher thread, then row numbering from the model's
     * new row count.
     */
    public void addWatchItem(WatchItem watchItem) {
        _watchItems.add(watchItem);

        //add watchItem to tableModel
        WatchTableHelper.addRow(_tbModel, watchItem);

	    updateButtonStates();

        refreshTable(_tbModel);

	    initTableHeader(_watchTable, _tbModel);
    }

    public static BaseTable getWatchTable() {
        return _watchTable;
    }

	/**
	 * With no items the poll, refresh and filter controls are disabled, and a missing combo ends
	 * the method early; with items they are enabled.
	 */
	final void updateButtonStates() {
        int[] __guard = WatchItem.getGuard();
        if (_watchItems == null || _watchItems.size() == 0) {

            if(_pollBtn != null)
                _pollBtn.setEnabled(false);
            if (_refreshBtn != null)
                _refreshBtn.setEnabled(false);
            if (_customShowValuesCBX == null)
                return;
            _customShowValuesCBX.setEnabled(false);
            if (__guard != null) return;
        }

        if(_pollBtn != null)
            _pollBtn.setEnabled(true);
        _refreshBtn.setEnabled(true);
        _customShowValuesCBX.setEnabled(true);
    }

    /**
     * Numbers the row header from 1 to the model's row count.
     */
	public static void initTableHeader(BaseTable table, WatchTableModel model) {
        int[] __guard = WatchItem.getGuard();
        List l = new LinkedList();
        for (int i = 0; i < model.getRowCount(); i++) {
            l.add(""+(i + 1));
            if(__guard == null) return;
            if(__guard == null) break;
        }
        table.setRowHeaderValues(l);
	}

	/**
	 * parseWatchItem reads indices 0 to 6 without further checks, so rows need at least 7 fields;
	 * an eighth, the actions, is optional.
	 */
	private boolean hasValidFields(String[] fields) {
		if(fields == null) {
			return false;
		}

		if(fields.length < 7) {
			return false;
		}

		return true;
	}

	/**
	 * Builds a WatchItem from one CSV row in the layout getWatchResultCSVData writes: 0 agent, 1
	 * OID and name, 4 operation, 5 threshold, 6 condition, 7 optional actions; fields 2 and 3 are
	 * not read. With too few fields it shows an error dialog and returns null.
	 */
	private WatchItem parseWatchItem(String[] fields) {
        int[] __guard = WatchItem.getGuard();
		if(!hasValidFields(fields)) {
			JOptionPane.showMessageDialog(AppContext.getFrame(), "File format is not correct. ", "Error", JOptionPane.ERROR_MESSAGE);

			return null;
		} else {
			WatchItem item = new WatchItem();

			String agentKey = fields[0];
			boolean importWhole = false;
			XStream xstream = WatchItemStore.createXStream();
			AgentProperties ap;
			// An exported agent is XStream XML, recognized by its leading '<', and is used as is;
			// any other value is read as host:port, so "myhost:161" gives host "myhost" and port
			// 161. A non-numeric port makes parseInt throw out of this method.
			if(agentKey.startsWith("<")) {
				ap = (AgentProperties)xstream.fromXML(agentKey);
				importWhole = true;
			} else {
				String[] agents = fields[0].split(":");
				ap = new AgentProperties(agents[0], Integer.parseInt(agents[1]));
			}


			String oidName = null;
			String oid = null;
			// "oid:name" splits into both parts; a value with no colon is taken as a name and its
			// OID is looked up through MibUtil.lookupOID.
			String[] oidnames = fields[1].split(":");
			if(oidnames.length > 1) {
				oid = oidnames[0];
				oidName = oidnames[1];
			} else {
				oid = MibUtil.lookupOID(oidnames[0]).toString();
				oidName = oidnames[0];
			}

			item.setOid(oid);
			item.setName(oidName);

			item.setOperation(AlarmConverter.convertOperationToInt(fields[4]));
			item.setThreshold(fields[5]);
			item.setCondition(AlarmConverter.convertConditionToInt(fields[6]));

			if(fields.length > 7) {
				String astr = fields[7];
				if(astr.length() > 0) {
					WatchAlarmActions action = WatchAlarmActions.fromXML(astr);
					item.setActions(action);
				}



			}

			// A host:port agent is swapped for the equal configured agent, if there is one, so the
			// watch uses that configured instance; with no match the parsed one is kept.
			if(!importWhole) {
				AgentConfig agentConfig = AgentConfig.getInstance();
				AgentProperties[] agents = agentConfig.getAgents();
				outer2:
				{
					for (int i = 0; i < agents.length; i++) {
						if (ap.equals(agents[i])) {
							ap = agents[i];
							break outer2;
						}
                        if(__guard == null) break;
					}
				}
			}

			item.setAgentProperties(ap);

			return item;
		}
	}

	/**
	 * Null, as when the file could not be read, and a file with only a header row are both
	 * rejected with a dialog; the importer treats row 0 as the header.
	 */
	private boolean validateImportList(List csvData) {
		if(csvData == null) {
			JOptionPane.showMessageDialog(AppContext.getFrame(), "please select file.", "Error", JOptionPane.ERROR_MESSAGE);

			return false;
		} else {
			if(csvData.size() < 2) {
				JOptionPane.showMessageDialog(AppContext.getFrame(), "File format is not correct.", "Error", JOptionPane.ERROR_MESSAGE);


				return false;
			} else {
				return true;
			}
		}
	}





    /**
     * Starts a refresher with a null model before any widget exists, then builds the controls;
     * toolbar order is refresh, import, export, poll, filter combo.
     */
    private void createToolBar() {
        CustomToolBar  toolBar = new CustomToolBar();
        toolBar.setFloatable(false);

	    startRefreshThread(null);

        /*Add filter values combobox*/
        _customShowValuesCBX = new JComboBox(SHOW_VALUES_CONDITION);
        _customShowValuesCBX.setMaximumSize(new Dimension(150, 26));


        // Selected before the action listener is attached, so this setup fires no filter.
        _customShowValuesCBX.setSelectedItem(SHOW_VALUES_CONDITION[0]);


        _refreshBtn = new ToolBarButton(MibBrowserUtil.getString("Refresh"),
            MibBrowserUtil.getImage("refresh.gif"));
        _pollBtn = new ToolBarToggleButton(MibBrowserUtil.getString("Poll"));

        _refreshBtn.setToolTipText(MibBrowserUtil.getString("refreshTip", "Refresh results."));
        _pollBtn.setToolTipText(MibBrowserUtil.getString("pollTip", "Periodically refresh results."));

		_customShowValuesCBX.addActionListener(new FilterValuesListener(_customShowValuesCBX));

        _refreshBtn.addActionListener(new RefreshListener(this));
        _watchTablePollAction = new PollToggleListener(this);
        _pollBtn.addActionListener(_watchTablePollAction);

        ToolBarButton  importBtn = new ToolBarButton(MibBrowserUtil.getString("Import Watches"),
            null);
        importBtn.setToolTipText(MibBrowserUtil.getString("importTip", "Import from CVS file."));
        importBtn.addActionListener(new ImportAction(this));

        ToolBarButton  exportBtn = new ToolBarButton(MibBrowserUtil.getString("Export Watches"),
            null);
        exportBtn.setToolTipText(MibBrowserUtil.getString("exportTip", "Export values to a CSV file."));
        exportBtn.addActionListener(new ExportAction(this));


        ToolBarButton  loadDataBtn = new ToolBarButton(MibBrowserUtil.getString("Load Data"),
            null);
        loadDataBtn.setToolTipText(MibBrowserUtil.getString("exportTip", "Load collected data to chart"));
        loadDataBtn.addActionListener(new TimeRangeGraphAction(this));

        toolBar.add(_refreshBtn);
        toolBar.addSeparator();
        toolBar.add(importBtn);
        toolBar.addSeparator();
        toolBar.add(exportBtn);
        toolBar.addSeparator();
	    toolBar.add(_pollBtn);
		toolBar.addSeparator();
	    toolBar.add(_customShowValuesCBX);

        add(toolBar, BorderLayout.NORTH);
    }


    /**
     * Row 0 holds the table's column names plus Threshold, Condition and Actions. Each further row
     * pairs model row i-1 with list entry i-1, so both must be in the same order. Cells are set at
     * fixed indices 0 to 7, which fits the array exactly when the model has 5 columns. Value and
     * data type in columns 2 and 3 are not read back on import.
     */
    public List getWatchResultCSVData() {
        ArrayList data = new ArrayList();
        int[] __guard = WatchItem.getGuard();
        BaseTable table = _watchTable;

        int rows = _tbModel.getRowCount() + 1;
        int columns = _tbModel.getColumnCount();
        String[] header = new String[columns + 3];
        for (int j = 0; j < _tbModel.getColumnCount(); j++) {
            header[j] = table.getColumnName(j);
            if(__guard == null) break;
            if(__guard == null) continue;
        }
        header[columns] = "Threshold";
        header[columns + 1] = "Condition";
        header[columns + 2] = "Actions";

        data.add(header);

        XStream xstream = WatchItemStore.createXStream();
        // Not including header in the rows.
        for (int i = 1; i < rows; i++) {
            String[] rowstr = new String[columns + 3];

            WatchResult wr = _tbModel.getRowObject(i - 1);
            AgentProperties ap =  ((WatchItem)_watchItems.get(i-1)).getAgentProperties();
            String agentxml = xstream.toXML(ap);
            // Line breaks in the agent XML become spaces so each watch stays on one CSV line; the
            // leading '<' is what import detects.
            rowstr[0] = agentxml.replace('\r', ' ').replace('\n', ' ');
            // Written as oid:name, the form parseWatchItem splits on ':'.
            rowstr[1] = wr.getOID()+":"+wr.getName();
            rowstr[2] = wr.getValue();
            rowstr[3] = wr.getDataType();
            rowstr[4] = wr.getOperation();
            rowstr[5] = wr.getThreshold();
            rowstr[6] = AlarmConverter.convertConditionToString(wr.getCondition());

            WatchAlarmActions actions = wr.getActions();
            rowstr[7] = actions == null ? "" : actions.toString();

            data.add(rowstr);
            if(__guard == null) break;
        }
        return data;
    }


	/**
	 * Shared through static access; loadWatchItems replaces it with whatever WatchItemStore
	 * returns.
	 */
	static ArrayList _watchItems = new ArrayList();



	/**
	 * Stores the code, has the model rebuild its filtered row list, then starts a refresher on the
	 * shared instance, creating the panel if none exists yet.
	 */
	public static void filterNormalValues(int showValuesCode){//The value of showValues could be all, normal or warning.
        //filter values with condition passing in
        _showValuesCode = showValuesCode;
        getWatchTableModel().setShowValuesCode(_showValuesCode);
        getWatchTableModel().generatePartialWatchItemList();
        getInstance().refreshTable(getWatchTableModel());
    }

	/**
	 * Created at class load, so it exists before any panel or table.
	 */
	static WatchTableModel _tbModel = new WatchTableModel();
	static BaseTable _watchTable;

	public void recreateCenterPanel() {
		startRefreshThread(null);
	}


	/**
	 * Without saved widths, the first five columns get default preferred, minimum and maximum
	 * widths by title. With saved widths, each entry becomes that column's minimum width by index,
	 * so the array must not be longer than the column count.
	 */
	final  void applyColumnWidths() {
		int[] __guard = WatchItem.getGuard();
		JTable table = _watchTable;

		if(_columnWidth == null) {
			table.getColumn(WatchTableModel.TITLE[0]).setPreferredWidth(80);
			table.getColumn(WatchTableModel.TITLE[0]).setMinWidth(40);
			table.getColumn(WatchTableModel.TITLE[1]).setPreferredWidth(150);
			table.getColumn(WatchTableModel.TITLE[2]).setPreferredWidth(200);
			table.getColumn(WatchTableModel.TITLE[3]).setPreferredWidth(60);
			table.getColumn(WatchTableModel.TITLE[3]).setMaxWidth(60);

			table.getColumn(WatchTableModel.TITLE[3]).setMinWidth(40);

			table.getColumn(WatchTableModel.TITLE[4]).setPreferredWidth(75);
			table.getColumn(WatchTableModel.TITLE[4]).setMaxWidth(75);
			table.getColumn(WatchTableModel.TITLE[4]).setMinWidth(45);

			if(__guard == null) return;
		} else {
			for(int i = 0; i < _columnWidth.length; i++) {
				int w = _columnWidth[i];
				TableColumn column = _watchTable.getColumnModel().getColumn(i);
				column.setMinWidth(w);

				if(__guard == null) break;
			}
		}
	}


	/**
	 * Saved widths per column index; while this is null, applyColumnWidths uses its defaults.
	 */
	int[] _columnWidth;



	/**
	 * Replaces the shared table with a new one on the given model, and one handler serves both
	 * mouse and selection events. Widths are applied before ColumnWidthListener is attached to
	 * each column, so the listener sees only later width changes.
	 */
	final void createTable(WatchTableModel tableModel) {
		int[] __guard = WatchItem.getGuard();
		BaseTable table = new BaseTable(tableModel);
		_watchTable = table;
		WatchTableMouseHandler mouseHandler = new WatchTableMouseHandler();
		table.addMouseListener(mouseHandler);
		table.getSelectionModel().addListSelectionListener(mouseHandler);


        table.setCellSelectionEnabled(true);

		table.setRowHeaderEnabled(true);
		WatchPanel.initTableHeader(table, tableModel);


		// Alternates white and light gray row backgrounds.
		table.setAlternate(Color.white, new Color(233, 233, 233), true);


		applyColumnWidths();

		ColumnWidthListener columnListener = new ColumnWidthListener(this);

		for (Enumeration e = table.getColumnModel().getColumns();
            e.hasMoreElements(); ) {
			TableColumn col = (TableColumn) e.nextElement();
			col.addPropertyChangeListener(columnListener);
			if(__guard == null) return;
			if(__guard == null) break;
		}
	}

	/** Numbers the rows of the table after its model changed. */
	final void updateTableHeader() {
		initTableHeader(_watchTable, _tbModel);
	}

	final void updateTableColumns() {
		applyColumnWidths();
	}

	/** Reads watches from a CSV file written by Export Watches and adds the new ones. */
	static class CsvImporter {
		final ImportAction action;
		final WatchPanel panel;

		CsvImporter(ImportAction action, WatchPanel panel) {
			this.action = action;
			this.panel = panel;
		}

		/**
		 * A cancelled dialog ends the import, and a read error is logged and leaves rows null,
		 * which validateImportList reports. Row 0 is skipped as the header, and a row that fails
		 * to parse stops the rest while earlier rows stay added. Duplicates are skipped; each new
		 * item is saved first and added only if the store gives it a positive ID.
		 */
		void importFromFile() {
			JFileChooser chooser = FileChooserUtil.createJFileChooser();
			if (chooser.showOpenDialog(AppContext.getFrame()) != JFileChooser.APPROVE_OPTION)
				return;
			List rows = null;
			try {
				rows = CsvReaderUtil.readFromCSVFile(chooser.getSelectedFile().getPath());
			} catch (IOException e) {
				Log.error(e);
			}
			if (!panel.validateImportList(rows))
				return;
			for (int i = 1; i < rows.size(); i++) {
				WatchItem item = panel.parseWatchItem((String[]) rows.get(i));
				if (item == null)
					return;
				if (panel.hasSameWatchItem(item))
					continue;
				item.setID(WatchItemStore.saveWatchItem(item));
				if (item.getID() > 0)
					panel.addWatchItem(item);
			}
		}
	}

	/**
	 * Replaces the shared list only; the table model is not changed here.
	 */
	static void loadWatchItems() {
		_watchItems = WatchItemStore.getWatchItems();
	}

}

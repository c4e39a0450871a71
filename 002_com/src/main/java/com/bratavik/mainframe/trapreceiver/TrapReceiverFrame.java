/*
 * Alarm browser window that shows received SNMP traps in a sortable table, split into category
 * tabs, with the selected trap's details rendered as HTML in a message pane below. A callback
 * client is connected to every RMI adaptor. Each trap arriving through addTraps is numbered and
 * queued onto the Swing event thread. Switching tabs rebuilds the visible list by running every
 * stored trap through filtered, which reads the criteria held by the filter frame, and recounts
 * the per-severity totals shown in the status bar. A table popup menu sends delete, hide,
 * severity, mail, ping and history actions to methods that act on the current selection, often
 * through remote calls. The no-argument constructor registers the window as the singleton and
 * reconnects when the client config says it was left open.
 */
package com.bratavik.mainframe.trapreceiver;

import com.fenbetix.protocol.snmp.MibUtil;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.bratavik.common.alarm.TrapAlarm;
import com.bratavik.common.trapreceiver.CategoryObject;
import com.bratavik.common.trapreceiver.EnterpriseObject;
import com.bratavik.common.trapreceiver.ITrapConstants;
import com.bratavik.common.trapreceiver.MessageUtil;
import com.bratavik.common.trapreceiver.TrapEventObject;
import com.bratavik.common.trapreceiver.TrapIpInfo;
import com.bratavik.common.trapreceiver.TrapObject;
import com.bratavik.common.util.ICommonBundle;
import com.bratavik.common.util.RmiResponse;
import com.bratavik.mainframe.AlarmViewController;
import com.bratavik.mainframe.ConsoleComponent;
import com.bratavik.mainframe.Startup;
import com.bratavik.mainframe.msp.ClientProxy;
import com.bratavik.mainframe.util.AntiAliasEditorPane;
import com.bratavik.mainframe.util.ClientConfig;
import com.bratavik.mainframe.util.FunctionManager;
import com.bratavik.mainframe.util.JNDIClient;
import com.bratavik.mainframe.util.PingOrTraceDialog;
import com.bratavik.mainframe.util.SwingUtil;
import com.bratavik.server.msp.Command;
import com.belvario.MultiSplitPane;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.apache.log4j.Logger;
import org.openide.util.NbBundle;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;

@SuppressWarnings("serial")
public class TrapReceiverFrame extends TopComponent implements ListSelectionListener {
	private static final Logger _logger = Logger.getLogger(TrapReceiverFrame.class.getName());
	/**
	 * Singleton, set by the no-argument constructor or taken from the window manager in
	 * getInstance; the two-argument constructor never sets it.
	 */
	private static TrapReceiverFrame _instance;
	
	/**
	 * This is the max num of rows in model. 
	 */
	public static final int MAX_NUM_OF_ROWS = 1500;

	/**
	 * Created at most once, lazily, in connect and reused after that; transient, so it is not
	 * serialized with the component.
	 */
	private transient TrapCallbackClient _callbackClient;

	/**
	 * Sequence number stamped on each trap by addTraps. It is static, so all frames share one
	 * counter; it only ever increases and is never reset.
	 */
	private static int _series = 0;
	TrapModel _trapModel;
	JTabbedPane _catalogTabbedPane = new JTabbedPane(JTabbedPane.BOTTOM);
	/**
	 * CategoryObject list from the server; it stays null when the fetch fails, and then only the
	 * "All" tab is built.
	 */
	private ArrayList _catalogNames;
	private FilterFrame _filterFrame;
	/**
	 * Replaced by the caller's pane in the two-argument constructor, so the pane created here is
	 * then dropped.
	 */
	private JEditorPane _message = new AntiAliasEditorPane();
	
	private JTable _table;

	/** Record the number of each severity. */
	private int[] _severity = {0, 0, 0, 0, 0};
	/**
	 * Shows the sum of the five severity counts, not the table's row count.
	 */
	private JLabel _totalLabel = new JLabel();
	private JLabel _trapReceiverStatusLabel = new JLabel();
	/**
	 * One count label per severity index 0 to 4, placed by createStatusPanel.
	 */
	private JLabel _numericLabel[] = {new JLabel(), new JLabel(), new JLabel(), new JLabel(), new JLabel()};
	
	/**
	 * Replaced each time a tab panel is built, so a sorter returned earlier by getTableSorter goes
	 * stale after a tab switch.
	 */
	private TrapTableSorter _sorter;
	/**
	 * Null for the main window; when set, it is passed on to the TrapCallbackClient constructor in
	 * connect.
	 */
	private String _dialogType = null;
	
	/**
	 * Trap receiver service status. <br/>
	 * True -- start, False -- stop.
	 */
	public static Map _serviceStatusMap = new HashMap();

	/**
	 * Embedded variant: it uses the caller's message pane and does not register itself as the
	 * singleton.
	 */
	public TrapReceiverFrame(String dialogType, JEditorPane messagePane) {
		super();
		_message = messagePane;
		_dialogType = dialogType;
		initialize();
	}
	
	/**
	 * Registers itself only after initialize has finished, so getInstance never hands out a
	 * half-built frame from this path.
	 */
	public TrapReceiverFrame() {
		this.initialize();
		TrapReceiverFrame._instance = this;
	}

	/**
	 * Order matters: the model and the filter frame must exist before layoutComponents, because
	 * building the "All" tab already filters traps into the model.
	 */
	private void initialize() {
		Command[] commands = AlarmActionsDialog.getCommands();
		setLayout(new BorderLayout());
		RmiResponse result;
		
		// The response value is either Boolean.FALSE with an error message, or an ArrayList of
		// CategoryObject.
		result = RmiHelper.rmiHelperForTrapReceiverHelper("getAlarmCatalogs", null, null);

		if(result.getValue().equals(Boolean.FALSE)) {
			_logger.error(result.getErrorMessage());
			JOptionPane.showMessageDialog(this, result.getErrorMessage());
			if (commands != null) {
				this._catalogNames =  (ArrayList)result.getValue();
			}
		} else {
			this._catalogNames =  (ArrayList)result.getValue();
		}
		
		_trapModel = new TrapModel(this);
		_filterFrame = new FilterFrame(this);
		_message.setEditable(false);
		layoutComponents();
		// Connects at once only if the previous session left the window open.
		if(isOnUI()) {
			connect();
		}
	}

	/**
	 * A missing property counts as closed, because "true".equals(null) is false.
	 */
	public boolean isOnUI() {
		return Boolean.toString(true).equals(ClientConfig.getProperty("trapReceiverOpened"));
	}

	private void saveOpenedState(boolean onUI) {
		ClientConfig.setProperty("trapReceiverOpened", Boolean.toString(onUI));
	}

	/**
	 * Any failure while creating the client returns false, but a failure while connecting is
	 * rethrown wrapped in a RuntimeException. An already connected client also returns true,
	 * without reconnecting.
	 */
	public boolean connect() {
		Command[] commands = AlarmActionsDialog.getCommands();
		try {
			if(_callbackClient == null) {
				if (_dialogType != null) {
					_callbackClient = new TrapCallbackClient(this, _dialogType);
				}
				if (_dialogType == null || commands != null) {
					_callbackClient = new TrapCallbackClient(this);
				}
			}
		} catch(Exception ex) {
			_logger.error("connect",ex);
			return false;
		}
		try {
			if(!_callbackClient.isConnected()) {
				_callbackClient.connectToAllServers(TrapCallbackClient.OBJECT_NAME, JNDIClient.getAllRMIAdaptors());	
			}
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		
		return true;
	}
	
	/**
	 * Requires a prior connect, since the client is created only there.
	 */
	public void disconnect(){
		this._callbackClient.disconnectFromServers();
	}
	
	public boolean isConnected() {
		if(_callbackClient == null){
			return false;
		} else {
			return _callbackClient.isConnected();
		}
	}

	
	/**
	 * Prefers the component the window manager restored under the ID from preferredID; a new frame
	 * is built only when that lookup finds nothing. Lookup errors are logged rather than thrown,
	 * and synchronization keeps concurrent callers from creating two instances.
	 */
	public static synchronized TrapReceiverFrame getInstance() {
		if (_instance == null) {
			try {
				TopComponent win = WindowManager.getDefault().findTopComponent("TRAPRECEIVERFRAME");
				try {
					if (win != null) {
						_instance = (TrapReceiverFrame)win;
					}
				} catch (Exception e) {
					throw e;
				}
			} catch (Exception e) {
				_logger.error("findTopComponent", e);
			}
			
		}
		
		
		try {
			if (_instance == null) {
				_instance = new TrapReceiverFrame();
			}
		} catch (Exception e) {
			throw e;
		}
		return _instance;
	}

	/**
	 * The window system restores this component only if it was open at shutdown.
	 */
	public int getPersistenceType() {
		return TopComponent.PERSISTENCE_ONLY_OPENED;
	}

	/**
	 * Must match the ID that getInstance looks up.
	 */
	protected String preferredID() {
		return "TRAPRECEIVERFRAME";
	}

	@Override
	public void open() {
		super.open();
		setDisplayName(NbBundle.getMessage(TrapReceiverFrame.class, "AlarmBrowser_title"));
		// Refreshes the selection-dependent menus for the current selection, then persists the
		// open flag so the next construction reconnects.
		FunctionManager.getInstance().manageSelectionTrapMenu(true, _table.getSelectedRowCount());
		saveOpenedState(true);
	}

	@Override
	protected void componentClosed() {
		// Passes false so the menu manager can turn off selection-dependent items while the window
		// is closed.
		FunctionManager.getInstance().manageSelectionTrapMenu(false, _table.getSelectedRowCount());
		saveOpenedState(false);
	}

	private void layoutComponents() {
		add(createCenterPanel(), BorderLayout.CENTER);
		add(createStatusPanel(), BorderLayout.SOUTH);
	}

	/**
	 * The table tabs and the message pane share the height 6:4. The table and the pane are set up
	 * before the catalog panel because the "All" tab wraps _table at once.
	 */
	private JComponent createCenterPanel() {
		MultiSplitPane splitPane = new MultiSplitPane(false);
		splitPane.setPreferredSize(new Dimension(900, 600));
		splitPane.setDividerSize(5);

		initTableSettings();
		initMessagePane();

		splitPane.addFirst(createCatalogPanel(), 6.0F);
		splitPane.addLast(new JScrollPane(_message), 4.0F);

		return splitPane;
	}
	
	
	/**
	 * Sorts on column 4, or column 5 in the MSP edition, whose table has one more column (seven
	 * widths against six in initTableColumn), with direction -1. createCatalogTabbedPanel repeats
	 * this setup for every new sorter.
	 */
	private void initTableSettings() {
		_sorter = new TrapTableSorter(_trapModel);
		int orderNumber = 4;
		if(Startup.isMspEdition()){
			orderNumber = 5;
		}
		_sorter.setSortingStatus(orderNumber, -1);
		_table = SwingUtil.createJTable(_sorter);
		initTable(_table);

		_table.getSelectionModel().addListSelectionListener(this);
		_table.setShowGrid(false);

		_table.addMouseListener(new TrapTableMouseListener());
	}
	
	/**
	 * Initialize the table's header, renderers and selection mode.
	 */
	public void initTable(JTable table){
		// Column dragging is off, so the view keeps the column positions that initTableColumn
		// sizes by index.
		table.getTableHeader().setReorderingAllowed(false);
		table.setDefaultRenderer(Boolean.class, new BooleanRenderer());
		table.setDefaultRenderer(String.class, new SeverityCellRenderer());
		table.setDefaultRenderer(TimeColumn.class, new SeverityCellRenderer());
		table.setRowHeight(25);
		table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
	}
	
	/**
	 * Must be called after every setModel, because JTable rebuilds its columns from a new model by
	 * default and drops the widths.
	 */
	public void initTableColumn(JTable table){
		Command[] commands = AlarmActionsDialog.getCommands();
		table.getColumnModel().getColumn(0).setPreferredWidth(40);
		table.getColumnModel().getColumn(1).setPreferredWidth(40);
		table.getColumnModel().getColumn(2).setPreferredWidth(80);
		table.getColumnModel().getColumn(3).setPreferredWidth(100);
		if(Startup.isMspEdition()){			
			table.getColumnModel().getColumn(4).setPreferredWidth(100);
			table.getColumnModel().getColumn(5).setPreferredWidth(170);
			table.getColumnModel().getColumn(6).setPreferredWidth(420);
			if (commands == null) {
				return;
			}
		}
		table.getColumnModel().getColumn(4).setPreferredWidth(170);
		table.getColumnModel().getColumn(5).setPreferredWidth(520);
	}

	private void initMessagePane() {
	  // HTML content type, so the output of MessageUtil.getMessageInHtml renders as markup.
	  _message.setContentType("text/html");
	  _message.setPreferredSize(new Dimension(850, 200));
	  _message.setMinimumSize(new Dimension(850, 0));
	}

	/**
	 * Tab 0 ("All") is built eagerly, while category tabs get a null component that the change
	 * listener fills when the tab is selected.
	 */
	private JComponent createCatalogPanel() {
		Command[] commands = AlarmActionsDialog.getCommands();
		// Create table panel for "default" alarm catalog - "All" - id = 0;
		_catalogTabbedPane.addTab(NbBundle.getMessage(TrapReceiverFrame.class, "TABBEDPANE_catalog_alarm_all"),
		                            createCatalogTabbedPanel(Integer.valueOf(0)));

		catalogTabs: {
			if (this._catalogNames != null) {
				Iterator iter = _catalogNames.iterator();
				while (iter.hasNext()) {
					CategoryObject alarmCatalog = (CategoryObject) iter.next();
					String categoryName = alarmCatalog.getCategoryName();
					// The panel of a category tab is created when the tab is selected.
					_catalogTabbedPane.addTab(categoryName, null);
					if (commands != null) {
						break catalogTabs;
					}
				}
			}

			// Added after the tabs, so the automatic selection of the first tab during addTab does
			// not trigger a second rebuild.
			_catalogTabbedPane.addChangeListener(new ChangeListener(){
				public void stateChanged(ChangeEvent event) {
					// The tab position is used directly as the category id. For example, selecting
					// tab 2 shows only traps whose event category id is 2, and each switch
					// rebuilds the panel and the model's visible rows.
					int index = _catalogTabbedPane.getSelectedIndex();
					TrapReceiverFrame.this._catalogTabbedPane.setComponentAt(index, createCatalogTabbedPanel(Integer.valueOf(index)));
					TrapReceiverFrame.this._catalogTabbedPane.repaint();
				}
			});
		}
		JPanel panel = new JPanel(new GridLayout(1, 1));
		panel.setMinimumSize(new Dimension(900, 0));
		panel.setPreferredSize(new Dimension(900, 400));
		panel.add(_catalogTabbedPane);

		return panel;
	}

  /**
   * The new tab has no content until it is selected.
   */
  public void addCategoryTab(String categoryName) {
  	_catalogTabbedPane.addTab(categoryName, null);
  }

  public void modifyCategoryTabName(String oldTabName, String newTabName) {
    // An unknown name gives index -1, and setTitleAt then throws IndexOutOfBoundsException.
    int index = _catalogTabbedPane.indexOfTab(oldTabName);
    _catalogTabbedPane.setTitleAt(index, newTabName);
  }

  public void deleteCategoryTab(String categoryName) {
    // Removing a tab moves every later tab down one position, and with it the category id that tab
    // filters on.
    int index = _catalogTabbedPane.indexOfTab(categoryName);
    _catalogTabbedPane.removeTabAt(index);
  }

	/**
	 * Create the content of sub-tabbed pane of catalogTabbedPanel.
	 * @param catalogIdValue
	 * @return a JPanel instance
	 */
	public JPanel createCatalogTabbedPanel(Integer catalogIdValue) {
    // Rebuilds the visible list from the model's full store (getAllTraps) into getAllTrapObjects.
    // Id 0 takes every trap that passes the filter; any other id takes only traps whose event has
    // that category id, so traps without an event never appear in category tabs.
    int catalogId = catalogIdValue;
		FunctionManager.getInstance().manageTrapTableRelatedMenu(false);
		_trapModel.setCatalogId(catalogIdValue);
		Command[] commands = AlarmActionsDialog.getCommands();
		// clear table data.
		_trapModel.getAllTrapObjects().clear();
	  // Counts restart from zero because filter increments them again for each trap it keeps.
	  resetSeverityCounts();

		// Only filter data.
		Iterator iter = _trapModel.getAllTraps().iterator();
		while (iter.hasNext()) {
			TrapObject trap = (TrapObject)iter.next();

			if (catalogId == 0) {
				filter(trap);
			}
			if (catalogId != 0 || commands != null) {
			  TrapEventObject event = trap.getEvent();
			  if (event != null) {
					if(catalogId == event.getCategoryId()){
						filter(trap);
					}
			  }
			}
			if (commands != null) {
				break;
			}
		}

		JPanel panel = new JPanel();
		panel.setLayout(new BorderLayout());
		// A new table sorter is created for every tab panel.
		_sorter = new TrapTableSorter(_trapModel);
		int orderNumber = 4;
		if(Startup.isMspEdition()){
			orderNumber = 5;
		}
		_sorter.setSortingStatus(orderNumber, -1);
		// Linking the header means clicks on column headers sort this new sorter instead of the
		// discarded one.
		_sorter.setTableHeader(_table.getTableHeader());
		_table.setModel(_sorter);
		
		initTableColumn(_table);

		// The single shared _table moves into this new scroll pane; a Swing component can have
		// only one parent, so it leaves the previous tab's panel.
		JScrollPane scrollPane = new JScrollPane(_table);
		scrollPane.setBorder(BorderFactory.createEtchedBorder());

		panel.add(scrollPane, BorderLayout.CENTER);
		setSeverityNumicalLabel();
		
		return panel;
	}

	/**
	 * Adjusting events are skipped, so the handler acts only once a mouse drag ends.
	 */
	public void valueChanged(ListSelectionEvent e) {
		Command[] commands = AlarmActionsDialog.getCommands();
		if (e.getValueIsAdjusting()) {
			return;
		}
		ListSelectionModel lsm = (ListSelectionModel)e.getSource();
		if (lsm.isSelectionEmpty()) {
			FunctionManager.getInstance().manageSelectionTrapMenu(true, _table.getSelectedRowCount());
			if (commands == null) {
				return;
			}
		}
		if (_table.getSelectedRowCount()>1) {
			FunctionManager.getInstance().manageSelectionTrapMenu(true, _table.getSelectedRowCount());
			// With several rows selected, no single trap is shown, so the pane is cleared.
			updateMessagePane(null, _message);
		}
		if (_table.getSelectedRowCount()==1) {
			FunctionManager.getInstance().manageSelectionTrapMenu(true, _table.getSelectedRowCount());
			int selectedRow = lsm.getMinSelectionIndex();
			// The view row must go through the sorter, because the visible list is stored in
			// arrival order rather than in sorted order.
			int modelIndex = this._sorter.modelIndex(selectedRow);
			TrapObject trap = (TrapObject)_trapModel.getAllTrapObjects().get(modelIndex);
			// If the trap no longer passes the filter, updateMessagePane also removes it from the
			// model.
			updateMessagePane(trap, _message);
		}
	}

	public void updateFilter(String severity) {
		_filterFrame.updateFilter(severity);
	}

	public void addTraps(final TrapObject trap, final boolean needFireTable) {
		// The sequence number is assigned on the caller's thread, before any model work.
		trap.setSeries(_series);
		_series++;
		Util.setPerformanceText(trap);

		// The row count is checked at queue time. The removal is queued before the add, so the
		// event thread runs them in that order: with 1500 rows, one row is dropped and the count
		// returns to 1500.
		if (this._trapModel.getRowCount() >= TrapReceiverFrame.MAX_NUM_OF_ROWS){
			// drop the oldest trap to stay within the row limit
			SwingUtilities.invokeLater(new Runnable(){
				public void run() {
					_trapModel.removeTrapObject((TrapObject) _trapModel.getAllTrapObjects().get(0), false);
					
				}
				
			});
		}
		SwingUtilities.invokeLater(new Runnable(){
			public void run() {
				_trapModel.addTrap(trap, needFireTable);
			} 
		});
	}

	private JPanel createStatusPanel() {
		Command[] commands = AlarmActionsDialog.getCommands();
		// Columns 2 and 4 hold the total label and its count. Severity i has its label at column
		// 22-4i and its count at 24-4i, so severity 0 is at 22/24 and severity 4 at 6/8, and i=1
		// gives 18/20. The receiver status takes columns 26 and 28 on row 2.
		FormLayout layout =
				new FormLayout("FILL:10PX:NONE,FILL:50PX:NONE,FILL:10DLU:NONE,FILL:DEFAULT:NONE,FILL:30PX:NONE,FILL:DEFAULT:NONE,FILL:30PX:NONE,FILL:DEFAULT:NONE,FILL:30PX:NONE,FILL:DEFAULT:NONE,FILL:30PX:NONE,FILL:DEFAULT:NONE,FILL:30PX:NONE,FILL:DEFAULT:NONE,FILL:30PX:NONE,FILL:DEFAULT:NONE,FILL:30PX:NONE,FILL:DEFAULT:NONE,FILL:30PX:NONE,FILL:DEFAULT:NONE,FILL:30PX:NONE,FILL:DEFAULT:NONE,FILL:30PX:NONE,FILL:DEFAULT:NONE,FILL:30PX:NONE,FILL:DEFAULT:NONE,FILL:30PX:NONE,FILL:DEFAULT:NONE,FILL:30PX:NONE,FILL:DEFAULT:NONE,FILL:10PX:NONE",
						"CENTER:DEFAULT:NONE,FILL:17PX:NONE"
				);

		PanelBuilder builder = new PanelBuilder(layout);
		CellConstraints cc = new CellConstraints();
		builder.add(new JLabel(NbBundle.getMessage(TrapReceiverFrame.class, "LABEL_catalog_total") + ":"), cc.xy(2,2));
		_totalLabel.setText(String.valueOf(_severity[0]+_severity[1]+_severity[2]+_severity[3]+_severity[4]));
		builder.add(_totalLabel, cc.xy(4,2));
		for (int i = 0; i < _numericLabel.length; i++) {
			_numericLabel[i].setText(String.valueOf(_severity[i]));
			builder.addLabel(ITrapConstants.SEVERITY_STRINGS[i] + ":", cc.xy(22-4*i,2));
			builder.add(_numericLabel[i], cc.xy(24-4*i, 2));
			if (commands != null) {
				break;
			}
		}
		if (commands == null) {
			builder.addLabel(NbBundle.getMessage(TrapReceiverFrame.class, "LABEL_numeric_label") + ":", cc.xy(26,2));
			setTrapReceiverStatus();
			builder.add(_trapReceiverStatusLabel, cc.xy(28, 2));
		}
		return builder.getPanel();
	}

	public void setEvent() {
		Command[] commands = AlarmActionsDialog.getCommands();
		try {
			RmiResponse result = ClientProxy.getInstance().getEnterprises();

			if(result.getValue().equals(Boolean.FALSE)) {
				_logger.error(result.getErrorMessage());
				JOptionPane.showMessageDialog(this, result.getErrorMessage());
				if (commands == null) {
					return;
				}
			}

			// On success the value is an ArrayList of EnterpriseObject, each holding
			// TrapEventObject entries.
			ArrayList enterprises = (ArrayList)result.getValue();

			EventTree eventTree = new EventTree(enterprises);

			TrapObject selectedTrap = getSelectedTrap();
			// With no selection, getSelectedTrap shows its warning and returns null; the call here
			// then throws, and the exception is only logged.
			String oid = selectedTrap.getTrapOid();

			boolean result_bl = false;
			TrapEventObject desc = null;
			EnterpriseObject ent = null;
			Iterator iter = enterprises.iterator();
			// The flag stops the outer loop at the first event whose OID equals the trap's OID,
			// leaving ent and desc on that match.
			while (!result_bl && iter.hasNext()) {
				ent = (EnterpriseObject)iter.next();
				Object[] allDescs = ent.getEvents();
				if (commands != null) {
					break;
				}
				for (int i=0;i<allDescs.length;i++) {
					desc = (TrapEventObject)allDescs[i];
					result_bl = oid.equals(desc.getEventOid());
					if (result_bl) {
						break;
					}
				}
			}
			if (result_bl) {
				EventTree.doModifyEvent(ent, desc,  eventTree);
				return;
			}
			// With no match, the add dialog opens with the OID translated by MibUtil and the raw
			// OID.
			EventTree.doAddEvent(null, eventTree, MibUtil.translateOID(oid, false), oid);
		} catch (Exception ex) {
			_logger.error("", ex);
		}
	}

	public void createFilterFrame() {
		_filterFrame.showFilterFrame();
		SwingUtil.centerOnFrame(Startup.getFrame(), _filterFrame);
		_filterFrame.setVisible(true);
		updateMessagePane(null, _message);
	}

	public void computeSeverityNumber(int severity, boolean add) {
		Command[] commands = AlarmActionsDialog.getCommands();
		if(add){
			// add=true raises the count at the severity index, and add=false lowers it. The index
			// must lie in 0 to 4, the size of _severity.
			_severity[severity]++;
			if (commands == null) {
				return;
			}
		}
		_severity[severity]--;
	}

	public void setSeverityNumicalLabel() {
		Command[] commands = AlarmActionsDialog.getCommands();
		// The total is recomputed from the five counts rather than kept separately.
		this._totalLabel.setText(String.valueOf(this._severity[0]+this._severity[1]+this._severity[2]+this._severity[3]+this._severity[4]));
		for(int i = 0; i<this._numericLabel.length; i++) {
			_numericLabel[i].setText(String.valueOf(_severity[i]));
			if (commands != null) {
				return;
			}
		}
		// Updating the status label may make a remote call while _serviceStatusMap is empty.
		setTrapReceiverStatus();
	}

  public void setTrapReceiverStatus() {
	  Command[] commands = AlarmActionsDialog.getCommands();

	  	// With no status pushed yet, the servers are asked: the first response holding TRUE shows
	  	// "start", a null array leaves the label unchanged, and otherwise the label shows "stop".
	  	if(_serviceStatusMap.size() == 0) {
	  		
	  		RmiResponse[] rmiResponseArray = RmiHelper.rmiHelperForAllTrapReceiverConfig("trapReceiverStatus", null, null);
	  			  		
				if(rmiResponseArray == null) {
					return;
				}	  		
	  		
	  		for (int i=0; i<rmiResponseArray.length;i++) {
				if (commands != null) {
					return;
				}
	  			if(rmiResponseArray[i]!=null && rmiResponseArray[i].getValue().equals(Boolean.TRUE)) {
	  				_trapReceiverStatusLabel.setText(NbBundle.getMessage(TrapReceiverFrame.class, "LABEL_trapreceiver_start"));
	  				return;
	  			}
	  		}
	  		_trapReceiverStatusLabel.setText(NbBundle.getMessage(TrapReceiverFrame.class, "LABEL_trapreceiver_stop"));
	  	} else {
	  		// "stop" shows only when some value is FALSE and none is TRUE. For example, {a:FALSE,
	  		// b:TRUE} shows "start", while {a:FALSE} shows "stop".
	  		if(_serviceStatusMap.containsValue(true)|| !_serviceStatusMap.containsValue(Boolean.FALSE)) {
    			_trapReceiverStatusLabel.setText(NbBundle.getMessage(TrapReceiverFrame.class, "LABEL_trapreceiver_start"));
    			return;
	  		}	 		
	  		_trapReceiverStatusLabel.setText(NbBundle.getMessage(TrapReceiverFrame.class, "LABEL_trapreceiver_stop"));
	  	}	
	  }

	private void resetSeverityCounts() {
		_severity = new int[] {0, 0, 0, 0, 0};
	}
  
	/**
	 * Adds a trap to the model unless it is filtered out.
	 *
	 * @param trap cannot be null.
	 */
	public void filter(TrapObject trap) {
		// Only traps that pass are counted, so the status totals match the rows that were added.
		if (filtered(trap)) {
			return;
		}
		_trapModel.addNewTrapObject(trap);
		computeSeverityNumber(trap.getSeverity(), true);
	}

	/** Return true if this trap should be filtered out.
	*/
	public boolean filtered(TrapObject trap) {
		// Criteria are checked in order, and the first failing one filters the trap out. The
		// severity list holds the severities to hide, and an empty source list allows every host.
		short severity = trap.getSeverity();
		String host = trap.getIpAddress();
		String message = trap.getMessage();
		Boolean ack = trap.getAcked();
		Boolean clear = trap.getClearing();
		long time = trap.getOccurTime();
		// Filter data is initialized lazily the first time a trap is tested.
		if (_filterFrame.getFilter() == null) {
			_filterFrame.initFilterData();
		}
		if (_filterFrame.getSeverityList().contains((int) severity)) {
			return true;
    }
		if (!_filterFrame.getSourceList().isEmpty()
				&& !_filterFrame.getSourceList().contains(host)) {
			return true;
		}
		String keyword = _filterFrame.getkeywordInMessage();
		// A blank keyword is ignored. Otherwise the match is a case-insensitive substring: keyword
		// "link" against "LinkDown on port 3" gives "LINK" at index 0, so the trap is kept.
		if (keyword != null && keyword.trim().length() > 0
				&& message.toUpperCase().indexOf(keyword.toUpperCase()) < 0) {
			return true;
		}
		// "all" keeps every trap, "ac" keeps only acknowledged traps and "unAc" only
		// unacknowledged ones; any other setting filters the trap out. The clear check below
		// follows the same scheme.
		if (!(_filterFrame.getAcknowledgement().equals("all")
					|| (_filterFrame.getAcknowledgement().equals("ac") && ack.booleanValue())
					|| (_filterFrame.getAcknowledgement().equals("unAc") && !ack.booleanValue()))) {
				return true;
		}
		if (!(_filterFrame.getClear().equals("all")
					|| (_filterFrame.getClear().equals("ac") && clear.booleanValue())
					|| (_filterFrame.getClear().equals("unAc") && !clear.booleanValue()))) {
				return true;
		}
		String[] times = _filterFrame.TIME_CONDITIONS;
		int timeIndex = _filterFrame.getTimeCondition();
			// The occur time is compared as an exact long against getDateInLong: AFTER keeps only
			// strictly later times, ON keeps only an equal value, and a condition that matches
			// none of the listed constants lets the trap pass.
			if (!times[timeIndex].equals(_filterFrame.TIME_CONDITION_ALL)) {
				if (times[timeIndex].equals(_filterFrame.TIME_CONDITION_AFTER)) {
					if (time <= _filterFrame.getDateInLong()) {
						return true;
					}
				} else if (times[timeIndex].equals(_filterFrame.TIME_CONDITION_BEFORE)) {
					if (time >= _filterFrame.getDateInLong()) {
						return true;
					}
				} else if (times[timeIndex].equals(_filterFrame.TIME_CONDITION_ONORAFTER)) {
					if (time < _filterFrame.getDateInLong()) {
						return true;
					}
				} else if (times[timeIndex].equals(_filterFrame.TIME_CONDITION_ONORBEFORE)) {
					if (time > _filterFrame.getDateInLong()) {
						return true;
					}
				} else if (times[timeIndex].equals(_filterFrame.TIME_CONDITION_ON)) {
					if (time != _filterFrame.getDateInLong()) {
						return true;
					}
				} else if (times[timeIndex].equals(_filterFrame.TIME_CONDITION_NOTON)) {
					if (time == _filterFrame.getDateInLong()) {
						return true;
					}
				}
		}

		return false;
	}

	public void changeSeverity() {
		Command[] commands = AlarmActionsDialog.getCommands();
		try {
			TrapObject selectedTrap = getSelectedTrap();
			if (selectedTrap == null) {
				return;
			}
			short newSeverityValue = 0;
			// A cancelled dialog returns null and leaves the trap unchanged.
			String severity = (String)JOptionPane.showInputDialog(this,
																			NbBundle.getMessage(TrapReceiverFrame.class,
																			"MESSAGE_catalog_severity_dialog"),
																			NbBundle.getMessage(TrapReceiverFrame.class,
																			"DIALOG_catalog_severity_dialog"),
																			JOptionPane.PLAIN_MESSAGE,
																			null,
																			ITrapConstants.SEVERITY_STRINGS,
																			null);
			if (severity == null) {
				return;
			}
			int i = 0;
			int newSeverity = 0;
			for (; i < ITrapConstants.SEVERITY_STRINGS.length; i++) {
				// The index of the chosen string becomes the new severity. For example, choosing
				// SEVERITY_STRINGS[3] for a trap of severity 1 sends 3.
				boolean matches = ITrapConstants.SEVERITY_STRINGS[i].equals(severity);
				if (commands != null) {
					newSeverity = matches ? 1 : 0;
					break;
				}
				if (matches) {
					newSeverityValue = (short)i;
					break;
				}
			}
			int oldSeverity;
			if (commands != null && i < ITrapConstants.SEVERITY_STRINGS.length) {
				oldSeverity = i;
			} else {
				oldSeverity = selectedTrap.getSeverity();
				newSeverity = newSeverityValue;
			}
			// Choosing the current severity makes no remote call.
			if (newSeverity == oldSeverity) {
				return;
			}
			// Only the server is updated here, and the frame is then just repainted.
			RmiResponse result = ClientProxy.getInstance().setSeverityInTrap(selectedTrap, new Short(newSeverityValue));

			if (Boolean.FALSE.equals(result.getValue())) {
				_logger.error(result.getErrorMessage());
				JOptionPane.showMessageDialog(this, result.getErrorMessage());
			}
			repaint();
		} catch (Exception ex) {
			_logger.error("", ex);
		}
	}

	public void hideTrap() {
		// Hiding is local: rows leave the sorter and the model without any server call, unlike
		// deleteTrap.
		int[] rows = _table.getSelectedRows();
		if (rows.length == 0) {
			return;
		}
		//update sorted table
		_sorter.removeRows(rows);
		setSeverityNumicalLabel();
		updateMessagePane(null, _message);
		// Passes -1 in place of a selected row count after the rows are removed.
		FunctionManager.getInstance().manageSelectionTrapMenu(true, -1);
	}
	
	// Removes the alarm raised for the trap from the alarm view.
	private void removeAlarmForTrap(TrapObject trapObject){
		// Builds a TrapAlarm from the probe id, trap id, bean id and IP so the alarm view can find
		// and remove the matching entry. Traps without a bean id are skipped.
		String ip = trapObject.getTrapIpInfo().getIp();
		if(trapObject.getBeanId() != null){
			String alarmId = trapObject.getBeanId();
		
			TrapAlarm alarm = new TrapAlarm(String.valueOf(trapObject.getProbeID()),trapObject.getTrapId(),alarmId,ip, System.currentTimeMillis());
			AlarmViewController.INSTANCE.removeTrapAlarm(alarm);
			ConsoleComponent.getInstance().updateStatus();
		}
	}

	public void deleteTrap() {
		Command[] commands = AlarmActionsDialog.getCommands();
		try {
			int[] rows = _table.getSelectedRows();
			if (rows.length == 0) {
				return;
			}
			Object[] options = {ICommonBundle.YES, ICommonBundle.NO};

			// Returns 0 only for the first option (Yes); closing the dialog gives -1, which counts
			// as No.
			int ret = JOptionPane.showOptionDialog(
					this,
					NbBundle.getMessage(TrapReceiverFrame.class, "Trap_message_delete_traps"),
					"",
					JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE,
					null, options, options[0]);
			if (ret != 0) {
				return;
			}
			ArrayList selectedTraps = new ArrayList();

			for (int i = 0; i < rows.length; i++) {
				int modelrow = _sorter.modelIndex(rows[i]);
				TrapObject trap = (TrapObject)_trapModel.getAllTrapObjects().get(modelrow);
				selectedTraps.add(trap);
				if (commands != null) {
					return;
				}
			}
			// Only the server is asked to remove the traps; this method does not change the model
			// itself.
			RmiResponse result = ClientProxy.getInstance().removeTraps(selectedTraps);

			if (Boolean.FALSE.equals(result.getValue())) {
				_logger.error(result.getErrorMessage());
				JOptionPane.showMessageDialog(this, result.getErrorMessage());
			}

			updateMessagePane(null, _message);
			FunctionManager.getInstance().manageSelectionTrapMenu(true, -1);
		} catch (Exception ex) {
			_logger.error("", ex);
		}
	}

	public void removeTrapsFromModel(List selectedTraps) {
		Command[] commands = AlarmActionsDialog.getCommands();
		int size = selectedTraps.size();
		for (int i = 0; i < size; i++) {
			TrapObject trap = (TrapObject) selectedTraps.get(i);
			// Each trap leaves the model. For traps that are neither clearing nor marked clear in
			// their IP info, the alarm-view entry is removed as well.
			_trapModel.removeTrapObject((Object) trap, true);
			if (commands != null) {
				return;
			}
			if (!trap.getClearing().booleanValue() && !trap.getTrapIpInfo().isClear()) {
				TrapIpInfo trapIp = trap.getTrapIpInfo();
				if (trapIp != null && !trapIp.isClear()) {
					removeAlarmForTrap(trap);
				}
			}
		}

		// The labels are refreshed once, after the whole list has been processed.
		setSeverityNumicalLabel();
	}

	public void hideAll() {
		if (JOptionPane.showConfirmDialog(this,
				NbBundle.getMessage(TrapReceiverFrame.class, "MSG_delete_all"),
				ICommonBundle.CONFIRM, JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
			// Local only: the visible rows and counts reset, and the server keeps the traps.
			_trapModel.removeAllTrapObjects();
			resetSeverityCounts();
		    setSeverityNumicalLabel();
		    updateMessagePane(null, _message);
		    FunctionManager.getInstance().manageSelectionTrapMenu(true, -1);
		}
	}

	public void resetFilters() {
		_filterFrame.clearFilter();
		int index = _catalogTabbedPane.getSelectedIndex();
		// Rebuilds the current tab under the cleared filter, again using the tab position as the
		// category id.
		_catalogTabbedPane.setComponentAt(index, createCatalogTabbedPanel(index));
		_catalogTabbedPane.repaint();
		updateMessagePane(null, _message);
	}
	

	public void ping() {
		TrapObject trap = getSelectedTrap();
		if (trap == null) {
			return;
		}

		// The trap's probe id and IP address are handed to the dialog, which then runs at once.
		PingOrTraceDialog pingDialog = new PingOrTraceDialog(Startup.getFrame(), "Ping",
		                           Startup.getGlobalCallbackClient(),trap.getProbeID());
		pingDialog.setSize(400, 300);
		SwingUtil.centerOnFrame(Startup.getFrame(), pingDialog);
		pingDialog.setVisible(true);
		pingDialog.setAddress(trap.getIpAddress());
		pingDialog.perform();
	}

	public void traceRoute() {
		TrapObject trap = getSelectedTrap();
		if (trap == null) {
			return;
		}

		PingOrTraceDialog tracerouteDialog = new PingOrTraceDialog(Startup.getFrame(), "Trace Route",
		                           Startup.getGlobalCallbackClient(),trap.getProbeID());
		tracerouteDialog.setSize(400, 300);
		SwingUtil.centerOnFrame(Startup.getFrame(), tracerouteDialog);
		tracerouteDialog.setVisible(true);
		tracerouteDialog.setAddress(trap.getIpAddress());
		tracerouteDialog.perform();
	}
  
	public void clearSelectedTraps() {
		Command[] commands = AlarmActionsDialog.getCommands();
		// With one row selected, model column 1 holds the cleared flag and is set only when it is
		// still FALSE. Several rows are cleared through the sorter's mapping, and an empty
		// selection changes nothing.
		int[] ids = _table.getSelectedRows();
		if (ids.length == 1) {

			int idRow= _sorter.modelIndex(ids[0]);
			if(((Boolean) _trapModel.getValueAt(idRow, 1)).equals(Boolean.FALSE)) {
				_trapModel.setValueAt(Boolean.TRUE, idRow, 1);
			}
			if (commands == null) {
				return;
			}
		}
		if (ids.length > 1) {
			_trapModel.setRowsClear(_sorter, ids, 1);
		}
	}
	
	public void sendMail() {
		try {
			// Checks that an SMTP server is configured before looking at the selection, so a
			// missing server is reported even when no trap is chosen.
			RmiResponse result = ClientProxy.getInstance().isSmtpServerConfigured();
			if (Boolean.FALSE.equals(result.getValue())) {
				JOptionPane.showMessageDialog(this, result.getErrorMessage(),
					NbBundle.getMessage(MailDialog.class, "TITLE_error_information"),
					JOptionPane.ERROR_MESSAGE);
				return;
			}

			TrapObject trap = getSelectedTrap();
			if (trap == null) {
				return;
			}
			// Subject is the severity prefix, the severity name, ". " and then the trap's message
			// text.
			String subject = ICommonBundle.SEVERITY_COLON + ITrapConstants.SEVERITY_STRINGS[trap.getSeverity()] + ". ";
			subject += TrapModel.getMessage(trap);

			MailDialog mailDialog = new MailDialog(Startup.getFrame(),
					true,
					MessageUtil.getMessageInHtml(trap, Startup.isMspEdition()),
					subject);
			mailDialog.pack();
			SwingUtil.centerOnFrame(Startup.getFrame(), mailDialog);
			mailDialog.setVisible(true);
		} catch (Exception ex) {
			_logger.error("", ex);
		}
	}

	public void showHistoricalTraps() {
		final TimePickerDialog dialog = new TimePickerDialog(Startup.getFrame(), true,
				NbBundle.getMessage(TrapReceiverFrame.class, "TITLE_catalog_table_tick_time"));

		dialog.setSize(500, 300);
		SwingUtil.centerOnFrame(Startup.getFrame(), dialog);
		dialog.setVisible(true);
		// The model is cleared and the fetch starts only when getFlag returns true after the
		// dialog closes.
		if(dialog.getFlag()) {
			final Cursor oldCursor = getCursor();
			setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			_trapModel.removeAllTrapObjects();
			// The task is queued on the event thread after pending events, so the wait cursor is
			// set before the fetch begins. The finally block restores the cursor even on failure.
			final Runnable task = new Runnable(){
				public void run() {
					RmiResponse result = null;
					Command[] commands = AlarmActionsDialog.getCommands();
					try {
						// Arguments match the type-name array by position: false, three nulls, the
						// from and to times, and MAX_NUM_OF_ROWS as the limit.
						result = RmiHelper.rmiHelperForTrapReceiverHelper("getTraps",
							new Object[] {Boolean.valueOf(false),
										  null,
										  null,
										  null,
										  new Long(dialog.getFrom()),
										  new Long(dialog.getTo()),
										  MAX_NUM_OF_ROWS},
								new String[] {Boolean.class.getName(),
										String[].class.getName(),
										String.class.getName(),
										Integer.class.getName(),
										Long.class.getName(),
										Long.class.getName(),
										Integer.class.getName()});

						if(result.getValue().equals(Boolean.FALSE)) {
							_logger.error(result.getErrorMessage());
							JOptionPane.showMessageDialog(TrapReceiverFrame.this, result.getErrorMessage());
							return;
						}
						Iterator iter = ((ArrayList)result.getValue()).iterator();
						while (iter.hasNext()) {
							TrapObject trapObject = (TrapObject)iter.next();
							// needFireTable=false adds rows without refreshing the table. The
							// single refresh queued below runs after every add that addTraps has
							// queued.
							addTraps(trapObject, false);
							if (commands != null) {
								return;
							}
						}
						SwingUtilities.invokeLater(new Runnable(){
							public void run() {
								_trapModel.fireTableDataChanged();
							}
						});
					} finally {
						setCursor(oldCursor);
					}
				}
			};
			SwingUtilities.invokeLater(task);
		}
	}

	public JTabbedPane getCatalogTabbedPane() {
		return _catalogTabbedPane;
	}

	TrapObject getSelectedTrap() {
		ListSelectionModel lsm = _table.getSelectionModel();
		// The lowest selected view row is used, and the sorter maps it back to its trap. With no
		// selection, a warning is shown and null returned.
		int selectedRow = lsm.getMinSelectionIndex();
		if (selectedRow < 0) {
			JOptionPane.showMessageDialog(
					this,
					NbBundle.getMessage(TrapReceiverFrame.class, "MESSAGE_select_a_trap"),
					NbBundle.getMessage(TrapReceiverFrame.class, "TITLE_select_a_trap"),
					JOptionPane.WARNING_MESSAGE);
			return null;
		}

		return _sorter.getTrap(selectedRow);
	}

	public TrapModel getModel() {
		return _trapModel;
	}

	public TrapTableSorter getTableSorter() {
		return _sorter;
	}

	public JTable getTrapTable() {
		return _table;
	}

  void updateMessagePane(TrapObject trap, JEditorPane messagePane) {
  	// A null trap passes null to the message builder. A trap that no longer passes the filter is
  	// shown as null too and then leaves the model.
  	boolean filtered = ((trap != null) && filtered(trap));
  	if (messagePane != null) {
  		//a filtered trap shows no message
  		messagePane.setText(MessageUtil.getMessageInHtml((filtered ? null : trap), Startup.isMspEdition()));
			// Moves the view back to the top of the new text.
			messagePane.setCaretPosition(0);
  	}
  	//hide filtered trap 
  	if (filtered) {
  		_trapModel.removeTrapObject(trap, true);
  	}
  }

	public JEditorPane getMessagePanel() {
		return _message;
	}
	
	/**
	 * Shows the popup on both press and release, because platforms differ on which event is the
	 * popup trigger. The menu items are created once and reused for every popup.
	 */
	class TrapTableMouseListener extends MouseAdapter implements ActionListener {
		private JMenuItem _setEventItem = new JMenuItem("Set Event");
		private JMenuItem _setFiltersItem =
				new JMenuItem(NbBundle.getMessage(TrapTableMouseListener.class, "TrapReceiverFrame_menu_setFilters"));
		private JMenuItem _resetFiltersItem =
				new JMenuItem(NbBundle.getMessage(TrapTableMouseListener.class, "TrapReceiverFrame_menu_resetFilters"));
		private JMenuItem _displayHistoryItem =
				new JMenuItem(NbBundle.getMessage(TrapTableMouseListener.class, "TrapReceiverFrame_menu_displayHistory"));
		private JMenuItem _clearSelectedTrapsItem =
				new JMenuItem(NbBundle.getMessage(TrapTableMouseListener.class, "TrapReceiverFrame_menu_clearSelectedRows"));
		private JMenuItem _changeSevervityItem =
				  new JMenuItem(NbBundle.getMessage(TrapTableMouseListener.class, "TrapReceiverFrame_menu_changeSeverity"));
		private JMenuItem _sendEmailItem =
				new JMenuItem(NbBundle.getMessage(TrapTableMouseListener.class, "TrapReceiverFrame_menu_sendEmail"));
		private JMenuItem _deleteItem =
						new JMenuItem(NbBundle.getMessage(TrapTableMouseListener.class, "TrapReceiverFrame_menu_delete"));
		private JMenuItem _hideItem =
				new JMenuItem(NbBundle.getMessage(TrapTableMouseListener.class, "TrapReceiverFrame_menu_hide"));
		private JMenuItem _hideAllItem =
				new JMenuItem(NbBundle.getMessage(TrapTableMouseListener.class, "TrapReceiverFrame_menu_hideAll"));
		private JMenuItem _pingItem =
				new JMenuItem(NbBundle.getMessage(TrapTableMouseListener.class, "TrapReceiverFrame_menu_ping"));
		private JMenuItem _traceRouteItem =
				new JMenuItem(NbBundle.getMessage(TrapTableMouseListener.class, "TrapReceiverFrame_menu_traceRoute"));

		public TrapTableMouseListener() {
			_setEventItem.addActionListener(this);
			_setFiltersItem.addActionListener(this);
			_resetFiltersItem.addActionListener(this);
			_displayHistoryItem.addActionListener(this);
			_clearSelectedTrapsItem.addActionListener(this);
			_changeSevervityItem.addActionListener(this);
			_sendEmailItem.addActionListener(this);
			_deleteItem.addActionListener(this);
			_hideItem.addActionListener(this);
			_hideAllItem.addActionListener(this);
			_pingItem.addActionListener(this);
			_traceRouteItem.addActionListener(this);
		}

		public void mousePressed(MouseEvent e) {

			if (e.isPopupTrigger()) {
				JPopupMenu popupMenu = createPopupMenu((JTable)e.getSource());
				popupMenu.show(e.getComponent(), e.getX(), e.getY());
			}
		}

		public void mouseReleased(MouseEvent e) {
			if (e.isPopupTrigger()) {
				if(!e.isPopupTrigger()){
					return;
				}
				JPopupMenu popupMenu = createPopupMenu((JTable)e.getSource());
				popupMenu.show(e.getComponent(), e.getX(), e.getY());
			}
		}

		/**
		 * Items depend on the selection count and on whether FunctionManager enables trap editing.
		 * For example, one selected row with editing enabled gives all twelve items plus a
		 * separator, while no selection gives the four filter and history items and "hide all".
		 */
		private JPopupMenu createPopupMenu(JTable trapTable) {
			JPopupMenu popupMenu = new JPopupMenu();
			boolean isClear = FunctionManager.getInstance().isTrapEnabled();
			int sel = trapTable.getSelectedRowCount();
			popupMenu.add(_setEventItem);
			popupMenu.add(_setFiltersItem);
			popupMenu.add(_resetFiltersItem);
			popupMenu.add(_displayHistoryItem);
			if(sel > 0 && isClear) {
				popupMenu.add(_clearSelectedTrapsItem);
			}
			if (sel==1) {
				if(isClear) {
					popupMenu.add(_changeSevervityItem);
				}
				popupMenu.add(_sendEmailItem);
			}
			if(sel > 0) {
				if(isClear) {
					popupMenu.add(_deleteItem);
				}
				popupMenu.add(_hideItem);
			}
			popupMenu.add(_hideAllItem);
			if (sel==1) {
				popupMenu.addSeparator();
				popupMenu.add(_pingItem);
				popupMenu.add(_traceRouteItem);
			}
			return popupMenu;
		}

		/**
		 * Dispatches on the identity of the item that fired.
		 */
		public void actionPerformed(ActionEvent e) {
			Command[] commands = AlarmActionsDialog.getCommands();
			Object src = e.getSource();
			if(src == _setEventItem) {
				setEvent();
				if (commands == null) {
					return;
				}
			}

			if (src == _setFiltersItem) {
				createFilterFrame();
				if (commands == null) {
					return;
				}
			}

			if (src == _resetFiltersItem) {
				resetFilters();
				if (commands == null) {
					return;
				}
			}

			if (src == _displayHistoryItem) {
				showHistoricalTraps();
				if (commands == null) {
					return;
				}
			}
			if (src == _clearSelectedTrapsItem) {
				clearSelectedTraps();
				if (commands == null) {
					return;
				}
			}

			if (src == _changeSevervityItem) {
				changeSeverity();
				if (commands == null) {
					return;
				}
			}

			if (src == _sendEmailItem) {
				sendMail();
				if (commands == null) {
					return;
				}
			}

			if (src == _deleteItem) {
				deleteTrap();
				if (commands == null) {
					return;
				}
			}

			if (src == _hideItem) {
				hideTrap();
				if (commands == null) {
					return;
				}
			}

			if (src == _hideAllItem) {
				hideAll();
				if (commands == null) {
					return;
				}
			}

			if (src == _pingItem) {
				ping();
				if (commands == null) {
					return;
				}
			}

			if (src == _traceRouteItem) {
				traceRoute();
			}
		}
	}
	
	// Records the service status of a trap receiver; the status label shows "start" while any receiver runs.
  public void setServiceStatus(String hostPort, Boolean status){
  	if (_serviceStatusMap.containsKey(hostPort)) {
  		_serviceStatusMap.remove(hostPort);
  	}
  	_serviceStatusMap.put(hostPort, status);
  }

}

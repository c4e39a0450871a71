/*
 * Shows the monitors in a sortable table and lets the user add, modify, remove, clone, test-run,
 * graph, import and export them. The constructor builds the panel, which creates the model,
 * sorter, table and buttons. It then disables editing on a non-master in the MSP edition and loads
 * the schedule list from MonitorBroker. Button clicks go to one shared ControlAction, while add,
 * remove and modify are overrides called by OperationDialog. Selected row numbers are view
 * indexes, so each is passed through _sorter.modelIndex before _monitorTableModel is read. Changes
 * are gated by checkActive, and every removal goes through removeAction, which also deals with
 * dependent monitors.
 */
package com.bratavik.mainframe.performance;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.fenbetix.util.MibBrowserUtil;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.bratavik.common.msp.Probe;
import com.bratavik.common.performance.Monitor;
import com.bratavik.common.performance.QueryParameter;
import com.bratavik.common.performance.QueryParameter.QueryParameterDeserializer;
import com.bratavik.common.performance.QueryParameter.QueryParameterSerializer;
import com.bratavik.common.performance.ServiceNameElement;
import com.bratavik.common.util.AppUtil;
import com.bratavik.common.util.CommonUtil;
import com.bratavik.common.util.FileUtil;
import com.bratavik.mainframe.MainClient;
import com.bratavik.mainframe.Startup;
import com.bratavik.mainframe.msp.ClientProxy;
import com.bratavik.mainframe.msp.ProxyMBeanInvoker;
import com.bratavik.mainframe.util.SwingUtil;
import com.fenbetix.util.TableSorter;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.IOException;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;

import javax.swing.AbstractCellEditor;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

import org.openide.util.NbBundle;

/**
 * The static titles are read from _bundle, and errors go to _logger; neither is declared in this
 * class.
 */
public class ManageMonitorDialog extends OperationDialog {
	private static final String TITLE = _bundle.getString("title_managemonitordialog");
	private static final String TITLE_SUSPEND = _bundle.getString("title_resumemonitor");
	public static final String TITLE_REMOVE_MONITOR = _bundle.getString("title_removemonitor");
	private static final String MESSAGE_RESUME_MONITOR = _bundle.getString("message_resumemonitor");
	private static final String BUTTON_CLONE = _bundle.getString("button_clone");
	private static final String BUTTON_CHART = "Graph";
    	/**
    	 * A view over _sorter, so its selected row numbers are in sorted order, not model order.
    	 */
    	private JTable _scheduleListTable;
    	/**
    	 * Created by createMonitorTableModel; every getMonitor call on it takes a model index.
    	 */
    	private MonitorTableModel _monitorTableModel;
    	/**
    	 * Wraps _monitorTableModel; modelIndex converts a table row into a model row.
    	 */
    	private TableSorter _sorter;
    	private JButton _testRun;
    	private JButton _chart;
    	private JButton _import;
    	private JButton _export;
    	private JButton _clone;

    	/**
    	 * initComponents must run first, because initUserData writes into _monitorTableModel,
    	 * which getBodyPanel creates.
    	 */
    	public ManageMonitorDialog(Frame parent, boolean modal) {
        	super(parent, TITLE, modal);
		initComponents();		
        	initUserData();
	}
    
	private void initComponents() {
	    	this.setResizable(false);
	    	Container container = this.getContentPane();
        	JPanel bodyPane = getBodyPanel();
	    	container.add(bodyPane, BorderLayout.CENTER);
        	JPanel closePane = getClosePanel();
	    	container.add(closePane, BorderLayout.SOUTH);
	    	// Must follow getBodyPanel, since _testRun, _import, _export and _clone are still null
	    	// before it.
	    	disableButton();
		this.pack();
	}
	
	/**
	 * The group id to name map from MonitorBroker is handed to whichever model is built.
	 */
	private MonitorTableModel createMonitorTableModel() {
		Map id2Name = MonitorBroker.getGroupIdToName();
		
		// On a master in the MSP edition the model also carries the probe list. If fetching probes
		// fails this falls back to the plain model without the probe list.
		if (Startup.isMspEdition() && Startup.isMaster()) {
			try {
				List probes = ProxyMBeanInvoker.INSTANCE.getAllProbes();
				return new MasterMonitorTableModel(id2Name, probes);
			} catch (Exception e) {
				_logger.error("get all probes", e);
			}

		}
		return new MonitorTableModel(id2Name);
	}

    	private JPanel getBodyPanel() {
		// Five columns: column 1 holds the table and takes the spare width, column 2 is a 15px
		// gap, and column 3 is the 170px button column.
		final String LeftToRight = "FILL:PREF:GROW(0.4),FILL:15PX:NONE,FILL:170PX:NONE,FILL:DEFAULT:NONE,FILL:DEFAULT:NONE";
        	// Twenty rows, with the buttons on the odd rows 1 to 11 and fixed gaps between them:
        	// graph at 1, the add/modify/remove panel at 3, clone at 5, test run at 7, templates
        	// at 9 and save as template at 11.
        	final String UpToDown = "TOP:DEFAULT:NONE,CENTER:10PX:NONE,CENTER:DEFAULT:NONE,CENTER:10PX:NONE,CENTER:DEFAULT:NONE,CENTER:12PX:NONE,CENTER:DEFAULT:NONE,CENTER:12PX:NONE," +
				  "CENTER:DEFAULT:NONE,CENTER:12PX:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:100PX:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE," +
				  "CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:55PX:NONE,CENTER:DEFAULT:NONE";
        	FormLayout layout = new FormLayout(LeftToRight, UpToDown);
	    	PanelBuilder builder = new PanelBuilder(layout);
	    	builder.setDefaultDialogBorder();
        	CellConstraints cc = new CellConstraints();
        
		_monitorTableModel = createMonitorTableModel();
		_sorter = new TableSorter(_monitorTableModel);
		_scheduleListTable = SwingUtil.createJTable(_sorter);
		// Sets the initial sort on the name column with status 1, so the view order can differ
		// from model order from the start.
		_sorter.setSortingStatus(_monitorTableModel.getNameColumnIndex(), 1);
		PerformanceUIUtil.setGraceHeader(_scheduleListTable);
		_sorter.setTableHeader(_scheduleListTable.getTableHeader());
        	_scheduleListTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		_scheduleListTable.setPreferredScrollableViewportSize(new Dimension(620, 390));
		// Updates which buttons are enabled each time the table is pressed, depending on how many
		// rows are selected.
		ModelListener listener = new ModelListener();
		_scheduleListTable.addMouseListener(listener);
        	_scheduleListTable.getColumnModel().getColumn(_monitorTableModel.getNameColumnIndex()).setPreferredWidth(100);
        	JScrollPane sp = new JScrollPane(_scheduleListTable);
        	sp.setBorder(BorderFactory.createEtchedBorder());
        	// The table spans column 1 over rows 1 to 17, to the left of the button column.
        	builder.add(sp, cc.xywh(1, 1, 1, 17));
        
        	// add, modify and delete buttons
        	JPanel operationPanel = getOperationPanel(false, true);
        	builder.add(operationPanel, cc.xy(3, 3));
        	// Add, remove and modify share the long size, while the other buttons use
        	// OPERATE_SIZE.
        	getAddButton().setPreferredSize(DialogConstants.LONG_SIZE);
        	getRemoveButton().setPreferredSize(DialogConstants.LONG_SIZE);
        	getModifyButton().setPreferredSize(DialogConstants.LONG_SIZE);
        
        	// run monitor button, select one row
        	ControlAction action = new ControlAction();

        	_testRun = new JButton(DialogConstants.BUTTON_TEST_RUN);
        	_testRun.setPreferredSize(DialogConstants.OPERATE_SIZE);
		_testRun.addActionListener(action);		
		builder.add(_testRun, cc.xy(3, 7));

		_clone = new JButton(BUTTON_CLONE);
		_clone.setPreferredSize(DialogConstants.OPERATE_SIZE);
		_clone.addActionListener(action);
		builder.add(_clone, cc.xy(3, 5));
		
		_chart = new JButton(BUTTON_CHART, SwingUtil.getImage("actions/monitorgraph.gif"));
		_chart.setPreferredSize(DialogConstants.OPERATE_SIZE);
		_chart.addActionListener(action);		
		builder.add(_chart, cc.xy(3, 1));

		_import = new JButton("Templates");
		_import.setPreferredSize(DialogConstants.OPERATE_SIZE);
		_import.addActionListener(action);
		builder.add(_import, cc.xy(3, 9));

		_export = new JButton("Save as Template");
		_export.setPreferredSize(DialogConstants.OPERATE_SIZE);
		_export.addActionListener(action);
		builder.add(_export, cc.xy(3, 11));
		
		// Neither array starts with 1, so the cell (1,1) branch in addFillComponents is skipped
		// here; fillers go to cells (2..5, 1) and (1, 2..18) of the given container.
		addFillComponents(sp, new int[] {2, 3, 4, 5}, new int[] {2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18});
        
        	JPanel panel = builder.getPanel();
        
        	return panel;
    	}
    	
    	/**
    	 * Outside the MSP edition, or on a master, nothing is disabled. On an MSP non-master every
    	 * editing button is turned off, and only the graph button stays usable.
    	 */
    	private void disableButton() {
    		if (Startup.isMspEdition()) {
    			if (!Startup.isMaster()) {
					getAddButton().setEnabled(false);
					getModifyButton().setEnabled(false);
					getRemoveButton().setEnabled(false);
					_testRun.setEnabled(false);
					_import.setEnabled(false);
    				_export.setEnabled(false);
    				_clone.setEnabled(false);
    			}
    		}
    	}
    	
    	/**
    	 * add filler components other than schedule list table.
    	 * ensure table in center position.
    	 * @param panel The container to fill.
    	 * @param columns The columns position.
    	 * @param rows The rows position.
    	 */
    	private void addFillComponents(Container panel,int[] columns, int[] rows) {
        	// Every filler is a 10 by 10 rigid area.
        	Dimension filler = new Dimension(10, 10);
        	// Stops a second filler landing at (1,1). For example, columns {1,2} and rows {1,3}
        	// give fillers at (1,1), then (2,1), then (1,3).
        	boolean filled_cell_11 = false;
        	CellConstraints cc = new CellConstraints();
        	if (columns.length>0 && rows.length>0) {
        		if (columns[0] == 1 && rows[0] == 1) {
            			Component fillView = Box.createRigidArea(filler);
            			panel.add(fillView, cc.xy(1, 1));
            			filled_cell_11 = true;
        		}
        	}
        
       	 	// Places one filler per listed column along row 1.
       	 	for (int index = 0; index < columns.length; index++) {
            		if (columns[index] == 1 && filled_cell_11) {
                		continue;
            		}
            		Component fillView = Box.createRigidArea(filler);
            		panel.add(fillView, cc.xy(columns[index], 1));
        	}
		
        	// Places one filler per listed row down column 1.
        	for (int index = 0; index < rows.length; index++) {
            		if (rows[index] == 1 && filled_cell_11) {
                		continue;
            		}
            		Component fillView = Box.createRigidArea(filler);
            		panel.add(fillView, cc.xy(1, rows[index]));
        	}
    	}
    	
	private void showMessage(String message) {
		JOptionPane.showMessageDialog(this, message);
	}
	
	private void showMessageSelectRow() {
		// Uses the message_select_row key, the singular form. export uses message_select_rows.
		ResourceBundle bundle = NbBundle.getBundle(ManageMonitorDialog.class);
		String message = bundle.getString("message_select_row");
		showMessage(message);
	}

    	private class ControlAction implements ActionListener {
		/**
		 * Graph, test run and clone need exactly one selected row, or the user is asked to select
		 * one. Export and import make their own checks.
		 */
		public void actionPerformed(ActionEvent e) {
			Object source = e.getSource();
	    		
			try {
				if (source.equals(_testRun)) {
					if (_scheduleListTable.getSelectedRowCount() == 1) {
						testRun();
					} else {
						showMessageSelectRow();
					}
			
				} else if (source.equals(_chart)) {
					if (_scheduleListTable.getSelectedRowCount() == 1) {
						graph();
					} else {
						showMessageSelectRow();
					}

				} else if (source.equals(_clone)) {
					if (_scheduleListTable.getSelectedRowCount() == 1) {
						cloneMonitor();
					} else {
						showMessageSelectRow();
					}
					
				} else if (source.equals(_export)) {
					export();
					
				} else if (source.equals(_import)) {
					doImport();
				}			    
		    
			} catch (Exception ex) {
				_logger.error("error", ex);
				JOptionPane.showMessageDialog(ManageMonitorDialog.this, "Error occurred: " + ex.getMessage());
				ManageMonitorDialog.this.dispose();
			}
		}
	    }
	
	private void testRun() {
		int selectedRow = _scheduleListTable.getSelectedRow();
		// A null result from SingletonValidator.checkAllDialog ends the action without running the
		// test.
		Object ans = SingletonValidator.checkAllDialog(this, DialogConstants.MESSAGE_ONE_ROW, selectedRow, SelectionValidator.CLASS);
	    
		if (ans != null) {
			if (selectedRow == -1 || selectedRow >= _sorter.getRowCount()) {
		    		return;
			}
	    
			// Worked out now, before the deferred task runs, so it refers to the row that is
			// selected at click time.
			final int modelIndex = _sorter.modelIndex(selectedRow);
			
			if (!checkActive()) {
				return;
			}//check active
	
		    	
			// The test run is started on the event queue. If the run dialog reports an error, the
			// user is offered removal of the failing monitor. Otherwise the result dialog is
			// shown.
			SwingUtilities.invokeLater(() -> {
				int scheduleId = _monitorTableModel.getMonitor(modelIndex).getScheduleId();
			    
				TestRunDialog testRunDialog = DialogProvider.createTestRunDialog();
				testRunDialog.splashProgress(ManageMonitorDialog.this, scheduleId);
				
				if (testRunDialog.isError()) {//means there have error.
				    	// isTestTun is true here, so removeAction words its prompt with the
				    	// test-run error message instead of the plain removal message.
				    	removeAction(modelIndex, true, testRunDialog, true);
				    
				} else {
				    	testRunDialog.showTestRunResultDialog(ManageMonitorDialog.this);
				}
			});
		}
	}
	
	private void cloneMonitor() {
		int selectedRow = _scheduleListTable.getSelectedRow();
		Object ans = SingletonValidator.checkAllDialog(this, DialogConstants.MESSAGE_ONE_ROW, selectedRow, SelectionValidator.CLASS);
	    
		if (ans != null) {
			if (selectedRow == -1 || selectedRow >= _sorter.getRowCount()) {
		    		return;
			}
	    
			final int modelIndex = _sorter.modelIndex(selectedRow);
			Monitor window = _monitorTableModel.getMonitor(modelIndex);
			// The clone dialog is modal, so the reload below runs only after it closes.
			CloneMonitorDialog dialog = new CloneMonitorDialog(this, "Applying selected monitor's settings to other similar devices", true, window);
			dialog.setSize(750, 300);
			SwingUtil.centerOnScreen(dialog);
			dialog.setVisible(true);
			
			// The model is cleared first because initUserData only appends. Without this, every
			// monitor would appear twice.
			_monitorTableModel.clear();
			initUserData();
		}
	}
	
	private void graph() {
		int selectedRow = _scheduleListTable.getSelectedRow();
		Object ans = SingletonValidator.checkAllDialog(this, DialogConstants.MESSAGE_ONE_ROW, selectedRow, SelectionValidator.CLASS);
	    
		if (ans != null) {
			if (selectedRow == -1 || selectedRow >= _sorter.getRowCount()) {
		    		return;
			}
	    
			final int modelIndex = _sorter.modelIndex(selectedRow);
			Monitor window = _monitorTableModel.getMonitor(modelIndex);
			PerformanceUIUtil.createGraphChooser(this, window);
		}
	}
	
	/**
	 * Needs at least one selected row, and every selected monitor's probe must be active. The
	 * first selected row is then exported as a pretty-printed JSON template.
	 */
	private void export() {
		int selectedRow = _scheduleListTable.getSelectedRow();
		if (selectedRow < 0) {
			JOptionPane.showMessageDialog(this, NbBundle.getMessage(ManageMonitorDialog.class, "message_select_rows"));
			return;
		}
		
		if (!checkActive()) {
			return;
		} //check active
		
		Object ans = SingletonValidator.checkAllDialog(this, DialogConstants.MESSAGE_ONE_ROW, selectedRow, SelectionValidator.CLASS);
		if (ans != null) {
		    int modelIndex = _sorter.modelIndex(selectedRow);
		    Monitor window = _monitorTableModel.getMonitor(modelIndex);
		    // The full schedule is fetched again from MonitorBroker, because the table row may not
		    // carry every field the template needs.
		    window = MonitorBroker.getScheduleData(window.getScheduleId());
		    // The written template carries -1 instead of the source schedule's id. doImport sets
		    // -1 again after reading a template.
		    window.setScheduleId(-1);
	    	
		    GsonBuilder builder = new GsonBuilder();
		    // QueryParameter fields are written by QueryParameterSerializer. main and template
		    // reading use QueryParameterDeserializer for the reverse.
		    builder.registerTypeAdapter(QueryParameter.class, new QueryParameterSerializer());
		    Gson gson = builder.setPrettyPrinting().create();
		    String json = gson.toJson(window);
	    	
		    // The schedule name is appended straight to the directory string, so a monitor named
		    // "cpu" becomes "<templates dir>cpu.template".
		    String templateFile = AppUtil.getClientSpecificDirectory("templates") + window.getScheduleName() + ".template";
		    try {
				FileUtil.writeFile(templateFile, json);
				JOptionPane.showMessageDialog(this, "Successfully created template file: "  + templateFile, MibBrowserUtil.getString("Info"), JOptionPane.INFORMATION_MESSAGE);
				MainClient.getInstance().setStatus("Successfully created template file: "  + templateFile);
			} catch (IOException e) {
				// A write failure is only logged. The user sees neither a success nor a failure
				// message.
				_logger.error(e);
			}
		}
	}
	
	public static void main(String[] args) {
		// Reads test.template from the working directory and parses it into a Monitor, the reverse
		// of export's serialization.
		String json = FileUtil.readFile("test.template");
	    	
		GsonBuilder builder = new GsonBuilder();
		builder.registerTypeAdapter(QueryParameter.class, new QueryParameterDeserializer());
		Gson gson = builder.create();
		Monitor window = gson.fromJson(json, Monitor.class);
	}
	
	private void doImport() {
		// The importer is modal, and the code below runs only after it closes.
		MonitorImporterDialog importer = new MonitorImporterDialog(this, true);
		SwingUtil.centerOnFrame(Startup.getFrame(), importer);
		importer.setVisible(true);
	    	
		if (importer.isOk()) {
		    String fileName = importer.getFileName();
		    Monitor window = MonitorImporterDialog.getMonitorFromFile(fileName);
		    // A null from getMonitorFromFile is treated as a file the importer could not parse.
		    if (window == null) {
		    	JOptionPane.showMessageDialog(this, "File format is wrong: " + fileName, "Error", JOptionPane.INFORMATION_MESSAGE);
		    	return;
		    }
		    
		    window.setScheduleId(-1);
		    ServiceNameElement targetType = window.getTargetType();
		    // The schedule dialog gets a null model and row 0, unlike modifyItem, so the table is
		    // refreshed below from MonitorBroker instead.
		    DialogProvider.createScheduleDialog(this, DialogConstants.BUTTON_MODIFY + targetType.getLocale(), targetType, null, 0, window);

			// The list is reloaded whole: cleared, refilled and then announced with one
			// data-changed event.
			List data = MonitorBroker.getScheduleDataList();
			_monitorTableModel.clear();
			_monitorTableModel.addMonitors(data);
			_monitorTableModel.fireTableDataChanged();
		}
	}
			
	/**
	 * Init user data.
	 */
	private void initUserData() {
		// Only appends rows. Callers that reload must clear the model first, as cloneMonitor does.
		List data = MonitorBroker.getScheduleDataList();
		_monitorTableModel.addMonitors(data);
	}

	/**
	 * Draws a resume-time cell as the time text with a small "..." button on the right. The cell
	 * value must be a String.
	 */
	private class ResumeTimeRenderer extends JPanel implements TableCellRenderer {
		private JLabel _displayTime = new JLabel();
		private JButton _importTime = new JButton();

		public ResumeTimeRenderer() {
			_importTime.setText("...");
			_importTime.setPreferredSize(new Dimension(20, 20));
			setLayout(new BorderLayout());
			add(_displayTime);
			add(_importTime, BorderLayout.EAST);
		}

		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
			_displayTime.setText((String) value);

			// The panel, the label and the button all take the selection colours, or all take the
			// table colours, so the cell looks like one piece.
			if (isSelected) {
				setBackground(table.getSelectionBackground());
				setForeground(table.getSelectionForeground());
				_displayTime.setBackground(table.getSelectionBackground());
				_displayTime.setForeground(table.getSelectionForeground());
				_importTime.setBackground(table.getSelectionBackground());
				_importTime.setForeground(table.getSelectionForeground());
			} else {
				setBackground(table.getBackground());
				setForeground(table.getForeground());
				_displayTime.setBackground(table.getBackground());
				_displayTime.setForeground(table.getForeground());
				_importTime.setBackground(table.getBackground());
				_importTime.setForeground(table.getForeground());
			}
            		
			return this;
		}
	}

	/**
	 * An editor for the resume-time cell. The "..." button opens a calendar for a suspended
	 * monitor and moves its resume time both on the server and in the row.
	 */
	private class ResumeTimeEditor extends AbstractCellEditor implements TableCellEditor, ActionListener {
		private JPanel _cellPanel = new JPanel();
		private JLabel _displayTime = new JLabel();
		private JButton _importTime = new JButton();
		private ResumeTimeEditor _self;

		public ResumeTimeEditor() {
			_importTime.setText("...");
			_importTime.setPreferredSize(new Dimension(20, 20));
			_importTime.addActionListener(this);
			_cellPanel.setLayout(new BorderLayout());
			_cellPanel.add(_displayTime);
			_cellPanel.add(_importTime, BorderLayout.EAST);
			// Inside the anonymous Runnable below, this refers to the Runnable, so the editor
			// keeps its own reference in order to call stopCellEditing.
			_self = this;
		}

		public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
			_displayTime.setText((String) value);
        	
			return _cellPanel;
		}

		public Object getCellEditorValue() {
			// Returns the label text, which holds the newly chosen time once a date has been
			// picked.
			return _displayTime.getText();
		}

		public void actionPerformed(ActionEvent e) {
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					try {
						int selectedRow = _scheduleListTable.getSelectedRow();
						if (selectedRow != -1 && selectedRow < _sorter.getRowCount()) {
							int modelIndex = _sorter.modelIndex(selectedRow);
							Monitor monitor = _monitorTableModel.getMonitor(modelIndex);
							// The calendar is offered only for a suspended monitor. For any other
							// row the click just ends the edit.
							if (monitor.isSuspended()) {
								// If the probe is not active, the task returns before
								// stopCellEditing.
								if (!checkActive()) {
									return;
								}//check active
								
								CalendarDialog dialog = (CalendarDialog) DialogProvider.createCalendarDialog(ManageMonitorDialog.this);
								
								if (dialog.isPut()) {//calendar put.
									Date date = dialog.getDate();
									// The monitor stays suspended, and the new resume time is sent
									// in milliseconds from date.getTime.
									ClientProxy.getInstance().setMonitorSuspended(monitor.getScheduleId(), true, date.getTime());
									
									// The label shows the date formatted by CommonUtil, while the
									// Monitor keeps the raw milliseconds.
									String resume_time = CommonUtil.getDateFormat().format(date);
									_displayTime.setText(resume_time);

									monitor.setResumeTime(date.getTime());
									_monitorTableModel.fireTableDataChanged();
								}
							}//if
						}//if
                    				
						_self.stopCellEditing();
					} catch (Exception ex) {
						_logger.error("", ex);
					}
				}
			});
		}
	}

	/**
	 * An editor for the suspended checkbox. A click suspends a monitor with a chosen resume time,
	 * or resumes it after confirmation, and pushes the change through ClientProxy.
	 */
	private class SuspendEditor extends AbstractCellEditor implements TableCellEditor, ActionListener {
		private JCheckBox _isSuspended = new JCheckBox("");
		private SuspendEditor _self;

		public SuspendEditor() {
			_isSuspended.addActionListener(this);
			_isSuspended.setHorizontalAlignment(SwingConstants.CENTER);
			_self = this;
		}

		public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
			// The cell value must be a Boolean, because the cast would fail on anything else.
			_isSuspended.setSelected(((Boolean) value).booleanValue());

			return _isSuspended;
		}

		public Object getCellEditorValue() {
			return Boolean.valueOf(_isSuspended.isSelected());
		}
		
		public void actionPerformed(ActionEvent e) {
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					try {
						int selectedRow = _scheduleListTable.getSelectedRow();
						if (selectedRow != -1 && selectedRow < _sorter.getRowCount()) {
							int modelIndex = _sorter.modelIndex(selectedRow);
							Monitor monitor = _monitorTableModel.getMonitor(modelIndex);
                    
							if (!checkActive()) {
								// Reverses the click, so the checkbox keeps the state it had
								// before.
								_isSuspended.setSelected(!_isSuspended.isSelected());
								return;
							}//check active
                    
							// A tick on a monitor that is already suspended, or an untick on one
							// that is not, changes nothing but still refreshes the table.
							if (_isSuspended.isSelected()) {
								if (!monitor.isSuspended()) {
									ResumeTimeDialog resumeTimeDialog = DialogProvider.createResumeTimeDialog(ManageMonitorDialog.this);
									if (resumeTimeDialog.isPut()) {
										monitor.setResumeTime(resumeTimeDialog.getResumeTime());
										monitor.setSuspended(true);
										ClientProxy.getInstance().setMonitorSuspended(monitor.getScheduleId(), true, resumeTimeDialog.getResumeTime());
									} else {
										monitor.setSuspended(false);
										_isSuspended.setSelected(false);
									}
								}
							} else {
								if (monitor.isSuspended()) {
									// The default button is the second option. Only YES resumes
									// the monitor.
									int result = JOptionPane.showOptionDialog(ManageMonitorDialog.this, MESSAGE_RESUME_MONITOR, TITLE_SUSPEND, JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE, null, DialogConstants.YES_NO_OPTION, DialogConstants.YES_NO_OPTION[1]);
									if (result == JOptionPane.YES_OPTION) {
										// A resume time of 0 goes with the unsuspended state, both
										// locally and in the server call.
										monitor.setResumeTime(0L);
										monitor.setSuspended(false);
										ClientProxy.getInstance().setMonitorSuspended(monitor.getScheduleId(), false, 0L);
									} else {
										monitor.setSuspended(true);
										_isSuspended.setSelected(true);
									}
								}
							}
							// Fired after every branch, so the row redraws whether or not the
							// state changed.
							_monitorTableModel.fireTableDataChanged();
						}
						_self.stopCellEditing();
					} catch (Exception ex) {
						_logger.error("", ex);
					}
				}
			});
		}
	}

	@Override
    	protected void addItem() {
		// If resetProbe returns false, the add dialog is not opened.
		if (!ClientProxy.getInstance().resetProbe()) {
			return;
		}
        
		// The model is passed in, so the add dialog can put the new monitor into this table.
		DialogProvider.createAddMonitorDialog(this, _monitorTableModel);
	}

	/**
	 * Remove the monitor selected list.
	 */
	@Override
	protected void removeItem() {
		// checkActive looks at every selected row, so a single inactive probe blocks the whole
		// removal.
		if (!checkActive()) {
			return;
		}
	    	
		// Several rows get one confirmation for the whole group. A single row goes through
		// doRemove, which asks for that row.
		if (_scheduleListTable.getSelectedRowCount() > 1) {
		    	final int[] selectedRows = _scheduleListTable.getSelectedRows();
		    	removeMoreItem(selectedRows, false);
		} else {
		   	int selectedRow = _scheduleListTable.getSelectedRow();
		    	doRemove(selectedRow, true);
		}
		// The snapshot viewer is refreshed later on the event queue, after the removals.
		SwingUtilities.invokeLater(() -> MonitorsSnapshotViewer.getInstance().refresh());
	}
    
	private void removeMoreItem(int[] selectedRow, boolean isAll) {		
		// Starts at 0, which equals JOptionPane.YES_OPTION, so isAll set to true removes without
		// asking.
		int option = 0;
		
		if (!isAll) {
			option = JOptionPane.showOptionDialog(
	    	this,
				DialogConstants.MESSAGE_REMOVE_MORE_SCHEDULE,
				TITLE_REMOVE_MONITOR,
				JOptionPane.YES_NO_OPTION,
				JOptionPane.WARNING_MESSAGE, 
				null,
				DialogConstants.YES_NO_OPTION,
				DialogConstants.YES_NO_OPTION[1]);
		}
	    
		if (option == JOptionPane.YES_OPTION) {
			// The Monitor objects are collected before anything is removed, because each removal
			// shifts the model and view indexes of later rows.
			Monitor[] monitors = new Monitor[selectedRow.length];
			for (int index = 0; index < selectedRow.length; index++) {
				monitors[index] = _monitorTableModel.getMonitor(_sorter.modelIndex(selectedRow[index]));
			}
	    		for (int index = 0; index < monitors.length; index++) {
				// Earlier removals, including removed dependents, shift the rows, so each
				// selected monitor is looked up again before it is removed.
				int modelIndex = indexOfMonitor(monitors[index]);
				if (modelIndex != -1) {
					// showAlert is false, so a monitor without dependents is removed without a
					// prompt. A monitor with dependents still asks its three-way question.
					removeAction(modelIndex, false, null, false);
				}
 			}
		}
	}

	/**
	 * Compares with == so it finds this exact Monitor object, not an equal one. It returns -1 once
	 * that monitor has been removed, for example as a dependent of an earlier one.
	 */
	private int indexOfMonitor(Monitor monitor) {
		for (int modelIndex = 0; modelIndex < _monitorTableModel.getRowCount(); modelIndex++) {
			if (_monitorTableModel.getMonitor(modelIndex) == monitor) {
				return modelIndex;
			}
		}
		return -1;
	}
	
	private void doRemove(final int selectedRow, final boolean showAlert) {
		Object ans = SingletonValidator.checkAllDialog(
							ManageMonitorDialog.this,
			    			DialogConstants.MESSAGE_ONE_ROW,
			    			selectedRow,
			    			SelectionValidator.CLASS);
	    	    	
		if (ans != null) {	    		
			// Guards against no selection (-1) and against a row number past the current view.
			if (selectedRow == -1 || selectedRow >= _sorter.getRowCount()) {
				return;
			}	    			
			final int modelIndex = _sorter.modelIndex(selectedRow);	    			
			removeAction(modelIndex, false, null, showAlert);
		}			
	}
	
	/**
	 * With no dependents, the monitor is removed after a yes, or with no prompt when neither a
	 * test run nor showAlert applies. With dependents there are three choices: Yes removes the
	 * dependents too, No removes only this monitor and resets the dependency, and Cancel or
	 * closing the dialog (-1) does nothing. A row leaves the table, and its dependents are
	 * touched, only when the server confirms removal.
	 */
	private void removeAction(final int modelIndex, boolean isTestTun,
					  final TestRunDialog testRunDialog, boolean showAlert) {
		try {
	    		int result;
				final Monitor monitor = _monitorTableModel.getMonitor(modelIndex);
				// The ids of monitors that depend on this one. The same list is later passed to
				// removeMonitors, which reads each entry as a Number.
				List inverseDependencies = MonitorBroker.getInverseDependencies(monitor.getScheduleId());
	    		if (inverseDependencies.size() == 0) {
	    			// no inverse dependencies
	    	    	result = JOptionPane.YES_OPTION;

		    		// The test-run prompt takes precedence over showAlert. With neither set,
		    		// result stays YES and the monitor is removed silently.
		    		if (isTestTun) {
		    			result = JOptionPane.showOptionDialog(
		    					ManageMonitorDialog.this,
		    					testRunDialog.getExistedScheduleErrorMessage(false),
		    					DialogConstants.TITLE_TESTRUN,
		    					JOptionPane.YES_NO_OPTION,
		    					JOptionPane.WARNING_MESSAGE,
		    					null,
		    					DialogConstants.YES_NO_OPTION,
		    					DialogConstants.YES_NO_OPTION[1]);
		    		} else if (showAlert) {
		    			result = JOptionPane.showOptionDialog(
		    					ManageMonitorDialog.this,
		    					DialogConstants.MESSAGE_REMOVE_SCHEDULE,
		    					TITLE_REMOVE_MONITOR,
		    					JOptionPane.YES_NO_OPTION,
		    					JOptionPane.WARNING_MESSAGE,
		    					null,
		    					DialogConstants.YES_NO_OPTION,
		    					DialogConstants.YES_NO_OPTION[1]);
		    		}

		    		// user did not pick option to remove
		    		if (result != JOptionPane.YES_OPTION) {
		    			return;
		    		}
		    		
		    		// The row leaves the table only when the server call reports success.
		    		if (ClientProxy.getInstance().removeMonitor(monitor.getScheduleId())) {
						_monitorTableModel.removeMonitor(monitor);
					}
	    		} else {
	    			// have dependency
	    			result = -1;
		    		if (isTestTun) {
		    			result = JOptionPane.showOptionDialog(
		    					ManageMonitorDialog.this,
		    					testRunDialog.getExistedScheduleErrorMessage(true),
		    					DialogConstants.TITLE_TESTRUN,
		    					JOptionPane.YES_NO_CANCEL_OPTION,
		    					JOptionPane.WARNING_MESSAGE,
		    					null,
		    					DialogConstants.DEPENDENCIES_MONITORS_QUIT_OPTION,
		    					DialogConstants.DEPENDENCIES_MONITORS_QUIT_OPTION[2]);
		    		} else {
		    			result = JOptionPane.showOptionDialog(
		    					ManageMonitorDialog.this,
		    					DialogConstants.MESSAGE_REMOVE_SCHEDULE_DEP,
		    					TITLE_REMOVE_MONITOR,
		    					JOptionPane.YES_NO_CANCEL_OPTION,
		    					JOptionPane.WARNING_MESSAGE,
		    					null,
		    					DialogConstants.DEPENDENCIES_MONITORS_QUIT_OPTION,
		    					DialogConstants.DEPENDENCIES_MONITORS_QUIT_OPTION[2]);
		    		}

		    		if (result == JOptionPane.CANCEL_OPTION || result == -1) {
		    			return;
		    		}

					// The monitor itself is removed before its dependents are touched. If the
					// server refuses, the dependents are left as they are.
					if (ClientProxy.getInstance().removeMonitor(monitor.getScheduleId())) {
						_monitorTableModel.removeMonitor(monitor);
					} else {
						return;
					}
	    		
		    		if (result == JOptionPane.YES_OPTION) {
		    			// Dependents are removed on the server first, and then their rows are
		    			// dropped locally by id.
		    			ClientProxy.getInstance().removeMonitors(inverseDependencies);
			    		removeMonitors(inverseDependencies);
		    		} else { // NO OPTION
		    			// NO keeps the dependents and only resets the dependency held on the
		    			// removed schedule.
		    			ClientProxy.getInstance().resetDependency(monitor.getScheduleId());
		    		}
	    		} // end of else
	    	} catch (Exception ex) {
	    		// Exceptions here are only printed, and no message reaches the user.
	    		ex.printStackTrace();
	    	}				
	}
	
	@Override
    	protected void modifyItem() {
		final int selectedRow = _scheduleListTable.getSelectedRow();
	    	Object ans = SingletonValidator.checkAllDialog(
		    	this,
		    	DialogConstants.MESSAGE_ONE_ROW,
		    	selectedRow,
		    	SelectionValidator.CLASS);
		   
		if (ans != null) {
			// A multiple selection is rejected with the select-row message, even when the
			// validator accepted it.
			if (_scheduleListTable.getSelectedRowCount() > 1) {
				showMessageSelectRow();
				return;
			}
			
			if (selectedRow == -1 || selectedRow >= _sorter.getRowCount()) {
		    	return;
			}
	    		
	    	int modelIndex = _sorter.modelIndex(selectedRow);
	    	Monitor monitor = _monitorTableModel.getMonitor(modelIndex);
	    		
	    	if (!checkActive()) {
	    		return;
	    	}

			// The full schedule is fetched again, as in export, before the schedule dialog opens
			// on it.
			monitor = MonitorBroker.getScheduleData(monitor.getScheduleId());
	    	ServiceNameElement targetType = monitor.getTargetType();
	    	// The model and model index are passed so that the dialog can update this row in
	    	// place.
	    	DialogProvider.createScheduleDialog(ManageMonitorDialog.this,
										    DialogConstants.BUTTON_MODIFY + targetType.getLocale(),
										    targetType,
										    _monitorTableModel,
										    modelIndex,
										    monitor);
		}			
	}

	/**
	 * Remove the monitors with the given schedule ids from the schedule list table.
	 * 
	 * @param scheduleIds Removed schedule list.
	 */
    	public void removeMonitors(List scheduleIds) {
        	// Any edit in progress is ended before rows are removed from under it.
        	DefaultCellEditor editor = (DefaultCellEditor)_scheduleListTable.getCellEditor();
        	if (editor != null) {
       	    	editor.stopCellEditing();
        	}

		Monitor monitor;
		int rowCount = _monitorTableModel.getRowCount();
      
		// After a removal, both rowCount and modelIndex step back, so the row that moved into this
		// index is checked next. With rows [A,B,C] and A removed at 0, the index goes to -1 and
		// then back to 0, which is B.
		for (int modelIndex = 0; modelIndex < rowCount; modelIndex++) {
	    		monitor = _monitorTableModel.getMonitor(modelIndex);
	    		if (isSelectedId(scheduleIds, monitor.getScheduleId())) {
	    			_monitorTableModel.removeMonitor(monitor);
	    			rowCount--;
	    			modelIndex--;
	    		}// end of if()
		}//end of for()
    	}
	
	/**
	 * Update schedule list table when group change.
	 * 
	 * @param changedSchedule The schedule id of the changed monitor.
	 * @param deletedGroup The group id to assign.
	 */
	public void modifyGroups(long changedSchedule, long deletedGroup) {
		Monitor monitor;
		int rowCount = _monitorTableModel.getRowCount();

		// Each row with the matching schedule id gets the new group id, and one data-changed event
		// follows the loop.
		for (int modelIndex = 0; modelIndex < rowCount; modelIndex++) {
			monitor = _monitorTableModel.getMonitor(modelIndex);
			
			if (changedSchedule == monitor.getScheduleId()) {
				monitor.setGroupId(deletedGroup);
			}
		}//end of for()

		_monitorTableModel.fireTableDataChanged();
	}
    
	/**
	 * Judge whether the schedule in the selected monitors.
	 * @param schedules The selected schedule ids.
	 * @param monitor The schedule id to look for.
	 * @return true if the id is in the list.
	 */
    	private boolean isSelectedId(List schedules, int monitor) {
		int length = schedules.size();
        
        	// A linear scan that reads each entry as a Number converted to int before comparing it
        	// with the id.
        	for (int index = 0; index < length; index++) {
            int selectedId = ((Number)schedules.get(index)).intValue();
           
		    if (selectedId == monitor) {
		  	return true;
		    }//end of if()
        	}//end of for()
        
        	return false;
    	}
    
	private JButton getEditedButton() {
			// Gives ModelListener the modify button through the getter inherited from
			// OperationDialog.
			return getModifyButton();
		}
    
	/**
	 * Runs on mouse press. With several rows selected, the single-row actions are disabled. Test
	 * run, modify and clone are enabled again only on a master or outside the MSP edition, to match
	 * disableButton.
	 */
	private class ModelListener extends MouseAdapter {
	    @Override
	    public void mousePressed(MouseEvent e) {
		if (_scheduleListTable.getSelectedRowCount() > 1) {
			_chart.setEnabled(false);
			_testRun.setEnabled(false);
			getEditedButton().setEnabled(false);
			_clone.setEnabled(false);
					      
		} else {
			_chart.setEnabled(true);
					      
			if (Startup.isMaster() || !Startup.isMspEdition()) {
			    _testRun.setEnabled(true);
			    getEditedButton().setEnabled(true);
			    _clone.setEnabled(true);
			}
		}
	    }
	}
		
	/**
	 * Maps each selected row's schedule id to a probe id with Probe.getProbeID, and returns false
	 * at the first probe that ClientProxy reports as inactive. With nothing selected the loop does
	 * not run, and the result is true.
	 */
	private boolean checkActive() {
		int[] selectedRows = _scheduleListTable.getSelectedRows();
		int selectedNr = selectedRows.length;
	    	
		for (int i = 0; i < selectedNr; i++) {
			int row = selectedRows[i];
			int modelIndex = _sorter.modelIndex(row);
			Monitor monitor = _monitorTableModel.getMonitor(modelIndex);
	    
			long probeId = Probe.getProbeID(monitor.getScheduleId());
	    	
			if(!ClientProxy.getInstance().isActive(probeId)){
				return false;
			}
		}
	    
		return true;
	}
}

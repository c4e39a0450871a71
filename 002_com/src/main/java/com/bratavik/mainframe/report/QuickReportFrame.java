/*
 * A Swing window for building a quick report request, which is either viewed at once or mailed,
 * and for sending it to the ReportSchedule MBean over the RMI adaptor. The constructor fetches the
 * monitored objects with "getObjects" and feeds one array to both the object tree and the object
 * list, then lays out the form. Every button routes a command string to actionPerformed, which
 * checks the inputs, toggles panes or queues the two visibility tasks. For view and send,
 * createScheduleObject turns the form state into a ScheduleObject for "getReport". The static open
 * flag and the interactive flag are shared by all instances and the helper classes.
 */
package com.bratavik.mainframe.report;

import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.bratavik.common.report.ScheduleObject;
import com.bratavik.common.util.ICommonBundle;
import com.bratavik.common.util.RmiResponse;
import com.bratavik.common.util.StringUtil;
import com.bratavik.mainframe.Startup;
import com.bratavik.mainframe.performance.DialogConstants;
import com.bratavik.mainframe.performance.IntIdNameByNameCell;
import com.bratavik.mainframe.performance.LongIdNameByNameCell;
import com.bratavik.mainframe.performance.PerformanceUIUtil;
import com.bratavik.mainframe.performance.PositiveIntValidator;
import com.bratavik.mainframe.performance.SingletonValidator;
import com.bratavik.mainframe.util.JNDIClient;
import com.bratavik.mainframe.util.SwingUtil;
import com.fenbetix.util.TableSorter;
import com.bratavik.server.msp.Command;
import com.bratavik.server.util.MBeanUtil;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.StringTokenizer;

import javax.management.ObjectName;
import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;

import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.view.JasperViewer;

import org.apache.log4j.Logger;
import org.openide.util.NbBundle;

public class QuickReportFrame extends JFrame implements ActionListener {
	private ResourceBundle _bundle = NbBundle.getBundle(QuickReportFrame.class);

	/**
	 * Field initializers run in order, so this needs _bundle above it; the column order (schedule
	 * 0, metrics 1, host 2) must match the rows in buildScheduleTable and the indices read in
	 * createScheduleObject.
	 */
	private final String[] COLUMNS = { _bundle.getString("col_schedulename"),
			_bundle.getString("col_metricsname"),
			_bundle.getString("col_hostname") };

	private static final Logger _logger = Logger.getLogger(QuickReportFrame.class.getName());

	/**
	 * Becomes true only after loadObjects has built the panel, and goes back to false on cancel or
	 * window closing; isExist exposes it.
	 */
	static boolean _isExist = false;

	ObjectTree _objectTree;

	private TimeRangePanel _timeRange;

	private JTextField _emailAddress;

	private JTextField _resultValueUnit;

	private DefaultTableModel _scheduleListModel;

	private TableSorter _sorter;

	/**
	 * Maps each monitor's toString() to the monitor, so a table row can be turned back into the
	 * object sent with the request.
	 */
	private Map _listMap;

	JCheckBox[] _contents;

	/**
	 * The index of the selected button becomes the report type sent: 0 single, 1 avg, 2 alarms.
	 */
	private JRadioButton[] _types;

	JRadioButton[] _functions;

	JLabel _filterLabel;

	JRadioButton[] _filters;

	JTextField _top;

	JLabel _sortLabel;

	JRadioButton[] _sortResults;

	JLabel _contentLabel;

	JLabel _browseLabel;

	JRadioButton _protocolbrowser;

	JRadioButton _hostbrowser;

	private JTable _listTable;

	JScrollPane _treepane;

	JScrollPane _listpane;

	JScrollPane _tablepane;

	private ObjectList _objectList;

	/**
	 * Static and true by default; read by this frame and by both visibility tasks, and isBatch is
	 * its negation.
	 */
	private static boolean interactive = true;

	/**
	 * All controls that buildPanel places are created before loadObjects, because loadObjects
	 * calls buildPanel.
	 */
	public QuickReportFrame() {
		boolean local1 = isInteractive();
		_timeRange = new TimeRangePanel();
		_emailAddress = new JTextField();
		_resultValueUnit = new JTextField();
		_contents = new JCheckBox[] {
				new JCheckBox(
						NbBundle.getMessage(QuickReportFrame.class,
								"CHECKBOX_graph")),
				new JCheckBox(
						NbBundle.getMessage(QuickReportFrame.class,
								"CHECKBOX_data")),
				new JCheckBox(
						NbBundle.getMessage(QuickReportFrame.class,
								"CHECKBOX_warning")) };

		_types = new JRadioButton[] {
				new JRadioButton(_bundle.getString("radio_single")),
				new JRadioButton(_bundle.getString("radio_avg")),
				new JRadioButton(_bundle.getString("radio_alarms")) };
		_functions = new JRadioButton[] {
				new JRadioButton(_bundle.getString("radio_order_metrics")),
				new JRadioButton(_bundle.getString("radio_show_monitors")) };

		_filterLabel = new JLabel(_bundle.getString("LABEL_filterresult"));
		_filters = new JRadioButton[] {
				new JRadioButton(_bundle.getString("radio_all")),
				new JRadioButton(_bundle.getString("radio_top")) };

		boolean local2 = local1;
		// Default top count, used when the "top" filter is chosen, which it is by default.
		_top = new JTextField("10");
		_sortLabel = new JLabel(_bundle.getString("LABEL_sortresult"));
		_sortResults = new JRadioButton[] {
				new JRadioButton(_bundle.getString("radio_ascend")),
				new JRadioButton(_bundle.getString("radio_descend")) };

		_contentLabel = new JLabel(_bundle.getString("LABEL_content"));
		this.setTitle(NbBundle.getMessage(QuickReportFrame.class,
				"TITLE_report_frame"));
		this.setIconImage(Startup.getFrame().getIconImage());
		loadObjects();
		initWindowListener();
		if (Command.getCachedIds() != null) {
			setInteractive(!local2);
		}
	}

	/**
	 * Asks the ReportSchedule MBean for the monitored objects; on success builds the tree, the
	 * list and the panel, then packs and marks the frame open.
	 */
	private void loadObjects() {
		try {
			ObjectName reportObjectName = MBeanUtil
					.create("nMaster:service=ReportSchedule");
			RmiResponse response = (RmiResponse) JNDIClient.getRMIAdaptor()
					.invoke(reportObjectName, "getObjects", null, null);
			// A Boolean.FALSE value signals a failure; the frame then gets no panel and _isExist
			// stays false.
			if (response.getValue().equals(Boolean.FALSE)) {
				_logger.error(response.getErrorMessage());
				JOptionPane.showMessageDialog(this, response
						.getErrorMessage());
				return;
			}

			// The tree and the list are built from the same array, and buildPanel needs both of
			// them, so they must exist before it runs.
			ArrayList monitorlist = (ArrayList) response.getValue();
			Object[] array = monitorlist.toArray();
			this._objectTree = new ObjectTree(array);
			this._objectList = new ObjectList(array);
			getContentPane().add(buildPanel(), "Center");
			pack();
			// Any exception is only logged, leaving a frame with no content.
			_isExist = true;
		} catch (Exception exception) {
			_logger.error("error occurred in constructor", exception);
		}
	}

	private void initWindowListener() {
		addWindowListener(new ReportFrameWindowListener(this));
	}

	/**
	 * Lays out the whole form on a 14-column, 24-row grid where odd rows hold controls and even
	 * rows are gaps; it binds each control to its command and sets the default selections.
	 */
	private JPanel buildPanel() {
		// Rows 9 and 11 to 13 grow, so extra height goes to the tree pane and to the list or table
		// pane.
		FormLayout formLayout = new FormLayout(
				"FILL:123PX:NONE,FILL:7PX:NONE,FILL:150PX:NONE,FILL:5PX:NONE,FILL:36PX:NONE,FILL:4PX:NONE,FILL:139PX:NONE,FILL:6PX:NONE,FILL:DEFAULT:NONE,FILL:DEFAULT:NONE,FILL:104PX:NONE,FILL:8PX:NONE,FILL:36PX:NONE,FILL:DEFAULT:NONE",
				"CENTER:MIN:NONE,CENTER:6PX:NONE,CENTER:MAX(0PX;DEFAULT):GROW(0.1),CENTER:6PX:NONE,CENTER:DEFAULT:NONE,CENTER:12PX:NONE,CENTER:DEFAULT:NONE,CENTER:0PX:NONE,FILL:MAX(0PX;DEFAULT):GROW(0.1),CENTER:"
						+ "0PX:NONE,CENTER:MAX(0PX;PREF):GROW(0.3),CENTER:"
						+ "MAX(0PX;PREF):GROW(0.3),CENTER:MIN(0PX;PREF):"
						+ "GROW(1.0),CENTER:3PX:NONE,CENTER:DEFAULT:NONE,"
						+

						"CENTER:6PX:NONE,CENTER:DEFAULT:NONE,CENTER:"
						+ "6PX:NONE,CENTER:"
						+ "DEFAULT:NONE,CENTER:6PX:NONE,"
						+ "CENTER:DEFAULT:NONE,CENTER:6PX:NONE,"
						+ "CENTER:24PX:NONE,CENTER:12PX:NONE");
		PanelBuilder builder = new PanelBuilder(formLayout);

		builder.setDefaultDialogBorder();

		CellConstraints cc = new CellConstraints();
		builder.addLabel(_bundle.getString("label_type"), cc.xy(1, 1));
		// The buttons are placed in reverse of their index order, with alarms first; this changes
		// only the layout, not the type sent.
		builder.add(_types[2], cc.xy(3, 1));
		builder.add(_types[1], cc.xy(7, 1));
		builder.add(_types[0], cc.xyw(9, 1, 5));
		ButtonGroup typeGroup = new ButtonGroup();
		typeGroup.add(_types[0]);
		typeGroup.add(_types[1]);
		typeGroup.add(_types[2]);
		// Alarms is the default, so a fresh frame sends report type 2.
		_types[2].setSelected(true);
		this.bindCommand(_types[0], "single");
		_types[0].setToolTipText(_bundle.getString("tooltip_type0"));
		this.bindCommand(_types[1], "avg");
		_types[1].setToolTipText(_bundle.getString("tooltip_type1"));

		this.bindCommand(_types[2], "alarms");
		_types[2].setToolTipText(_bundle.getString("tooltip_type2"));

		builder.add(_filterLabel, cc.xy(1, 3));
		builder.add(_filters[0], cc.xy(3, 3));
		ButtonGroup filterGruop = new ButtonGroup();
		filterGruop.add(_filters[0]);
		filterGruop.add(_filters[1]);
		// Top is preselected, which matches the visible _top field holding "10".
		_filters[1].setSelected(true);

		JPanel topPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
		topPanel.add(_filters[1]);
		// _top shares a left-aligned panel with its radio button so the count sits beside it.
		_top.setPreferredSize(DialogConstants.SHORT_SIZE);
		topPanel.add(_top);
		builder.add(topPanel, cc.xy(7, 3));
		this.bindCommand(_filters[0], "all");
		this.bindCommand(_filters[1], "top");

		builder.add(_sortLabel, cc.xy(1, 5));
		builder.add(_sortResults[0], cc.xy(3, 5));
		builder.add(_sortResults[1], cc.xy(7, 5));
		ButtonGroup sortGruop = new ButtonGroup();
		sortGruop.add(_sortResults[0]);
		sortGruop.add(_sortResults[1]);
		// Descending is the default; the sort choice is only read at submit time, so these buttons
		// are not bound.
		_sortResults[1].setSelected(true);

		_browseLabel = new JLabel(_bundle.getString("LABEL_object"));
		// The browse label, radio buttons and tree are hidden at first because single mode is off
		// by default; SingleModeTask shows them.
		_browseLabel.setVisible(false);
		builder.add(_browseLabel, cc.xy(1, 7));

		_protocolbrowser = new JRadioButton(_bundle.getString("radio_protocol"));
		_protocolbrowser.setVisible(false);
		builder.add(_protocolbrowser, cc.xy(3, 7));

		_hostbrowser = new JRadioButton(_bundle.getString("radio_host"));
		_hostbrowser.setVisible(false);
		builder.add(_hostbrowser, cc.xy(7, 7));

		ButtonGroup browseGroup = new ButtonGroup();
		_protocolbrowser.setSelected(true);
		browseGroup.add(_hostbrowser);
		browseGroup.add(_protocolbrowser);

		this.bindCommand(_protocolbrowser, "protocol");
		this.bindCommand(_hostbrowser, "host");

		_treepane = new JScrollPane(_objectTree);
		_treepane.setVisible(false);
		// The tree spans columns 3 to 13 of row 9.
		builder.add(_treepane, cc.xyw(3, 9, 11));

		builder.add(_functions[0], cc.xy(1, 11));
		builder.add(_functions[1], cc.xy(1, 12));
		// Choosing a function swaps the list pane and the table pane in the same cell.
		this.bindCommand(_functions[0], "orderByMetric");
		this.bindCommand(_functions[1], "showAllMonitors");

		ButtonGroup functionGruop = new ButtonGroup();
		functionGruop.add(_functions[0]);
		functionGruop.add(_functions[1]);
		_functions[0].setSelected(true);

		// The table must be built before _tablepane wraps _listTable.
		buildScheduleTable();
		_tablepane = new JScrollPane(_listTable);
		_tablepane.setPreferredSize(new Dimension(400, 300));
		_listpane = new JScrollPane(_objectList.getList());

		// the table pane takes this cell when "showAllMonitors" is chosen
		builder.add(_listpane, cc.xywh(3, 11, 11, 3));

		builder.addLabel(_bundle.getString("LABEL_range"), cc.xy(1, 15));

		builder.add(_timeRange, cc.xyw(3, 15, 11));

		// The content choices only apply to single mode, so they start hidden; graph is
		// preselected so single mode starts with one box checked.
		_contentLabel.setVisible(false);
		_contents[0].setVisible(false);
		_contents[1].setVisible(false);
		_contents[2].setVisible(false);
		builder.add(_contentLabel, cc.xy(1, 17));
		builder.add(_contents[0], cc.xy(3, 17));
		builder.add(_contents[1], cc.xy(7, 17));
		builder.add(_contents[2], cc.xy(11, 17));
		_contents[0].setSelected(true);

		builder.addLabel(_bundle.getString("label_resultvalueunit"), cc
				.xy(1, 19));
		builder.add(_resultValueUnit, cc.xyw(3, 19, 11));
		_resultValueUnit.setToolTipText(_bundle
				.getString("tooltip_result_unit"));

		_emailAddress
				.setToolTipText(NbBundle
						.getMessage(QuickReportFrame.class,
								"MESSAGE_report_frame_emailAddress_input"));

		builder.addLabel(_bundle.getString("LABEL_send"), cc.xy(1, 21));
		builder.add(_emailAddress, cc.xyw(3, 21, 11));

		JButton sendButton = new JButton(_bundle
				.getString("BUTTON_report_frame_send"));
		builder.add(sendButton, cc.xy(3, 23));

		JButton viewButton = new JButton(_bundle
				.getString("BUTTON_report_frame_view"));
		builder.add(viewButton, cc.xy(7, 23));

		JButton cancelButton = new JButton(ICommonBundle.CANCEL);
		builder.add(cancelButton, cc.xy(11, 23));
		this.bindCommand(sendButton, "send");
		this.bindCommand(viewButton, "view");
		this.bindCommand(cancelButton, "cancel");

		// Only the list pane is added here; the table pane is added later by swapPane when it is
		// chosen.
		return builder.getPanel();
	}

	/**
	 * Builds the sortable, multi-select table with one row per monitor in the object list, and
	 * fills _listMap with the same monitors.
	 */
	private void buildScheduleTable() {
		_scheduleListModel = new ScheduleListTableModel(
				this, null, this.COLUMNS);
		_sorter = new TableSorter(_scheduleListModel);
		// Id-name cells compare with the comparable comparator, so they sort by their own
		// ordering.
		_sorter.setColumnComparator(
				IntIdNameByNameCell.class, TableSorter.COMPARABLE_COMAPRATOR);
		_sorter.setColumnComparator(
				LongIdNameByNameCell.class, TableSorter.COMPARABLE_COMAPRATOR);
		// Sets the initial sorting status for the schedule-name column.
		_sorter.setSortingStatus(0, 1);

		_listTable = SwingUtil.createJTable(_sorter);
		PerformanceUIUtil.setGraceHeader(_listTable);

		boolean local1 = isBatch();
		// The header must be attached to the sorter so clicks on it change the sort.
		_sorter.setTableHeader(_listTable.getTableHeader());
		_listTable.setSelectionMode(
				ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		boolean local2 = local1;
		_listMap = new Hashtable();
		// Rows follow the list model order; the sorter then reorders the view, which is why
		// createScheduleObject maps view rows back to model rows.
		DefaultListModel listModel = _objectList.getDefaultListModel();

		for (int i = 0; i < listModel.getSize(); i++) {
			MonitorsListFace monitor = (MonitorsListFace) listModel
					.getElementAt(i);
			_listMap.put(monitor.toString(), monitor);
			_scheduleListModel.addRow(new Object[] {
					monitor.getScheduleName(),
					monitor.getMetricsName(),
					monitor.getHost() });
			// In batch mode only the first monitor is added.
			if (local2) {
				return;
			}
		}
	}

	@Override
	public void actionPerformed(ActionEvent event) {
		boolean interactive = isInteractive();
		String command = event.getActionCommand();
		boolean local1 = interactive;
		if (command.equals("cancel")) {
			dispose();
			_isExist = false;
			if (local1) {
				return;
			}
		}

		if (command.equals("send")) {
			// Send checks the inputs before it changes the cursor, so a failed check leaves the
			// cursor unchanged.
			if (!validateInput(false)) {
				return;
			}

			Cursor cursor = getCursor();
			// The report call runs inside this handler, so the wait cursor shows until it returns,
			// and the old cursor is then restored.
			this.setCursor(new Cursor(Cursor.WAIT_CURSOR));
			sendOrViewReport(false);
			setCursor(cursor);
			if (local1) {
				return;
			}
		}

		if (command.equals("view")) {
			Cursor cursor = getCursor();
			// View sets the wait cursor before it checks the inputs, and passes true so the e-mail
			// checks are skipped.
			this.setCursor(new Cursor(Cursor.WAIT_CURSOR));
			if (validateInput(true)) {
				sendOrViewReport(true);
			}

			this.setCursor(cursor);
			if (local1) {
				return;
			}

		}

		if (command.equals("protocol")) {
			// Switches the tree between protocol grouping and host grouping.
			this._objectTree.setSortedByHost(false);

			if (local1) {
				return;
			}
		}

		if (command.equals("host")) {
			this._objectTree.setSortedByHost(true);
			if (local1) {
				return;
			}
		}

		if (command.equals("single")) {
			this.updateSingleMode(true);
			if (local1) {
				return;
			}
		}

		// Both avg and alarms leave single mode.
		if (command.equals("avg") || command.equals("alarms")) {
			this.updateSingleMode(false);
			if (local1) {
				return;
			}
		}

		if (command.equals("all")) {
			this.updateTopVisibility(false);
			if (local1) {
				return;
			}
		}

		if (command.equals("top")) {
			this.updateTopVisibility(true);
			if (local1) {
				return;
			}
		}

		if (command.equals("orderByMetric")) {
			swapListPane(_tablepane, _listpane);
			// Clearing the hidden table's selection matters because createScheduleObject uses
			// selected table rows first, whatever function is chosen.
			_listTable.clearSelection();
			if (local1) {
				return;
			}

		}

		if (command.equals("showAllMonitors")) {
			swapListPane(_listpane, _tablepane);
			// Clearing the list selection keeps an old list choice from lingering while the table
			// is in use.
			_objectList.getList().clearSelection();
		}

	}

	private void updateTopVisibility(boolean visible) {
		// Queued with invokeLater, so the change happens after this event has finished.
		SwingUtilities.invokeLater(new TopVisibilityTask(this, visible));

	}

	private void updateSingleMode(boolean single) {
		SwingUtilities.invokeLater(new SingleModeTask(this, single));
	}

	/**
	 * Sends the ScheduleObject to "getReport"; for view the result is shown in a JasperViewer, and
	 * for send a confirmation is shown.
	 */
	private void sendOrViewReport(boolean view) {
		try {
			boolean interactive = isInteractive();
			ScheduleObject scheduleObject = createScheduleObject();
			// The server uses this flag to choose between returning a print and mailing the
			// report.
			scheduleObject.setView(view);
			Object[] arg = new Object[] { scheduleObject };
			String[] signature = new String[] { ScheduleObject.class.getName() };
			ObjectName reportObjectName = MBeanUtil
					.create("nMaster:service=ReportSchedule");
			RmiResponse response = (RmiResponse) JNDIClient.getRMIAdaptor()
					.invoke(reportObjectName, "getReport", arg, signature);
			Object value = response.getValue();

			// Boolean.FALSE means failure; the error text from the response is shown and nothing
			// else happens.
			if (Boolean.FALSE.equals(value)) {
				JOptionPane.showMessageDialog(this, response
						.getErrorMessage());
				return;
			}

			if (view) {
				// The second argument false keeps closing the viewer from exiting the application.
				JasperViewer viewer = new JasperViewer(
						(JasperPrint) value, false);
				viewer.setTitle(_bundle.getString("TITLE_report_frame"));
				viewer.setVisible(true);

				// In interactive mode viewing ends here; otherwise the mail-sent message follows
				// as well.
				if (interactive) {
					return;
				}
			}

			JOptionPane.showMessageDialog(this, getMessage(
					"MESSAGE_report_frame_mailSent"));
		} catch (final Exception e) {
			// Exceptions are only logged; the user sees no dialog.
			_logger.error("error occurred in view method.", e);
		}
	}

	/**
	 * Turns the form state into a ScheduleObject. Single mode sends the content check boxes and
	 * the selected tree leaves; the other types send the top count, the sort order and either the
	 * selected table rows or the selected list item.
	 */
	private ScheduleObject createScheduleObject() {
		boolean local1 = isBatch();
		ScheduleObject scheduleObject = new ScheduleObject();
		int type = 0;
		int i = 0;
		boolean flag3 = local1;
		boolean selected;
		// In interactive mode it scans all three type buttons and keeps the index of the selected
		// one; with alarms chosen, type is 2.
		while (true) {
			if (i < 3) {
				selected = this._types[i].isSelected();
				if (flag3) {
					break;
				}
				if (selected) {
					type = i;
				}
				i++;
				if (!flag3) {
					continue;
				}
			}

			// From here on, selected means that single mode is chosen.
			scheduleObject.setReportType((short) type);
			selected = this._types[0].isSelected();
			break;
		}

		label0: {
			if (!selected) {
				String topcount;
				// "all" is sent as a count of -1; otherwise the text of _top is sent as it is, for
				// example "10".
				if (this._filters[0].isSelected()) {
					topcount = String.valueOf(-1);
				} else {
					topcount = this._top.getText();
				}

				boolean ascend = this._sortResults[0].isSelected();
				scheduleObject.setContent(new String[] { topcount,
						String.valueOf(ascend) });

				// Table rows win over the list when any are selected, and showType 1 marks a
				// multi-object request.
				if (this._listTable.getSelectedRowCount() > 0) {
					Object[] selectObject = new Object[this._listTable
							.getSelectedRowCount()];

					int j = 0;
					while (true) {
						if (j < this._listTable.getSelectedRowCount()) {
							int row = this._listTable.getSelectedRows()[j];
							// The selected rows are view indices; modelIndex maps each one to its
							// row in the unsorted model before the cells are read.
							int col = this._sorter.modelIndex(row);
							String hostname = (String) this._scheduleListModel
									.getValueAt(col, 2);
							String schedulename = (String) this._scheduleListModel
									.getValueAt(col, 0);
							String reportname = (String) this._scheduleListModel
									.getValueAt(col, 1);
							// The key is built as host, then schedule, then metrics name; a
							// missing key leaves a null in the array.
							Object selectValue = this._listMap
									.get(hostname + schedulename
											+ reportname);
							selectObject[j] = selectValue;
							j++;
							if (!flag3) {
								continue;
							}
						} else {
							scheduleObject.setNodeArray(selectObject);
							scheduleObject.setShowType(1);
						}
						if (flag3) {
							break;
						}
						// Exits the block so the list-selection branch below is skipped.
						break label0;
					}
				}

				// With no table rows selected, the single list item is sent with showType 0.
				Object selectValue = this._objectList
						.getSelectedValue();
				scheduleObject
						.setNodeArray(new Object[] { selectValue });
				scheduleObject.setShowType(0);
			} else {
				// The content is sent as three flags in box order: graph, data, warning.
				scheduleObject.setContent(new boolean[] {
						this._contents[0].isSelected(),
						this._contents[1].isSelected(),
						this._contents[2].isSelected() });
				scheduleObject.setNodeArray(_objectTree.getLeafSelects());
			}
		}

		// These run for every type, after the type-specific content.
		scheduleObject.setStartDateTime(this._timeRange.getFrom());
		scheduleObject.setEndDateTime(this._timeRange.getTo());
		scheduleObject.setMails(this.getMailAddresses());
		scheduleObject.setQuick(true);
		scheduleObject.setResultValueUnit(this._resultValueUnit
				.getText().trim());
		return scheduleObject;
	}

	/**
	 * Splits the e-mail field on commas and semicolons and trims each part; for "a, b;c" it
	 * returns three entries.
	 */
	private String[] getMailAddresses() {
		int i = 0;
		boolean flag = isBatch();
		StringTokenizer tokenizer = new StringTokenizer(_emailAddress
				.getText().trim(), ",;");
		boolean flag2 = flag;
		// StringTokenizer skips empty tokens, so ",," or an empty field gives an empty array.
		String[] arg = new String[tokenizer.countTokens()];

		String[] local1;
		while (tokenizer.hasMoreTokens()) {
			local1 = arg;
			if (flag2) {
				return local1;
			}

			arg[i] = tokenizer.nextToken().trim();
			i++;
			if (flag2) {
				break;
			}
		}

		local1 = arg;
		return local1;
	}

	/**
	 * Checks the inputs; view is true for the view action, which skips the e-mail checks. A time of 0 means
	 * unset, and from must not be after to. Single mode needs a leaf selected in the tree and at
	 * least one content box; the other types need a valid top count and a selection matching the
	 * chosen function.
	 */
	private boolean validateInput(boolean view) {
		boolean flag1 = isBatch();
		// A time of 0 counts as unset, as the comment above says, and the view action is checked
		// for it too.
		if (_timeRange.getFrom() == 0L || _timeRange.getTo() == 0L) {
			JOptionPane.showMessageDialog(this, NbBundle.getMessage(
					QuickReportFrame.class, "MESSAGE_report_frame_time_null"));
			return false;
		}

		if (_timeRange.getFrom() > _timeRange.getTo()) {
			JOptionPane.showMessageDialog(this, NbBundle.getMessage(
					QuickReportFrame.class, "MESSAGE_report_frame_than"));
			return false;
		}
		label0: {
			label1: {
				if (!_types[0].isSelected()) {

					// With "top" chosen the count must pass the positive integer check; a null
					// result means the dialog rejected it.
					if (_filters[1].isSelected()) {
						if (SingletonValidator.checkAllDialog(this, _bundle
								.getString("LABEL_filterresult"), _top.getText(),
								PositiveIntValidator.CLASS) == null) {
							return false;
						}

						if (SingletonValidator.checkAllDialog(this, _bundle
								.getString("radio_top"), _top.getText(),
								PositiveIntValidator.CLASS) == null) {
							return false;
						}
					}
					// Each function requires a selection in its own pane: the list for
					// orderByMetric, the table for showAllMonitors.
					if (_functions[0].isSelected()
							&& _objectList.getSelectedIndex() == -1) {
						JOptionPane.showMessageDialog(this, _bundle
								.getString("message_selectonemetrics"));
						return false;
					}

					if (!_functions[1].isSelected()
							|| _listTable.getSelectedRowCount() != 0) {
						break label1;
					}

					JOptionPane.showMessageDialog(this, _bundle
							.getString("message_selectonetable"));
					return false;
				}
				// Single mode needs a tree selection, and the whole selection must be made of
				// leaves.
				if (this._objectTree.getSelectionModel().isSelectionEmpty()) {
					JOptionPane.showMessageDialog(this, this._bundle
							.getString("MESSAGE_report_frame_object_empty"));
					return false;
				}
				if (!this._objectTree.selectLeaf()) {
					JOptionPane.showMessageDialog(this,
							NbBundle
									.getMessage(
											ReportScheduleDialog.class,
											"MESSAGE_report_frame_object_notleaf"));
					return false;
				}

				// At least one of graph, data or warning must be ticked.
				if (!this._contents[0].isSelected()
						&& !this._contents[1].isSelected()
						&& !this._contents[2].isSelected()) {
					JOptionPane.showMessageDialog(this, this._bundle
							.getString("MESSAGE_report_frame_content_empty"));
					return false;
				}
			}
			// View skips both e-mail checks.
			if (view) {
				break label0;
			}

			// An empty field passes validateEmails because it has no tokens, so the emptiness
			// check that follows is the one that rejects it.
			if (!validateEmails(this._emailAddress.getText().trim())) {
				JOptionPane.showMessageDialog(this, this._bundle
						.getString("MESSAGE_report_frame_email_error"));
				return false;
			}
			if (this._emailAddress.getText().trim().equals("")) {
				JOptionPane.showMessageDialog(this, this._bundle
						.getString("MESSAGE_report_frame_email_empty"));
				return false;
			}
		}
		return true;

	}

	/**
	 * Returns true only if every comma- or semicolon-separated token is an address according to
	 * StringUtil.isEmail; an input with no tokens returns true.
	 */
	private boolean validateEmails(String emails) {
		boolean local1 = isInteractive();
		StringTokenizer tokenizer = new StringTokenizer(emails,
				",;");
		boolean flag1 = local1;
		boolean local2;

		while (tokenizer.hasMoreTokens()) {
			boolean email = StringUtil.isEmail(tokenizer.nextToken()
					.trim());
			// In batch mode only the first token decides the result.
			if (!flag1) {
				return email;
			}

			if (!email) {
				return false;
			}
			if (!flag1) {
				break;
			}
		}

		local2 = true;
		return local2;
	}

	/**
	 * Registers this frame as the listener and sets the command string that actionPerformed
	 * dispatches on.
	 */
	private void bindCommand(AbstractButton button, String command) {
		button.addActionListener(this);
		button.setActionCommand(command);
	}

	public static boolean isExist() {
		return _isExist;
	}

	private static String getMessage(String key) {
		return NbBundle.getMessage(QuickReportFrame.class, key);
	}

	/**
	 * Replaces oldpane with newpane in the shared cell of columns 3 to 13 and rows 11 to 13, then
	 * lays out and resizes the frame again.
	 */
	private void swapListPane(JScrollPane oldpane, JScrollPane newpane) {
		boolean batch = isBatch();
		// The form panel is the first component of the content pane, as added in loadObjects.
		JPanel panel1 = (JPanel) getContentPane().getComponent(0);
		panel1.remove(oldpane);
		int index = -1;
		CellConstraints cc = new CellConstraints();

		int i = 0;
		boolean flag2 = batch;
		int found;
		// locate the first remaining scroll pane; the new pane is inserted at its index
		while (true) {
			label0: {
				if (i < panel1.getComponents().length) {
					found = panel1.getComponents()[i] instanceof JScrollPane ? 1 : 0;
					if (flag2) {
						break;
					}
					if (found != 0) {
						index = i;
						if (!flag2) {
							break label0;
						}
					}
					i++;
					if (!flag2) {
						continue;
					}
				}
			}

			found = index;
			break;
		}

		// _treepane is added earlier in buildPanel, so a scroll pane is normally found; if none is
		// found, newpane is not added at all.
		if (found != -1) {
			panel1.add(newpane, cc.xywh(3, 11, 11, 3), index);
		}

		// The panel is refreshed and the window repacked so the new pane takes its preferred size.
		panel1.updateUI();
		pack();
	}

	public static void setInteractive(boolean interactive) {
		QuickReportFrame.interactive = interactive;
	}

	public static boolean isInteractive() {
		return interactive;
	}

	public static boolean isBatch() {
		if (!isInteractive()) {
			return true;
		}
		return false;
	}
}

/*
 * Shows a dialog for creating or editing a scheduled report and sends the result to remote MBean
 * operations. The constructor builds the localized choice lists and fetches the monitored objects
 * from the server. It then lays out the form and, for an existing schedule, copies its settings
 * into the widgets. The report-type radios switch between two widget sets: a single-object set
 * (object tree and content checkboxes) and an aggregate set (top filter, sort order, metric list
 * or monitor table). Every control reports to one actionPerformed, keyed by its action command. OK
 * validates the form and builds a ScheduleObject, which is added or modified remotely; isFlag and
 * getReport expose the outcome. View sends the same object marked for viewing and shows the
 * returned JasperPrint.
 */
package com.bratavik.mainframe.report;

import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.bratavik.common.performance.QueryParameter;
import com.bratavik.common.report.ScheduleObject;
import com.bratavik.common.util.ICommonBundle;
import com.bratavik.common.util.RmiResponse;
import com.bratavik.common.util.StringUtil;
import com.bratavik.common.util.schedule.RealSchedule;
import com.bratavik.mainframe.performance.DialogConstants;
import com.bratavik.mainframe.performance.IntIdNameByNameCell;
import com.bratavik.mainframe.performance.LongIdNameByNameCell;
import com.bratavik.mainframe.performance.NonNullValidator;
import com.bratavik.mainframe.performance.PerformanceUIUtil;
import com.bratavik.mainframe.performance.PositiveIntValidator;
import com.bratavik.mainframe.performance.ReadOnlyTableModel;
import com.bratavik.mainframe.performance.SingletonValidator;
import com.bratavik.mainframe.util.FormUtils;
import com.bratavik.mainframe.util.JNDIClient;
import com.bratavik.mainframe.util.SwingUtil;
import com.fenbetix.util.TableSorter;
import com.bratavik.server.msp.Command;
import com.bratavik.server.util.MBeanUtil;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.StringTokenizer;

import javax.management.InstanceNotFoundException;
import javax.management.MBeanException;
import javax.management.ObjectName;
import javax.management.ReflectionException;
import javax.naming.NamingException;
import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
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
import net.sf.jasperreports.view.JRViewer;

import org.apache.log4j.Logger;
import org.openide.util.NbBundle;

/**
 * Modal or modeless schedule editor; it is its own ActionListener, so every bound button and combo
 * box is dispatched by action command in actionPerformed.
 */
public class ReportScheduleDialog extends JDialog implements ActionListener {

    /**
     * Resolved per instance and declared before COLUMNS, because instance field initializers run
     * in textual order and COLUMNS reads it.
     */
    private ResourceBundle _bundle = NbBundle.getBundle(ReportScheduleDialog.class);
    private static final Logger _logger = Logger.getLogger(ReportScheduleDialog.class.getName());
    /**
     * Header order is schedule, metrics, host; initScheduleTable adds row cells in this order, and
     * buildScheduleObject and fillFromSchedule read cells 0, 1 and 2 with that meaning.
     */
    private final String[] COLUMNS = {_bundle.getString("col_schedulename"),
                                      _bundle.getString("col_metricsname"),
                                      _bundle.getString("col_hostname")};
    /**
     * Result of the last save attempt: false until addSchedule or modifySchedule succeeds; callers
     * read it through isFlag after the dialog closes.
     */
    private boolean _flag;
    private JTextField _title;
    ObjectTree _objectTree;
    /**
     * Labels of the schedule combo box; the selected index is stored as the schedule's date type
     * and also picks the unit list from _unit.
     */
    private final Object[] SCHEDULE;
    private final Object[] HOURS;
    private final Object[] WEEKS;
    private final Object[] DAYS;
    /**
     * Parallel to SCHEDULE: entry n is the unit label array shown when schedule index n is chosen
     * (daily uses hours, weekly uses weekdays, monthly uses days, and the fourth entry uses hours
     * again).
     */
    private Object[] _unit;
    private JComboBox _scheduleComboBox;
    private JComboBox _unitComboBox;
    private JTextField _emailAddress;
    /**
     * Graph, data and warning checkboxes, used only for single-object reports; their states are
     * saved as a three-element boolean content array in the same order.
     */
    JCheckBox[] _contents;
    /**
     * Index 0 is single, 1 average, 2 alarms; buildScheduleObject saves the index of the selected
     * one as the report type.
     */
    private JRadioButton[] _types;
    JLabel _filterLabel;
    /**
     * Index 0 means all results, index 1 means top N taken from _top; "all" is saved as a top
     * value of -1.
     */
    JRadioButton[] _filters;
    JTextField _top;
    JLabel _sortLabel;
    JRadioButton[] _sortResults;
    JLabel _contentLabel;
    /**
     * Index 0 selects one metric from the object list (saved show type 0); index 1 selects rows
     * from the monitor table (saved show type 1).
     */
    JRadioButton[] _functions;
    /**
     * The schedule being edited; null for a new one. After a successful add or modify it is
     * replaced by the object that was sent, so a later modify reuses its id.
     */
    private ScheduleObject _report;
    JLabel _browseLabel;
    JRadioButton _protocolbrowser;
    JRadioButton _hostbrowser;
    JScrollPane _treepane;
    /**
     * _listpane and _tablepane occupy the same grid cell, and only one of them is in the panel at
     * a time; replaceScrollPane swaps them.
     */
    JScrollPane _listpane;
    private ObjectList _objectList;
    JScrollPane _tablepane;
    private JTable _listTable;
    private DefaultTableModel _scheduleListModel;
    /**
     * Sorts the table view over _scheduleListModel; view rows and model rows differ after sorting,
     * so every lookup goes through viewIndex or modelIndex.
     */
    private TableSorter _sorter;
    /**
     * Backing list entries for the table rows, keyed by each entry's toString.
     */
    private Map _listMap;
    private JTextField _resultValueUnit;

    /**
     * Throws because loadObjects makes a remote call. The choice arrays and widgets must exist
     * before loadObjects, since buildPanel lays them out and seeds the unit combo from _unit[0].
     */
    public ReportScheduleDialog(Frame owner, boolean modal, ScheduleObject report) throws Exception {
        super(owner, modal);
        _flag = false;
        _title = SwingUtil.createTextLimitField(50);
        SCHEDULE = getLocalizedStrings(new String[]{"COMBOBOX_daily", "COMBOBOX_weekly", "COMBOBOX_monthly", "COMBOBOX_daily-month"});
        HOURS = createHourNames();
        WEEKS = getLocalizedStrings(new String[]{"sunday", "monday", "tuesday", "wednesday", "thursday", "friday", "saturday"});
        DAYS = createDayNames();
        boolean isInteractive = QuickReportFrame.isInteractive();
        // Order must match SCHEDULE, because updateUnitComboBox indexes this array with the
        // schedule combo's selected index.
        _unit = new Object[]{HOURS, WEEKS, DAYS, HOURS};
        _scheduleComboBox = new JComboBox(SCHEDULE);
        _unitComboBox = new JComboBox();
        _emailAddress = new JTextField();
        _contents = new JCheckBox[]{new JCheckBox(NbBundle.getMessage(QuickReportFrame.class, "CHECKBOX_graph")), new JCheckBox(NbBundle.getMessage(QuickReportFrame.class, "CHECKBOX_data")), new JCheckBox(NbBundle.getMessage(QuickReportFrame.class, "CHECKBOX_warning"))};
        _types = new JRadioButton[]{new JRadioButton(_bundle.getString("radio_single")), new JRadioButton(_bundle.getString("radio_avg")), new JRadioButton(_bundle.getString("radio_alarms"))};
        _filterLabel = new JLabel(_bundle.getString("LABEL_filterresult"));
        _filters = new JRadioButton[]{new JRadioButton(_bundle.getString("radio_all")), new JRadioButton(_bundle.getString("radio_top"))};
        // Default top-N value shown when the top filter is chosen.
        _top = new JTextField("10");
        _sortLabel = new JLabel(_bundle.getString("LABEL_sortresult"));
        _sortResults = new JRadioButton[]{new JRadioButton(_bundle.getString("radio_ascend")), new JRadioButton(_bundle.getString("radio_descend"))};
        _contentLabel = new JLabel(_bundle.getString("LABEL_content"));
        _functions = new JRadioButton[]{new JRadioButton(_bundle.getString("radio_order_metrics")), new JRadioButton(_bundle.getString("radio_show_monitors"))};
        _resultValueUnit = new JTextField();

        String title = null;
        // A null report means a new schedule; the title text is the only difference at this point.
        if (report == null) {
            title = getMessage("TITLE_report_dialog_add");
        } else {
            title = getMessage("TITLE_report_dialog_modify");
        }
        setTitle(title);
        loadObjects();
        // loadObjects leaves _objectTree null when the server reports a failure; in that case the
        // dialog has no form, and prefilling is skipped.
        if (_objectTree != null) {
            fillFromSchedule(report);
        }
        if (!isInteractive) {
            Command.setCachedIds(new int[5]);
        }
    }

    /**
     * Copies an existing schedule into the widgets; with a null report nothing changes and the
     * buildPanel defaults stay. Single reports set the tree, content boxes and single layout, then
     * skip the aggregate block. Other reports set the type, sort, top filter and list selection.
     * Both kinds then set the unit text, schedule, show type and mail addresses.
     */
    private void fillFromSchedule(ScheduleObject report) {
        boolean isBatch = QuickReportFrame.isBatch();
        if (report != null) {
            _report = report;
            _title.setText(_report.getScheduleName());
            Object[] nodes = _report.getNodeArray();
            typeSettings:
            {
                // Single-object report: the tree goes into single-selection mode before nodes are
                // selected in it.
                if (_report.isSingle()) {
                    _objectTree.setSelectionMode(true);
                    _types[0].setSelected(true);
                    int i = 0;
                    // SQL and Exchange single reports get every type radio disabled, so their type
                    // cannot be changed in the dialog.
                    if (_report.isSqlReport() || _report.isExchangeReport()) {
                        while (i < _types.length) {
                            _types[i].setEnabled(false);
                            ++i;

                            if (isBatch) {
                                break;
                            }
                        }
                        if (!isBatch) {
                            i = 0;
                        }
                    }
                    // Content flags are read by position, so checkbox i reflects includeContent(i)
                    // of the stored report.
                    while (i < _contents.length) {
                        _contents[i].setSelected(_report.includeContent(i));
                        ++i;
                        if (isBatch) {
                            break;
                        }
                    }
                    if (!isBatch) {
                        i = 0;
                    }

                    while (true) {
                        // Once every stored node is selected in the tree, the layout switches to
                        // single mode; setSingleMode defers its visibility changes to the event
                        // thread.
                        if (i >= nodes.length) {
                            setSingleMode(true);
                            break;
                        }
                        _objectTree.selectNode((QueryParameter) nodes[i], true);
                        ++i;
                        if (isBatch) {
                            break;
                        }
                    }

                    if (!isBatch) {
                        break typeSettings;
                    }
                }
                // Any non-single, non-average report is shown as an alarms report.
                if (_report.isAvg()) {
                    _types[1].setSelected(true);
                    if (isBatch) {
                        _types[2].setSelected(true);
                    }
                } else {
                    _types[2].setSelected(true);
                }

                // Only ascending needs setting; buildPanel already selected descending as the
                // default.
                if (_report.isAscend()) {
                    _sortResults[0].setSelected(true);
                }

                // A stored top of -1 means all results, which selects the "all" filter and hides
                // the count field; any other value, for example 5, selects top N and shows "5".
                if (_report.getTop() != -1) {
                    _filters[1].setSelected(true);
                    _top.setText(String.valueOf(_report.getTop()));
                } else {
                    _filters[0].setSelected(true);
                    setTopVisible(false);
                }

                // Aggregate reports pre-select their first stored node in the metric list, which
                // assumes the node array holds at least one entry.
                _objectList.setSelectedValue((QueryParameter) nodes[0]);
                setSingleMode(false);
            }
            _resultValueUnit.setText(report.getResultValueUnit());

            // The schedule index is set before the unit index because changing the schedule combo
            // fires the "schedule" command, which replaces the unit model; in the other order the
            // unit index would be applied to the old list.
            _scheduleComboBox.setSelectedIndex(_report.getDateType());
            _unitComboBox.setSelectedIndex(_report.getTimeIndex());

            // Show type 1 means the report was built from monitor table rows, so the table
            // replaces the list and the stored nodes are reselected as table rows.
            if (report.getShowType() == 1) {
                _functions[1].setSelected(true);
                replaceScrollPane(_listpane, _tablepane);
                _objectList.getList().clearSelection();
                Map m = new HashMap();
                tableSelection:
                {
                    // maps the concatenated cell values of each row to its model index
                    for (int i = 0; i < _scheduleListModel.getRowCount(); ++i) {
                        String key = "";
                        if (isBatch) {
                            break tableSelection;
                        }
                        for (int j = 0; j < _scheduleListModel.getColumnCount(); ++j) {
                            key = key + _scheduleListModel.getValueAt(i, j);
                        }

                        m.put(key, i);
                    }

                    // Each stored node is matched to a row by joining its parameter values 4, 3
                    // and 5, which must produce the same text as the row's schedule, metrics and
                    // host cells joined; for example, row ("S", "M", "H") has key "SMH". Nodes
                    // with no matching row are skipped.
                    Object[] mm = report.getNodeArray();

                    for (int kk = 0; kk < mm.length; ++kk) {
                        QueryParameter q = (QueryParameter) mm[kk];
                        StringBuffer key = new StringBuffer();
                        key.append(q.getParameterValue(4));
                        key.append(q.getParameterValue(3));
                        key.append(q.getParameterValue(5));

                        Integer index = (Integer) m.get(key.toString());
                        int k = index == null ? -1 : index.intValue();
                        if (isBatch) {
                            return;
                        }
                        if (k > -1) {
                            // The map holds model indices, but selection works on view rows, so
                            // the index is converted through the sorter.
                            int p = _sorter.viewIndex(k);
                            _listTable.getSelectionModel().addSelectionInterval(p, p);
                        }
                    }
                }
            }

            Object[] mailAddress = report.getMailArray();
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < mailAddress.length; ++i) {
                sb.append(mailAddress[i]);
                if (isBatch) {
                    return;
                }
                if (i != mailAddress.length - 1) {
                    sb.append("; ");
                }
            }

            _emailAddress.setText(sb.toString());
        }

    }

    /**
     * True only after a save succeeded; read after the dialog closes to tell whether the schedule
     * was stored.
     */
    public boolean isFlag() {
        return this._flag;
    }

    /**
     * Returns the schedule passed in, or the last object successfully added or modified; null for
     * a new dialog that was never saved.
     */
    public ScheduleObject getReport() {
        return this._report;
    }

    /**
     * Calls getObjects, with no arguments, on the ReportSchedule MBean through the RMI adaptor.
     * The response value is either Boolean.FALSE with an error message or an ArrayList of nodes.
     * The same node array feeds both the object tree and the object list, and buildPanel runs only
     * after both exist, because it wraps them in scroll panes and fills the monitor table from the
     * list.
     */
    private void loadObjects() throws NamingException, ReflectionException, RemoteException, InstanceNotFoundException, MBeanException {
        boolean duplication = QuickReportFrame.isBatch();

        ObjectName poName = MBeanUtil.create("nMaster:service=ReportSchedule");
        RmiResponse resp = (RmiResponse) JNDIClient.getRMIAdaptor().invoke(poName, "getObjects", null, null);
        // On failure the error is logged and shown, and the method returns without building the
        // panel or the tree.
        if (resp.getValue().equals(Boolean.FALSE)) {
            this._logger.error(resp.getErrorMessage());
            JOptionPane.showMessageDialog(this, resp.getErrorMessage());
            if (!duplication) {
                return;
            }
        }

        ArrayList list = (ArrayList) resp.getValue();
        Object[] nodes = list.toArray();
        this._objectTree = new ObjectTree(nodes);
        this._objectList = new ObjectList(nodes);
        getContentPane().add(buildPanel());
        pack();
    }

    /**
     * Registers this dialog as the listener; the command string is the key that actionPerformed
     * dispatches on.
     */
    private void bindButtonCommand(AbstractButton button, String command) {
        button.addActionListener(this);
        button.setActionCommand(command);
    }

    /**
     * Same binding for combo boxes, whose action events fire on selection changes, including
     * programmatic setSelectedIndex calls.
     */
    private void bindComboBoxCommand(JComboBox combo, String command) {
        combo.addActionListener(this);
        combo.setActionCommand(command);
    }

    /**
     * Builds the whole form on a 15-column, 27-row FormLayout; con.xy takes 1-based column and row
     * numbers, and the narrow columns and rows act as gaps. The single-object widgets start hidden
     * and the aggregate widgets start visible, matching the default alarms type. Only _listpane is
     * added to the grid; _tablepane is created here but inserted later by replaceScrollPane.
     */
    private JPanel buildPanel() {
        FormLayout layout = new FormLayout("FILL:16PX:NONE,FILL:123PX:NONE,FILL:7PX:NONE,FILL:147PX:NONE,FILL:5PX:NONE,FILL:98PX:NONE,FILL:4PX:NONE,FILL:139PX:NONE,FILL:6PX:NONE,FILL:DEFAULT:NONE,FILL:DEFAULT:NONE,FILL:117PX:NONE,FILL:8PX:NONE,FILL:36PX:NONE,FILL:DEFAULT:NONE", "CENTER:6PX:NONE,CENTER:DEFAULT:NONE,CENTER:6PX:NONE,CENTER:MIN:NONE,CENTER:6PX:NONE,CENTER:MAX(0PX;DEFAULT):GROW(0.1),CENTER:6PX:NONE,CENTER:DEFAULT:NONE,CENTER:12PX:NONE,CENTER:DEFAULT:NONE,CENTER:0PX:NONE,FILL:MAX(0PX;DEFAULT):GROW(0.1),CENTER:0PX:NONE,CENTER:MAX(0PX;PREF):GROW(0.3),CENTER:MAX(0PX;PREF):GROW(0.3),CENTER:MIN(0PX;PREF):GROW(1.0),CENTER:3PX:NONE,CENTER:DEFAULT:NONE,CENTER:6PX:NONE,CENTER:DEFAULT:NONE,CENTER:6PX:NONE,CENTER:DEFAULT:NONE,CENTER:6PX:NONE,CENTER:DEFAULT:NONE,CENTER:6PX:NONE,CENTER:24PX:NONE,CENTER:12PX:NONE");
        PanelBuilder builder = new PanelBuilder(layout);
        builder.setDefaultDialogBorder();
        CellConstraints con = new CellConstraints();
        builder.addLabel(_bundle.getString("LABEL_report_title"), con.xy(2, 2));
        builder.add(_title, con.xywh(4, 2, 11, 1));
        builder.addLabel(_bundle.getString("label_type"), con.xy(2, 4));
        // Type radios are laid out as alarms, average, single from left to right, the reverse of
        // their array order.
        builder.add(_types[2], con.xy(4, 4));
        builder.add(_types[1], con.xy(8, 4));
        builder.add(_types[0], con.xywh(10, 4, 6, 1));
        ButtonGroup gr1 = new ButtonGroup();
        gr1.add(_types[0]);
        gr1.add(_types[1]);
        gr1.add(_types[2]);
        // Alarms is the default type, so the form opens in aggregate mode.
        _types[2].setSelected(true);
        bindButtonCommand(_types[0], "single");
        _types[0].setToolTipText(_bundle.getString("tooltip_type0"));
        bindButtonCommand(_types[1], "avg");
        _types[1].setToolTipText(_bundle.getString("tooltip_type1"));
        bindButtonCommand(_types[2], "alarms");
        _types[2].setToolTipText(_bundle.getString("tooltip_type2"));
        builder.add(_filterLabel, con.xy(2, 6));
        builder.add(_filters[0], con.xy(4, 6));
        ButtonGroup gr2 = new ButtonGroup();
        gr2.add(_filters[0]);
        gr2.add(_filters[1]);
        // Top N is the default filter, which is why the _top field starts visible.
        _filters[1].setSelected(true);
        JPanel tmp = new JPanel(new FlowLayout(0, 0, 0));
        tmp.add(_filters[1]);
        this._top.setPreferredSize(DialogConstants.SHORT_SIZE);
        tmp.add(_top);
        builder.add(tmp, con.xy(8, 6));
        bindButtonCommand(_filters[0], "all");
        bindButtonCommand(_filters[1], "top");
        ButtonGroup gr3 = new ButtonGroup();
        gr3.add(_sortResults[0]);
        gr3.add(_sortResults[1]);
        builder.add(_sortLabel, con.xy(2, 8));
        builder.add(_sortResults[0], con.xy(4, 8));
        builder.add(_sortResults[1], con.xy(8, 8));
        _sortResults[1].setSelected(true);
        // Browse label and radios only matter in single mode, where setSingleMode reveals them
        // together with the tree.
        _browseLabel = new JLabel(_bundle.getString("LABEL_object"));
        _browseLabel.setVisible(false);
        builder.add(_browseLabel, con.xy(2, 10));
        ButtonGroup bg = new ButtonGroup();
        _protocolbrowser = new JRadioButton(_bundle.getString("radio_protocol"));
        _protocolbrowser.setVisible(false);
        builder.add(_protocolbrowser, con.xy(4, 10));
        _hostbrowser = new JRadioButton(_bundle.getString("radio_host"));
        _hostbrowser.setVisible(false);
        builder.add(_hostbrowser, con.xy(8, 10));
        bg.add(_protocolbrowser);
        bg.add(_hostbrowser);
        _protocolbrowser.setSelected(true);
        bindButtonCommand(_protocolbrowser, "protocol");
        bindButtonCommand(_hostbrowser, "host");
        this._treepane = new JScrollPane(_objectTree);
        _treepane.setVisible(false);
        builder.add(this._treepane, con.xywh(4, 12, 11, 1));
        ButtonGroup allgr = new ButtonGroup();
        allgr.add(_functions[0]);
        allgr.add(_functions[1]);
        bindButtonCommand(_functions[0], "orderByMetric");
        bindButtonCommand(_functions[1], "showAllMonitors");
        builder.add(_functions[1], con.xy(2, 15));
        builder.add(_functions[0], con.xy(2, 14));
        // Metric-list mode is the default, matching _listpane being the pane placed in the grid.
        _functions[0].setSelected(true);
        // Must run before _tablepane is created, because it creates the table that the pane wraps.
        initScheduleTable();
        _tablepane = new JScrollPane(_listTable);
        _tablepane.setPreferredSize(new Dimension(400, 300));
        _listpane = new JScrollPane(_objectList.getList());
        // This cell (column 4, row 14, spanning 11 columns and 3 rows) is the one
        // replaceScrollPane reuses for the table pane.
        builder.add(_listpane, con.xywh(4, 14, 11, 3));
        _contentLabel.setVisible(false);
        _contents[0].setVisible(false);
        _contents[1].setVisible(false);
        _contents[2].setVisible(false);
        builder.add(_contentLabel, con.xy(2, 20));
        builder.add(_contents[0], con.xy(4, 20));
        builder.add(_contents[1], con.xy(8, 20));
        builder.add(_contents[2], con.xy(12, 20));
        // Graph is the default content, so a new single report passes the content check once a
        // leaf is chosen.
        _contents[0].setSelected(true);

        builder.addLabel(_bundle.getString("LABEL_report_schedule"), con.xy(2, 18));
        builder.add(_scheduleComboBox, con.xy(4, 18));
        bindComboBoxCommand(_scheduleComboBox, "schedule");
        builder.add(_unitComboBox, con.xywh(6, 18, 3, 1));
        // コンボボックスのString配列を変更する
        _unitComboBox.setModel(
                new DefaultComboBoxModel((Object[]) _unit[0]));

        builder.addLabel(_bundle.getString("label_resultvalueunit"), con.xy(2, 22));
        _resultValueUnit.setToolTipText(_bundle.getString("tooltip_result_unit"));
        builder.add(_resultValueUnit, con.xywh(4, 22, 11, 1));

        builder.addLabel(_bundle.getString("LABEL_report_mail"), con.xy(2, 24));
        _emailAddress.setToolTipText(
                NbBundle.getMessage(ReportScheduleDialog.class, "MESSAGE_report_frame_emailAddress_input"));
        builder.add(_emailAddress, con.xywh(4, 24, 11, 1));

        JButton ok = new JButton(ICommonBundle.OK);
        builder.add(ok, con.xy(4, 26));
        JButton view = new JButton(_bundle.getString("BUTTON_report_frame_view"));
        builder.add(view, con.xy(6, 26));
        JButton cancel = new JButton(ICommonBundle.CANCEL);
        builder.add(cancel, con.xy(8, 26));
        bindButtonCommand(ok, "ok");
        bindButtonCommand(view, "view");
        bindButtonCommand(cancel, "cancel");
        // The index lists cover all 15 columns and all 27 rows of the layout spec above.
        FormUtils.addFillComponents(builder.getPanel(),
                new int[]{1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15},
                new int[]{1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22, 23, 24, 25, 26, 27});
        return builder.getPanel();

    }

    /**
     * Creates the monitor table: a read-only model with schedule, metrics and host columns,
     * wrapped in a sorter that starts sorted on column 0. It fills one row per object list entry.
     * It must run after _objectList exists, because the rows come from its list model.
     */
    private void initScheduleTable() {
        this._scheduleListModel = new ReadOnlyTableModel(null, COLUMNS) {

            @Override
            public boolean isCellEditable(int row, int column) {
                // Columns 0 to 2 are the only columns, so no cell is editable.
                if (column != 2 && column != 0 && column != 1) {
                    return true;
                }
                return false;
            }

            @Override
            public Class getColumnClass(int column) {
                switch (column) {
                    case 1:
                    case 2:
                        return String.class;
                    case 0:
                        return String.class;
                }
                return super.getColumnClass(column);
            }
        };
        this._sorter = new TableSorter(_scheduleListModel);
        // Cells of the two id/name cell classes are compared through their own Comparable
        // implementation.
        this._sorter.setColumnComparator(IntIdNameByNameCell.class, TableSorter.COMPARABLE_COMAPRATOR);
        this._sorter.setColumnComparator(LongIdNameByNameCell.class, TableSorter.COMPARABLE_COMAPRATOR);
        this._sorter.setSortingStatus(0, 1);
        this._listTable = SwingUtil.createJTable(this._sorter);


        PerformanceUIUtil.setGraceHeader(this._listTable);
        // Clicking the header re-sorts the view; selections are always held as view rows.
        this._sorter.setTableHeader(this._listTable.getTableHeader());
        this._listTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);

        boolean isInteractive = QuickReportFrame.isInteractive();
        this._listMap = new Hashtable();
        DefaultListModel listModel = this._objectList.getDefaultListModel();
        for (int i = 0; i < listModel.getSize(); ++i) {
            MonitorsListFace face = (MonitorsListFace) listModel.getElementAt(i);
            // Each entry is stored under its toString and shown as a row; buildScheduleObject
            // finds the entry again through this map.
            this._listMap.put(face.toString(), face);
            this._scheduleListModel.addRow(new Object[]{face.getScheduleName(), face.getMetricsName(), face.getHost()});

            if (!isInteractive) {
                break;
            }
        }
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        boolean isBatch = QuickReportFrame.isBatch();
        String command = e.getActionCommand();
        if (command.equals("ok")) {
            if (validateInput(false)) {
                saveSchedule();
            }
            if (!isBatch) {
                return;
            }
        }
        if (command.equals("cancel")) {
            dispose();
            if (!isBatch) {
                return;
            }
        }
        if (command.equals("view")) {
            // The cursor is replaced while the remote report is fetched and restored afterward,
            // even when validation fails.
            Cursor orgCursor = getCursor();
            setCursor(new Cursor(3));
            if (validateInput(true)) {
                viewReport();
            }
            setCursor(orgCursor);
            if (!isBatch) {
                return;
            }
        }
        // Fired whenever the schedule combo's selection is set, including from fillFromSchedule.
        if (command.equals("schedule")) {
            updateUnitComboBox();
            if (!isBatch) {
                return;
            }
        }
        if (command.equals("protocol")) {
            this._objectTree.setSortedByHost(false);
            if (!isBatch) {
                return;
            }
        }
        if (command.equals("host")) {
            this._objectTree.setSortedByHost(true);
            if (!isBatch) {
                return;
            }
        }
        if (command.equals("single")) {
            setSingleMode(true);
            if (!isBatch) {
                return;
            }
        }
        if (command.equals("avg") || command.equals("alarms")) {
            setSingleMode(false);
            if (!isBatch) {
                return;
            }
        }
        if (command.equals("all")) {
            setTopVisible(false);
            if (!isBatch) {
                return;
            }
        }
        if (command.equals("top")) {
            setTopVisible(true);
            if (!isBatch) {
                return;
            }
        }
        // The hidden pane's selection is cleared so that buildScheduleObject, which uses table
        // rows whenever any are selected, falls back to the list after switching to metric mode.
        if (command.equals("orderByMetric")) {
            replaceScrollPane(this._tablepane, this._listpane);
            this._listTable.clearSelection();
            if (!isBatch) {
                return;
            }
        }
        if (command.equals("showAllMonitors")) {
            replaceScrollPane(this._listpane, this._tablepane);
            this._objectList.getList().clearSelection();
        }
    }

    /**
     * Deferred with invokeLater so the change runs on the event thread after the current event,
     * then the dialog resizes to its new preferred size.
     */
    private void setTopVisible(boolean visible) {
        final boolean _visible = visible;
        SwingUtilities.invokeLater(new Runnable() {

            @Override
            public void run() {
                _top.setVisible(_visible);
                setSize(getPreferredSize());
            }
        });
    }

    /**
     * Adds when no schedule exists yet, otherwise modifies it. On success the dialog disposes
     * itself; on failure it shows a message and stays open so the user can correct the input.
     */
    private void saveSchedule() {
        boolean isBatch = QuickReportFrame.isBatch();
        if (this._report == null) {
            this._flag = addSchedule();
            if (isBatch) {
                this._flag = modifySchedule();
            }
        } else {
            this._flag = modifySchedule();
        }
        if (this._flag) {
            dispose();
            if (!isBatch) {
                return;
            }
        }
        JOptionPane.showMessageDialog(this, NbBundle.getMessage(ReportScheduleDialog.class, "MSG_not_a_monitor"));
    }

    /**
     * Switches between the two widget sets on the event thread: single mode shows the browse
     * radios, tree and content boxes; aggregate mode shows the filter, sort, function radios and
     * object panes. The dialog is then resized to fit the visible widgets.
     */
    private void setSingleMode(boolean single) {
        final boolean _single = single;
        SwingUtilities.invokeLater(new Runnable() {

            @Override
            public void run() {
                boolean isBatch = QuickReportFrame.isBatch();
                if (_single) {
                    // The count field is hidden in single mode and shown again in aggregate mode
                    // only when the top filter is selected; with the "all" filter its visibility
                    // is left unchanged.
                    _top.setVisible(false);
                }
                if ((!_single || isBatch) && _filters[1].isSelected()) {
                    _top.setVisible(true);
                }
                _filterLabel.setVisible(!_single);
                _filters[0].setVisible(!_single);
                _filters[1].setVisible(!_single);
                _sortLabel.setVisible(!_single);
                _sortResults[0].setVisible(!_single);
                _sortResults[1].setVisible(!_single);
                _listpane.setVisible(!_single);
                _functions[0].setVisible(!_single);
                _functions[1].setVisible(!_single);
                _tablepane.setVisible(!_single);
                _browseLabel.setVisible(_single);
                _protocolbrowser.setVisible(_single);
                _hostbrowser.setVisible(_single);
                _contentLabel.setVisible(_single);
                _contents[0].setVisible(_single);
                _contents[1].setVisible(_single);
                _contents[2].setVisible(_single);
                _treepane.setVisible(_single);
                // The tree's selection mode follows the report type, as fillFromSchedule also does
                // before selecting nodes.
                _objectTree.setSelectionMode(_single);
                setSize(getPreferredSize());
            }
        });
    }

    /**
     * Turns the current widget state into a new ScheduleObject. Single reports store the content
     * flags and the tree's selected leaves. Aggregate reports store {top, ascend} as strings, plus
     * either the selected table entries (show type 1) or the one selected list entry (show type
     * 0). Every report also carries the schedule indices, mail list and trimmed result unit.
     */
    private ScheduleObject buildScheduleObject() {
        ScheduleObject schedule = new ScheduleObject();
        boolean isInteractive = QuickReportFrame.isInteractive();

        schedule.setScheduleName(_title.getText());
        if (isInteractive) {
            int j = 0;
            // Report type is the index of the first selected radio among the three; with none
            // selected it stays 0.
            for (int i = 0; i < 3; ++i) {
                if (_types[i].isSelected()) {
                    j = i;
                    break;
                }
            }
            schedule.setReportType((short) j);
        }
        boolean isSingle = _types[0].isSelected();

        if (isSingle) {
            schedule.setContent(new boolean[]{this._contents[0].isSelected(), this._contents[1].isSelected(), this._contents[2].isSelected()});
            schedule.setNodeArray(this._objectTree.getLeafSelects());

        } else {
            // Top is "-1" for all results, otherwise the raw field text, which validateInput has
            // already checked as a positive integer; for example, top 10 descending gives {"10",
            // "false"}.
            String top;
            if ((this._filters[0]).isSelected()) {
                top = String.valueOf(-1);

            } else {
                top = this._top.getText();

            }

            boolean ascend = (this._sortResults[0]).isSelected();
            schedule.setContent(new String[]{top, String.valueOf(ascend)});
            // Selected table rows take priority over the list whenever any exist, which is why
            // switching to metric mode clears the table selection.
            if(_listTable.getSelectedRowCount() > 0) {
                    Object[] nodes = new Object[this._listTable.getSelectedRowCount()];
                    for (int k = 0; k < this._listTable.getSelectedRowCount(); ++k) {
                        int selected = this._listTable.getSelectedRows()[k];
                        // getSelectedRows gives view rows; modelIndex maps each to its model row,
                        // so the cells read match what the user sees even after a header sort.
                        int modeled = this._sorter.modelIndex(selected);
                        String hostname = (String) this._scheduleListModel.getValueAt(modeled, 2);
                        String schedulename = (String) this._scheduleListModel.getValueAt(modeled, 0);
                        String metricsname = (String) this._scheduleListModel.getValueAt(modeled, 1);
                        nodes[k] = this._listMap.get(hostname + schedulename + metricsname);
                        if (!isInteractive) {
                            break;
                        }
                    }
                    if (isInteractive) {
                        schedule.setNodeArray(nodes);
                        schedule.setShowType(1);
                        schedule.setSchedule(this._scheduleComboBox.getSelectedIndex(), this._unitComboBox.getSelectedIndex());
                        schedule.setMails(getMailAddresses());
                        schedule.setResultValueUnit(this._resultValueUnit.getText().trim());
                        return schedule;
                    }
            }
            // Metric-list path: the single selected list entry becomes the only node.
            schedule.setNodeArray(new Object[]{this._objectList.getSelectedValue()});
            schedule.setShowType(0);

        }

        schedule.setSchedule(this._scheduleComboBox.getSelectedIndex(), this._unitComboBox.getSelectedIndex());
        schedule.setMails(getMailAddresses());
        schedule.setResultValueUnit(this._resultValueUnit.getText().trim());
        return schedule;
    }

    /**
     * Builds the schedule, marks it for viewing and calls getReport on the ReportSchedule MBean. A
     * Boolean.FALSE value shows the error message; any other value is treated as a JasperPrint and
     * shown in a 600 by 500 JRViewer inside a simple dialog. Exceptions are only logged.
     */
    private void viewReport() {
        try {
            ScheduleObject schedule = buildScheduleObject();
            schedule.setView(true);
            Object[] params = new Object[]{schedule};
            String[] sig = {ScheduleObject.class.getName()};
            ObjectName poName = MBeanUtil.create("nMaster:service=ReportSchedule");
            RmiResponse resp = (RmiResponse) JNDIClient.getRMIAdaptor().invoke(poName, "getReport", params, sig);
            Object value = resp.getValue();
            if (Boolean.FALSE.equals(value)) {
                JOptionPane.showMessageDialog(this, resp.getErrorMessage());
                return;
            }
            JRViewer jrviewer = new JRViewer((JasperPrint) value);
            jrviewer.setPreferredSize(new Dimension(600, 500));
            PerformanceUIUtil.getSimpleDialog(this, _bundle.getString("TITLE_report_frame"), jrviewer, true);
        } catch (Exception ex) {
            this._logger.error("error occurred in view method.", ex);
        }
    }

    /**
     * Sends the new schedule to addRealSchedule on the ReportDBScheduleProvider MBean. A returned
     * id of -1 means it was not stored. Otherwise the id is copied into the local object, which
     * becomes _report. Any exception is logged and reported as false.
     */
    private boolean addSchedule() {
        try {
            ScheduleObject schedule = buildScheduleObject();
            Object[] params = new Object[]{schedule};
            String[] sig = {RealSchedule.class.getName()};
            ObjectName poName = MBeanUtil.create("nMaster:service=ReportDBScheduleProvider");
            RealSchedule real = (RealSchedule) JNDIClient.getRMIAdaptor().invoke(poName, "addRealSchedule", params, sig);
            int scheduleID = real.getScheduleId();
            if (scheduleID == -1) {
                return false;
            }
            schedule.setScheduleId(scheduleID);
            this._report = schedule;
            return true;
        } catch (Exception ex) {
            this._logger.error(ex);
        }
        return false;
    }

    /**
     * Rebuilds the schedule from the widgets and sends it to modifyRealSchedule. It requires
     * _report to be set, because the id and pause state are copied from it so the server updates
     * the same record without resetting its pause flag. A false reply or an exception returns
     * false and leaves _report unchanged.
     */
    private boolean modifySchedule() {
        try {
            ScheduleObject schedule = buildScheduleObject();
            schedule.setScheduleId(this._report.getScheduleId());
            schedule.setPause(this._report.getPause());
            Object[] params = new Object[]{schedule};
            String[] sig = {RealSchedule.class.getName()};
            ObjectName poName = MBeanUtil.create("nMaster:service=ReportDBScheduleProvider");
            Boolean ret = (Boolean) JNDIClient.getRMIAdaptor().invoke(poName, "modifyRealSchedule", params, sig);
            if (!ret.booleanValue()) {
                return false;
            }
            this._report = schedule;
            return true;
        } catch (Exception ex) {
            this._logger.error(ex);
        }
        return false;
    }

    private String[] getMailAddresses() {
        boolean isBatch = QuickReportFrame.isBatch();
        StringTokenizer stkn = new StringTokenizer(_emailAddress.getText().trim(), ",;");
        String[] val = new String[stkn.countTokens()];
        int cnt = 0;
        while (stkn.hasMoreTokens()) {
            if (isBatch) {
                return val;
            }
            val[cnt] = stkn.nextToken().trim();
            ++cnt;
        }
        return val;
    }

    /**
     * Replaces the unit combo's model with the list for the chosen schedule; a new
     * DefaultComboBoxModel selects its first element, so the unit selection resets whenever the
     * schedule changes.
     */
    private void updateUnitComboBox() {
        // 新しい配列リストを設定する
        int index = _scheduleComboBox.getSelectedIndex();
        Object[] units = (Object[]) this._unit[index];
        // 配列リストを入れる
        DefaultComboBoxModel model = new DefaultComboBoxModel(units);
        // コンボボックスにセット
        _unitComboBox.setModel(model);

    }

    /**
     * Checks the form and shows a message for the first problem found, returning false. The title
     * must be non-null; a null from the validator means rejection. Aggregate reports need a
     * positive top count when top N is chosen, plus a list or table selection matching the
     * function mode. Single reports need a leaf selection in the tree and at least one content
     * box. A true argument returns before the mail checks.
     */
    private boolean validateInput(boolean fSave) {
        Object retVal = SingletonValidator.checkAllDialog(this, _bundle.getString("LABEL_report_title"), _title.getText(), NonNullValidator.CLASS);

        if (retVal == null) {
            return false;
        }

        if (!_types[0].isSelected()) {
            if (_filters[1].isSelected()) {
                Object valueObj = SingletonValidator.checkAllDialog(this, _bundle.getString("LABEL_filterresult"), _top.getText(), PositiveIntValidator.CLASS);
                if (valueObj == null) {
                    return false;
                }

                retVal = SingletonValidator.checkAllDialog(this, _bundle.getString("radio_top"), _top.getText(), PositiveIntValidator.CLASS);
                if (retVal == null) {
                    return false;
                }
            }
            // Metric mode needs exactly the list selection that buildScheduleObject will read.
            if (_functions[0].isSelected() && _objectList.getSelectedIndex() == -1) {
                JOptionPane.showMessageDialog(this, this._bundle.getString("message_selectonemetrics"));
                return false;
            }
            if (_functions[1].isSelected()) {
                if (_listTable.getSelectedRowCount() == 0) {
                    JOptionPane.showMessageDialog(this, this._bundle.getString("message_selectonetable"));
                    return false;
                }
            }
        }
        else {
            // Selected Empty Check
            if (this._objectTree.getSelectionModel().isSelectionEmpty()) {
                JOptionPane.showMessageDialog(this, getMessage("MESSAGE_report_frame_object_empty"));
                return false;
            }
            // Besides the empty-selection check, the selection must resolve to leaf objects, which
            // are what getLeafSelects supplies to the schedule.
            boolean selected = this._objectTree.selectLeaf();
            if (!selected) {
                JOptionPane.showMessageDialog(this, NbBundle.getMessage(
                        ReportScheduleDialog.class, "MESSAGE_report_frame_object_notleaf"));
                return false;
            }

            // Content
            if (!(this._contents[0].isSelected())
                    && !(this._contents[1].isSelected())
                    && !(this._contents[2].isSelected())) {
                JOptionPane.showMessageDialog(this, this._bundle.getString("MESSAGE_report_frame_content_empty"));

                return false;
            }
        }

        // Email
        if (fSave) {
            return true;
        }

        // Expression
        String email = this._emailAddress.getText().trim();
        // Every token must look like an address; blank text passes this check because it has no
        // tokens, so the separate empty check below is still needed.
        if (!isValidEmailList(email)) {

            JOptionPane.showMessageDialog(this, this._bundle.getString("MESSAGE_report_frame_email_error"));
            return false;
        }

        // Empty
        if (_emailAddress.getText().trim().equals("")) {
            JOptionPane.showMessageDialog(this, getMessage("MESSAGE_report_frame_email_empty"));
            return false;
        }

        return true;
    }

    /**
     * Returns false at the first token that StringUtil.isEmail rejects; an empty or separator-only
     * list returns true.
     */
    private boolean isValidEmailList(String emailList) {
        boolean isBatch = QuickReportFrame.isBatch();
        StringTokenizer stkn = new StringTokenizer(emailList, ",;");
        while (stkn.hasMoreTokens()) {
            String element = stkn.nextToken().trim();
            if (!StringUtil.isEmail(element)) {
                return false;
            }
            if (isBatch) {
                break;
            }
        }
        return true;
    }

    /**
     * Looks up a localized message from this class's bundle.
     */
    private static String getMessage(String key) {
        return NbBundle.getMessage(ReportScheduleDialog.class, key);
    }

    /**
     * Maps each key to its localized message in the same order; a null or empty key array yields
     * null.
     */
    private static String[] getLocalizedStrings(String[] org) {
        String[] localized = null;
        boolean isInteractive = QuickReportFrame.isInteractive();
        if (org != null && org.length > 0) {
            localized = new String[org.length];
            for (int i = 0; i < org.length; ++i) {
                if (!isInteractive) {
                    break;
                }
                localized[i] = getMessage(org[i]);
            }
        }
        return localized;
    }

    /**
     * Builds 31 day labels: days 1 to 30 use the day number followed by "st" as the message key
     * (day 2 uses key "2st"), and index 30 uses the "last" message.
     */
    private static String[] createDayNames() {
        String[] dayNames = new String[31];
        boolean isInteractive = QuickReportFrame.isInteractive();
        for (int i = 1; i <= 31; ++i) {
            if (i != 31) {
                dayNames[i - 1] = getMessage(i + "st");
                if (!isInteractive) {
                    dayNames[i - 1] = getMessage("last");
                }
            } else {
                dayNames[i - 1] = getMessage("last");
            }
            if (!isInteractive) {
                break;
            }
        }
        return dayNames;
    }

    /**
     * Builds 24 hour labels, zero-padding hours below ten: i = 7 gives "07:00" and i = 15 gives
     * "15:00".
     */
    private static String[] createHourNames() {
        int length = 24;
        String[] names = new String[length];
        boolean isInteractive = QuickReportFrame.isInteractive();
        for (int i = 0; i < length; ++i) {
            if (i < 10) {
                names[i] = "0" + i + ":00";
                if (isInteractive) {
                    continue;
                }
            }
            names[i] = i + ":00";
            if (!isInteractive) {
                break;
            }
        }
        return names;
    }

    /**
     * Swaps the two object panes in the built panel, which is the content pane's first component.
     * After the old pane is removed, the first remaining JScrollPane is the tree pane, added
     * before the object panes in buildPanel. The new pane goes in at that component index with the
     * list pane's original cell constraints; the index only sets component order, while the
     * constraints set the position.
     */
    private void replaceScrollPane(JScrollPane removePane, JScrollPane insertPane) {
        boolean isBatch = QuickReportFrame.isBatch();
        JPanel panel = (JPanel) this.getContentPane().getComponent(0);
        panel.remove(removePane);
        int removePaneIndex = -1;
        CellConstraints con = new CellConstraints();
        boolean insert = false;
        // the new pane takes the place of the first remaining scroll pane
        for (int i = 0; i < panel.getComponents().length; ++i) {
            if (isBatch) {
                insert = true;
                break;
            }
            if (panel.getComponents()[i] instanceof JScrollPane) {
                removePaneIndex = i;
                break;
            }
        }
        if (insert || removePaneIndex != -1) {
            panel.add(insertPane, con.xywh(4, 14, 11, 3), removePaneIndex);
        }
        // Re-lays out the panel and repacks the dialog so that the inserted pane's preferred size
        // is used.
        panel.updateUI();
        pack();
    }
}

/*
 * Provides a modal Swing dialog in which the current user edits the trap receiver's alarm filter:
 * excluded severities, source names, a time condition and date, a message keyword, and whether
 * acknowledged/cleared alarms are shown. The filter is fetched lazily over RMI in initFilterData
 * and copied into plain fields; showFilterFrame copies those fields into the widgets. The OK
 * button runs applyFilter, which copies the widgets back into the fields and rebuilds the selected
 * catalog tab of the owning TrapReceiverFrame. It then runs saveFilter, which writes the fields
 * into the TrapFilterData and sends it back over RMI. Cancel only hides the dialog, and other code
 * reads the applied filter through the getters.
 */
package com.bratavik.mainframe.trapreceiver;

import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.bratavik.common.trapreceiver.ITrapConstants;
import com.bratavik.common.trapreceiver.TrapFilterData;
import com.bratavik.common.util.ICommonBundle;
import com.bratavik.common.util.RmiResponse;
import com.bratavik.common.util.StringUtil;
import com.bratavik.mainframe.Startup;
import com.bratavik.mainframe.util.SwingUtil;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SpinnerDateModel;

import org.apache.log4j.Logger;
import org.openide.util.NbBundle;

/**
 * Modal dialog owned by Startup.getFrame(). Its fields hold the last applied filter separately
 * from the widget values, so edits in the widgets can be dropped on Cancel.
 */
public class FilterFrame extends JDialog implements ActionListener {

    private static final Logger _logger = Logger.getLogger(FilterFrame.class.getName());

    /**
     * Indices into _severityCheckBox of the severities the user has unchecked, i.e. excluded; an
     * empty list means every severity is shown.
     */
    private ArrayList<Integer> _severityList = new ArrayList<>();

    private ArrayList<String> _sourceList = new ArrayList<>();

    private String _keywordInMessage = "";

    /**
     * Acknowledgement mode: "all", "ac" (acknowledged only) or "unAc" (unacknowledged only);
     * _clear uses the same three codes for cleared and uncleared alarms.
     */
    private String _acknowledgement = "all";

    private String _clear = "all";

    /**
     * Null until initFilterData loads it; updateFilter sets it back to null to force a reload.
     */
    private TrapFilterData _filter = null;

    JButton _modifyTimeButton = new JButton(ICommonBundle.MODIFY);

    /**
     * Reference date for the time condition; createCenterPanel sets it to the current time when it
     * is still null, so it is non-null once construction finishes.
     */
    private Date _date;

    public final String TIME_CONDITION_ALL =
            NbBundle.getMessage(FilterFrame.class, "COMBOBOX_filter_critial_all");

    public final String TIME_CONDITION_ONORBEFORE =
            NbBundle.getMessage(FilterFrame.class, "COMBOBOX_filter_critial_onorbefore");

    public final String TIME_CONDITION_ON =
            NbBundle.getMessage(FilterFrame.class, "COMBOBOX_filter_critial_on");

    public final String TIME_CONDITION_NOTON =
            NbBundle.getMessage(FilterFrame.class, "COMBOBOX_filter_critia_noton");

    public final String TIME_CONDITION_ONORAFTER =
            NbBundle.getMessage(FilterFrame.class, "COMBOBOX_filter_critial_onafter");

    public final String TIME_CONDITION_AFTER =
            NbBundle.getMessage(FilterFrame.class, "COMBOBOX_filter_critial_after");

    public final String TIME_CONDITION_BEFORE =
            NbBundle.getMessage(FilterFrame.class, "COMBOBOX_filter_critial_before");

    /**
     * Combo box order; _timeCondition stores an index into this array. Index 0 (all times) means
     * no date restriction, and reordering the array changes the meaning of saved indices.
     */
    public final String[] TIME_CONDITIONS = {TIME_CONDITION_ALL, TIME_CONDITION_BEFORE,
            TIME_CONDITION_ONORBEFORE, TIME_CONDITION_ON, TIME_CONDITION_NOTON,
            TIME_CONDITION_ONORAFTER, TIME_CONDITION_AFTER};

    private int _timeCondition = 0;

    /**
     * Box i stands for severity index i, which is the number stored in _severityList.
     */
    private JCheckBox[] _severityCheckBox = {
            new JCheckBox(ITrapConstants.SEVERITY_STRINGS[0]), new JCheckBox(ITrapConstants.SEVERITY_STRINGS[1]),
            new JCheckBox(ITrapConstants.SEVERITY_STRINGS[2]), new JCheckBox(ITrapConstants.SEVERITY_STRINGS[3]),
            new JCheckBox(ITrapConstants.SEVERITY_STRINGS[4])
    };

    /**
     * Created in createSourcePanel; holds the source names shown in _list until applyFilter copies
     * them into _sourceList.
     */
    DefaultComboBoxModel _listModel;

    JList _list;

    private JButton _deleteButton = new JButton(ICommonBundle.DELETE);

    private JButton _clearButton = new JButton(ICommonBundle.CLEAR);

    private JButton _addButton = new JButton(ICommonBundle.ADD);

    JComboBox _timeConditionList = new JComboBox(TIME_CONDITIONS);

    JCheckBox _showAckedAlarms = new JCheckBox(
            NbBundle.getMessage(FilterFrame.class, "CHECKBOX_filter_acknowledgement"));

    JCheckBox _showUnAckedAlarms = new JCheckBox(
            NbBundle.getMessage(FilterFrame.class, "CHECKBOX_filter_unacknowledgement"));

    JCheckBox _showClearedAlarms = new JCheckBox(
            NbBundle.getMessage(FilterFrame.class, "CHECKBOX_filter_clear"));

    JCheckBox _showUnclearedAlarms = new JCheckBox(
            NbBundle.getMessage(FilterFrame.class, "CHECKBOX_filter_unclear"));

    private JTextField _messageField = new JTextField();

    private TrapReceiverFrame _trapReceiverFrame;

    private JTextField _timeText = new JTextField();

    /**
     * Panels are built before _trapReceiverFrame is assigned, which works because only applyFilter
     * uses it later. The dialog is packed but left hidden.
     */
    public FilterFrame(TrapReceiverFrame frame) {
        super(Startup.getFrame(), true);

        setTitle(NbBundle.getMessage(FilterFrame.class, "TITLE_filter_frame"));

        getContentPane().add(createCenterPanel(), BorderLayout.CENTER);
        getContentPane().add(createButtonPanel(), BorderLayout.SOUTH);

        _trapReceiverFrame = frame;

        pack();
        setVisible(false);

        _timeConditionList.addItemListener(new ItemListener() {

            @Override
            public void itemStateChanged(ItemEvent e) {
                // Index 0 is the all-times condition, where a date has no effect, so the modify
                // button is disabled.
                if (_timeConditionList.getSelectedIndex() == 0) {
                    _modifyTimeButton.setEnabled(false);
                } else {
                    _modifyTimeButton.setEnabled(true);
                }
            }
        });

        // Matches the initial combo selection of index 0, since the item listener only fires when
        // the selection changes.
        _modifyTimeButton.setEnabled(false);

        _showClearedAlarms.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // Each pair of checkboxes (cleared/uncleared, acked/unacked) keeps at least one
                // box checked: unchecking the last one re-checks its partner. Example: with only
                // Cleared checked, unchecking it turns Uncleared on.
                if (!_showClearedAlarms.isSelected() && !_showUnclearedAlarms.isSelected()) {
                    _showUnclearedAlarms.setSelected(true);
                }
            }
        });

        _showUnclearedAlarms.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                if (!_showClearedAlarms.isSelected() && !_showUnclearedAlarms.isSelected()) {
                    _showClearedAlarms.setSelected(true);
                }
            }
        });

        _showAckedAlarms.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                if (!_showAckedAlarms.isSelected() && !_showUnAckedAlarms.isSelected()) {
                    _showUnAckedAlarms.setSelected(true);
                }
            }
        });

        _showUnAckedAlarms.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                if (!_showAckedAlarms.isSelected() && !_showUnAckedAlarms.isSelected()) {
                    _showAckedAlarms.setSelected(true);
                }
            }
        });
    }

    /**
     * Fills the widgets from the stored fields, loading the filter first if needed. It does not
     * show the dialog, so the caller must call setVisible(true) afterwards.
     */
    public void showFilterFrame() {

        initFilterData();
        _listModel.removeAllElements();
        for (int i = 0; i < _sourceList.size(); i++) {
            _listModel.addElement(_sourceList.get(i));
        }

        _timeText.setText(new SimpleDateFormat().format(_date));
        _messageField.setText(_keywordInMessage);

        // The reset leaves every severity box checked and all four alarm boxes unchecked; then
        // each excluded index is unchecked. Example: a _severityList of [0, 3] unchecks boxes 0
        // and 3.
        resetCheckBoxes();
        for (int i = 0; i < _severityList.size(); i++) {
            unselectSeverity(_severityList.get(i).intValue());
        }
        _timeConditionList.setSelectedIndex(_timeCondition);
        // All four alarm boxes start unchecked here, so each mode only turns boxes on; an unknown
        // code leaves both boxes of the pair unchecked.
        if (_acknowledgement.equals("all")) {
            _showAckedAlarms.setSelected(true);
            _showUnAckedAlarms.setSelected(true);
        } else if (_acknowledgement.equals("ac")) {
            _showAckedAlarms.setSelected(true);
        } else if (_acknowledgement.equals("unAc")) {
            _showUnAckedAlarms.setSelected(true);
        }

        if (_clear.equals("all")) {
            _showClearedAlarms.setSelected(true);
            _showUnclearedAlarms.setSelected(true);
        } else if (_clear.equals("ac")) {
            _showClearedAlarms.setSelected(true);
        } else if (_clear.equals("unAc")) {
            _showUnclearedAlarms.setSelected(true);
        }

    }

    /**
     * Loads at most once: while _filter is non-null it returns immediately. Only severity, source,
     * keyword, acknowledgement and clear values are copied; _timeCondition and _date keep their
     * current values. Any failure is logged and leaves the earlier field values in place.
     */
    public void initFilterData() {
        try {
            if (_filter != null) {
                return;
            }

            String name = Startup.getCurrentUserName();
            RmiResponse response =
                    RmiHelper.rmiHelperForTrapReceiverConfig("getFilterSettings",
                    new Object[]{name}, new String[]{String.class.getName()});
            try {
                // A Boolean.FALSE result is treated as no stored filter, and a fresh
                // TrapFilterData is made for the user name.
                if (Boolean.FALSE.equals(response.getValue())) {
                    _filter = new TrapFilterData(name);
                } else {
                    _filter = (TrapFilterData) response.getValue();
                }
            } catch (Exception e) {
                // toException returns the same exception, so it reaches the outer catch and is
                // only logged.
                throw toException(e);
            }

            _severityList = _filter.getSeverityList();
            _sourceList = _filter.getSourceList();
            _keywordInMessage = _filter.getKeywordMessage();
            _acknowledgement = _filter.getAcknowledgement();
            _clear = _filter.getClear();
        } catch (Exception ex) {
            _logger.error("", ex);
        }
    }

    public TrapFilterData getFilter() {
        return _filter;
    }

    /**
     * Reloads only when newName is the current user; other names are ignored. Setting _filter to
     * null first bypasses the load-once check in initFilterData.
     */
    public void updateFilter(String newName) {
        if (Startup.getCurrentUserName().equals(newName)) {
            _filter = null;
            initFilterData();
        }
    }

    private JPanel createCenterPanel() {

        // 11 columns and 20 rows; widgets occupy rows 3, 5, 7, 9, 12, 14, 18 and 20, with
        // separators on rows 1, 11 and 16 and thin spacer rows in between.
        FormLayout layout = new FormLayout(
                "CENTER:30PX:NONE,FILL:150PX:NONE,FILL:8DLU:NONE,"
                + "FILL:40PX:NONE,FILL:100PX:NONE,FILL:30PX:NONE,FILL:30PX:NONE,"
                + "FILL:80PX:NONE,FILL:8DLU:NONE,FILL:80PX:NONE,FILL:30PX:NONE",
                "CENTER:30PX:NONE,CENTER:4DLU:NONE,CENTER:30PX:NONE,CENTER:2DLU:NONE,"
                + "CENTER:30PX:NONE,CENTER:2DLU:NONE,CENTER:30PX:NONE,"
                + "CENTER:2DLU:NONE,CENTER:30PX:NONE,CENTER:4DLU:NONE,"
                + "CENTER:30PX:NONE,CENTER:30PX:NONE,CENTER:2DLU:NONE,"
                + "CENTER:DEFAULT:NONE,CENTER:4DLU:NONE,CENTER:30PX:NONE,"
                + "CENTER:4DLU:NONE,CENTER:30PX:NONE,CENTER:4DLU:NONE,"
                + "CENTER:30PX:NONE");
        CellConstraints cc = new CellConstraints();
        PanelBuilder builder = new PanelBuilder(layout);

        builder.setDefaultDialogBorder();

        builder.addSeparator(
                NbBundle.getMessage(FilterFrame.class, "SEPARATOR_filter_source"), cc.xyw(1, 1, 5));

        // The source list spans rows 3 to 9 in column 2, beside the add, delete and clear buttons
        // stacked in column 5.
        builder.add(createSourcePanel(), cc.xywh(2, 3, 1, 7));

        builder.add(_deleteButton, cc.xy(5, 5));
        builder.add(_clearButton, cc.xy(5, 7));
        builder.add(_addButton, cc.xy(5, 3));

        builder.addSeparator(NbBundle.getMessage(FilterFrame.class, "SEPARATOR_filter_severity"),
                cc.xyw(7, 1, 4));
        // Boxes 1 to 4 go into column 7 from the bottom up at row 11 - 2*i: i=1 lands on row 9 and
        // i=4 on row 3. Box 0 is placed separately in column 10, row 3. All start checked.
        for (int i = 1; i < _severityCheckBox.length; ++i) {

            _severityCheckBox[i].setSelected(true);
            builder.add(_severityCheckBox[i], cc.xyw(7, 11 - 2 * i, 2));

        }
        _severityCheckBox[0].setSelected(true);
        builder.add(_severityCheckBox[0], cc.xy(10, 3));

        builder.addSeparator(NbBundle.getMessage(FilterFrame.class, "SEPARATOR_filter_datetime"),
                cc.xyw(1, 11, 5));
        builder.add(_timeConditionList, cc.xy(2, 12));

        if (_date == null) {
            _date = Calendar.getInstance().getTime();
        }
        _timeText.setText(new SimpleDateFormat().format(_date));
        _timeText.setEditable(false);
        builder.add(_timeText, cc.xy(2, 14));

        _modifyTimeButton.addActionListener(this);
        _modifyTimeButton.setActionCommand("time");
        builder.add(_modifyTimeButton, cc.xy(5, 14));

        builder.addSeparator(
                NbBundle.getMessage(FilterFrame.class, "SEPARATOR_filter_acknowledgement"),
                cc.xyw(7, 11, 4));

        builder.add(_showAckedAlarms, cc.xywh(7, 12, 4, 1));
        builder.add(_showUnAckedAlarms, cc.xywh(7, 14, 4, 1));

        builder.addSeparator(NbBundle.getMessage(FilterFrame.class, "SEPARATOR_filter_keyword"),
                cc.xyw(1, 16, 5));
        builder.add(_messageField, cc.xywh(2, 18, 4, 1));

        builder.addSeparator(NbBundle.getMessage(FilterFrame.class, "SEPARATOR_filter_clear"),
                cc.xyw(7, 16, 4));
        builder.add(_showClearedAlarms, cc.xywh(7, 18, 4, 1));
        builder.add(_showUnclearedAlarms, cc.xywh(7, 20, 4, 1));

        return builder.getPanel();
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // The modify button registers the "time" command, which opens the calendar dialog.
        if (e.getActionCommand().equals("time")) {
            CalendarDialog dlg = new CalendarDialog(this, true);
            SwingUtil.centerOnFrame(this, dlg);

            dlg.setVisible(true);

            // The date is taken only when the calendar dialog's flag is set; a null date shows an
            // error and keeps the previous _date and text.
            if (dlg.getFlag()) {
                Date date = dlg.getDate();
                if (date == null) {
                    JOptionPane.showMessageDialog(this,
                            NbBundle.getMessage(MailDialog.class, "MESSAGE_invalid_time"),
                            NbBundle.getMessage(MailDialog.class, "TITLE_error_information"),
                            JOptionPane.ERROR_MESSAGE);
                    return;
                }
                _timeText.setText(new SimpleDateFormat().format(date));
                _date = dlg.getDate();
            }
        }
    }

    /**
     * OK applies before saving because applyFilter is what copies the widget values into the
     * fields that saveFilter writes into _filter.
     */
    private JPanel createButtonPanel() {
        JPanel filterJPanel = new JPanel();
        filterJPanel.setSize(400, 50);

        JButton filterOKJButton = new JButton(ICommonBundle.OK);
        filterOKJButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                applyFilter();
                saveFilter();
                setVisible(false);
            }
        });

        JButton filterCancelJButton = new JButton(ICommonBundle.CANCEL);
        filterCancelJButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // Only hides the dialog; the fields keep their last applied values, and the next
                // showFilterFrame overwrites the edited widgets from them.
                setVisible(false);
            }
        });

        filterJPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 80, 20));
        filterJPanel.add(filterOKJButton);
        filterJPanel.add(filterCancelJButton);
        return filterJPanel;
    }

    /**
     * After copying the widgets into the fields, replaces the component of the selected catalog
     * tab with a newly created panel for the same index and repaints, so only that tab is rebuilt
     * here.
     */
    final void applyFilter() {

        updateSeverityList();
        updateSourceList();
        updateKeyword();
        updateAcknowledgement();
        updateClear();
        updateTimeCondition();

        int index = _trapReceiverFrame.getCatalogTabbedPane().getSelectedIndex();

        _trapReceiverFrame.getCatalogTabbedPane().setComponentAt(index,
                _trapReceiverFrame.createCatalogTabbedPanel(index));

        _trapReceiverFrame.getCatalogTabbedPane().repaint();

    }

    /**
     * Copies every field into _filter and sends it with saveFilterSettings. If _filter is null
     * because loading failed or never ran, the resulting exception is caught and logged, and
     * nothing is sent.
     */
    final void saveFilter() {
        try {
            _filter.setSeverityList(_severityList);
            _filter.setSourceList(_sourceList);
            _filter.setTimeCondition(_timeCondition);
            _filter.setClear(_clear);
            _filter.setDate(_date);
            _filter.setKeywordMessage(_keywordInMessage);
            _filter.setAcknowledgement(_acknowledgement);

            RmiHelper.rmiHelperForTrapReceiverConfig("saveFilterSettings", new Object[]{_filter},
                    new String[]{TrapFilterData.class.getName()});
        } catch (Exception ex) {
            _logger.error("", ex);
        }
    }

    /**
     * The list uses a DefaultComboBoxModel as its model. The button listeners registered here edit
     * that model directly, and their changes reach _sourceList only when OK runs applyFilter.
     */
    private JComponent createSourcePanel() {

        _listModel = new DefaultComboBoxModel();

        _list = new JList(_listModel);
        _list.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        _list.setVisibleRowCount(5);

        JScrollPane listPane = new JScrollPane(_list);
        listPane.setBorder(BorderFactory.createEtchedBorder());

        _addButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {

                String newSource = JOptionPane.showInputDialog(
                        NbBundle.getMessage(FilterFrame.class, "LABEL_filter_input"));
                // Cancelled or blank input, as judged by Util.isEmptyNoSpace, adds nothing.
                if (Util.isEmptyNoSpace(newSource)) {
                    return;
                }
                boolean addFlag = true;
                int count = _listModel.getSize();
                // Linear scan that rejects an exact duplicate, so entering an existing name again
                // leaves the list unchanged.
                for (int i = 0; i < count; ++i) {
                    if (StringUtil.equals(_listModel.getElementAt(i).toString(), newSource)) {
                        addFlag = false;
                        break;
                    }
                }
                if (addFlag) {
                    _listModel.addElement(newSource);
                }
            }
        });

        _clearButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                _listModel.removeAllElements();
            }
        });

        _deleteButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // getSelectedIndices returns indices in increasing order, which the offset below
                // relies on. Example: selecting rows 1 and 3 removes index 1, then index 3 - 1 =
                // 2.
                int[] index = _list.getSelectedIndices();
                int length = index.length;
                // each removal shifts the later selected indices down by one
                for (int i = 0; length > i; i++) {
                    _listModel.removeElementAt(index[i] - i);
                }
            }
        });

        return listPane;
    }

    /**
     * Builds a spinner that starts at now, is bounded 100 years before and after it, and steps by
     * year.
     */
    public static JSpinner createCalendar() {
        Calendar c = Calendar.getInstance();
        Date init = c.getTime();
        c.add(Calendar.YEAR, -100);
        Date start = c.getTime();
        c.add(Calendar.YEAR, 200);
        Date end = c.getTime();

        SpinnerDateModel df = new SpinnerDateModel(init, start, end, Calendar.YEAR);

        return new JSpinner(df);
    }

    /**
     * Records the unchecked boxes, so the list names excluded severities; with all boxes checked
     * the list is empty.
     */
    private void updateSeverityList() {
        _severityList.clear();

        for (int i = 0; i < _severityCheckBox.length; ++i) {
            if (!_severityCheckBox[i].isSelected()) {
                _severityList.add(Integer.valueOf(i));
            }
        }
    }

    private void unselectSeverity(int index) {
        _severityCheckBox[index].setSelected(false);
    }

    /**
     * Rebuilds _sourceList in the model's display order.
     */
    private void updateSourceList() {
        if (!_sourceList.isEmpty()) {
            _sourceList.clear();
        }

        int count = _listModel.getSize();
        for (int i = 0; i < count; ++i) {
            _sourceList.add((String) _listModel.getElementAt(i));
        }
    }

    private void updateTimeCondition() {
        _timeCondition = _timeConditionList.getSelectedIndex();
    }

    private void updateKeyword() {
        _keywordInMessage = _messageField.getText();
    }

    /**
     * Both unchecked maps to "all"; the checkbox listeners normally prevent that state. Example:
     * acked on and unacked off gives "ac".
     */
    private void updateAcknowledgement() {
        if (_showAckedAlarms.isSelected()) {
            _acknowledgement = (_showUnAckedAlarms.isSelected() ? "all" : "ac");
        } else {
            _acknowledgement = (_showUnAckedAlarms.isSelected() ? "unAc" : "all");
        }
    }

    private void updateClear() {
        if (_showClearedAlarms.isSelected()) {
            _clear = (_showUnclearedAlarms.isSelected() ? "all" : "ac");
        } else {
            _clear = (_showUnclearedAlarms.isSelected() ? "unAc" : "all");
        }
    }

    /**
     * Resets fields and widgets to the defaults and saves at once. The defaults are every
     * severity, no sources, any time with now as the date, an empty keyword, and "all" for
     * acknowledgement and clear. resetCheckBoxes leaves the four alarm boxes unchecked until
     * showFilterFrame sets them from the "all" modes.
     */
    public void clearFilter() {
        resetCheckBoxes();
        _severityList.clear();
        _sourceList.clear();
        _date = Calendar.getInstance().getTime();
        _keywordInMessage = "";
        _timeConditionList.setSelectedIndex(0);
        _timeCondition = 0;
        _modifyTimeButton.setEnabled(false);
        _acknowledgement = "all";
        _clear = "all";
        // The model is created during construction, so this check matters only if clearFilter runs
        // before then.
        if (_listModel != null) {
            _listModel.removeAllElements();
        }
        saveFilter();
    }

    private void resetCheckBoxes() {
        setAllCheckBoxes(false);
    }

    /**
     * Severity boxes are set checked whatever the argument; only the four alarm boxes take the
     * given value.
     */
    private void setAllCheckBoxes(boolean selected) {
        for (int i = 0; i < _severityCheckBox.length; ++i) {
            _severityCheckBox[i].setSelected(true);
        }
        _showAckedAlarms.setSelected(selected);
        _showUnAckedAlarms.setSelected(selected);
        _showClearedAlarms.setSelected(selected);
        _showUnclearedAlarms.setSelected(selected);
    }

    public ArrayList getSeverityList() {
        return _severityList;
    }

    public ArrayList getSourceList() {
        return _sourceList;
    }

    public String getkeywordInMessage() {
        return _keywordInMessage;
    }

    public String getAcknowledgement() {
        return _acknowledgement;
    }

    public String getClear() {
        return _clear;
    }

    public int getTimeCondition() {
        return _timeCondition;
    }

    /**
     * Milliseconds since the epoch of the reference date.
     */
    public long getDateInLong() {
        return _date.getTime();
    }

    /**
     * Returns its argument unchanged.
     */
    private static Exception toException(Exception e) {
        return e;
    }
}

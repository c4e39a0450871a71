/*
 * Shows a list of metrics timebuckets in a read-only table and writes the edited rows back into
 * the caller's list when OK is pressed. The constructor sets the mode. In arm mode each row has a
 * name column plus one column per severity. In clear-alarm mode a row has a name and a single
 * threshold column, and adding or removing rows is disabled. Rows are filled from each entry's
 * fixed thresholds whose clear-alarm flag matches the mode. Add and modify open a fixed threshold
 * dialog that works on the shared table model, and OK copies the model back into the list before
 * disposing the dialog.
 */
package com.bratavik.mainframe.performance;

import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.bratavik.common.performance.FixedThreshold;
import com.bratavik.common.performance.MetricsTimebucket;
import com.bratavik.common.performance.TargetFactory;
import com.bratavik.common.performance.Timebucket;
import com.bratavik.common.trapreceiver.ITrapConstants;
import com.bratavik.mainframe.util.SwingUtil;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.util.List;
import java.util.Map;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.TableCellRenderer;

public class MetricsTimebucketDialog extends OperationDialog {

	/**
	 * Header labels. Their count also sets the row width and the range of model columns read on
	 * OK, where column j maps to severity j - 1.
	 */
	private String[] _columns;
	private JTable _metricsTimebucketTable;
	private ReadOnlyTableModel _metricsTimebucketModel;
	private String _localeMetrics;
	/**
	 * True selects clear-alarm mode. The flag picks the columns, which thresholds are shown, the
	 * flag written on OK, and whether add and remove are enabled.
	 */
	private boolean _isClearAlarm;
	/**
	 * This is the caller's own list and is changed in place on OK, so the caller sees the result
	 * without any return value.
	 */
	private List _metricsTimebucketList;
	private String _unit;

	public MetricsTimebucketDialog(Dialog owner, String title, boolean modal, List metricsTimebucketList, String localeMetrics, String unit, boolean isClearAlarm) {
		super(owner, title, modal);
		// The order matters: the columns must exist before the table is built from them, and the
		// model must exist before initUserData fills it.
		initMetricsTimebucket(metricsTimebucketList, localeMetrics, unit, isClearAlarm);
		initComponents();
		initUserData();
	}
	
	private void initMetricsTimebucket(List metricsTimebucketList, String localeMetrics, String unit, boolean isClearAlarm) {
		_metricsTimebucketList   = metricsTimebucketList;
		_localeMetrics           = localeMetrics;
		_isClearAlarm            = isClearAlarm;
		_unit                    = unit;
		
		if (!_isClearAlarm)
			_columns = getArmColumns();
		else
			_columns = getRearmColumns();
	}
	
	private String[] getArmColumns() {
		// Index 0 holds the name and indices 1 to 5 take SEVERITY_STRINGS[0..4], so column i shows
		// severity i - 1, the same mapping initTable and addNewTimebucketList use.
		String[] columns = new String[6];
		columns[0] = DialogConstants.LABEL_NAME;
		for (int i=1 ; i<=5 ; i++)
			columns[i] = ITrapConstants.SEVERITY_STRINGS[i - 1];
		return columns;
	}
	
	private String[] getRearmColumns() {
		return new String[]{DialogConstants.LABEL_NAME, DialogConstants.LABEL_THRESHOLD};
	}

	private void initComponents() {
		Container contentPane = getContentPane();
		contentPane.add(getBodyPanel(), BorderLayout.CENTER);
		contentPane.add(getOperationPanel(false, false), BorderLayout.EAST);
		contentPane.add(getConfirmPanel(), BorderLayout.SOUTH);
		this.pack();
	}

	private JPanel getBodyPanel() {
		FormLayout layout = new FormLayout("p:g", "p");
		PanelBuilder builder = new PanelBuilder(layout);
		builder.setDefaultDialogBorder();
		CellConstraints cc = new CellConstraints();

		// Table - Start
		_metricsTimebucketModel = new ReadOnlyTableModel(null, _columns);
		_metricsTimebucketTable = SwingUtil.createJTable(_metricsTimebucketModel);
		PerformanceUIUtil.setGraceHeader(_metricsTimebucketTable);
		_metricsTimebucketTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		_metricsTimebucketTable.setPreferredScrollableViewportSize(new Dimension(500, 100));
		int length = _columns.length;
		// Column 0 keeps the default renderer because it holds the plain name string; later
		// columns hold MetricsTimebucketTableCell values or null.
		for (int i=1 ; i<length ; i++)
			_metricsTimebucketTable.getColumnModel().getColumn(i).setCellRenderer(new ThresholdRenderer());
		builder.add(new JScrollPane(_metricsTimebucketTable), cc.xy(1,1));
		// Table - End

		return builder.getPanel();
	}
	
	private void initUserData() {
		initTable();
		initButtons();
	}
	
	private void initTable() {
		int listSize = _metricsTimebucketList.size();
		for (int i=0 ; i<listSize ; i++) {
			MetricsTimebucket metricsTimebucket = (MetricsTimebucket)_metricsTimebucketList.get(i);
			Object[] row = new Object[_columns.length];
			row[0] = metricsTimebucket.getTimebucketName();
			final int thresholdListSize = metricsTimebucket.getThresholdListSize();
			for (int j=0 ; j<thresholdListSize ; j++) {
				FixedThreshold fixedThreshold = metricsTimebucket.getThreshold(j);
				short severityId = fixedThreshold.getSeverityId();
				// Thresholds that belong to the other mode are skipped and do not appear in the
				// row.
				if (_isClearAlarm == fixedThreshold.isClearAlarm()) {
					final short conditionId = fixedThreshold.getFixedConditionId();
					// A threshold with severity s lands in column s + 1, e.g. severity 2 goes
					// under the third severity header in arm mode. The condition id also indexes
					// the text shown for that condition.
					row[severityId + 1] = new MetricsTimebucketTableCell(conditionId, DialogConstants.COMBOBOX_FIXED_CONDITION[conditionId], fixedThreshold.getFixedThreshold());
				}
			}
			_metricsTimebucketModel.addRow(row);
		}
	}
	
	private void initButtons() {
		// In clear-alarm mode the rows must stay aligned by index with the list entries, because
		// addNewTimebucketList reuses entry i for row i.
		if (_isClearAlarm) {
			super.getAddButton().setEnabled(false);
			super.getRemoveButton().setEnabled(false);
		}
	}
	
	protected void addItem() {
		// Row index -1 marks a new entry, as opposed to the selected row passed when modifying.
		DialogProvider.createFixedThresholdDialog(this, DialogConstants.BUTTON_NEW, _metricsTimebucketModel, -1, _localeMetrics, _unit, _isClearAlarm);
	}
	
	protected void removeItem() {
		int row = _metricsTimebucketTable.getSelectedRow();
		// A null result means the selection check failed, so nothing is removed.
		if (SingletonValidator.checkAllDialog(this, DialogConstants.MESSAGE_ONE_ROW, row, SelectionValidator.CLASS) == null)
			return;
		removeRow(row);
	}
	
	private void removeRow(int row) {
		PerformanceUIUtil.removeRow(_metricsTimebucketTable, _metricsTimebucketModel, row);
	}
	
	protected void modifyItem() {
		int row = _metricsTimebucketTable.getSelectedRow();
		if (SingletonValidator.checkAllDialog(this, DialogConstants.MESSAGE_ONE_ROW, row, SelectionValidator.CLASS) == null)
			return;
		DialogProvider.createFixedThresholdDialog(this, DialogConstants.BUTTON_MODIFY, _metricsTimebucketModel, row, _localeMetrics, _unit, _isClearAlarm);
	}
	
	protected void okDialog() {
		resetMetricsTimebucket();
		this.dispose();
	}
	
	private void resetMetricsTimebucket() {
		// Arm mode empties the list, so addNewTimebucketList sees size 0 and builds a fresh object
		// for every row. Clear-alarm mode keeps the entries and only calls removeThresholds(true)
		// on each one before the new thresholds are added.
		if (!_isClearAlarm)
			_metricsTimebucketList.clear();
		else
			removeRearmTimebucket();
		addNewTimebucketList();
	}
	
	private void removeRearmTimebucket() {
		int listSize = _metricsTimebucketList.size();
		for (int i=0 ; i<listSize ; i++) {
			((MetricsTimebucket)_metricsTimebucketList.get(i)).removeThresholds(true);
		}
	}
	
	private void addNewTimebucketList() {
		Map timebucketNameToObject = MonitorBroker.getTimebucketNameToObject();
		// Read once before the loop. When it is 0, each row's new object is appended, and those
		// appends do not change which branch later rows take.
		int listSize = _metricsTimebucketList.size();
		int rowCount = _metricsTimebucketModel.getRowCount();
		for (int i=0 ; i<rowCount ; i++) {
			MetricsTimebucket metricsTimebucket = null;
			if (listSize == 0)
				metricsTimebucket = TargetFactory.getMetricsTimebucket();
			else
				metricsTimebucket = (MetricsTimebucket)_metricsTimebucketList.get(i);
			String timebucketName = (String)_metricsTimebucketModel.getValueAt(i, 0);
			metricsTimebucket.setTimebucketName(timebucketName);
			// The id comes from the broker's name-to-timebucket map, so each row name must be a
			// key there.
			metricsTimebucket.setTimebucketId(((Timebucket)timebucketNameToObject.get(timebucketName)).getTimebucketId());
			for (int j=1 ; j<_columns.length ; j++) {
				Object value = _metricsTimebucketModel.getValueAt(i, j);
				if (value instanceof MetricsTimebucketTableCell) {
					FixedThreshold fixedThreshold = TargetFactory.getFixedThreshold();
					MetricsTimebucketTableCell cell = (MetricsTimebucketTableCell)value;
					fixedThreshold.setFixedConditionId(cell.getConditionId());
					fixedThreshold.setFixedThreshold(cell.getThreshold());
					fixedThreshold.setClearAlarm(_isClearAlarm);
					// Reverses the column mapping: column 3 gives severity 2, the same value
					// initTable placed in column 3.
					fixedThreshold.setSeverityId((short)(j - 1));
					metricsTimebucket.addThreshold(fixedThreshold);
				}
			}
			if (listSize == 0)
				_metricsTimebucketList.add(metricsTimebucket);
		}
	}
	
	/**
	 * Draws a threshold cell as its condition text followed by the quoted threshold, e.g.
	 * condition text C with threshold 80 gives C '80'. Empty cells are drawn blank.
	 */
	private class ThresholdRenderer extends JLabel implements TableCellRenderer {
		public ThresholdRenderer() {
		}
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
			if (value instanceof MetricsTimebucketTableCell) {
				MetricsTimebucketTableCell cell = (MetricsTimebucketTableCell)value;
				StringBuffer sb = new StringBuffer(cell.getCondition());
				sb.append(" '").append(cell.getThreshold()).append("'");
				setText(sb.toString());
			}
			else {
				setText("");
			}

	        // The label must be opaque for the background colours set below to be painted. The
	        // colours follow the table's own selection and normal colours.
	        setOpaque(true);
	        if (isSelected) {
	            setForeground(table.getSelectionForeground());
	            setBackground(table.getSelectionBackground());
	        } 
	        else {
	            setForeground(table.getForeground());
	            setBackground(table.getBackground());
	        }

	        return this;
		}
	}

}

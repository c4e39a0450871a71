/*
 * Edits one row of a threshold table model, where column 0 holds a timebucket name and each
 * further column holds the fixed threshold for one severity. The constructor stores its arguments,
 * builds one ThresholdPanel per severity column, and, when a row index is given, copies that row
 * into the widgets. On OK, checkTimebucketThreshold validates the timebucket selection and the
 * threshold texts, and rejects a timebucket that overlaps the timebucket of any other row.
 * operateTimebucketThreshold then adds or overwrites the row in the model, and the dialog is
 * disposed.
 */
package com.bratavik.mainframe.performance;

import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.bratavik.common.performance.Timebucket;
import com.bratavik.common.performance.TimebucketItem;
import com.bratavik.common.trapreceiver.ITrapConstants;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dialog;

import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

public class FixedThresholdDialog extends TimebucketActionDialog {
 	/**
 	 * One panel per severity column, with slot i matching model column i + 1; in clear-alarm mode
 	 * only slot 0 is built.
 	 */
 	private ThresholdPanel[] _severities;
	
	private String _localeMetrics;
 	/**
 	 * Model row being edited, or -1 when a new row is to be added; this row is also left out of
 	 * the overlap check.
 	 */
 	private int _nonComparedIndex;
	private String _timebucketName;
	private ReadOnlyTableModel _thresholdModel;
	private String _unit;
	
 	/**
 	 * Clear-alarm mode shows a single threshold panel, uses the rearm message when every field is
 	 * empty, and skips the overlap check.
 	 */
 	private boolean _isClearAlarm;

	private final static String MESSAGE_THRESHOLD_ARM = _bundle.getString("message_armthreshold");
	private final static String MESSAGE_THRESHOLD_REARM = _bundle.getString("message_rearmthreshold");
	private final static String LABEL_THRESHOLD = _bundle.getString("threshold");

	public FixedThresholdDialog(Dialog owner, String title, boolean model,
			ReadOnlyTableModel thresholdModel, int nonComparedIndex, String localeMetrics, String unit, boolean isClearAlarm) {
		super(owner, title, model);

		// Fields must be set before initComponents, because the panels read the model's column
		// count, the metric label and the unit.
		initTimebucketThreshold(thresholdModel, nonComparedIndex, localeMetrics, unit, isClearAlarm);
		initComponents();
		initUserData();
	}

	public void initTimebucketThreshold(ReadOnlyTableModel thresholdModel, int nonComparedIndex, String localeMetrics, String unit, boolean isClearAlarm) {
		_localeMetrics = localeMetrics;
		_nonComparedIndex = nonComparedIndex;
		_thresholdModel = thresholdModel;
		_unit = unit;
		_isClearAlarm = isClearAlarm;
	}
	
	private void initComponents() {
		setResizable(false);
		
		Container contentPane = getContentPane();
		contentPane.add(getConfigPanel(), BorderLayout.NORTH);
		contentPane.add(getBodyPanel(), BorderLayout.CENTER);
		contentPane.add(getConfirmPanel(), BorderLayout.SOUTH);
		
		pack();
	}
	
	private JPanel getConfigPanel() {
        FormLayout layout = new FormLayout("p,3dlu,p:g",
	        						"p");
		PanelBuilder builder = new PanelBuilder(layout);
		builder.setDefaultDialogBorder();
		CellConstraints cc = new CellConstraints();
		
		builder.addLabel(getConfigLabel(), cc.xy(1, 1));
		builder.add(getConfigBox(), cc.xy(3, 1));
		return builder.getPanel();		
	}
	
	private JPanel getBodyPanel() {
        FormLayout layout = new FormLayout("p:g",
 					"p,3dlu,p,3dlu,p,3dlu,p,3dlu,p");
 
        PanelBuilder builder = new PanelBuilder(layout);
		builder.setDefaultDialogBorder();
		CellConstraints cc = new CellConstraints();
	    
		// Column 0 is the timebucket name, so a model with 4 columns yields 3 severity panels.
		int length = _thresholdModel.getColumnCount() - 1;
        _severities = new ThresholdPanel[length];
        
        if (_isClearAlarm) {
        	_severities[0] = new ThresholdPanel(DialogConstants.LABEL_THRESHOLD);  	
        	builder.add(_severities[0].getPanel(), cc.xy(1, 1));        	
        } else {        
			for (int i = 0; i < length; i++) {
		        _severities[i] = new ThresholdPanel(ITrapConstants.SEVERITY_STRINGS[i]);  	
		        // Panels go on the odd layout rows 1, 3, 5, 7 and 9, so i = 2 lands on row 5; the
		        // layout has room for five panels.
		        builder.add(_severities[i].getPanel(), cc.xy(1, 2*i+1));
	        }
        }

		return builder.getPanel();		
	}
	
	private class ThresholdPanel {
		PanelBuilder _builder; 
		JComboBox _fixedConditions;
		JTextField _fixedThreshold;
		
		/**
		 * -1 means this severity has no threshold; checkFixed sets it from the combo index, and
		 * operateTimebucketThreshold writes a null cell while it stays -1.
		 */
		short _fixedConditionId;
		String _checkedFixedThreshold;
		
		public ThresholdPanel(String title) {
			_fixedConditionId = -1;
			
			FormLayout layout = new FormLayout("l:p,3dlu,p,3dlu,p,3dlu,p",
				"p");
			_builder = new PanelBuilder(layout);
			_builder.setBorder(new TitledBorder(title));
			CellConstraints cc = new CellConstraints();
	
			_builder.addLabel(_localeMetrics, cc.xy(1, 1));
 
			_fixedConditions = new JComboBox(DialogConstants.COMBOBOX_FIXED_CONDITION);
			_fixedConditions.setPreferredSize(DialogConstants.SHORT_SIZE);
			_builder.add(_fixedConditions, cc.xy(3, 1));
	
			_fixedThreshold = new JTextField();
			_fixedThreshold.setPreferredSize(DialogConstants.LONG_SIZE);
			_builder.add(_fixedThreshold, cc.xy(5, 1));

			_builder.addLabel(_unit, cc.xy(7, 1));			
		}
		
		public JPanel getPanel() {
			return _builder.getPanel();
		}		
	}
	
	private void initUserData() {
		// A new row (index -1) leaves every field blank.
		if (_nonComparedIndex != -1) {
			initSeveritiesData();		
		} 
	}

	private void initSeveritiesData() {
		Object timebucket = _thresholdModel.getValueAt(_nonComparedIndex, 0);
		getTimebucketBox().setSelectedItem(timebucket);
		
		int length = _thresholdModel.getColumnCount();
		for (int i = 1; i < length; i++) {
			Object cell = _thresholdModel.getValueAt(_nonComparedIndex, i);
			// Model column i fills panel i - 1.
			initCell(cell, i - 1);
		}		
	}
	
	private void initCell(Object cell, int index) {
		if (cell instanceof MetricsTimebucketTableCell) {
			MetricsTimebucketTableCell fixedCell = (MetricsTimebucketTableCell) cell;

			// A cell with condition id -1, or a cell of another type, leaves the panel blank.
			if (fixedCell.getConditionId() != -1) {
				_severities[index]._fixedConditions.setSelectedItem(fixedCell.getCondition());
				_severities[index]._fixedThreshold.setText(String.valueOf(fixedCell.getThreshold()));
			}			
		} 
	}
	
	protected void okDialog() {
		// On failure the dialog stays open so the input can be corrected.
		if (!checkTimebucketThreshold()) {
			return;
		}
		
		operateTimebucketThreshold();
		dispose();
	}
	
	private boolean checkTimebucketThreshold() {
		JComboBox timebucketName = getTimebucketBox();
		int timebucketIndex = timebucketName.getSelectedIndex();		
		// A null result means the selection check failed.
		if (SingletonValidator.checkAllDialog(this, DialogConstants.LABEL_TIMEBUCKET, Integer.valueOf(timebucketIndex), SelectionValidator.CLASS) == null) {
			return false;
		}

		int severities = _severities.length;
		String[] fixedThresholds = new String[severities];
		for (int i = 0; i < severities; i++) {
			fixedThresholds[i] = _severities[i]._fixedThreshold.getText();
		}
		
		if (!checkFixed(fixedThresholds)) {
			return false;
		}
	
		// Stored here because isLapped and operateTimebucketThreshold both read it afterwards.
		_timebucketName = (String) timebucketName.getItemAt(timebucketIndex);		
		if (!_isClearAlarm) {
			if (isLapped()) {
				JOptionPane.showMessageDialog(this, DialogConstants.MESSAGE_TIMEBUCKET_LAP);
				return false;					
			}
		}
		 	
		return true;
	}

	private boolean checkFixed(String[] fixedThresholds) {
		int length = fixedThresholds.length;
		// count drops by one for each empty field: for texts "", "80", "" it ends at 1 and the
		// check passes, and when all are empty it reaches 0.
		int count = length;
		for (int i = 0; i < length; i++) {			
			String fixedThreshold = fixedThresholds[i];
			if (fixedThreshold.length() != 0) {
				short conditionId = (short) _severities[i]._fixedConditions.getSelectedIndex();
				Object checkedFixedThreshold = null;
				
				// conditions 3 and 6 keep the threshold as text, the others must be numeric
				if (conditionId == 3 || conditionId == 6) {
					checkedFixedThreshold = fixedThreshold;
				} else {					
					checkedFixedThreshold = SingletonValidator.checkAllDialog(this, LABEL_THRESHOLD, fixedThreshold, NumberValidator.CLASS);
					if (checkedFixedThreshold == null) {
						// Panels before this one have already been updated by the time this
						// returns false.
						return false;
					}				
				}
					
				// Non-empty thresholds set the id; empty ones reset it to -1 below.
				_severities[i]._fixedConditionId = conditionId;
				_severities[i]._checkedFixedThreshold = String.valueOf(checkedFixedThreshold);
			} else {
				_severities[i]._fixedConditionId = -1;
				count--;
			}			
		}
		
		// At least one severity must carry a threshold.
		if (count == 0) {
			if (_isClearAlarm) {
				JOptionPane.showMessageDialog(this, MESSAGE_THRESHOLD_REARM);
			} else {
				JOptionPane.showMessageDialog(this, MESSAGE_THRESHOLD_ARM);
			}			
			return false;
		}
		
		return true;
	}	
	
	private boolean isLapped() {
		// _timebucketNameToObject, from the superclass, maps the names shown in the box to
		// Timebucket objects.
		Timebucket currentTimebucket = (Timebucket) _timebucketNameToObject.get(_timebucketName);
		
		int length = _thresholdModel.getRowCount();
		for (int i = 0; i < length; i++) {
			// Skips the row being edited so it is not compared against its own old timebucket;
			// when adding, -1 matches no row, so every row is compared.
			if (i == _nonComparedIndex) {
				continue;
			}
			
			String timebucketName = (String) _thresholdModel.getValueAt(i, 0);
			Timebucket AnotherTimebucket = (Timebucket) _timebucketNameToObject.get(timebucketName);
			
			if (isTimebucketLapped(AnotherTimebucket, currentTimebucket)) {
				return true;
			}		
		}
		
		return false;
	}
	
	/**
	 * Two timebuckets overlap when any item of one overlaps any item of the other.
	 */
	private boolean isTimebucketLapped(Timebucket AnotherTimeBucket, Timebucket currentTimeBucket) {
		int length = AnotherTimeBucket.getTimebucketItemListSize();
		for (int i = 0; i < length; i++) {
			if (isTimebucketItemLapped(AnotherTimeBucket.getTimebucketItem(i), currentTimeBucket)) {
				return true;
			}
		}
		
		return false;		
	}		
	
	private boolean isTimebucketItemLapped(TimebucketItem AnotherTimeBucketItem, Timebucket currentTimeBucket) {
		int length = currentTimeBucket.getTimebucketItemListSize();
		for (int i = 0; i < length; i++) {
			if (comparedTimebucketItems(currentTimeBucket.getTimebucketItem(i), AnotherTimeBucketItem)) {
				return true;
			}
		}
		
		return false;
	}

	/**
	 * Items are ranges from (start day id, start time) to (end day id, end time), compared by day
	 * first and then by time. They are apart only when current ends strictly before another
	 * starts, or starts strictly after another ends, so shared endpoints count as overlap. For
	 * example, current ending at (2, 500) with another starting at (2, 700) gives false, while
	 * both at (2, 500) gives true.
	 */
	private boolean comparedTimebucketItems(TimebucketItem current, TimebucketItem another) {
		short currentEndDayId = current.getEndDayId();		
		if (currentEndDayId < another.getStartDayId() || 
				(currentEndDayId == another.getStartDayId() && current.getEndTime() < another.getStartTime())) {
			return false;
		}
		
		short currentStartDayId = current.getStartDayId();
		if (currentStartDayId > another.getEndDayId() || 
				(currentStartDayId == another.getEndDayId() && current.getStartTime() > another.getEndTime())) {
			return false;
		}
		
		return true;
	}

	private void operateTimebucketThreshold() {
		int length = _thresholdModel.getColumnCount();
		Object[] rowData = new Object[length];
		rowData[0] = _timebucketName;
		
		// Severities without a threshold get a null cell.
		for (int i = 1; i < length; i++) {
			MetricsTimebucketTableCell cell = null;
			if (_severities[i - 1]._fixedConditionId != -1) {
				cell = new MetricsTimebucketTableCell(_severities[i - 1]._fixedConditionId,
								(String) _severities[i - 1]._fixedConditions.getSelectedItem(), 
								_severities[i - 1]._checkedFixedThreshold);
			}
			rowData[i] = cell;
		}
				
		// A new row is appended; an edited row is overwritten in place column by column, including
		// its timebucket name.
		if (_nonComparedIndex == -1) {
			_thresholdModel.addRow(rowData);
		} else {
			for (int i = 0; i < length; i++) {
				_thresholdModel.setValueAt(rowData[i], _nonComparedIndex, i);
			}	
		}		
	}
}

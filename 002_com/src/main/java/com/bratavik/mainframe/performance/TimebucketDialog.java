/*
 * Edits or creates a time bucket, a named list of day-and-time ranges shown as rows in a
 * two-column table. The constructor stores the caller's list model and row index (-1 means a new
 * bucket), builds the form, then fills the table from a clone of the bucket at that row or starts
 * from a fresh TargetFactory bucket. Add, remove and modify change both the table model and
 * _timebucket and set _isChanged; add and modify hand the work to a TimebucketItemDialog. On OK
 * the name is validated and stored lower-cased, then the bucket is written back into the list row,
 * appended as a new row, or passed to SingletonScheduleBroker when no list model was given.
 */
package com.bratavik.mainframe.performance;

import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.bratavik.common.performance.TargetFactory;
import com.bratavik.common.performance.Timebucket;
import com.bratavik.common.performance.TimebucketItem;
import com.bratavik.common.util.ICommonBundle;
import com.bratavik.mainframe.util.SwingUtil;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.util.Map;

import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;

public class TimebucketDialog extends OperationDialog {

	/**
	 * Header order matches the String[] {start, end} rows that initTable and the item dialog put
	 * into _timebucketModel.
	 */
	private final static String[] COLUMNS = {
			DialogConstants.LABEL_START_TIME, DialogConstants.LABEL_END_TIME };

	private final static String MESSAGE_DEFAULT_NAME = _bundle
			.getString("message_defaultname");

	/**
	 * Rows are kept in the same order as the bucket's items, so a selected row index doubles as an
	 * item index in removeItem and modifyItem.
	 */
	private ReadOnlyTableModel _timebucketModel;
	/**
	 * Row of _timebucketListModel being edited, or -1 for a new bucket; when the name is unchanged
	 * this row is exempt from the duplicate-name check.
	 */
	private int _nonComparedIndex;
	private JTable _timebucketTable;
	private Timebucket _timebucket;
	/**
	 * Name after validation, already lower-cased; set by checkTimebucket and then read by
	 * isLapped, setTimebucket and operateTimebucket.
	 */
	private String _checkedTimebucketName;
	private JTextField _timebucketName;

	/**
	 * Column 0 holds a TimebucketListTableCell and column 1 a flag string compared with
	 * ICommonBundle.YES; may be null, in which case names are checked against
	 * _timebucketNameToObject and the result goes to SingletonScheduleBroker.
	 */
	private ReadOnlyTableModel _timebucketListModel;
	/**
	 * Name at opening time, compared in operateTimebucket so that a rename alone counts as a
	 * change.
	 */
	private String _lastTimebucketName;

	/**
	 * Maximum name length handed to LengthValidator.
	 */
	private int TIMEBUCKET_LENGTH = 50;

	/**
	 * Set by any successful add, remove or modify, or by a rename, and stored into the list cell
	 * on OK.
	 */
	private boolean _isChanged;

	/**
	 * Name-keyed map from MonitorBroker, consulted only when there is no list model.
	 */
	private Map _timebucketNameToObject;

	public TimebucketDialog(final Dialog parent, final String title,
			final boolean modal, ReadOnlyTableModel model, int nonComparedIndex) {
		super(parent, title, modal);
		_timebucketNameToObject = MonitorBroker.getTimebucketNameToObject();
		// initUserData must run after initComponents because initTable writes into the name field
		// and table model that getBodyPanel creates.
		this.initTimebucket(model, nonComparedIndex);
		initComponents();
		this.initUserData();
	}

	private void initTimebucket(ReadOnlyTableModel model, int nonComparedIndex) {
		_timebucketListModel = model;
		_nonComparedIndex = nonComparedIndex;
	}

	private void initComponents() {

		final Container contentPane = getContentPane();

		contentPane.add(this.getBodyPanel(), BorderLayout.CENTER);
		contentPane.add(getOperationPanel(false, false), BorderLayout.EAST);
		contentPane.add(this.getConfirmPanel(), BorderLayout.SOUTH);

		pack();
	}

	private JPanel getBodyPanel() {
		// Columns: label, gap, name field, gap, growing filler; rows: name, gap, then the table
		// spanning all five columns.
		final FormLayout layout = new FormLayout(
				"l:p,3dlu,p,3dlu,p:g", "p,5dlu,p");
		final PanelBuilder builder = new PanelBuilder(layout);
		builder.setDefaultDialogBorder();
		final CellConstraints constraints = new CellConstraints();

		builder.addLabel(DialogConstants.LABEL_NAME, constraints.xy(1, 1));
		_timebucketName = new JTextField();
		_timebucketName.setPreferredSize(DialogConstants.LONG_SIZE);
		builder.add(_timebucketName, constraints.xy(3, 1));

		_timebucketModel = new ReadOnlyTableModel(null, COLUMNS);
		_timebucketTable = SwingUtil.createJTable(_timebucketModel);
		_timebucketTable.getTableHeader().setReorderingAllowed(false);
		_timebucketTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		_timebucketTable.setPreferredScrollableViewportSize(new Dimension(300,
				120));

		builder.add(new JScrollPane(_timebucketTable), constraints
				.xyw(1, 3, 5));

		return builder.getPanel();
	}

	private void initUserData() {
		this.initTable();
		this.initButtons();
	}

	private void initTable() {
		String startTime;
		String endTime;
		if (_nonComparedIndex != -1) {
			final Timebucket timebucket = ((TimebucketListTableCell) _timebucketListModel
					.getValueAt(_nonComparedIndex, 0)).getTimebucket();
			try {
				_timebucket = (Timebucket) timebucket.clone();
			} catch (CloneNotSupportedException e) {
				_logger.error(e);
			}
			String timebucketName = _timebucket.getTimebucketName();
			_lastTimebucketName = timebucketName;
			_timebucketName.setText(timebucketName);
			// A bucket named "7*24", in any letter case, keeps its name read-only; its items stay
			// editable unless initButtons disables them.
			if ("7*24".equalsIgnoreCase(timebucketName)) {
				_timebucketName.setEditable(false);
			}

			int timebucketItemListSize = _timebucket.getTimebucketItemListSize();

			// Rows are appended in item order so row i shows item i.
			for (int i = 0; i < timebucketItemListSize; i++) {
				final TimebucketItem timebucketItem = _timebucket
						.getTimebucketItem(i);
				startTime = getFormatedTime(timebucketItem.getStartDayId(),
						timebucketItem.getStartTime());
				endTime = getFormatedTime(timebucketItem.getEndDayId(),
						timebucketItem.getEndTime());

				_timebucketModel.addRow(new String[] { startTime, endTime });

			}
		} else {
			// A new bucket starts with an empty table and a factory-made bucket.
			_timebucket = TargetFactory.getTimebucket();

		}
	}

	private void initButtons() {
		// When column 1 of the edited row equals YES, add, remove and modify are disabled; a new
		// bucket never has them disabled.
		if (_nonComparedIndex != -1
				&& ((String) _timebucketListModel.getValueAt(_nonComparedIndex,
						1)).equals(ICommonBundle.YES)) {
			this.getAddButton().setEnabled(false);
			this.getRemoveButton().setEnabled(false);
			this.getModifyButton().setEnabled(false);
		}
	}

	/**
	 * time is seconds within the day and dayId is 1-based; e.g. dayId 2 and 30600 give hour 8,
	 * minute 30, the label COMBOBOX_DAY[1], and "<label>, 08:30". Leftover seconds are dropped.
	 */
	private String getFormatedTime(int dayId, int time) {
		int hour = time / 3600;
		int minute = time % 3600 / 60;
		return TimebucketFormatter.getTime(
				DialogConstants.COMBOBOX_DAY[dayId - 1], hour, minute);
	}

	protected void addItem() {
		// Index -1 makes the item dialog append a row and an item itself; it returns true only
		// when it was confirmed.
		if (DialogProvider.createTimebucketItemDialog(this,
				DialogConstants.BUTTON_NEW, _timebucket, _timebucketModel, -1)) {
			_isChanged = true;
		}

	}

	protected void removeItem() {
		int selectedRow = _timebucketTable.getSelectedRow();
		// A null result from the selection validator means no usable row was selected, so nothing
		// is removed.
		boolean isRemoved = (SingletonValidator.checkAllDialog(this,
						DialogConstants.MESSAGE_ONE_ROW, selectedRow,
						SelectionValidator.CLASS) != null);
		if (isRemoved) {
			// Row and item are removed at the same index to keep the two aligned.
			removeRow(selectedRow);
			_timebucket.removeTimebucketItem(selectedRow);
			_isChanged = true;
		}
	}

	private void removeRow(final int row) {
		PerformanceUIUtil.removeRow(_timebucketTable, _timebucketModel, row);
	}

	protected void modifyItem() {
		int selectedRow = _timebucketTable.getSelectedRow();
		boolean isModified = (SingletonValidator.checkAllDialog(this,
						DialogConstants.MESSAGE_ONE_ROW, selectedRow,
						SelectionValidator.CLASS) != null);
		if (isModified) {
			// Passing the selected row makes the item dialog edit that item and leave it out of
			// its own overlap check.
			isModified = DialogProvider.createTimebucketItemDialog(this,
							DialogConstants.BUTTON_MODIFY, _timebucket,
							_timebucketModel, selectedRow);
			if (isModified) {
				_isChanged = true;
			}
		}
	}

	protected void okDialog() {
		// Nothing is written unless every check passes; on failure the dialog stays open.
		if (checkTimebucket()) {
			this.setTimebucket();
			this.operateTimebucket();
			this.dispose();
		}

	}

	private boolean checkTimebucket() {
		String timebucketName = _timebucketName.getText();
		// "default" in any letter case is refused before the length check.
		if (timebucketName.equalsIgnoreCase("default")) {
			JOptionPane.showMessageDialog(this, MESSAGE_DEFAULT_NAME);
			return false;
		} else {
			_checkedTimebucketName = (String) SingletonValidator
					.checkAllDialog(this, DialogConstants.LABEL_NAME,
							timebucketName, LengthValidator.CLASS,
							TIMEBUCKET_LENGTH);
			if (_checkedTimebucketName == null) {
				return false;
			}
		}
		// Lower-casing makes the stored name and the map lookup in isLapped case-normalized;
		// "Peak" is stored as "peak".
		_checkedTimebucketName = _checkedTimebucketName.toLowerCase();

		// A bucket needs at least one item.
		if (isNullTable()) {
			JOptionPane.showMessageDialog(this,
					DialogConstants.MESSAGE_NULL_RECORD);
			return false;
		} else if (isLapped()) {
			JOptionPane.showMessageDialog(this,
					DialogConstants.MESSAGE_TIMEBUCKET_LAP);
			return false;
		}
		return true;
	}

	private boolean isNullTable() {
		if (_timebucketTable.getRowCount() == 0) {
			return true;
		}
		return false;
	}

	/**
	 * Detects a name clash, not a time overlap. Keeping the edited row's own name (ignoring case)
	 * is never a clash; otherwise any list row with the same name ignoring case is one, and
	 * without a list model an exact lookup of the lower-cased name in the map decides.
	 */
	private boolean isLapped() {
		String timebucketName;
		if (_nonComparedIndex != -1) {
			timebucketName = ((TimebucketListTableCell) _timebucketListModel
					.getValueAt(_nonComparedIndex, 0)).getTimebucket()
					.getTimebucketName();
			if (_checkedTimebucketName.equalsIgnoreCase(timebucketName)) {
				return false;
			}
		}
		if (_timebucketListModel != null) {
			int rowCount = _timebucketListModel.getRowCount();
			for (int i = 0; i < rowCount; i++) {
				timebucketName = ((TimebucketListTableCell) _timebucketListModel
						.getValueAt(i, 0)).getTimebucket().getTimebucketName();
				if (_checkedTimebucketName.equalsIgnoreCase(timebucketName)) {
					return true;
				}
			}
		} else if ((_timebucketNameToObject.get(_checkedTimebucketName)) != null) {
			return true;
		}
		return false;
	}

	private void setTimebucket() {
			_timebucket.setTimebucketName(_checkedTimebucketName);
	}

	public Timebucket getNewTimebucket() {
		return _timebucket;
	}

	/**
	 * Three outcomes: replace the edited list row, append a new row, or hand the bucket to the
	 * broker when there is no list model.
	 */
	private void operateTimebucket() {
		if (_timebucketListModel != null) {
			if (_nonComparedIndex != -1) {
				String existed = (String) _timebucketListModel.getValueAt(
						_nonComparedIndex, 1);
				TimebucketListTableCell tlc = (TimebucketListTableCell) _timebucketListModel
						.getValueAt(_nonComparedIndex, 0);
				// Compares the lower-cased new name with the name as opened, so a bucket opened as
				// "Peak" and kept as is also counts as changed.
				if (!_checkedTimebucketName.equals(_lastTimebucketName)) {
					_isChanged = true;
				}
				// The replacement cell keeps the original isExisted value and the column-1 flag.
				Object[] columnData = new Object[] {
						new TimebucketListTableCell(_timebucket, tlc
								.isExisted(), _isChanged), existed };
				int columnCount = _timebucketListModel.getColumnCount();
				for (int i = 0; i < columnCount; i++) {
					_timebucketListModel.setValueAt(columnData[i],
							_nonComparedIndex, i);
				}
			} else {
				// A new row starts as not existed and not changed, with flag NO.
				Object[] columnData = new Object[] {
						new TimebucketListTableCell(_timebucket, false, false),
						ICommonBundle.NO };
				_timebucketListModel.addRow(columnData);
			}
		} else {
			SingletonScheduleBroker.addTimebucket(_timebucket);
		}
	}
}

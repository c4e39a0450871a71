/*
 * Dialog that builds clear-trap conditions from two optional rows: one compares two varbind
 * indexes, and the other compares one varbind index with a typed value. Each checkbox enables its
 * own row's inputs through actionPerformed. The OK command turns each checked row into a Condition
 * whose expression is "$vb." plus the chosen index, checking the shared ConditionsModel for an
 * equal one. Callers show the dialog, then read isOk and getConditions after it is disposed;
 * getConditions stays null until OK succeeds.
 */
package com.bratavik.mainframe.trapreceiver;

import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.bratavik.common.trapreceiver.Condition;
import com.bratavik.common.util.ICommonBundle;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

import org.openide.util.NbBundle;

public class ConditionDialog extends JDialog implements ActionListener {

	private boolean _isOk = false;

	private JButton _ok = new JButton(ICommonBundle.OK);

	private JButton _cancel = new JButton(ICommonBundle.CANCEL);

	private JTextField _valueText = new JTextField();

	/**
	 * Choices for all three combo boxes are 1 to 32 plus a single space, so choosing the space
	 * builds the expression "$vb. ".
	 */
	private final Object[] _VARBINDS = { "1", "2", "3", "4", "5", "6", "7",
			"8", "9", "10", "11", "12", "13", "14", "15", "16", "17", "18",
			"19", "20", "21", "22", "23", "24", "25", "26", "27", "28", "29",
			"30", "31", "32", " " };

	private JComboBox _v1ComboBox = new JComboBox(_VARBINDS);

	private JComboBox _v2ComboBox = new JComboBox(_VARBINDS);

	private JComboBox _v3ComboBox = new JComboBox(_VARBINDS);

	private JCheckBox _indexesRadioButton = new JCheckBox();

	private JCheckBox _indexValueRadioButton = new JCheckBox();

	private Condition[] _conditions;

	private ConditionsModel _model;

	public ConditionDialog(JDialog owner, boolean modal, ConditionsModel model) {
		super(owner, modal);
		setTitle(NbBundle.getMessage(ConditionDialog.class,
				"TITLE_clear_trap_dialog_condition"));
		_model = model;
		buildLayout();
		pack();
	}

	public Condition[] getConditions() {
		return _conditions;
	}

	private void buildLayout() {
		// Odd columns are spacers; row 4 holds the index-to-index row, row 6 the index-to-value
		// row and row 8 the buttons.
		FormLayout l = new FormLayout(
				"FILL:10PX:NONE,FILL:DEFAULT:NONE,FILL:10PX:NONE,FILL:DEFAULT:NONE,FILL:10PX:NONE,FILL:50PX:NONE,FILL:10PX:NONE,FILL:80PX:NONE,FILL:10PX:NONE,FILL:90PX:NONE,FILL:15PX:NONE,FILL:50PX:NONE,FILL:15PX:NONE,FILL:DEFAULT:NONE,FILL:10PX:NONE",
				"CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:10PX:NONE,CENTER:DEFAULT:NONE,CENTER:10PX:NONE,CENTER:DEFAULT:NONE,CENTER:25PX:NONE,CENTER:DEFAULT:NONE,CENTER:10PX:NONE");
		PanelBuilder b = new PanelBuilder(l);
		b.setDefaultDialogBorder();
		CellConstraints cc = new CellConstraints();
		b
				.addLabel(
						NbBundle
								.getMessage(ConditionDialog.class,
										"MESSAGE_clear_trap_dialog_index"),
						cc.xy(4, 4));
		b
				.addLabel(
						NbBundle
								.getMessage(ConditionDialog.class,
										"MESSAGE_clear_trap_dialog_match"),
						cc.xyw(8, 4, 3));
		b
				.addLabel(
						NbBundle
								.getMessage(ConditionDialog.class,
										"MESSAGE_clear_trap_dialog_cleared"),
						cc.xy(14, 4));
		b.addLabel(NbBundle.getMessage(ConditionDialog.class,
				"MESSAGE_clear_trap_dialog_or"), cc.xy(4, 6));

		b
				.addLabel(
						NbBundle
								.getMessage(ConditionDialog.class,
										"MESSAGE_clear_trap_dialog_equals"),
						cc.xy(8, 6));

		b.add(_indexesRadioButton, cc.xy(2, 4));
		b.add(_indexValueRadioButton, cc.xy(2, 6));
		b.add(_v1ComboBox, cc.xy(6, 4));
		b.add(_v2ComboBox, cc.xy(12, 4));

		b.add(_v3ComboBox, cc.xy(6, 6));
		b.add(_valueText, cc.xy(10, 6));

		b.add(_ok, cc.xyw(7, 8, 2));
		b.add(_cancel, cc.xy(10, 8));

		// Inputs start disabled because both checkboxes start unchecked; the "indexs" and
		// "indexvalue" commands enable them again.
		_v1ComboBox.setEnabled(false);
		_v2ComboBox.setEnabled(false);
		_v3ComboBox.setEnabled(false);
		_valueText.setEnabled(false);
		bindButton(_indexesRadioButton, "indexs");
		bindButton(_indexValueRadioButton, "indexvalue");

		bindButton(_ok, "okCondition");
		bindButton(_cancel, "cancelCondition");

		getContentPane().add(b.getPanel());
	}

	// Returns null when an equal condition is already in the model.
	private Condition createCondition(String index, String keepCondition) {
		// For example, index "3" gives the expression "$vb.3".
		String condition = "$vb." + index;
		Condition newCondition = new Condition();
		newCondition.setCondition(condition);
		newCondition.setBeCondition(keepCondition);
		// The duplicate test uses ArrayList.contains, so it depends on how Condition defines
		// equals.
		if (_model.isExist(newCondition)) {
			return null;
		}
		return newCondition;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		String command = e.getActionCommand();
		if (command.equals("okCondition")) {
			String index1 = null;
			String index2 = null;
			String index3 = null;
			String keepCondition = null;

			// The array is sized to the number of checked rows, so OK with nothing checked yields
			// an empty array rather than null.
			int count = 0;
			if (_indexesRadioButton.isSelected()) {
				count++;
			}
			if (_indexValueRadioButton.isSelected()) {
				count++;
			}
			Condition[] conditions = new Condition[count];
			int trueOfNum = 0;

			if (_indexesRadioButton.isSelected()) {

				index1 = _v1ComboBox.getSelectedItem().toString();
				index2 = _v2ComboBox.getSelectedItem().toString();
				keepCondition = index2;
				if (_indexesRadioButton.isSelected()) {

					// For the index row the kept side is also a varbind expression; choosing 2 and
					// 5 gives condition "$vb.2" kept as "$vb.5".
					keepCondition = "$vb." + index2;
				}
				// The entry is null when an equal condition already exists;
				// ConditionsModel.addRows skips null entries.
				conditions[trueOfNum++] = createCondition(index1, keepCondition);
			}

			if (_indexValueRadioButton.isSelected()) {
				index3 = _v3ComboBox.getSelectedItem().toString();
				keepCondition = _valueText.getText();
				// A blank value shows an error and returns before _conditions or _isOk change, so
				// the dialog stays open and any condition built for the index row is dropped.
				if (Util.isEmptyNoSpace(keepCondition)) {
					JOptionPane.showMessageDialog(this, NbBundle.getMessage(
							ConditionDialog.class,
							"MESSAGE_clear_trap_dialog_not_null"), NbBundle
							.getMessage(ConditionDialog.class,
									"TITLE_error_information"),
							JOptionPane.ERROR_MESSAGE);
					return;
				}
				conditions[trueOfNum++] = createCondition(index3, keepCondition);
			}

			_conditions = conditions;
			_isOk = true;
			dispose();
		}
		if (command.equals("cancelCondition")) {
			dispose();
		}
		// Checkbox commands only toggle enabled state; OK reads the checkbox selections again when
		// it runs.
		if (command.equals("indexs")) {
			_v1ComboBox.setEnabled(_indexesRadioButton.isSelected());
			_v2ComboBox.setEnabled(_indexesRadioButton.isSelected());
		}
		if (command.equals("indexvalue")) {
			_v3ComboBox.setEnabled(_indexValueRadioButton.isSelected());
			_valueText.setEnabled(_indexValueRadioButton.isSelected());
		}
	}

	private void bindButton(AbstractButton button, String command) {
		button.setActionCommand(command);
		button.addActionListener(this);
	}

	public boolean isOk() {
		return _isOk;
	}
}

/*
 * Collects an escalation rule into an EscalationEmailParameter: a severity, a number of minutes,
 * an email subject and a list of email and time-bucket pairs. The text fields share one caret
 * listener that re-runs isInputValid to enable OK. Recipients arrive only through Edit, which
 * opens TrapActionEmailDialog and keeps its list in the read-only TimeEmailField. OK converts
 * minutes to milliseconds, rejects a time already in EscalationPanel._timeList, builds the
 * parameter, sets isOK and disposes. The second constructor preloads every field from an existing
 * parameter.
 */
package com.bratavik.mainframe.trapreceiver;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.bratavik.common.performance.Timebucket;
import com.bratavik.common.trapreceiver.EscalationEmailParameter;
import com.bratavik.common.trapreceiver.ITrapConstants;
import com.bratavik.common.util.ICommonBundle;
import com.bratavik.common.util.NameValuePair;
import com.bratavik.common.util.StringUtil;
import com.bratavik.mainframe.util.FormUtils;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.Serializable;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;

import org.openide.util.NbBundle;

public class EscalationEmailDialog extends JDialog implements Serializable, CaretListener,
		ActionListener {

	private static final String TITLE = EscalationEmailDialog.getLocalizedText("Escalation_email_title");
	private JButton _editBtn = new JButton(ICommonBundle.EDIT);

	private JButton _okBtn = new JButton(ICommonBundle.OK);
	private JButton _cancelBtn = new JButton(ICommonBundle.CANCEL);

	private JTextField _minuteField = new JTextField();
	private JTextField _subjectField = new JTextField();
	private TimeEmailField _emailField = new TimeEmailField();
	private JComboBox _severityComboBox = new JComboBox(ITrapConstants.SEVERITY_STRINGS);

	/**
	 * Built only by confirmParameter; stays null if the dialog is cancelled before any OK.
	 */
	private EscalationEmailParameter _parameter;
	private boolean _isOK = false;

	public EscalationEmailDialog(Frame frame, boolean modal) {
		super(frame, TITLE, modal);
		buildLayout();
	}

	public EscalationEmailDialog(Frame frame, boolean modal,
			EscalationEmailParameter param) {
		this(frame, modal);
		// Uses the severity id as the combo index, overriding the default index 4 chosen in
		// getBodyPanel.
		_severityComboBox.setSelectedIndex(param.getSeverityIdByName(param.getSeverity()));
		// Milliseconds to whole minutes by integer division, for example 90000 / 60000 gives 1, so
		// seconds are dropped.
		_minuteField.setText(String.valueOf(param.getActiveTime() / (60 * 1000)));
		_subjectField.setText(param.getEmailSubject());
		_emailField.setEmailTimePairList(param.getEmailTimePairList());

		// Re-evaluates OK against the loaded values, since createButtonPanel left it disabled.
		refreshOkButton();
	}

	private void buildLayout() {
		Container c = getContentPane();
		c.add(getBodyPanel(), BorderLayout.CENTER);
		c.add(createButtonPanel(), BorderLayout.SOUTH);

		// Enter activates OK, but a disabled default button does not fire, so invalid input cannot
		// be confirmed by Enter.
		getRootPane().setDefaultButton(_okBtn);
	}

	public JPanel getBodyPanel() {
		JPanel jPanel1 = new JPanel();
		FormLayout followLabelLayout = new FormLayout(
				"FILL:DEFAULT:NONE,FILL:136PX:NONE,FILL:67PX:NONE,FILL:156PX:NONE,FILL:25PX:NONE,FILL:77PX:NONE,FILL:62PX:NONE,FILL:96PX:NONE,FILL:DEFAULT:NONE,FILL:DEFAULT:NONE,FILL:DEFAULT:NONE,FILL:DEFAULT:NONE",
				"CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,"
						+ "CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,"
						+ "CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE");

		CellConstraints cc = new CellConstraints();
		jPanel1.setLayout(followLabelLayout);

		JLabel jLabel1 = new JLabel();
		jLabel1.setText(EscalationEmailDialog.getLocalizedText("LBL_when_severity"));
		jPanel1.add(jLabel1, cc.xywh(2, 2, 3, 1));

		// Default severity for a new rule; the parameter constructor overrides it afterwards.
		_severityComboBox.setSelectedIndex(4);
		jPanel1.add(_severityComboBox, cc.xywh(5, 2, 2, 1));

		JLabel jLabel2 = new JLabel();
		jLabel2.setText(EscalationEmailDialog
				.getLocalizedText("LBL_is_not_cleared_within"));
		jPanel1.add(jLabel2, cc.xywh(2, 4, 3, 1));

		JLabel minutesLabel = new JLabel();
		minutesLabel.setText(ICommonBundle.MINUTES);
		jPanel1.add(minutesLabel, cc.xy(7, 4));

		JLabel jLabel3 = new JLabel();
		jLabel3.setText(EscalationEmailDialog.getLocalizedText("LBL_sending_email"));
		jPanel1.add(jLabel3, cc.xyw(2, 6, 2));

		JLabel jLabel4 = new JLabel();
		jLabel4.setText(EscalationEmailDialog.getLocalizedText("LBL_email_subject"));
		jPanel1.add(jLabel4, cc.xy(2, 8));

		jPanel1.add(_subjectField, cc.xywh(3, 8, 4, 1));
		_subjectField.addCaretListener(this);

		JLabel jLabel5 = new JLabel();
		jLabel5.setText(EscalationEmailDialog.getLocalizedText("EscalationPanel_label_toEmails"));
		jPanel1.add(jLabel5, cc.xy(2, 10));

		_editBtn.addActionListener(this);

		_emailField.addCaretListener(this);
		// Not editable, so the text changes only through setEmailTimePairList after Edit.
		_emailField.setEditable(false);
		jPanel1.add(_emailField, cc.xywh(3, 10, 4, 1));
		jPanel1.add(_editBtn, cc.xy(7, 10));
		jPanel1.add(_minuteField, cc.xywh(5, 4, 2, 1));
		_minuteField.addCaretListener(this);

		// Fills every one of the 12 columns and 13 rows of the grid with filler components from
		// FormUtils.
		FormUtils.addFillComponents(jPanel1, new int[] { 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12 },
				new int[] { 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13 });

		return jPanel1;
	}

	private JPanel createButtonPanel() {
		JPanel panel = new JPanel();

		_okBtn.addActionListener(this);
		_okBtn.setPreferredSize(new Dimension(70, 25));
		_okBtn.setEnabled(false);

		_cancelBtn.addActionListener(this);
		_cancelBtn.setPreferredSize(new Dimension(70, 25));

		panel.add(_okBtn);
		panel.add(_cancelBtn);

		return panel;
	}

	private static String getLocalizedText(String key) {
		return NbBundle.getMessage(EscalationEmailDialog.class, key);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		Object source = e.getSource();

		if (source == _editBtn) {
			chooseEmailTimes();
		} else if (source == _okBtn) {
			confirmParameter();
		} else if (source == _cancelBtn) {
			_isOK = false;
			this.dispose();
		}
	}

	private void chooseEmailTimes() {
		List emailTimePairList = _emailField.getEmailTimePairList();

		TrapActionEmailDialog mailDlg = new TrapActionEmailDialog(this, getLocalizedText("TrapActionEmailDialog_title"), true,
				emailTimePairList);
		mailDlg.setSize(400, 300);
		mailDlg.showCenterOnOwner();

		// A cancelled email dialog leaves the previous list and text in place.
		if (mailDlg.isOK()) {
			List mailAndTimeList = mailDlg.getMailAndTimeList();
			_emailField.setEmailTimePairList(mailAndTimeList);
		}
	}

	public EscalationEmailParameter getParameter() {
		return _parameter;
	}

	private void confirmParameter() {
		String severity = String.valueOf(_severityComboBox.getSelectedItem());
		// Minutes to milliseconds, for example 5 gives 300000; OK is enabled only for positive
		// digit-only minutes, so parsing follows a passed check.
		int activeTime = Integer.parseInt(_minuteField.getText().trim()) * 60 * 1000;

		// An active time that EscalationPanel already lists is refused, and focus returns to the
		// minute field for another value.
		if (EscalationPanel._timeList.contains(activeTime)) {
			JOptionPane.showMessageDialog(this, EscalationEmailDialog
					.getLocalizedText("MSG_time_plots"));
			_minuteField.requestFocus();
			return;
		}

		String subject = "";
		// A blank or whitespace-only subject becomes an empty string; any other subject is kept
		// untrimmed.
		if (_subjectField.getText() != null && _subjectField.getText().trim().length() != 0) {
			subject = _subjectField.getText();
		}

		// The email argument is the displayed summary text, and the structured pair list is
		// attached separately below.
		_parameter = new EscalationEmailParameter(severity, activeTime, subject, _emailField
				.getText());
		_parameter.setEmailTimePairList(_emailField.getEmailTimePairList());
		_isOK = true;
		this.dispose();
	}

	private boolean isInputValid() {
		boolean validMinute = false;
		// Valid only when the trimmed minutes pass StringUtil.isDigit and parse to more than zero;
		// "0" and "" both fail.
		if (!(StringUtil.isDigit(_minuteField.getText().trim()) && Integer.parseInt(_minuteField
				.getText().trim()) > 0)) {
			validMinute = false;
		} else {
			validMinute = true;
		}

		Object emails = _emailField.getText();
		boolean validEmail = false;
		// Any non-empty summary counts, so a single selected address is enough.
		if (!(emails != null && emails.toString().length() > 0)) {
			validEmail = false;
		} else {
			validEmail = true;
		}

		if (validMinute && validEmail) {
			return true;
		} else {
			return false;
		}

	}

	public boolean isOK() {
		return _isOK;
	}

	private void refreshOkButton() {
		_okBtn.setEnabled(this.isInputValid());
	}

	@Override
	public void caretUpdate(CaretEvent e) {
		refreshOkButton();
	}

	/**
	 * Read-only text field that keeps the chosen email and time-bucket pairs and shows them as one
	 * readable line.
	 */
	static class TimeEmailField extends JTextField {
		private List _emailTimePairList;

		public List getEmailTimePairList() {
			return _emailTimePairList;
		}

		/**
		 * Keeps the given list itself and renders each pair as name (bucket name), joined by ", ",
		 * for example "first (B1), second (B2)".
		 */
		public void setEmailTimePairList(List emailTimePairList) {
			_emailTimePairList = emailTimePairList;

			StringBuffer sb = new StringBuffer();
			if (_emailTimePairList != null) {
				int size = _emailTimePairList.size();
				for (int i = 0; i < size; i++) {
					NameValuePair emailTimePair = (NameValuePair) _emailTimePairList.get(i);
					sb.append(emailTimePair.getName()).append(" (");
					// Each pair's value must be a Timebucket, or this cast throws.
					sb.append(((Timebucket) emailTimePair.getValue()).getTimebucketName());
					sb.append(")");
					if(i != size - 1){
						sb.append(", ");
					}
				}
				setText(sb.toString());
			} else {
				// A null list clears the text, which makes isInputValid fail the email check.
				setText(null);
			}
		}
	}
}

/*
 * Modal editor for one deduplication rule: a name, a trap OID, whether the source IP takes part,
 * and a list of variable-binding indexes. The constructor builds a FormLayout grid. When an
 * existing event is passed, the constructor fills the fields from it and locks the OID. Buttons
 * reach actionPerformed through their action commands. On OK, saveEvent checks the OID (new rules
 * only) and rejects duplicates found in the shared DeduplicationModel. It then writes a condition
 * string such as "$ip ,$vb.3 ," that parseConditions can read back, sets _flag and disposes the
 * dialog, so the caller reads getFlag and getEvent afterwards.
 */
package com.bratavik.mainframe.trapreceiver;

import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.bratavik.common.trapreceiver.DedupEventObject;
import com.bratavik.common.util.ICommonBundle;
import com.bratavik.common.util.StringUtil;
import com.bratavik.mainframe.msp.ClientProxy;
import com.bratavik.mainframe.util.MibBrowserDialog;
import com.bratavik.mainframe.util.SwingUtil;
import com.bratavik.server.msp.Command;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.Serializable;
import java.util.StringTokenizer;

import javax.swing.AbstractButton;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;

import org.openide.util.NbBundle;

public class DeduplicationDialog extends JDialog implements Serializable, ActionListener, CaretListener {
	/**
	 * Index choices offered by ListOperatorDialog, each with a trailing space; saveEvent trims the
	 * space before building "$vb.N".
	 */
	private final Object[] _VARBINDS = {"1 ", "2 ", "3 ", "4 ", "5 ", "6 ", "7 ", "8 ", "9 ", "10 ", "11 ", "12 ", "13 ", "14 ", "15 ", "16 ", "17 ", "18 ",
			"19 ", "20 ", "21 ", "22 ", "23 ", "24 ", "25 ", "26 ", "27 ", "28 ", "29 ", "30 ", "31 ", "32 "};
	/**
	 * Index 0 means "include source IP". saveEvent and parseConditions both rely on this order, so
	 * reordering would invert the meaning.
	 */
	private final Object[] _IP = {ICommonBundle.YES, ICommonBundle.NO};
	private JButton _ok = new JButton(ICommonBundle.OK);
	private JButton _cancel = new JButton(ICommonBundle.CANCEL);
	private JButton _browse = new JButton(ICommonBundle.BROWSE);
	private JTextField _name = new JTextField();
	private JTextField _oid = new JTextField();
	private JComboBox _ip = new JComboBox(_IP);
	private JButton _view = new JButton(NbBundle.getMessage(DeduplicationDialog.class, "BUTTON_<<_view"));
	/**
	 * Holds the chosen varbind indexes. It is never added to the panel; ListOperatorDialog edits
	 * it and _varbindField shows its contents.
	 */
	private JComboBox _varbind = new JComboBox();
	/**
	 * Becomes true only after saveEvent has built and stored an event, so Cancel or a rejected
	 * save leaves it false.
	 */
	private boolean _flag = false;
	/**
	 * Null means a new rule is being created. saveEvent replaces it with a fresh object, so the
	 * caller must read it through getEvent after the dialog closes.
	 */
	private DedupEventObject _event;
	private DeduplicationModel _model;
	private JTextField _varbindField = new JTextField();
	private static final String NONE = NbBundle.getMessage(DeduplicationDialog.class, "MESSAGE_event_dialog_none");

	/**
	 * The layout is built before pack so that pack can size the dialog to the filled grid.
	 */
	public DeduplicationDialog(Frame parent, boolean modal, DedupEventObject event, String title, DeduplicationModel model) {
		super(parent, modal);
		setTitle(title);
		_event = event;
		_model = model;
		buildLayout();
		pack();
	}

	/**
	 * Pads the grid with 10x10 rigid areas in row 1 for each listed column and in column 1 for
	 * each listed row. When getCommands() returns null, cell (1,1) is filled only once.
	 */
	void addSpacers(Container container, int[] cols, int[] rows) {
		Command[] commands = AlarmActionsDialog.getCommands();
		int width = 10;
		int height = 10;
		Dimension dimension = new Dimension(width, height);
		boolean top = false;
		CellConstraints c = new CellConstraints();
		if (cols.length > 0 && rows.length > 0 && cols[0] == 1 && rows[0] == 1) {
			container.add(Box.createRigidArea(dimension), c.xy(1, 1));
			top = true;
		}
		// The top-left spacer is already placed, so skip column 1 and row 1 in that case
		for (int i = 0; i < cols.length; i++) {
			if (commands != null) {
				break;
			}
			if (cols[i] != 1 || !top) {
				container.add(Box.createRigidArea(dimension), c.xy(cols[i], 1));
			}
		}
		for (int i = 0; i < rows.length; i++) {
			if (rows[i] != 1 || !top || commands != null) {
				container.add(Box.createRigidArea(dimension), c.xy(1, rows[i]));
			}
			if (commands != null) {
				return;
			}
		}
	}

	private void buildLayout() {
		JPanel panel;
		CellConstraints c;
		PanelBuilder builder;
		FormLayout layout;
		// Twelve columns and fourteen rows. Widgets use rows 3 to 13 and columns 2 and 5 to 10;
		// row 1 and column 1 are left for addSpacers.
		layout = new FormLayout("FILL:DEFAULT:NONE,FILL:167PX:NONE,FILL:DEFAULT:NONE,FILL:DEFAULT:NONE,FILL:186PX:NONE,"
				+ "FILL:DEFAULT:NONE,FILL:DEFAULT:NONE,FILL:DEFAULT:NONE,"
				+ "FILL:DEFAULT:NONE,FILL:DEFAULT:NONE,FILL:DEFAULT:NONE,"
				+ "FILL:DEFAULT:NONE", "CENTER:DEFAULT:NONE," + "CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,"
				+ "CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,"
				+ "CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,"
				+ "CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE," + "CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE");
		builder = new PanelBuilder(layout);
		builder.setDefaultDialogBorder();
		c = new CellConstraints();
		builder.addLabel(ICommonBundle.NAME_COLON, c.xy(2, 3));
		builder.add(_name, c.xywh(5, 3, 6, 1));
		builder.addLabel(NbBundle.getMessage(DeduplicationDialog.class, "LABEL_deduplicationDialog_oid"), c.xy(2, 5));
		builder.add(_oid, c.xywh(5, 5, 4, 1));
		builder.add(_browse, c.xy(10, 5));
		builder.addLabel(NbBundle.getMessage(DeduplicationDialog.class, "LABEL_deduplicationDialog_varbind"), c.xy(2, 7));
		builder.add(_varbindField, c.xywh(5, 7, 4, 1));
		builder.add(_view, c.xy(10, 7));
		builder.addLabel(NbBundle.getMessage(DeduplicationDialog.class, "LABEL_deduplicationDialog_ip"), c.xy(2, 9));
		builder.add(_ip, c.xywh(5, 9, 6, 1));
		builder.add(_ok, c.xy(6, 13));
		builder.add(_cancel, c.xy(8, 13));
		// OK stays disabled until caretUpdate sees text in the OID field.
		_ok.setEnabled(false);
		_oid.addCaretListener(this);
		// Replacing the document caps the OID at 200 characters. The caret listener belongs to the
		// field rather than the document, so it still fires after this.
		_oid.setDocument(SwingUtil.getTextLimit(200));
		bindAction(_view, "view");
		bindAction(_browse, "browse");
		bindAction(_ok, "ok");
		bindAction(_cancel, "cancel");
		// When editing, the OID is fixed and browsing is off, so saveEvent skips both the OID
		// format check and the duplicate check.
		if (_event != null) {
			_browse.setEnabled(false);
			_name.setText(_event.getName());
			_oid.setText(_event.getOid());
			_oid.setEditable(false);
			parseConditions(_event.getConditions());
		}
		panel = builder.getPanel();
		addSpacers(panel, new int[]{1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12}, new int[]{1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14});
		getContentPane().add(panel);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		Command[] commands = AlarmActionsDialog.getCommands();
		String cmd;
		cmd = e.getActionCommand();
		if (cmd.equals("ok")) {
			saveEvent();
			if (commands == null) {
				return;
			}
		}
		if (cmd.equals("cancel")) {
			dispose();
			if (commands == null) {
				return;
			}
		}
		if (cmd.equals("view")) {
			// Opens a modal editor on _varbind itself, so items added or removed there become the
			// rule's varbinds.
			ListOperatorDialog varbindDialog = new ListOperatorDialog(this, true,
					NbBundle.getMessage(DeduplicationDialog.class, "TITLE_variable_binding"),
					NbBundle.getMessage(DeduplicationDialog.class, "TITLE_variable_binding_index"), _varbind, false, _VARBINDS);
			SwingUtil.centerOnFrame(SwingUtil.getParentFrame(this), varbindDialog);
			varbindDialog.setVisible(true);
			// The text field is refreshed only when the sub-dialog reports acceptance.
			if (varbindDialog.getFlag()) {
				updateVarbindField();
			}
			if (commands == null) {
				return;
			}
		}
		if (cmd.equals("browse")) {
			browseOid();
		}
	}

	private void saveEvent() {
		Command[] commands = AlarmActionsDialog.getCommands();
		// If the current probe is inactive, saving returns silently and the dialog stays open.
		long probeId = ClientProxy.getInstance().getProbe().getId();
		if (!ClientProxy.getInstance().isActive(probeId)) {
			return;
		}
		String oid = _oid.getText().trim();
		boolean valid = true;
		if (_event == null) {
			valid = StringUtil.isOid(oid);
			if (!valid) {
				JOptionPane.showMessageDialog(this, NbBundle.getMessage(DeduplicationDialog.class, "MESSAGE_invalid_oid"),
						NbBundle.getMessage(DeduplicationDialog.class, "TITLE_error_information"), JOptionPane.ERROR_MESSAGE);
				return;
			}
		}
		// The duplicate check covers new rules only and uses the trimmed OID, matching exactly
		// what gets stored.
		if (_event == null && _model.isExist(oid)) {
			JOptionPane.showMessageDialog(this, NbBundle.getMessage(DeduplicationDialog.class, "MESSAGE_oid_existed"),
					NbBundle.getMessage(DeduplicationDialog.class, "TITLE_error_information"), JOptionPane.ERROR_MESSAGE);
			return;
		}
		_event = new DedupEventObject(_name.getText());
		StringBuffer conditions = new StringBuffer();
		// Example: IP "Yes" with varbinds "3 " and "7 " gives "$ip ,$vb.3 ,$vb.7 ,", with a
		// trailing comma that DeduplicationModel strips for display.
		if (_ip.getSelectedIndex() == 0) {
			conditions.append("$ip ,");
		}
		for (int i = 0; i < _varbind.getItemCount(); i++) {
			conditions.append("$vb.").append(_varbind.getItemAt(i).toString().trim()).append(" ,");
			if (commands != null) {
				return;
			}
			if (commands != null) {
				break;
			}
		}
		_event.setOid(oid);
		_event.setConditions(conditions.toString());
		_flag = true;
		this.dispose();
	}

	private void bindAction(AbstractButton component, String command) {
		component.setActionCommand(command);
		component.addActionListener(this);
	}

	/**
	 * Fills the IP selection and the variable binding list from a condition string
	 * such as "$ip ,$vb.1 ,".
	 */
	private void parseConditions(String temp) {
		StringBuffer conditions = new StringBuffer("");
		Command[] commands = AlarmActionsDialog.getCommands();
		StringTokenizer stringTokenizer = new StringTokenizer(temp, ",");
		String token;
		boolean b;
		// Defaults to "No"; the selection switches to "Yes" only if a "$ip" token appears.
		_ip.setSelectedIndex(1);
		while (stringTokenizer.hasMoreTokens()) {
			token = stringTokenizer.nextToken().trim();
			b = token.equalsIgnoreCase("$ip");
			if (commands == null) {
				if (b) {
					_ip.setSelectedIndex(0);
					if (commands == null) {
						continue;
					}
				}
				if (token.toLowerCase().startsWith("$vb.")) {
					// Drops the 4-character "$vb." prefix, so "$vb.12" adds "12".
					token = token.substring(4);
					_varbind.addItem(token);
					conditions.append(token).append(", ");
				}
			}
			if (commands != null) {
				break;
			}
		}
		token = conditions.toString();
		// An empty string or "$ip" alone leaves no varbinds, and the field shows the NONE text.
		if (token.length() == 0) {
			_varbindField.setText(NONE);
		} else {
			// Removes the trailing comma. For example, "3, 7, " trims to "3, 7," (length 5), and
			// substring(0, 4) gives "3, 7".
			_varbindField.setText(token.substring(0, token.trim().length() - 1));
		}
	}

	public boolean getFlag() {
		return _flag;
	}

	public DedupEventObject getEvent() {
		return _event;
	}

	/**
	 * The OID is replaced only if the MIB browser was closed with OK.
	 */
	private void browseOid() {
		MibBrowserDialog browser;
		browser = new MibBrowserDialog();
		browser.open(SwingUtil.getParentFrame(this));
		if (browser.isOK()) {
			_oid.setText(browser.getOID());
		}
	}

	@Override
	public void caretUpdate(CaretEvent event) {
		// Any non-empty text enables OK, even whitespace alone; real validation waits for
		// saveEvent.
		_ok.setEnabled(_oid.getText().length() != 0);
	}

	/**
	 * Rebuilds the display from _varbind as a ", "-joined list, or shows NONE when the list is
	 * empty.
	 */
	private void updateVarbindField() {
		Command[] commands = AlarmActionsDialog.getCommands();
		if (_varbind.getItemCount() == 0) {
			_varbindField.setText(NONE);
			return;
		}
		StringBuffer temp = new StringBuffer("");
		temp.append(_varbind.getItemAt(0));
		for (int i = 1; i < _varbind.getItemCount(); i++) {
			temp.append(", ").append(_varbind.getItemAt(i));
			if (commands != null) {
				return;
			}
			if (commands != null) {
				break;
			}
		}
		_varbindField.setText(temp.toString());
		_varbindField.repaint();
	}
}

/*
 * Dialog for editing how many days of trap (snmp) and performance data the database keeps. The
 * constructor fetches the current settings over RMI, and only when a value arrives does it add the
 * fields and buttons and load them; otherwise it shows just the warning label. Each caret move in
 * either field revalidates both fields, disabling OK and showing a warning while either fails
 * StringUtil.isDigit. OK sends the trimmed values through ClientProxy, closing the dialog on
 * success and showing the server's error otherwise.
 */
package com.bratavik.mainframe.trapreceiver;

import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.bratavik.common.util.ICommonBundle;
import com.bratavik.common.util.RmiResponse;
import com.bratavik.common.util.StringUtil;
import com.bratavik.mainframe.msp.ClientProxy;
import com.bratavik.mainframe.util.SwingUtil;
import com.bratavik.server.msp.Command;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.Serializable;
import java.util.Properties;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;

import org.apache.log4j.Logger;
import org.openide.util.NbBundle;

public class DBClearDialog extends JDialog implements Serializable,
		ActionListener, CaretListener {
	
	private static final Logger _logger = Logger.getLogger(DBClearDialog.class
			.getName());
	private JButton _ok = new JButton(ICommonBundle.OK);
	
	private JButton _cancel = new JButton(ICommonBundle.CANCEL);
	
	private JTextField _snmp = new JTextField();
	
	private JTextField _performance = new JTextField();

	private boolean _error = false;

	private JLabel _wrong = new JLabel();
	
	public DBClearDialog(Frame parent, boolean modal){
		super(parent ,modal);
		FormLayout layout = new FormLayout("FILL:30PX:NONE,FILL:60PX:NONE,FILL:120PX:NONE,FILL:10PX:NONE,FILL:91PX:NONE,FILL:10PX:NONE,FILL:60PX:NONE",
		"CENTER:20PX:NONE,CENTER:DEFAULT:NONE,CENTER:20PX:NONE,CENTER:DEFAULT:NONE,CENTER:10PX:NONE,CENTER:20PX:NONE,CENTER:10PX:NONE,CENTER:DEFAULT:NONE,CENTER:20PX:NONE");
		setTitle(NbBundle.getMessage(DBClearDialog.class, "label_database_data"));
		PanelBuilder pannelBuilder = new PanelBuilder(layout);
		CellConstraints cc = new CellConstraints();
		pannelBuilder.add(_wrong, cc.xyw(2, 6,6));
		_wrong.setFont(new java.awt.Font("Serif",1,15));
		// The settings come back as Properties keyed "snmp" and "performance", which loadConfig
		// reads.
		RmiResponse response = RmiHelper.rmiHelperForTrapReceiverConfig("getDBClearConfig", null, null);
		if (response.getValue() != null) {
			loadConfig((Properties)response.getValue());
			pannelBuilder.addLabel(NbBundle
					.getMessage(DBClearDialog.class, "label_keep_trap_data"),
					cc.xyw(2, 2, 2));
			pannelBuilder.addLabel(NbBundle
					.getMessage(DBClearDialog.class, "label_keep_perf_data"),
					cc.xyw(2, 4, 2));
			pannelBuilder.add(_snmp, cc.xy(5, 2));
			pannelBuilder.add(_performance, cc.xy(5, 4));
			String days = NbBundle
			.getMessage(DBClearDialog.class, "label_keep_days");
			pannelBuilder.addLabel(days, cc.xy(7, 2));
			pannelBuilder.addLabel(days, cc.xy(7, 4));
			pannelBuilder.add(_ok, cc.xy(3, 8));
			pannelBuilder.add(_cancel, cc.xy(5, 8));
		}
		getContentPane().add(pannelBuilder.getPanel(), java.awt.BorderLayout.CENTER);
		pack();
	}
	
	private void loadConfig(Properties p){
		// If either key is missing, get returns null and toString throws a NullPointerException,
		// which stops construction.
		_performance.setText(p.get("performance").toString());
		_snmp.setText(p.get("snmp").toString());
		// Caret listeners are added after the initial setText calls, so loading the stored values
		// does not run validation.
		_snmp.addCaretListener(this);
		_performance.addCaretListener(this);
		
		// Buttons are bound only here, so they get listeners only when the settings load.
		bindButton(_ok, "ok");
		bindButton(_cancel, "cancel");
	}
	
	private void validateInput() {
		clearWrongMessage();		
		// _error must be set before the showWrongMessage calls, because they read it to choose the
		// icon and to decide whether to clear the text. For example, snmp "30" and performance
		// "abc" set _error to true; the second call then writes the warning, and OK is disabled.
		_error = !StringUtil.isDigit(_snmp.getText())
		 || !StringUtil.isDigit(_performance.getText());
		showWrongMessage(!StringUtil.isDigit(_snmp.getText()), NbBundle
                .getMessage(DBClearDialog.class, "message_positve_number"));
		showWrongMessage(!StringUtil.isDigit(_performance.getText()),NbBundle
                .getMessage(DBClearDialog.class, "message_positve_number"));
		_ok.setEnabled(!_error);
	}
	
	private void showWrongMessage(boolean validate, String warning) {
		// The icon follows the overall _error flag, not this field's own result, so both calls
		// show the same icon.
		_wrong.setIcon(_error?SwingUtil.getImage("error-16x16.gif"):null);
		if (validate) {
			_wrong.setText(warning);
		}
		if (!_error) {
			_wrong.setText("");
		}
	}

	private void clearWrongMessage() {
		_wrong.setIcon(null);
		_wrong.setText("");
		_error = false;
	}
	
	@Override
	public void caretUpdate(CaretEvent e) {
		validateInput();
	}
	
	private void bindButton(AbstractButton btn, String command) {
		btn.setActionCommand(command);
		btn.addActionListener(this);
	}
	
	@Override
	public void actionPerformed(ActionEvent e) {
		 Command[] arrayCommand = AlarmActionsDialog.getCommands();
		String command = e.getActionCommand();

		if (command.equals("ok")) {
			saveConfig();
            if (arrayCommand == null)
                return;
		}
		
		if (command.equals("cancel")) {
			this.dispose();
		}
	}
	
	private void saveConfig() {
		// If the remote call throws, the exception is only logged and rmiRes keeps this default,
		// so the code below still runs on it.
		RmiResponse rmiRes = RmiResponse.FALSE;
         Command[] arrayCommand = AlarmActionsDialog.getCommands();
		try {
			rmiRes = ClientProxy.getInstance().changeDBClearConfig(_snmp.getText().trim(), _performance.getText().trim());
		} catch (Exception ex) {
			_logger.error("change db clear config", ex);
		}
		// Success closes the dialog; on failure it stays open after the error message so the user
		// can correct and retry.
		if (rmiRes.getValue().equals(Boolean.TRUE)) {
			this.dispose();

            if (arrayCommand == null)
                return;
		}
		_logger.error(rmiRes.getErrorMessage());
		JOptionPane.showMessageDialog(this, NbBundle
				.getMessage(DBClearDialog.class, "MSG_schedule_update_failed")
				+ "\r\n" + rmiRes.getErrorMessage(), ICommonBundle.ERROR,
				JOptionPane.ERROR_MESSAGE);
	}
}

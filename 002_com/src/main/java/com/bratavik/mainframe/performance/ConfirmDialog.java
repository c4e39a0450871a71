package com.bratavik.mainframe.performance;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

import org.apache.log4j.Logger;
import org.openide.util.NbBundle;

/**
 * This abstract class includes composed components such as
 * a panel with buttons for processing user confirmation:
 * "Ok" and "Cancel" buttons in another version of looks.
 * 
 * And it auto-processes after click button.
 * This way it is possible to use a little component for the confirm.
 * 
 */
public abstract class ConfirmDialog extends JDialog {

	/** 
	 * Hosts ResourceBundle to work with locale-dependent resources.
	 */
	protected static final ResourceBundle _bundle = NbBundle
			.getBundle(ConfirmDialog.class);
	
	/**
	 * Logger of the dialog.
	 */
	protected Logger _logger = Logger.getLogger(this.getClass().getName());	
	
	/**
	 * Button for "Ok".
	 */
	protected JButton _ok;
	
	/**
	 * Button for "Cancel".
	 */	
	private JButton _cancel;
	
	/**
	 * Button for "Close".
	 */	
	private JButton _close;
	
	/**
	 * Button for "Default".
	 */	
	private JButton _default;
	
	/**
	 * Button for "Refresh".
	 */	
	private JButton _refresh;
	
	/**
	 * Handles clicks on all buttons of the dialog.
	 */
	private ConfirmClickAction _clickAction;

	/**
	 * This is true only after Ok was pressed; Cancel, Close or closing the window sets it to
	 * false.
	 */
	private boolean _isPut;
	
	/**
	 * Default constructor.
	 * It creates the empty confirm dialog.
	 */
	public ConfirmDialog() {
		// All five buttons exist from construction on, but each is wired to the click handler only
		// when one of the panel getters is called.
		_ok = new JButton(DialogConstants.BUTTON_OK);
		_cancel = new JButton(DialogConstants.BUTTON_CANCEL);
		_close = new JButton(DialogConstants.BUTTON_CLOSE);
		_default = new JButton(DialogConstants.BUTTON_DEFAULT);
		_refresh = new JButton(DialogConstants.BUTTON_REFRESH);
		_clickAction = new ConfirmClickAction();
		
		// This must run in every constructor so that closing the window through its frame behaves
		// like Cancel.
		initConfirmDialog();
	}
		
	/**
	 * Full constructor.
	 * It creates the ConfirmDialog with buttons and the specified 
	 * parameters: the associated frame, title and modal mode
	 * 
	 * @param frame the associated frame
	 * @param title title of the dialog
	 * @param modal the modal mode
	 */
	public ConfirmDialog(Frame frame, String title, boolean modal){
		super(frame, title, modal);
		
		_ok = new JButton(DialogConstants.BUTTON_OK);
		_cancel = new JButton(DialogConstants.BUTTON_CANCEL);
		_close = new JButton(DialogConstants.BUTTON_CLOSE);
		_default = new JButton(DialogConstants.BUTTON_DEFAULT);
		_refresh = new JButton(DialogConstants.BUTTON_REFRESH);
		_clickAction = new ConfirmClickAction();
		
		initConfirmDialog();
	}

	/**
	 * Full constructor.
	 * It creates the ConfirmDialog with buttons and the specified 
	 * parameters: the associated dialog, title and modal mode
	 * 
	 * @param dialog the associated dialog
	 * @param title title of the dialog
	 * @param modal the modal mode
	 */
	public ConfirmDialog(Dialog dialog, String title, boolean modal) {
		super(dialog, title, modal);
		
		_ok = new JButton(DialogConstants.BUTTON_OK);
		_cancel = new JButton(DialogConstants.BUTTON_CANCEL);
		_close = new JButton(DialogConstants.BUTTON_CLOSE);
		_default = new JButton(DialogConstants.BUTTON_DEFAULT);
		_refresh = new JButton(DialogConstants.BUTTON_REFRESH);
		_clickAction = new ConfirmClickAction();
		
		initConfirmDialog();
	}
	
	/**
	 * Closing the window calls doCancel, which disposes the dialog and records that it was not
	 * confirmed.
	 */
	private void initConfirmDialog() {
		this.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				doCancel();
			}
		});		
	}
	
	/**
	 * Full constructor.
	 * It creates the ConfirmDialog with buttons for the confirm.
	 * 
	 * @param dialog the associated dialog
	 * @param modal modal mode
	 */
	public ConfirmDialog(Dialog dialog, boolean modal) {
		// This passes an empty title to the full constructor.
		this(dialog, "", modal);		
	}
	
	protected JButton getOkButton() {
		return _ok;
	}
	
	protected JButton getCancelButton() {
		return _cancel;
	}
	
	protected JButton getCloseButton() {
		return _close;
	}
	
	protected JButton getDefaultButton() {
		return _default;
	}
	
	protected JButton getRefreshButton() {
		return _refresh;
	}
	
	/**
	 * Returns the panel with buttons: "Ok" and "Cancel".
	 * The buttons define their actions, but the result of "Ok"
	 * depends on the subclass implementation of the
	 * okDialog() method.
	 * @return the panel with "Ok" and "Cancel" buttons
	 */
	protected JPanel getConfirmPanel(){
		JPanel panel = new JPanel();		
		_ok.setPreferredSize(DialogConstants.CONFIRM_SIZE);
		panel.add(_ok);
		// Each call adds one more listener, so calling panel getters more than once makes a click
		// run its action several times.
		_ok.addActionListener(_clickAction);
		
		_cancel.setPreferredSize(DialogConstants.CONFIRM_SIZE);
		panel.add(_cancel);
		_cancel.addActionListener(_clickAction);
		// With Ok as the root pane default button, pressing Enter triggers Ok.
		getRootPane().setDefaultButton(_ok);
		return panel;
	}
	
	/**
	 * Returns the panel with buttons: "Ok" and "Cancel" and prepares
	 * the "Refresh" button, which is not added to the panel.
	 * The result of "Refresh" depends on the subclass implementation
	 * of the doRefresh() method.
	 * @return the panel with "Ok" and "Cancel" buttons
	 */
	protected JPanel getRefreshPanel() {
		JPanel confirmPanel = getConfirmPanel();
		_refresh.setPreferredSize(DialogConstants.CONFIRM_SIZE);
		// Refresh is wired but never added to this panel; a subclass must place getRefreshButton
		// itself.
		_refresh.addActionListener(_clickAction);
		return confirmPanel;		
	}
	
	protected JPanel getDefaultPanel() {
		JPanel confirmPanel = getConfirmPanel();
		_default.setPreferredSize(DialogConstants.CONFIRM_SIZE);
		// Default is placed after Ok and Cancel in the same panel.
		confirmPanel.add(_default);
		_default.addActionListener(_clickAction);
		return confirmPanel;
	}
	
	/**
	 * Returns the panel with button "Close".
	 * The button closes the dialog as "Cancel" does.
	 * @return the panel with "Close" button
	 */
	protected JPanel getClosePanel() {
		JPanel panel = new JPanel();		
		_close.setPreferredSize(DialogConstants.CONFIRM_SIZE);
		panel.add(_close);
		_close.addActionListener(_clickAction);
		// With Close as the default button, pressing Enter closes the dialog.
		getRootPane().setDefaultButton(_close);
		return panel;
	}
	private class ConfirmClickAction implements ActionListener {
		public void actionPerformed(ActionEvent event) {
			Object src = event.getSource();
			// Buttons are matched by identity against the fields; Close is handled exactly like
			// Cancel.
			if (src.equals(_ok)) {
				doOk();
			} else if (src.equals(_cancel)
					|| src.equals(_close)) {
				doCancel();
			} else if (src.equals(_default)) {
				doDefault();
			} else if (src.equals(_refresh)) {
				doRefresh();
			}
		}
	}

	private void doOk() {
		// The put flag is set only after okDialog returns, so an exception thrown there leaves the
		// dialog unconfirmed.
		okDialog();
		setPut(true);
	}
	
	private void doCancel() {
		// dispose does not block, so the put flag is cleared right after it.
		this.dispose();		
		setPut(false);
	}	
	
	/**
	 * Empty hook; subclasses override it to restore their defaults.
	 */
	protected void doDefault() {
		
	}

	/**
	 * Empty hook; subclasses override it to reload their data.
	 */
	protected void doRefresh() {
		
	}
	
	/**
	 * Subclasses that override this must dispose the dialog themselves if it should close on Ok.
	 */
	protected void okDialog(){
		this.dispose();
	}	
	
	private void setPut(boolean isPut) {
		_isPut = isPut;
	}
	
	public boolean isPut() {
		return _isPut;
	}
}

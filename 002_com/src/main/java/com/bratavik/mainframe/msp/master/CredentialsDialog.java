/*
 * Modal dialog over the main frame that lists credentials in a read-only table and lets the user
 * add, delete and edit them. Each button action opens CredentialDialog or a confirmation and calls
 * ProxyMBeanInvoker.INSTANCE. It changes the AuthenticationTableModel only when that call returns
 * true, so the table follows what the server side accepted. A static mode flag, set at class load,
 * is also held here and read by CredentialDialog through isModeFlagClear.
 */
package com.bratavik.mainframe.msp.master;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.bratavik.common.msp.Authentication;
import com.bratavik.common.util.ICommonBundle;
import com.bratavik.mainframe.Startup;
import com.bratavik.mainframe.actions.ManageCredentialsAction;
import com.bratavik.mainframe.msp.ProxyMBeanInvoker;
import com.bratavik.mainframe.util.FormUtils;
import com.bratavik.mainframe.util.SwingUtil;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ScrollPaneConstants;

import org.apache.log4j.Logger;
import org.openide.util.NbBundle;

public class CredentialsDialog extends JDialog {

	static final Logger _logger = Logger.getLogger(CredentialsDialog.class.getName());

	JTable _table;
	/**
	 * Shared by every instance of both dialogs; isModeFlagClear returns true only when it is
	 * false.
	 */
	private static boolean modeFlag;

	static {
		setModeFlag(true);
	}

	public CredentialsDialog(List arrList) {
		super(Startup.getFrame(), NbBundle.getMessage(ManageCredentialsAction.class,
				"actions_manage_credentials"), true);

		initLayout(arrList);
	}

	private void initLayout(List arrList) {
		// The table must exist before createCenterPanel places it in the scroll pane; otherwise
		// the viewport would get null.
		createTable(arrList);

		Container contentPane = getContentPane();
		contentPane.add(createCenterPanel(), BorderLayout.CENTER);
		contentPane.add(createButtonPanel(), BorderLayout.SOUTH);
	}

	private JPanel createCenterPanel() {

		JPanel panel = new JPanel();

		// Column 5 is fixed at 350 pixels. The table spans columns 3 to 5 and rows 4 to 10, with
		// the Add, Delete and Edit buttons in column 7.
		FormLayout layout = new FormLayout(
				"FILL:DEFAULT:NONE,FILL:DEFAULT:NONE,FILL:DEFAULT:NONE,FILL:DEFAULT:NONE,FILL:350PX:NONE,FILL:DEFAULT:NONE,FILL:DEFAULT:NONE,FILL:DEFAULT:NONE,FILL:DEFAULT:NONE",
				"CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE");
		CellConstraints constraints = new CellConstraints();
		panel.setLayout(layout);
		JLabel label;
		label = new JLabel();
		label.setText("Credentials Table");
		panel.add(label, constraints.xy(3, 3));

		JScrollPane tableScrollPane = new JScrollPane();
		tableScrollPane.setViewportView(_table);
		tableScrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
		tableScrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);

		panel.add(tableScrollPane, constraints.xywh(3, 4, 3, 7));
		panel.add(createAddButton(), constraints.xy(7, 5));
		panel.add(createDeleteButton(), constraints.xy(7, 7));
		panel.add(createEditButton(), constraints.xy(7, 9));

		FormUtils.addFillComponents(panel, new int[] { 1, 2, 3, 4, 5, 6, 7, 8, 9 }, new int[] { 1, 2, 3, 4, 5, 6, 7, 8,
				9, 10, 11, 12 });

		return panel;
	}

	private void createTable(List arrList) {
		_table = new JTable();
		// The model keeps the caller's list itself, so rows added or removed here change that
		// list.
		_table.setModel(new AuthenticationTableModel(arrList));
	}

	private JButton createAddButton() {
		return new JButton(new AbstractAction(ICommonBundle.ADD) {

			public void actionPerformed(ActionEvent e) {

				boolean noFlag = CredentialsDialog.isModeFlagClear();

				// Passing null makes the dialog start empty, so getAuthentication returns non-null
				// only when the user pressed OK.
				CredentialDialog dialog = new CredentialDialog(CredentialsDialog.this, "New Credential", true, null);

				dialog.pack();
				dialog.showCenterOnOwner();
				Authentication authentication = dialog.getAuthentication();

				if (authentication != null) {
					try {
						// The server is asked first, and the row is added only when it returns
						// true.
						if (ProxyMBeanInvoker.INSTANCE.addAuthentication(authentication)) {
							((AuthenticationTableModel) _table.getModel()).addAuthentication(authentication);
							if (!noFlag) {
								return;
							}
						}
						// With the mode flag set, as it is from class load, a successful add
						// returns above, so this message follows a false result from the server.
						JOptionPane.showMessageDialog(CredentialsDialog.this, "Error");
					} catch (Exception e1) {
						// Exceptions are only logged; the table is left as it was.
						_logger.error("add authentication", e1);
					}
				}
			}
		});
	}

	private JButton createDeleteButton() {
		return new JButton(new AbstractAction(ICommonBundle.DELETE) {
			public void actionPerformed(ActionEvent e) {
				int selectedRow = _table.getSelectedRow();
				// getSelectedRow is -1 with no selection, so the action does nothing then; removal
				// also waits for a Yes in the confirmation.
				if (selectedRow >= 0) {
					if (JOptionPane.showConfirmDialog(CredentialsDialog.this, "Do you want to delete this row?",
							ICommonBundle.CONFIRM, JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {

						AuthenticationTableModel model = (AuthenticationTableModel) _table.getModel();
						Authentication authentication = model.getAuthentication(selectedRow);

						try {
							// Deletion on the server is by the record's id. The row goes only if
							// that returns true, and an exception leaves it in place.
							if (ProxyMBeanInvoker.INSTANCE.removeAuthenticationByID(authentication.getId())) {
								model.removeRow(selectedRow);
							}
						} catch (Exception e1) {
							_logger.error("remove authentication by id", e1);
						}
					}
				}
			}
		});
	}

	private JButton createEditButton() {
		return new JButton(new AbstractAction(ICommonBundle.EDIT) {
			public void actionPerformed(ActionEvent e) {
				int selectedRow = _table.getSelectedRow();
				if (selectedRow >= 0) {
					AuthenticationTableModel model = (AuthenticationTableModel) _table.getModel();
					// the dialog edits a copy, so the row keeps its values until the server takes the change
					Authentication row = model.getAuthentication(selectedRow);
					Authentication authentication = new Authentication();
					authentication.setId(row.getId());
					authentication.setUsername(row.getUsername());
					authentication.setPassword(row.getPassword());
					authentication.setIpList(row.getIpList());
					authentication.setMode(row.getMode());

					CredentialDialog credDialog = new CredentialDialog(CredentialsDialog.this, "Credential", true,
							authentication);
					credDialog.pack();
					credDialog.showCenterOnOwner();

					// Cancel leaves both the server and the table untouched. On OK the copy was
					// changed in place by the dialog.
					if (credDialog.isOK()) {
						authentication = credDialog.getAuthentication();
						try {
							if (ProxyMBeanInvoker.INSTANCE.modifyAuthentication(authentication)) {
								// Replaces the row at the index captured before the modal dialog
								// opened.
								model.setAuthentication(selectedRow, authentication);
							}
						} catch (Exception e1) {
							_logger.error("modify authentication", e1);
						}
					}
				}
			}
		});
	}

	private JPanel createButtonPanel() {
		JPanel panel = new JPanel();
		// Close only disposes; there is no separate save step, since each change went to the
		// server when it was made.
		AbstractAction action = new AbstractAction(ICommonBundle.CLOSE) {
			public void actionPerformed(ActionEvent e) {
				dispose();
			}
		};
		JButton closeButton = new JButton(action);
		panel.add(closeButton);
		return panel;
	}

	public void showCenterOnOwner() {
		// Centering happens before setVisible, because for this modal dialog setVisible(true)
		// blocks until it is closed.
		SwingUtil.centerOnFrame(getOwner(), this);
		setVisible(true);
	}

	public static void setModeFlag(boolean modeFlag) {
		CredentialsDialog.modeFlag = modeFlag;
	}

	public static boolean getModeFlag() {
		return modeFlag;
	}

	public static boolean isModeFlagClear() {
		// True exactly when the flag is false, so it reads false until setModeFlag(false) is
		// called.
		if (getModeFlag() == false) {
			return true;
		}
		return false;
	}
}

/*
 * Shows a window listing report schedules fetched from a server-side report schedule MBean through
 * the RMI adaptor, with buttons to add, edit, delete and close. The constructor builds the layout,
 * which loads the schedules and wraps them in a ScheduleModel that the table displays. Every
 * button routes through actionPerformed by its command string. Add and edit open
 * ReportScheduleDialog modally and update the model when it is confirmed, while delete asks for
 * confirmation, calls removeRealSchedule and drops the selected row. The static _isExist flag is
 * raised once the window is packed and cleared when it closes, so callers can ask isExist whether
 * one is open.
 */
package com.bratavik.mainframe.report;

import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.bratavik.common.report.ScheduleObject;
import com.bratavik.common.util.ICommonBundle;
import com.bratavik.common.util.RmiResponse;
import com.bratavik.mainframe.Startup;
import com.bratavik.mainframe.trapreceiver.CenterCellRenderer;
import com.bratavik.mainframe.util.FormUtils;
import com.bratavik.mainframe.util.JNDIClient;
import com.bratavik.mainframe.util.SwingUtil;
import com.bratavik.server.util.MBeanUtil;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.ResourceBundle;

import javax.management.ObjectName;
import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;

import org.apache.log4j.Logger;
import org.openide.util.NbBundle;

public class ScheduleFrame extends JFrame implements ActionListener, Serializable, IButtonAction {

	private static final Logger _logger = Logger.getLogger(ScheduleFrame.class.getName());
	private ResourceBundle _bundle = NbBundle.getBundle(ScheduleFrame.class);
	/**
	 * Static, so it is shared by every instance and reflects whichever frame last set it; it
	 * becomes true at the end of initLayout and false on window close or the close button.
	 */
	static boolean _isExist = false;

	private JButton _add = new JButton(NbBundle.getMessage(ScheduleFrame.class, "BUTTON_add"));
	private JButton _close = new JButton(ICommonBundle.CLOSE);
	private JButton _delete = new JButton(ICommonBundle.DELETE);
	private JButton _modify = new JButton(ICommonBundle.EDIT);

	private JTable _table;
	private ScheduleModel _model;
	/**
	 * Placed in layout row 6, spanning columns 2 to 5, and handed out through getWrong.
	 */
	private JLabel _wrong = new JLabel();

	public ScheduleFrame() {
		this.setTitle(NbBundle.getMessage(ScheduleFrame.class, "TITLE_mail")); //$NON-NLS-1$
		this.setIconImage(Startup.getFrame().getIconImage());
		addWindowListeners();
		initLayout();
	}

	private void initLayout() {
		// Nine columns and seven rows; row 2 holds the table and is the only one that grows, and
		// row 4 holds the four buttons in the even columns 2, 4, 6 and 8, with the odd columns
		// acting as fixed-width gaps.
		FormLayout layout = new FormLayout("FILL:13PX:NONE,FILL:DEFAULT:NONE,FILL:12PX:NONE,FILL:DEFAULT:NONE,FILL:14PX:NONE,FILL:77PX:NONE,FILL:120PX:NONE,FILL:78PX:NONE,FILL:30PX:NONE", //$NON-NLS-1$
				"CENTER:DEFAULT:NONE,FILL:200PX:GROW(1.0),CENTER:DEFAULT:NONE,CENTER:30PX:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE"); //$NON-NLS-1$
		PanelBuilder builder = new PanelBuilder(layout);
		builder.setDefaultDialogBorder();
		CellConstraints cc = new CellConstraints();
		builder.add(_wrong, cc.xyw(2, 6, 4));
		_wrong.setFont(new Font("Serif", Font.BOLD, 15)); //$NON-NLS-1$
		try {
			ObjectName name = MBeanUtil.create("nMaster:service=ReportSchedule"); //$NON-NLS-1$
			// getSchedules takes no parameters, so both the argument and signature arrays are
			// null; its response carries either Boolean.FALSE with an error message, or the list
			// of schedules.
			RmiResponse rp = (RmiResponse) JNDIClient.getRMIAdaptor().invoke(name, "getSchedules", null, null); //$NON-NLS-1$

			if (rp.getValue().equals(Boolean.FALSE)) {
				_logger.error(rp.getErrorMessage());
				JOptionPane.showMessageDialog(this, rp.getErrorMessage());
			} else {
				// The raw list is handed to the model as is, so later add, modify and remove calls
				// change this same list.
				initTable((ArrayList) rp.getValue());
				builder.add(_add, cc.xy(2, 4));
				builder.add(_modify, cc.xy(4, 4));
				builder.add(_delete, cc.xy(6, 4));
				builder.add(_close, cc.xy(8, 4));

				JScrollPane _scollPane = new JScrollPane(_table);
				_scollPane.setBorder(BorderFactory.createEtchedBorder());
				// Spans columns 2 to 8 of the growing row 2.
				builder.add(_scollPane, cc.xyw(2, 2, 7));
				FormUtils.addFillComponents(builder.getPanel(), new int[] { 1, 2, 3, 4, 5, 6, 7, 8, 9 }, new int[] { 1, 2, 3, 4, 5, 6, 7 });
			}
			// The panel is shown even when the schedules could not be loaded
			getContentPane().add(builder.getPanel(), BorderLayout.CENTER);
			this.pack();
			// Reached only when nothing above threw; if the lookup or invoke fails, the flag stays
			// false and the panel is never added to the frame.
			_isExist = true;
		} catch (Exception e) {
			// A failure is only logged; no dialog is shown to the user.
			_logger.error(e);
		}
	}

	// 记录 Window 窗口监听者
	private void addWindowListeners() {
		this.addWindowListener(new WindowAdapter() {
			// Window 关闭
			public void windowClosing(WindowEvent event) {
				dispose();
				// Cleared after dispose so isExist reports that no schedule window is open.
				_isExist = false;
			}
		});
	}

	private void initTable(ArrayList _reports) {
		_model = new ScheduleModel(_reports, this);
		_table = SwingUtil.createJTable(_model);
		// 0 is ListSelectionModel.SINGLE_SELECTION, so getSelectedRow always names the one row
		// that delete and edit act on.
		_table.setSelectionMode(0);
		// Only the name and schedule columns are centred; column 2 keeps the table's default
		// Boolean renderer, a check box, because the model reports Boolean.class for it.
		_table.getColumnModel().getColumn(1).setCellRenderer(new CenterCellRenderer());
		_table.getColumnModel().getColumn(0).setCellRenderer(new CenterCellRenderer());
		_table.getColumnModel().getColumn(0).setPreferredWidth(250);
		_table.getColumnModel().getColumn(1).setPreferredWidth(180);
		_table.getColumnModel().getColumn(2).setPreferredWidth(100);
		// These command strings must match the ones compared in actionPerformed, or the buttons do
		// nothing.
		registerButton(_delete, "delete"); //$NON-NLS-1$
		registerButton(_modify, "edit"); //$NON-NLS-1$
		registerButton(_add, "add"); //$NON-NLS-1$
		registerButton(_close, "close"); //$NON-NLS-1$
		_add.setPreferredSize(new Dimension(70, 25));
		_modify.setPreferredSize(new Dimension(40, 25));
		_delete.setPreferredSize(new Dimension(40, 25));
		_close.setPreferredSize(new Dimension(40, 25));

	}

	public void actionPerformed(ActionEvent e) {
		// Commands other than the four registered ones fall through every branch and are ignored.
		String cmd = e.getActionCommand();

		if (cmd.equals("close")) { //$NON-NLS-1$

			dispose();
			_isExist = false;
			return;
		}

		if (cmd.equals("add")) { //$NON-NLS-1$
			try {
				// A null schedule opens the dialog for a new entry; the dialog is modal, so
				// setVisible blocks until it is closed and the flag can then be read.
				ReportScheduleDialog dlg = new ReportScheduleDialog(this, true, null);
				SwingUtil.centerOnFrame(this, dlg);
				dlg.setVisible(true);
				if (dlg.isFlag()) {
					ScheduleObject report = dlg.getReport();
					_model.addRow(report);
				}
				return;
			} catch (Exception ex) {
				_logger.error("Can't open ReportScheduleDialog", ex); //$NON-NLS-1$
				JOptionPane.showMessageDialog(this, ICommonBundle.ERROR + ":\n" + ex.getMessage(), ICommonBundle.ERROR, JOptionPane.ERROR_MESSAGE); //$NON-NLS-1$
				return;
			}
		}

		if (cmd.equals("delete")) { //$NON-NLS-1$
			// Without a selection getSelectedRow would be -1, so the user is told to pick a row
			// instead.
			if (_table.getSelectedRowCount() > 0) {
				ScheduleObject report = _model.getRow(_table.getSelectedRow());
				delete(report.getScheduleId());
				return;
			}
			JOptionPane.showMessageDialog(this, _bundle.getString("message_selectonerow")); //$NON-NLS-1$
			return;
		}

		if (cmd.equals("edit")) { //$NON-NLS-1$
			if (_table.getSelectedRowCount() > 0) {
				modify(_model.getRow(_table.getSelectedRow()));
				return;
			}
			JOptionPane.showMessageDialog(this, _bundle.getString("message_selectonerow")); //$NON-NLS-1$
			return;

		}
	}

	private void registerButton(AbstractButton button, String commandName) {
		button.addActionListener(this);
		button.setActionCommand(commandName);
	}

	public void delete(Object scheduleId) {
		int m = JOptionPane.showConfirmDialog(this, NbBundle.getMessage(ScheduleFrame.class, "MESSAGE_report_delete_confirm"), ICommonBundle.DELETE, JOptionPane.YES_NO_OPTION); //$NON-NLS-1$

		// 0 is JOptionPane.YES_OPTION; No or closing the dialog does nothing.
		if (m == 0) {
			Object[] paramValues = { scheduleId };
			// The "int" signature selects the MBean operation taking a primitive int, so
			// scheduleId is expected to be an Integer.
			String[] paramTypes = { "int" }; //$NON-NLS-1$

			try {
				ObjectName name = MBeanUtil.create("nMaster:service=ReportDBScheduleProvider"); //$NON-NLS-1$
				Boolean ret = (Boolean) JNDIClient.getRMIAdaptor().invoke(name, "removeRealSchedule", paramValues, paramTypes); //$NON-NLS-1$
				if (ret) {
					// The current selection is reused as the row index; the confirm dialog was
					// modal, so it still points at the row whose id was sent.
					_model.removeRow(_table.getSelectedRow());
					return;
				}
				// When the server returns false, the row stays in the table.
				JOptionPane.showMessageDialog(this, _bundle.getString("message_removereport")); //$NON-NLS-1$
			} catch (Exception e) {
				_logger.error(e);
			}
		}
	}

	/**
	 * 打开修改Report的Dialog     ScheduleObject object
	 */
	public void modify(Object object) {
		try {

			// The selected schedule is passed instead of null; a value that is not a
			// ScheduleObject throws here and reaches the catch below.
			final ReportScheduleDialog dlg = new ReportScheduleDialog(this, true, (ScheduleObject) object);
			SwingUtil.centerOnFrame(this, dlg);
			dlg.setVisible(true);
			if (dlg.isFlag()) {
				ScheduleObject report = dlg.getReport();
				// Replaces the entry at the selected row in place, so the row keeps its position
				// in the list.
				_model.ModifyRow(_table.getSelectedRow(), report);
			}
		} catch (Exception e) {
			_logger.error("Can't open ReportScheduleDialog", e); //$NON-NLS-1$
			JOptionPane.showMessageDialog(this, _bundle.getString("message_modifyreport")); //$NON-NLS-1$
		}
	}

	/**
	 * @return the _isExist
	 */
	public static boolean isExist() {
		return _isExist;
	}

	/**
	 * @return the _wrong
	 */
	public JLabel getWrong() {
		return _wrong;
	}

}

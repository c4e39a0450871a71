/*
 * A dialog that lists every monitor from MonitorBroker.getScheduleDataList in case-insensitive
 * order. The user picks one, and its graph chooser opens through PerformanceUIUtil. Pressing OK or
 * double-clicking a row runs okDialog, which shows a prompt instead when nothing is selected.
 */
package com.bratavik.mainframe.performance;

import com.bratavik.common.performance.Monitor;
import com.bratavik.common.util.CommonUtil;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Frame;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

public class MonitorGraphChooser extends ConfirmDialog {

	private DefaultListModel _listModel;
	private JList _list;

	public MonitorGraphChooser(Frame owner, boolean isModal) {
		super(owner, _bundle.getString("title_monitorgraph"), isModal);
		initComponent();
		initUserData();
	}

	private void initComponent() {
		Container contentPane = getContentPane();
		contentPane.add(getBodyPanel(), BorderLayout.CENTER);
		contentPane.add(getConfirmPanel(), BorderLayout.SOUTH);
		getCancelButton().setText(DialogConstants.BUTTON_CLOSE);
		pack();
	}

	private JComponent getBodyPanel() {
		_listModel = new DefaultListModel();
		_list = new JList(_listModel);
		_list.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				// A double click runs the same action as OK and then disposes this dialog
				// unconditionally.
				if (e.getClickCount() == 2) {
					okDialog();
					dispose();
				}
			}
		});
		_list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		JScrollPane scrollPane = new JScrollPane(_list);
		scrollPane.setPreferredSize(DialogConstants.VIEW_XLONG_SIZE);
		return scrollPane;
	}

	private void initUserData() {
		List list = MonitorBroker.getScheduleDataList();
		try{
			// The sort is applied to a separate copy, not to the broker's list. A null list from a
			// failed remote call throws at size() and is caught, which leaves the dialog empty.
			ArrayList monitors = new ArrayList();
			for (int i = 0, size = list.size(); i < size; i++) {
				Monitor monitor = (Monitor) list.get(i);
				monitors.add(monitor);
			}
			CommonUtil.sortIgnoreCase(monitors);
			// Loops up to list.size(), which equals the copy's size because every element was
			// copied.
			for (int i = 0, size = list.size(); i < size; i++) {
				_listModel.addElement(monitors.get(i));
			}
		}catch (Exception ex) {
			_logger.error(" monitorGraphChooser init user data", ex);
		}
	}

	protected void okDialog() {
		Monitor monitor = (Monitor) _list.getSelectedValue();
		if (monitor != null) {
			PerformanceUIUtil.createGraphChooser(this, monitor);
		} else {
			JOptionPane.showMessageDialog(this, _bundle
					.getString("message_selectmonitor"));
		}
	}

}

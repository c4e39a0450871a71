/*
 * Builds a Swing dialog that either names a new enterprise or edits the trap events of an existing
 * one, depending on whether an enterprise is passed in. All buttons share one actionPerformed,
 * which dispatches on the command strings set in bindAction. In edit mode, a working list model
 * and a snapshot model are each filled with their own clones of the events. Add, modify and delete
 * write the whole working model back into the enterprise at once. OK sets the flag exposed by
 * isFlag, and Cancel puts the snapshot back.
 */
package com.bratavik.mainframe.trapreceiver;

import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.bratavik.common.trapreceiver.EnterpriseObject;
import com.bratavik.common.trapreceiver.TrapEventObject;
import com.bratavik.common.util.ICommonBundle;
import com.bratavik.mainframe.msp.ClientProxy;
import com.bratavik.mainframe.util.SwingUtil;

import java.awt.Dialog;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;

import org.openide.util.NbBundle;

/**
 * Creates an enterprise when no enterprise is given, showing only the name field, or edits the
 * events of the given one. Event edits are written to that object at once, so Cancel, or closing
 * the window, has to write the opening snapshot back.
 */
public class EnterpriseDialog extends JDialog implements Serializable, CaretListener,
		ActionListener {

	/**
	 * Name of the enterprise; read-only in edit mode, and its emptiness drives the OK button
	 * through caretUpdate.
	 */
	private JTextField _name = new JTextField();
	private EnterpriseObject _enterprise;
	/**
	 * Existing enterprises; when non-null, saveEnterprise checks the typed name against them and
	 * builds a new EnterpriseObject.
	 */
	private ArrayList<EnterpriseObject> _enterprises;
	private JButton _ok = new JButton(ICommonBundle.OK);
	private JButton _cancel = new JButton(ICommonBundle.CANCEL);
	private JButton _add = new JButton(ICommonBundle.ADD);
	private JButton _delete = new JButton(ICommonBundle.DELETE);
	private JButton _modify = new JButton(ICommonBundle.MODIFY);
	/**
	 * Working copy shown in the list; every edit pushes its full contents into _enterprise through
	 * setEvents.
	 */
	private DefaultListModel _model = new DefaultListModel();
	private JList _list = new JList(_model);
	/**
	 * Set only by a successful saveEnterprise; stays false after Cancel, window close or a
	 * rejected save.
	 */
	private boolean _flag = false;

	/**
	 * Snapshot of clones taken at open time, never touched by add, modify or delete, so Cancel can
	 * restore it.
	 */
	private DefaultListModel _sourceModel = new DefaultListModel();

	public EnterpriseDialog(Dialog parent, boolean modal,
			EnterpriseObject enterprise, String title,
			ArrayList<EnterpriseObject> enterprises) {
		super(parent, modal);
		setTitle(title);
		_enterprises = enterprises;
		_enterprise = enterprise;
		buildLayout();
		pack();
		// closing the window restores the events as Cancel does
		addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e) {
				// Routed as a synthetic cancel event so closing the window shares the Cancel path,
				// including the event restore.
				actionPerformed(new ActionEvent(_cancel, ActionEvent.ACTION_PERFORMED, "cancel"));
			}
		});
	}

	private void buildLayout() {

		FormLayout followLabelLayout = null;

		// The two layouts have the same columns and differ only in row heights, so the optional
		// event rows collapse when creating.
		if (_enterprise == null) {
			followLabelLayout = new FormLayout(
					"FILL:10PX:NONE,FILL:80PX:NONE,FILL:10PX:NONE,FILL:80PX:NONE,FILL:10PX:NONE"
							+ ",FILL:80PX:NONE,FILL:10PX:NONE,FILL:80PX:NONE,FILL:10PX:NONE"
							+ ",FILL:80PX:NONE,FILL:10PX:NONE",
					"CENTER:10PX:NONE,CENTER:DEFAULT:NONE,"
							+ "CENTER:10PX:NONE,CENTER:DEFAULT:NONE,CENTER:20PX:NONE,CENTER:DEFAULT:NONE,"
							+ "CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE," + "CENTER:DEFAULT:NONE"
							+ ",CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:10PX:NONE"

			);
		} else {
			followLabelLayout = new FormLayout(
					"FILL:10PX:NONE,FILL:80PX:NONE,FILL:10PX:NONE,FILL:80PX:NONE,FILL:10PX:NONE"
							+ ",FILL:80PX:NONE,FILL:10PX:NONE,FILL:80PX:NONE,FILL:10PX:NONE"
							+ ",FILL:80PX:NONE,FILL:10PX:NONE",
					"CENTER:10PX:NONE,CENTER:DEFAULT:NONE,"
							+ "CENTER:10PX:NONE,CENTER:DEFAULT:NONE,CENTER:10PX:NONE,CENTER:DEFAULT:NONE,"
							+ "CENTER:10PX:NONE,CENTER:DEFAULT:NONE,CENTER:10PX:NONE,CENTER:DEFAULT:NONE,"
							+ "CENTER:10PX:NONE,CENTER:20PX:NONE,CENTER:DEFAULT:NONE,CENTER:10PX:NONE" + "");
		}
		PanelBuilder builder = new PanelBuilder(followLabelLayout);
		builder.setDefaultDialogBorder();
		CellConstraints cc = new CellConstraints();

		builder.addLabel(ICommonBundle.NAME, cc.xy(2, 2));
		// Spans columns 4 through 8, from the first 80px field to the last one before the button
		// column.
		builder.add(_name, cc.xyw(4, 2, 5));
		builder.add(_ok, cc.xy(4, 13));
		builder.add(_cancel, cc.xy(8, 13));

		// Must run before the name is set below, because it replaces the field's document and
		// would discard text set earlier.
		initListeners();

		if (_enterprise != null) {
			builder.addLabel(NbBundle.getMessage(EnterpriseDialog.class, "LABEL_events"),
					cc.xy(2, 6));
			JScrollPane jsp = new JScrollPane(_list);
			jsp.setBorder(BorderFactory.createEtchedBorder());
			// The list covers columns 4 to 8 and rows 6 to 11, so its right edge lines up with
			// Add, Modify and Delete in column 10.
			builder.add(jsp, cc.xywh(4, 6, 5, 6));
			builder.add(_add, cc.xy(10, 6));
			builder.add(_modify, cc.xy(10, 8));
			builder.add(_delete, cc.xy(10, 10));
			Object[] events = _enterprise.getEvents();
			if (events != null) {
				for (int i = 0; i < events.length; i++) {
					// Each model gets its own clone, so changes made through the list cannot reach
					// the snapshot or the original objects.
					_model.addElement(((TrapEventObject) events[i]).clone());
					_sourceModel.addElement(((TrapEventObject) events[i]).clone());
				}
				repaint();
			}
			_name.setEditable(false);
			_name.setText(_enterprise.getEnterpriseName());
		}

		getContentPane().add(builder.getPanel());
	}

	private void initListeners() {
		bindAction(_ok, "ok");
		bindAction(_cancel, "cancel");
		bindAction(_add, "add");
		bindAction(_modify, "modify");
		bindAction(_delete, "delete");
		_name.setDocument(SwingUtil.getTextLimit(20));
		_name.addCaretListener(this);
		// OK starts disabled and is switched only by caretUpdate as the name changes.
		_ok.setEnabled(false);
		_list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
	}

	private void bindAction(AbstractButton component, String command) {
		component.setActionCommand(command);
		component.addActionListener(this);
	}

	public boolean isFlag() {
		return _flag;
	}

	@Override
	public void caretUpdate(CaretEvent e) {
		// An empty name keeps OK disabled; a name of only spaces still enables it, because the
		// text is not trimmed here.
		_ok.setEnabled(_name.getText().length() != 0);
	}

	@Override
	public void actionPerformed(ActionEvent evt) {
		String cmd = evt.getActionCommand();
		if (cmd.equals("cancel")) {
			if (_enterprise != null) {
				// Restore the events as they were when the dialog was opened.
				_model = null;
				// Swaps in the snapshot model and writes its clones back, undoing every add,
				// modify and delete made in this dialog.
				_model = _sourceModel;
				_enterprise.setEvents(_model.toArray());
			}
			this.dispose();
		}
		if (cmd.equals("ok"))
			saveEnterprise();
		if (cmd.equals("add"))
			addEvent();
		if (cmd.equals("modify"))
			modifyEvent();
		if (cmd.equals("delete"))
			deleteEvent();
	}

	private void addEvent() {
		EventDialog dialog = new EventDialog(this, true, NbBundle
				.getMessage(EnterpriseDialog.class, "TITLE_event_dialog_new"), _enterprise, null, _enterprises);
		SwingUtil.centerOnFrame(SwingUtil.getParentFrame(this), dialog);
		dialog.setVisible(true);

		// The new event is appended only when EventDialog reports confirmation; otherwise nothing
		// changes.
		if (dialog.getFlag()) {
			TrapEventObject event = dialog.getEvent();
			_model.addElement(event);
			_enterprise.setEvents(_model.toArray());
		}
	}

	private void modifyEvent() {
		// The index is read before the child dialog opens, so the confirmed event replaces the row
		// that was selected at that moment.
		int i = _list.getSelectedIndex();
		TrapEventObject event = (TrapEventObject) _list.getSelectedValue();

		if (null != event) {
			EventDialog dialog = new EventDialog(this, true, NbBundle
					.getMessage(EnterpriseDialog.class, "TITLE_event_dialog_modify"),
					_enterprise, event, _enterprises);
			SwingUtil.centerOnFrame(SwingUtil.getParentFrame(this), dialog);

			dialog.setVisible(true);

			if (dialog.getFlag()) {
				event = dialog.getEvent();
				_model.set(i, event);
				_enterprise.setEvents(_model.toArray());
			}
		}

	}

	private void deleteEvent() {
		// Confirmation is asked before the selection is checked, so with nothing selected a Yes
		// does nothing.
		if (JOptionPane.showConfirmDialog(this, NbBundle.getMessage(
				EnterpriseDialog.class, "MESSAGE_delete"), NbBundle.getMessage(EnterpriseDialog.class,
				"TITLE_event_dialog_delete"), JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {

			TrapEventObject event = (TrapEventObject) _list.getSelectedValue();

			if (null != event) {
				// removeElement drops the first element equal to the selected event, then the
				// shortened model is written back.
				_model.removeElement(event);
				_enterprise.setEvents(_model.toArray());
			}
		}
	}

	private void saveEnterprise() {
		// Only an active probe may save changes.
		long harnessId = ClientProxy.getInstance().getProbe().getId();
		if (!ClientProxy.getInstance().isActive(harnessId)) {
			return;
		}
		if (_enterprises != null) {
			String name = _name.getText().trim();
			for (Iterator it = _enterprises.iterator(); it.hasNext();) {
				EnterpriseObject enterprise = (EnterpriseObject) it.next();
				// Compares the trimmed name exactly, so "Foo" and "foo" both pass the check.
				if (enterprise.getEnterpriseName().equals(name)) {
					JOptionPane.showMessageDialog(this, NbBundle
							.getMessage(EnterpriseDialog.class, "MESSAGE_name_existed"),
							NbBundle.getMessage(EnterpriseDialog.class, "TITLE_error_information"),
							JOptionPane.ERROR_MESSAGE);
					return;
				}
			}
			// A new object replaces _enterprise whenever the list is present, and its OID is the
			// current time in milliseconds as text.
			_enterprise = new EnterpriseObject();
			_enterprise.setEnterpriseName(name);
			_enterprise.setEnterpriseOid(String.valueOf(System.currentTimeMillis()));
		}

		// Whatever the working model holds is stored; in creation mode it is empty, because no
		// event rows exist.
		_enterprise.setEvents(_model.toArray());
		_flag = true;
		this.dispose();

	}

	/**
	 * Returns the created or edited enterprise, or the constructor argument if OK never succeeded.
	 */
	public EnterpriseObject getEnterprise() {
		return _enterprise;
	}
}

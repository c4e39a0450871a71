/*
 * Builds the panel that lists the SNMPv3 user records held by the server and lets the user add,
 * edit or delete them. The records are fetched through ClientProxy on the event thread after
 * construction, and only then are the table and the add button built. Add and edit open a modal
 * PropertiesDialog and send the result to the server; the table changes only when the server
 * answers TRUE. Delete asks for confirmation before calling the server. The model and table fields
 * stay null until the fetch succeeds.
 */
package com.bratavik.mainframe.trapreceiver;

import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.bratavik.common.util.ICommonBundle;
import com.bratavik.common.util.RmiResponse;
import com.bratavik.common.util.TrapProperties;
import com.bratavik.mainframe.msp.ClientProxy;
import com.bratavik.mainframe.report.ButtonColumn;
import com.bratavik.mainframe.report.IButtonAction;
import com.bratavik.mainframe.util.SwingUtil;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.Serializable;
import java.util.ArrayList;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;
import org.openide.util.NbBundle;

public class PropertiesPanel extends JPanel implements Serializable, ActionListener, IButtonAction
{
	private JTable _table;
	private PropertiesModel _model;
	private JButton _add = new JButton(ICommonBundle.ADD);
	private JLabel _wrong = new JLabel();

	private final static Logger _logger = Logger.getLogger(PropertiesPanel.class.getName());

	public PropertiesPanel()
	{
		FormLayout _layout = new FormLayout("FILL:10PX:NONE,FILL:110PX:NONE,FILL:500PX:NONE,FILL:10PX:NONE", //$NON-NLS-1$
				"CENTER:10PX:NONE,CENTER:DEFAULT:NONE,CENTER:10PX:NONE,CENTER:200PX:NONE,CENTER:10PX:NONE,CENTER:DEFAULT:NONE,CENTER:10PX:NONE,CENTER:DEFAULT:NONE,CENTER:10PX:NONE,CENTER:20PX:NONE,CENTER:10PX:NONE"); //$NON-NLS-1$
		PanelBuilder _builder = new PanelBuilder(_layout);
		_builder.setDefaultDialogBorder();
		CellConstraints _cc = new CellConstraints();
		// The table, summary label and add button are added later by the deferred task into the
		// same builder panel. Only this label is placed up front.
		_builder.add(_wrong, _cc.xyw(2, 10, 2));
		_wrong.setFont(new Font("Serif", Font.BOLD, 15)); //$NON-NLS-1$

		// The fetch and the table setup are queued for later on the event thread, so the
		// constructor returns first and the panel appears before any rows arrive.
		SwingUtilities.invokeLater(() ->
		{
			try
			{
				RmiResponse rmi = ClientProxy.getInstance().getSNMPV3Properties();
				// A FALSE value means the fetch failed, and its value then holds no list. The
				// error is logged and shown, and the table is never built.
				if (rmi.getValue().equals(Boolean.FALSE))
				{
					_logger.error(rmi.getErrorMessage());
					JOptionPane.showMessageDialog(this, rmi.getErrorMessage());
					return;
				}
				// On success the value is the server's record list, which becomes the model's
				// backing list.
				setupTable((ArrayList) rmi.getValue());

				_builder.addLabel(NbBundle.getMessage(PropertiesPanel.class, "LABEL_properties_panel_summary"), _cc.xyw(2, 2, 2)); //$NON-NLS-1$
				JScrollPane sc = new JScrollPane(_table);
				sc.setBorder(BorderFactory.createEtchedBorder());
				_builder.add(sc, _cc.xyw(2, 4, 2));
				_builder.add(_add, _cc.xy(2, 8));
			}
			catch (Exception e)
			{
				_logger.error("", e); //$NON-NLS-1$
			}
		});


		// This runs before the queued task, so the panel is attached at once and filled in place
		// later.
		this.add(_builder.getPanel(), "Center"); //$NON-NLS-1$
	}

	private void setupTable(ArrayList tps)
	{
		_model = new PropertiesModel(tps);
		_table = SwingUtil.createJTable(_model);
		_table.setRowHeight(25);

		// The edit button column covers model column 4 and the delete button column covers model
		// column 5, matching the model's two editable columns.
		ButtonColumn bc2 = new ButtonColumn("delete2.gif", "delete", this); //$NON-NLS-1$ //$NON-NLS-2$
		ButtonColumn bc1 = new ButtonColumn("edit2.gif", "edit", this); //$NON-NLS-1$ //$NON-NLS-2$

		_table.getColumnModel().getColumn(4).setCellRenderer(bc1);
		_table.getColumnModel().getColumn(4).setCellEditor(bc1);

		_table.getColumnModel().getColumn(5).setCellRenderer(bc2);
		_table.getColumnModel().getColumn(5).setCellEditor(bc2);

		_table.getColumnModel().getColumn(0).setCellRenderer(new CenterCellRenderer());
		_table.getColumnModel().getColumn(1).setCellRenderer(new CenterCellRenderer());
		_table.getColumnModel().getColumn(2).setCellRenderer(new CenterCellRenderer());
		_table.getColumnModel().getColumn(3).setCellRenderer(new CenterCellRenderer());

		_table.getColumnModel().getColumn(0).setPreferredWidth(120);
		_table.getColumnModel().getColumn(1).setPreferredWidth(80);
		_table.getColumnModel().getColumn(2).setPreferredWidth(80);
		_table.getColumnModel().getColumn(3).setPreferredWidth(200);
		_table.getColumnModel().getColumn(4).setPreferredWidth(50);
		_table.getColumnModel().getColumn(5).setPreferredWidth(50);

		// The add button is only wired here, after a successful fetch.
		registerButton(_add, "add"); //$NON-NLS-1$
	}

	private void registerButton(AbstractButton button, String actionCmd)
	{
		button.addActionListener(this);
		button.setActionCommand(actionCmd);
	}

	private void showAddDialog()
	{
		// Passing the model puts the dialog in add mode, where it checks for duplicate usernames.
		PropertiesDialog pd = new PropertiesDialog(SwingUtil.getParentFrame(this), true, NbBundle.getMessage(PropertiesPanel.class, "TITLE_properties_dialog_add"), null, _model); //$NON-NLS-1$
		SwingUtil.centerOnFrame(SwingUtil.getParentFrame(this), pd);
		pd.setVisible(true);
		if (!pd.isOk())
		{
			return;
		}

		TrapProperties tp = pd.getProperty();
		// The response starts as FALSE, so a call that throws falls through to the error branch
		// below.
		RmiResponse rmi = RmiResponse.FALSE;
		try
		{
			rmi = ClientProxy.getInstance().addSNMPV3Property(tp);
		}
		catch (Exception e)
		{
			_logger.error("add snmp v3 property", e); //$NON-NLS-1$
		}

		// The row is added locally only after the server accepts it, keeping the table in step
		// with the server.
		if (rmi.getValue().equals(Boolean.TRUE))
		{
			_model.addRow(tp);
			return;
		}
		_logger.error(rmi.getErrorMessage());
		JOptionPane.showMessageDialog(this, rmi.getErrorMessage());
	}

	@Override
	public void modify(Object arg)
	{
		// A null model and a non-null record put the dialog in edit mode, with the username locked
		// and no duplicate check.
		PropertiesDialog pd = new PropertiesDialog(SwingUtil.getParentFrame(this), true, NbBundle.getMessage(PropertiesPanel.class, "TITLE_properties_dialog_modify"), (TrapProperties) arg, null); //$NON-NLS-1$
		SwingUtil.centerOnFrame(SwingUtil.getParentFrame(this), pd);
		pd.setVisible(true);
		if (!pd.isOk())
		{
			return;
		}

		TrapProperties tp = pd.getProperty();

		RmiResponse rmi = RmiResponse.FALSE;
		try
		{
			rmi = ClientProxy.getInstance().modifySNMPV3Property(tp);
		}
		catch (Exception e)
		{
			_logger.error("modify snmp v3 property", e); //$NON-NLS-1$
		}

		if (rmi.getValue().equals(Boolean.TRUE))
		{
			// The row replaced is whichever row the table reports as selected, not one found by
			// matching tp.
			_model.modifyRow(_table.getSelectedRow(), tp);
			return;
		}
		_logger.error(rmi.getErrorMessage());
		JOptionPane.showMessageDialog(this, rmi.getErrorMessage());
	}

	@Override
	public void delete(Object arg)
	{
		// Unlike add and edit, whose dialog checks the probe itself, delete checks that the probe
		// is active before asking for confirmation.
		long pid = ClientProxy.getInstance().getProbe().getId();
		if (!ClientProxy.getInstance().isActive(pid))
		{
			return;
		}
		if (JOptionPane.showConfirmDialog(this, NbBundle.getMessage(PropertiesPanel.class, "MESSAGE_delete"), NbBundle.getMessage(PropertiesPanel.class, "TITLE_properties_dialog_delete"), JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) //$NON-NLS-1$ //$NON-NLS-2$
		{
			TrapProperties tp = (TrapProperties) arg;
			String name = tp.getUsername();
			String engineId = tp.getEngineID();
			RmiResponse rmi = RmiResponse.FALSE;
			try
			{
				// The server identifies the record by username and engine ID together.
				rmi = ClientProxy.getInstance().deleteSNMPV3Property(name, engineId);
			}
			catch (Exception e)
			{
				_logger.error("delete snmp v3 property", e); //$NON-NLS-1$
			}

			if (rmi.getValue().equals(Boolean.TRUE))
			{
				// The row removed locally is the table's selected row.
				_model.removeRow(_table.getSelectedRow());
				return;
			}
			_logger.error(rmi.getErrorMessage());
			JOptionPane.showMessageDialog(this, rmi.getErrorMessage());
		}
	}

	public void actionPerformed(ActionEvent ae)
	{
		String cmd = ae.getActionCommand();
		if (cmd.equals("add")) //$NON-NLS-1$
		{
			showAddDialog();
		}
	}
}

/*
 * Turns the add-watch dialog's input into watch items, one for each target agent. On the "ok"
 * command it first gathers the target agents. These are the agents returned for the address combo,
 * plus one derived agent for each comma-separated entry in the other-agents field. For each agent
 * it checks the OID and name, builds the threshold text and makes sure the watch tab is open and
 * ready. It then either saves a new item or updates the matching one, in both WatchItemStore and
 * the WatchPanel. The dialog is disposed after every command unless validation fails.
 */
package com.fenbetix.app.mibbrowser.watch;

import com.fenbetix.app.mibbrowser.AgentPropertiesStore;
import com.fenbetix.app.mibbrowser.MainTabbedPane;
import com.fenbetix.app.mibbrowser.MibComboBars;
import com.fenbetix.util.AgentProperties;
import com.fenbetix.util.Log;
import com.fenbetix.util.MibBrowserUtil;
import com.belvario.BaseTable;

import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextField;

public class AddWatchItemListener implements ActionListener
{
	private JTextField _oid;
	private JTextField _name;
	private JTextField _threshold;
	/**
	 * Second bound, read only when the chosen condition contains "between".
	 */
	private JTextField _threshold2;
	private JComboBox _condition;
	private JComboBox _operator;
	private JDialog _addWatchItemDialog;
	/**
	 * The same actions object is attached to every item this listener creates.
	 */
	private WatchAlarmActions _actions;
	/**
	 * Comma-separated extra agent addresses; each non-blank entry adds one more target.
	 */
	private JTextField _otherAgents;

	public AddWatchItemListener(
	    JDialog addWatchItemDialog1,
	    JTextField oid,
	    JTextField name,
	    JComboBox operator,
	    JTextField threshold,
	    JTextField threshold2,
	    JComboBox condition,
	    WatchAlarmActions actions,
		JTextField otherAgents)
	{
		_addWatchItemDialog = addWatchItemDialog1;
		_oid = oid;
		_operator = operator;
		_threshold = threshold;
		_threshold2 = threshold2;
		_condition = condition;
		_name = name;
		_actions = actions;
		_otherAgents = otherAgents;
	}

	public void actionPerformed(ActionEvent e)
	{
		try 
		{
			// Any other command skips straight to disposing the dialog.
			if ("ok".equalsIgnoreCase(e.getActionCommand()))
			{
				ArrayList toApply = new ArrayList();
				AgentProperties[] ap = AgentPropertiesStore.getAgentProp(MibComboBars.getAddressCombo());
				for(AgentProperties ag: ap)
				{
					toApply.add(ag);
				}
				
				String otherValue = _otherAgents.getText().trim();
				if (otherValue.length() > 0)
				{
					// Blank entries are skipped, e.g. "hostA, ,hostB" adds two agents.
					String[] other = otherValue.split(",");
					for(String sOther: other)
					{
						sOther = sOther.trim();
						if(sOther.length() == 0)
							continue;
						
						// Each extra agent is built from the first selected agent's properties,
						// and then only its IP address is set.
						AgentProperties aSecond = new AgentProperties(ap[0]);
						aSecond.setIPAddress(sOther);
						toApply.add(aSecond);
					}
				}

				for(int i=0; i < toApply.size(); i++)
				{
					AgentProperties ag = (AgentProperties)toApply.get(i);
										
					String oid = _oid.getText().trim();
					String name = _name.getText().trim();

					// Returning here skips the dispose at the end, so the dialog stays open. The
					// fields are the same for every agent, so this fails on the first agent,
					// before anything is saved.
					if (!isNotEmpty(oid) || !isNotEmpty(name))
					{
						JOptionPane.showMessageDialog(
							_addWatchItemDialog,
							MibBrowserUtil.getString("OID and name cannot be empty."),
							"Error",
							JOptionPane.WARNING_MESSAGE);

						return;
					}

					String threshold;
					// Matches both "between" and "not between". The two bounds are joined with a
					// dash, e.g. 10 and 20 give "10-20".
					if (_condition.getSelectedItem().toString().indexOf("between") > -1)
					{
						if (isNotEmpty(_threshold.getText().trim())
						    && isNotEmpty(_threshold2.getText().trim()))
						{
							threshold =
							    _threshold.getText().trim() + "-" + _threshold2.getText().trim();
						}
						else
						{
							JOptionPane.showMessageDialog(
							    _addWatchItemDialog,
							    MibBrowserUtil.getString("Threshold cannot be empty."),
							    "Error",
							    JOptionPane.WARNING_MESSAGE);
							return;
						}
					}
					else
					{
						threshold = _threshold.getText().trim();
					}

					try 
					{
						MainTabbedPane tabPane = AgentPropertiesStore.getMainTabbedPane();

						// The tab is added and its panel awaited only when it is not already open,
						// so a newly opened panel is ready before items reach it.
						if (tabPane.indexOfComponent(WatchPanel.getInstance()) < 0)
						{
							tabPane.addTab(
							    WatchPanel.WATCH_TITLE,
							    WatchPanel.getInstance(),
							    WatchPanel.getInstance().getCloseListener());

							if (!WatchPanel.getInstance().isReady())
							{
								WatchPanel.getInstance().waitUntilReady();
							}
						}

						tabPane.setSelectedComponent(WatchPanel.getInstance());

						int id = -1;
						WatchItem item = new WatchItem();
						item.setOid(oid);
						item.setName(name);
						item.setOperation(
						    AlarmConverter.convertOperationToInt(_operator.getSelectedItem().toString()));
						item.setThreshold(threshold);
						item.setCondition(
						    AlarmConverter.convertConditionToInt(_condition.getSelectedItem().toString()));
						item.setAgentProperties(ag);
						item.setActions(_actions);

						// A new item is saved first. Only a positive store ID lets it into the
						// panel, and the table's row header is then rebuilt.
						if (!WatchPanel.getInstance().hasSameWatchItem(item))
						{
							id = WatchItemStore.saveWatchItem(item);

							if (id > 0)
							{
								item.setID(id);
								WatchPanel.getInstance().addWatchItem(item);
								BaseTable watchTable = WatchPanel.getWatchTable();
								watchTable.removeHeader(2);
								watchTable.recreateRowHeader();
							}
						}
						else
						{
							// in case oids are the same don't add but update watchItem
							WatchItem sameWatchItem = WatchPanel.getInstance().getSameWatchItem(item);
							// The existing item's ID is reused so the store update targets the
							// same record. The panel changes only if that update succeeds.
							item.setID(sameWatchItem.getID());
							
							if (sameWatchItem != null)
							{
								if (WatchItemStore.updateWatchItem(item))
								{
									WatchPanel.getInstance().updateWatchItem(item, sameWatchItem.getID());
								}
							}
						}

						JTable table = WatchPanel.getWatchTable();
						if (table != null)
						{
							// Selects and scrolls to the last row; an empty table gives -1 and is
							// skipped.
							int count = table.getRowCount() - 1;
							if (count > -1)
							{
								WatchPanel.getWatchTable().setRowSelectionInterval(count, count);
								Rectangle rect = WatchPanel.getWatchTable().getCellRect(count, 0, true);
								WatchPanel.getWatchTable().scrollRectToVisible(rect);
							}
						}
					}
					catch (Exception ex)
					{
						// A failure for one agent is logged and the loop moves on to the next.
						Log.error(ex);
					}					
				} // for all selected agents				
			}
		}
		catch (Exception ex2)
		{
			Log.error(ex2);
		}

		_addWatchItemDialog.dispose();
	}

	/**
	 * Null or whitespace-only text counts as empty.
	 */
	private boolean isNotEmpty(String value)
	{
		if (value == null || value.trim().length() == 0)
			return false;
		else
			return true;
	}
}

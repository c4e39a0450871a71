/*
 * Builds one row of an Exchange monitor form: a checkbox, a read-only value field driven by an
 * instance combo box, a status icon, interval, unit and threshold fields, an alarm-actions button
 * and a caller-supplied add/modify button. The constructor copies timeout, host id, monitor name
 * and host name out of the row map and keeps the shared instance and alarm-action maps, which the
 * listeners read and update later. The listeners walk up the Swing parent chain, so the row must
 * sit inside a category panel whose first child holds its select-all checkbox. The caller's button
 * opens an add dialog when no schedule matches the derived monitor name, and otherwise a modify
 * dialog.
 */
package com.bratavik.mainframe.performance.exchange;

import com.bratavik.mainframe.util.FormUtils;
import com.bratavik.common.performance.Monitor;
import com.bratavik.common.performance.ReadExchangeXML;
import com.bratavik.common.performance.ServiceNameElement;
import com.bratavik.common.trapreceiver.AlarmActions;
import com.bratavik.mainframe.Startup;
import com.bratavik.mainframe.msp.ClientProxy;
import com.bratavik.mainframe.performance.ConciseMonitorFirstDialog;
import com.bratavik.mainframe.performance.DialogConstants;
import com.bratavik.mainframe.performance.MonitorBroker;
import com.bratavik.mainframe.trapreceiver.AlarmActionsDialog;
import com.bratavik.mainframe.util.SwingUtil;

import java.util.HashMap;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.openide.util.NbBundle;

public class MetricPanel extends JPanel
{
	/**
	 * Maps an instance name, which is also the combo box name, to a map from instance key to the
	 * text shown in the value field; the same map is handed on to the dialogs.
	 */
	HashMap _allInstance2value;
	int _timeOut = 30000;
	long _hostId = -1;
	String _monitorName;
	String _hostName;
	ReadExchangeXML _readExchangeXML;
	/**
	 * Keyed by instance name, which is also the action button name; the action listener replaces
	 * entries in place, so the shared map sees the edits.
	 */
	HashMap _actionButtonName2action;
	
	//create a new row
	public MetricPanel(final javax.swing.JButton aButton,final String instanceName, final String locale,final String aLabel, final String description,
					   HashMap hash, HashMap allInstane2value, ReadExchangeXML readExchangeXML, final HashMap actionButtonName2action)
	{ 
		_allInstance2value = allInstane2value;
		// timeOut and hostId must be present and numeric, or a NullPointerException or
		// NumberFormatException is thrown; hostId is parsed as an int before widening, so values
		// outside int range fail.
		_timeOut = Integer.valueOf(hash.get("timeOut").toString()).intValue();
		_hostId = Integer.valueOf(hash.get("hostId").toString()).longValue();
		_monitorName = hash.get("monitorName").toString();
		_hostName = hash.get("hostName").toString();
		_actionButtonName2action = actionButtonName2action;
		_readExchangeXML = readExchangeXML;
		buildMetricRow(aButton,instanceName,locale,aLabel,description,hash);		
	}
	
	private void buildMetricRow(final javax.swing.JButton aButton, final String instanceName, final String locale, final String aLabel, final String description, 
								final HashMap hash)
	{
		// sets the row's form layout.
		this.setLayout(ExchangeMonitorPanel.FORM_LAYOUT);
		this.setName(locale);
		//create the checkbox
		JCheckBox couple = new JCheckBox(aLabel);
		// The tooltip is skipped for null, empty or the literal text "null" in any case.
		if(description != null && !"null".equalsIgnoreCase(description) && !"".equalsIgnoreCase(description))
		{
			couple.setToolTipText(description);
		}
		//action listener
		couple.addActionListener(new java.awt.event.ActionListener(){
			public void actionPerformed(java.awt.event.ActionEvent e){
				JCheckBox tmp = (JCheckBox)e.getSource();
				boolean change = tmp.isSelected();
				
				// The checkbox's parent is this row and its grandparent is the category panel;
				// component 0 of that panel's first child is the select-all checkbox, kept in step
				// with the rows.
				JPanel typePanel = (JPanel)tmp.getParent().getParent();
				boolean isAllchecked = CategoryPanel.isAllSelected(typePanel);
				((JCheckBox)((JPanel)(typePanel.getComponent(0))).getComponent(0)).setSelected(isAllchecked);
				CategoryPanel.isAllCategorySelected();
		        
				// Then only this row's own controls are switched to match the new checkbox state.
				typePanel = (JPanel)tmp.getParent();
				CategoryPanel.setButtonStatus(typePanel,change);
			}
		});
		
		if("Y".equals(hash.get("isSelected")))
		{
			couple.setSelected(true);
		}
		
		//create the JcomboBox
		HashMap name2alue = (HashMap)_allInstance2value.get(instanceName);
		// instanceName must be a key of the shared map, or this throws a NullPointerException; the
		// items follow the HashMap's iteration order.
		JComboBox instances = new JComboBox(name2alue.keySet().toArray());
		
		instances.addActionListener(new java.awt.event.ActionListener(){
			public void actionPerformed(java.awt.event.ActionEvent e){
				JComboBox tmp = (JComboBox)e.getSource();
				String item = (String)tmp.getSelectedItem();
				String className = tmp.getName();
				// The value field is found as component 1 of the row, which holds only because it
				// is added second, after the checkbox; reordering the add calls breaks this
				// lookup.
				JTextField value = (JTextField)((JComboBox)e.getSource()).getParent().getComponent(1);
				value.setText((String)((HashMap)_allInstance2value.get(className)).get(item));
			}
		});
		
		//the first value of combobox.
		String str = (String)instances.getSelectedItem();
		// With an empty instance map the selected item is null and the field starts with no text.
		JTextField value = new JTextField((String)name2alue.get(str));
		
		//create the JLabel the status image.
		String image = (String)hash.get("status");
		JLabel status = new JLabel();
		setStatusLabel(status,image);
	
		//the interval edit box.
		JTextField interval = new JTextField((String)hash.get("interval"));
		
		//the threshold edit box.
		JTextField threshold = new JTextField((String)hash.get("threshold"));
		
		//create the combobox for unit.
		JComboBox unit = new JComboBox(DialogConstants.COMBOBOX_UNIT);
		unit.setSelectedItem((String)hash.get("unit"));
		
		//alarms action button.
		JButton actionButton = new JButton(getLocalizedText("label_action"));
	    //action listener
		actionButton.addActionListener(new java.awt.event.ActionListener(){
			public void actionPerformed(java.awt.event.ActionEvent e){
				JButton tmp = (JButton)e.getSource();
				String name = tmp.getName();
				try{
					AlarmActions aa = null;
					// The stored actions are round-tripped through XML and the map entry is
					// replaced only when the dialog reports OK, so Cancel leaves the stored
					// actions as they were; with nothing stored the XML is an empty string.
					if(!_actionButtonName2action.isEmpty())
					{
						aa = (AlarmActions)_actionButtonName2action.get(name);  
					}
					
					String xml = "";
					if (aa != null)
						xml = aa.toXML();

					aa = AlarmActions.fromXML(xml, MonitorBroker.getID2TimebucketMap());
					AlarmActionsDialog  aad = new AlarmActionsDialog(Startup.getFrame(), getLocalizedText("title_alarm_actions"), true, aa, false,ClientProxy.getInstance().getProbe().getId());
					aad.pack();
					aad.showCenterOnOwner();
					if (aad.isOK()){
						aa = aad.getAlarmActions();   
						_actionButtonName2action.put(name,aa);
					}			
				}
				catch(Exception ex)
				{
					 // Any failure is reported in a message box and the stored actions stay
					 // unchanged.
					 JOptionPane.showMessageDialog(null, ex.getMessage());
				}
			}				
		});
		
		//add button to Monitor Information Panel.
		aButton.addActionListener(new java.awt.event.ActionListener(){
			public void actionPerformed(java.awt.event.ActionEvent e){
				JButton aButton = (JButton)e.getSource();
				// The guard is read at click time, so it follows its current value in
				// CategoryPanel.
				final int guard = CategoryPanel.getGuard();
				JPanel parent = (JPanel)aButton.getParent();
				JPanel category = (JPanel)parent.getParent();
				JDialog dialog = null;
				
				HashMap info = ExchangeMonitorPanel.getMetricInformation(parent);
				String locale = (String)info.get("locale");
				String interval= (String)info.get("interval");
				String threshold = (String)info.get("threshold");
				String unit = (String)info.get("unit");
				// When the check fails, no dialog is opened.
				if(ExchangeMonitorPanel.check(interval,threshold,locale))
				{

				
				String serviceFamily = category.getName().trim();
				//get the service family Number.
				String serviceFamilyNum = _readExchangeXML.getServiceFamilyNum(serviceFamily);
				//create the monitor name.
				String name = (String)info.get("serviceName");
				// For example, monitor name "Exch", family number "3", service "SMTP" and host
				// "srv1" give "Exch-3-SMTP-srv1", the key used to look up an existing schedule.
				String monitorName = _monitorName + "-" + serviceFamilyNum + "-" + name + "-" + _hostName;
				//check the modify or add
				int schId = MonitorBroker.getScheduleId(monitorName);
				
				if(schId == -1)
				{
					/** add the monitor **/
					//Create a new monitor.
					HashMap copyInfo = new HashMap();
					// A copy is used so that host, timeout and family can be added without
					// changing the map returned for the row.
					copyInfo.putAll(info);
					copyInfo.put("hostId",String.valueOf(_hostId));
				    copyInfo.put("timeOut",String.valueOf(_timeOut));
					copyInfo.put("serviceFamily",serviceFamily);
					Monitor m = SaveMonitor.createSingleMonitor(copyInfo,monitorName,_readExchangeXML);
					 // Create the targeTypeElement
					ServiceNameElement targetTypeElement = m.getTargetType();
					dialog = new AdvancedMonitorDialog(new JDialog(),DialogConstants.BUTTON_ADD + locale,
							targetTypeElement,m,parent,_actionButtonName2action,_allInstance2value,interval,unit);
				}
				// When the guard is nonzero this branch also runs after the add branch, and its
				// dialog replaces the add dialog.
				if((schId != -1) || (guard != 0))
				{
					/** modify the monitor **/
					Monitor schedule = MonitorBroker.getScheduleData(schId);
					updateMonitor(schedule,info);
					// Create the targeTypeElement
					ServiceNameElement targetTypeElement = schedule.getTargetType();
					SaveMonitor.printSchedule(schedule);
					dialog = new EditMonitorDialog(new JDialog(),DialogConstants.BUTTON_MODIFY + locale,targetTypeElement,
								schedule ,parent,_actionButtonName2action,_allInstance2value);
				}
				//show the dialog. 
				SwingUtil.centerOnFrame(Startup.getFrame(), dialog);
				// dialog is never null here: a schedule id of -1 takes the add branch, and any
				// other id takes the modify branch.
				dialog.setVisible(true);
				}
			}				
		});
		
		//set the instance combobox name.
		instances.setName(instanceName);
		//set the alarm Button name.
		actionButton.setName(instanceName);
		//judge the row editable.
		boolean editable = couple.isSelected();
		instances.setEnabled(editable);
		interval.setEnabled(editable);
		unit.setEnabled(editable);
		threshold.setEnabled(editable);
		actionButton.setEnabled(editable);
		aButton.setEnabled(editable);
		//set text not editable.
		value.setEditable(false);
		
		//add each element
		add(couple,ExchangeMonitorPanel.CC.xy(1,1));
		add(value,ExchangeMonitorPanel.CC.xy(3,1));
		add(status,ExchangeMonitorPanel.CC.xy(5,1));
		add(instances,ExchangeMonitorPanel.CC.xy(7,1));
		add(interval,ExchangeMonitorPanel.CC.xy(9,1));
		add(unit,ExchangeMonitorPanel.CC.xy(11,1));
		add(threshold,ExchangeMonitorPanel.CC.xy(13,1));
		add(actionButton,ExchangeMonitorPanel.CC.xy(15,1));
		add(aButton,ExchangeMonitorPanel.CC.xy(17,1));
	
		FormUtils.addFillComponents(this,new int[]{2,4,6,8,10,12,14,16}, new int[]{});
	}
	
	public static void setStatusLabel(JLabel aLabel, String aStatus)
	{
		aLabel.setIcon(getStatusIcon(aStatus));
		aLabel.setHorizontalAlignment(SwingUtilities.CENTER);
	}
	
	private static ImageIcon getStatusIcon(String aStatus)
	{
		// Status codes match in any case; any other value, null included, gets the error image.
		if("N".equalsIgnoreCase(aStatus))
			return ContentPanel.NORMAL_IMAGE;
		else if("A".equalsIgnoreCase(aStatus))
			return ContentPanel.ALARM_IMAGE;
		else if("B".equalsIgnoreCase(aStatus))
			return ContentPanel.BETWEEN_IMAGE;
		else if("R".equalsIgnoreCase(aStatus))
			return ContentPanel.REARM_IMAGE;
		else if("U".equalsIgnoreCase(aStatus))
			return ContentPanel.UNAVIABLE_IMAGE;
		else
			return ContentPanel.ERROR_IMAGE;
		
	}
	
	final String getLocalizedText(String key)
	{
		return NbBundle.getMessage(ConciseMonitorFirstDialog.class,key);
	}
	
	/**
	 * "action" must hold an AlarmActions or null, or the cast throws; the edited values are
	 * applied through ExchangeMonitorPanel.doUpdate.
	 */
	final void updateMonitor(Monitor schedule,HashMap hash)
	{
		String interval = (String)hash.get("interval");
		String unit = (String)hash.get("unit");
		String threshold = (String)hash.get("threshold");
		AlarmActions actions = (AlarmActions) hash.get("action");
		String instance = (String)hash.get("instance");
		ExchangeMonitorPanel.doUpdate(schedule,interval,unit,threshold,actions,instance);
	}
}

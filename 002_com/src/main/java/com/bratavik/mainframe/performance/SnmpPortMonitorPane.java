/*
 * Builds a port-selection pane for an SNMP agent. The constructor fetches the interface and IP
 * address tables through ClientProxy and derives a label and a speed for each interface index. It
 * then lays out one row per interface, each with a checkbox and an editable bandwidth field. The
 * speed map is filled before createComponent is called, because initDevicesPane reads it.
 * getAllEnabledTextFieldText later walks the pane and returns the bandwidth text of each enabled
 * field, keyed by interface index.
 */
package com.bratavik.mainframe.performance;

import com.fenbetix.app.mibbrowser.SnmpUtil;
import com.fenbetix.protocol.snmp.SnmpOID;
import com.fenbetix.protocol.snmp.SnmpTableModel;
import com.fenbetix.util.AgentProperties;
import com.bratavik.mainframe.util.FormUtils;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.bratavik.mainframe.msp.ClientProxy;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.openide.util.NbBundle;

public class SnmpPortMonitorPane extends SnmpDevicesMonitorPane {
	
	/**
	 * Interface index to the raw value of column 4 of the interface table.
	 */
	private Map _ifIndex2IfSpeedMap;  
	
	public SnmpPortMonitorPane(AgentProperties info) throws Exception {		
		initPortComponent(info);			
	}

	public void initPortComponent(AgentProperties info) throws Exception{
		Map devicesMap = null;
		SnmpTableModel ipAddrTableModel = null;
		SnmpTableModel ifTableModel = null;
		String ifTable = SnmpUtil.getTableOID(new SnmpOID(".1.3.6.1.2.1.2.2.1"));
		String ipAddrTable = SnmpUtil.getTableOID(new SnmpOID(".1.3.6.1.2.1.4.20.1"));	
		
		ifTableModel   = ClientProxy.getInstance().snmpGetTable(info, ifTable,30);
		ipAddrTableModel = ClientProxy.getInstance().snmpGetTable(info, ipAddrTable,30);
		
		// Both tables must be non-null and have columns; otherwise devicesMap stays null and the
		// exception below is thrown.
		if( ifTableModel != null && ipAddrTableModel != null ){
			if(ipAddrTableModel.getColumnCount() > 0 && ifTableModel.getColumnCount() > 0)
			{
				devicesMap = getIfIndex2DescrMap(ifTableModel,ipAddrTableModel);
				_ifIndex2IfSpeedMap = getIfIndex2IfSpeedMap(ifTableModel);
				if(!devicesMap.isEmpty()){
					createComponent(devicesMap);
				}
			}
		}
		// Missing tables and an agent with no interfaces both end in the localized get-data error,
		// so no empty pane is built.
		if(devicesMap == null || devicesMap.isEmpty()){
			throw new Exception(NbBundle.getMessage(SnmpPortMonitorPane.class, "MSG_get_data_error"));
		}
	}
		
	private Map getIfIndex2DescrMap(SnmpTableModel ifTableModel, SnmpTableModel ipAddrTableModel) {
		Map ifIndex2DescrMap = new HashMap();
		for(int i=0;i<ifTableModel.getRowCount();i++)
		{
			boolean hasAddress = false;
			StringBuffer buffer = new StringBuffer();
			// Values are parsed through their string form, so a non-integer index throws
			// NumberFormatException.
			Integer ifIndex = new Integer(String.valueOf(ifTableModel.getValueAt(i, 0)));
			String descr = String.valueOf(ifTableModel.getValueAt(i, 1));
			for(int j=0;j<ipAddrTableModel.getRowCount();j++)
			{
				if(new Integer(String.valueOf(ipAddrTableModel.getValueAt(j, 1))).intValue() == ifIndex.intValue())
				{
					buffer.append(String.valueOf(ipAddrTableModel.getValueAt(j, 0))).append(" ").append("(").append(" ");
					buffer.append(descr.trim()).append(" ").append(")");
					hasAddress = true;
					break;
				}
			}
			if(!hasAddress){
				buffer.append(descr);
			}
			ifIndex2DescrMap.put(ifIndex,buffer.toString());	
		}
		return ifIndex2DescrMap;
	}
	
	private Map getIfIndex2IfSpeedMap(SnmpTableModel ifTableModel) {
		Map ifIndex2IfSpeedMap = new HashMap();
		for(int i=0;i<ifTableModel.getRowCount();i++)
		{
			Integer ifIndex = new Integer(String.valueOf(ifTableModel.getValueAt(i, 0)));
			Long ifSpeed    = new Long(String.valueOf(ifTableModel.getValueAt(i, 4)));
			ifIndex2IfSpeedMap.put(ifIndex,ifSpeed);
		}
		return ifIndex2IfSpeedMap;
	}
		
    protected JPanel initDevicesPane(Map map){
		List keyList = new ArrayList(map.keySet());
		int size = keyList.size();		
		// Integer keys sort ascending, so rows appear in interface index order.
		Collections.sort(keyList);
		FormLayout layout = getFormLayout(size);
		JPanel panel = new JPanel(layout);
		CellConstraints cc = new CellConstraints();
		int column = 0;
		int row    = 0;		
		Integer ifIndex = null;
		String descr = null;
		for (int i = 0; i < size; i++) {            
			ifIndex = (Integer)keyList.get(i);
			descr = (String)map.get(ifIndex);
			String tip = null;
			MonitorCheckBox mcb = null;
			if(descr.indexOf("(") != -1){
				mcb = new MonitorCheckBox(ifIndex,descr.substring(0, descr.indexOf("(")));
				tip = descr.substring(descr.indexOf("(")+1, descr.length()-1);
				mcb.setToolTipText(tip);
			}else{
				mcb = new MonitorCheckBox(ifIndex,descr);
				mcb.setToolTipText(descr);
			}
			mcb.setSelected(true);
			MonitorTextField ifSpeedString = new MonitorTextField(ifIndex);
			long ifSpeed = Long.parseLong(String.valueOf(_ifIndex2IfSpeedMap.get(ifIndex)));
			// Integer division by 1,000,000: 100000000 shows as 100, and any value under 1000000
			// shows as 0.
			ifSpeed = ifSpeed / 1000000;
			ifSpeedString.setText(String.valueOf(ifSpeed));
			FormLayout layoutForLine = new FormLayout(
					"FILL:120PX:NONE," +  //column0
					"FILL:5PX:NONE," +    //column1
					"FILL:80PX:NONE," +  //column2
					"FILL:80PX:NONE," +  //column3
					"FILL:10PX:NONE," +   //column4
					"FILL:53PX:NONE,"+	//column5
					"FILL:10PX:NONE" ,//column6

					"CENTER:DEFAULT:NONE," + //line1
					"CENTER:DEFAULT:NONE"); //line2	
			JPanel panelForLine = new JPanel(layoutForLine);
				
			panelForLine.add(mcb,cc.xy(1, 1));
			panelForLine.add(new JLabel("( "+fromBundle("Label_bandwidth_speed")+": "),cc.xy(3, 1));
			panelForLine.add(ifSpeedString,cc.xy(4, 1));
			panelForLine.add(new JLabel(fromBundle("Label_bandwidth_speed_unit")+" )"),cc.xy(6, 1));	
				
			FormUtils.addFillComponents(panelForLine,
					new int[] {1,2,3,4,5,6,7}, 
					new int[] {1,2});			
			
			row++;
			// Each row panel gets its own form row, spanning two columns from column 1.
			panel.add(panelForLine,cc.xywh(column + 1, row, 2, 1));
			mcb.addActionListener(new MonitorCheckBoxListener(ifSpeedString));			
		}
		fillComponents(panel, size);		
		return panel;
	} 
    
    public Map getAllEnabledTextFieldText(){
    	HashMap textMap = new HashMap();
    	handleAllIfSpeedString(this,textMap);
    	return textMap;
    }
    
    /**
     * Recurses into each nested JComponent that is not a MonitorTextField. Only enabled fields are
     * collected, so rows whose fields are disabled are left out, and a later field with the same
     * index overwrites an earlier one.
     */
    private void handleAllIfSpeedString(JComponent component,Map map){
    	for( int i = 0 ; i < component.getComponentCount(); i++ ){
    		Component c = component.getComponent(i);
    		if( c instanceof JComponent ){
    			if( c instanceof MonitorTextField ){
    				MonitorTextField mtf = (MonitorTextField)c;
    				if( mtf.isEnabled() ){
    					map.put(mtf.getIfIndex(), mtf.getText().trim());
    				}
    			}else{
    				handleAllIfSpeedString((JComponent)c, map);
    			}
    		}
    	}
    }
    
    protected String getTitleBorderText(){
    	return fromBundle("Title_port");
    }
    
    private static String fromBundle(String key){
		return NbBundle.getMessage(SnmpPortMonitorPane.class, key);
	}

	
}

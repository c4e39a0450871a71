/*
 * Gives subclasses SNMP OIDs and table column positions for interface, address, processor and
 * storage data, and leaves the border title to them. getAllSelectedCheckBoxIndex2DescrMap walks
 * this pane's component tree depth first. It returns a map from each selected MonitorCheckBox's
 * key to its description.
 */
package com.bratavik.mainframe.performance;

import java.awt.Component;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JComponent;

public abstract class SnmpDevicesMonitorPane extends DevicesMonitorPane {
	protected static final String IP_ADDR_ENTRY_OID = ".1.3.6.1.2.1.4.20.1";
	
	protected static final String IF_TABLE_ENTRY_OID = ".1.3.6.1.2.1.2.2.1";

	/* Host Resources MIB (1.3.6.1.2.1.25):
	 * processor load (hrProcessorLoad) and device description (hrDeviceDescr)
	 */
	protected static final String HR_PROCESSOR_LOAD_OID = ".1.3.6.1.2.1.25.3.3.1.2";
	protected static final String HR_DEVICE_DESCR_OID = ".1.3.6.1.2.1.25.3.2.1.3";
	
	
	/* Host Resources MIB:
	 * storage type value that indicates memory, and the hrStorageEntry table row
	 */
	protected static final String MEMORY_HR_STORAGE_TYPE_OID = ".1.3.6.1.2.1.25.2.1.3";
	protected static final String HR_STORAGE_ENTRY_OID = ".1.3.6.1.2.1.25.2.3.1";
	
	
	protected static final String CPU_UTILIZATION_FROM_NET_SNMP_SSINDEX_OID = ".1.3.6.1.4.1.2021.11.1.0";	
	
	/**
	 * Column positions in the SNMP tables above, for use by subclasses; none of them is read in
	 * this class.
	 */
	protected static final int IF_INDEX_COLUMN = 0;
	protected static final int IF_DESCR_COLUMN = 1;
	protected static final int IF_SPEED_COLUMN = 4;
	protected static final int IP_AD_ENT_ADDR_COLUMN = 0;
	protected static final int IP_AD_ENT_IF_INDEX_COLUMN = 1;
	
	protected static final int HR_STORAGE_INDEX_COLUMN = 0;
	protected static final int HR_STORAGE_DESCR_COLUMN = 2;
	
	protected static final int HR_STORAGE_TYPE_COLUMN = 1;
	protected static final int HR_PROCESSOR_LOAD_COLUMN = 1;
	
	/**
	 * @see DevicesMonitorPane#getTitleBorderText()
	 */
	@Override
	abstract protected String getTitleBorderText();
	
	/**
	 * Recurses into every JComponent child that is not a MonitorCheckBox, so children of a check
	 * box are never searched and plain AWT components are skipped. If two selected boxes share a
	 * key, the one found later overwrites the earlier entry.
	 */
	private void handleAllSelectedCheckBoxIndex(JComponent component, Map index2DescrCheckBoxMap) {
		for (int i = 0; i < component.getComponentCount(); i++) {
			Component subcomponent = component.getComponent(i);
			if (subcomponent instanceof JComponent) {
				final JComponent subcomponentChild = (JComponent) subcomponent;
				if (subcomponentChild instanceof MonitorCheckBox) {
					final MonitorCheckBox checkBox = (MonitorCheckBox) subcomponentChild;
					if (checkBox.isSelected()) {
						index2DescrCheckBoxMap.put(checkBox.getKey(), checkBox.getDescr());
					}
				} else {
					handleAllSelectedCheckBoxIndex(subcomponentChild, index2DescrCheckBoxMap);
				}
			}
		}
	}

	/**
	 * Returns a new map on each call, which is empty when no box is selected.
	 */
	public Map getAllSelectedCheckBoxIndex2DescrMap() {
		final Map result = new HashMap();
		handleAllSelectedCheckBoxIndex((JComponent) this, result);
		return result;
	}	
}

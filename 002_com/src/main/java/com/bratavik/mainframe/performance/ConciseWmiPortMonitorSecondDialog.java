/*
 * Common second step of the port wizards. Before monitors are built, check validates the speed
 * typed for each selected port. Each monitor then gets the port key and a speed derived from that
 * text as extra query values.
 */
package com.bratavik.mainframe.performance;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.table.DefaultTableModel;

import org.openide.util.NbBundle;

public abstract class ConciseWmiPortMonitorSecondDialog extends ConciseWmiMonitorSecondDialog {

	private WmiPortMonitorPane _wmiPortMonitorPane;
	
	public ConciseWmiPortMonitorSecondDialog(boolean modal, String title,
			DevicesMonitorPane hostMonitorMonitorPane,
			DefaultTableModel model, long hostId, int timeout, String monitorName) 
	{
		super(modal, title, hostMonitorMonitorPane, model,  hostId, timeout, monitorName);
		_wmiPortMonitorPane = (WmiPortMonitorPane) hostMonitorMonitorPane;
	}
	
	protected List getOtherParameter(String scheduleKey) {
		List list = new ArrayList();
		 Map map = _wmiPortMonitorPane.getAllEnabledTextFieldText();
		 list.add(scheduleKey);
		 
		 // The pane's text map is keyed by Integer, so the string key is turned back into one.
		 // Example: text "100" gives 100 * 1000 * 1000 = 100000000. A zero or negative result
		 // takes the pane's default speed for that port. Text that is not a number throws.
		 long speed = Long.parseLong((String)(map.get(Integer.valueOf(scheduleKey)))) * 1000 * 1000;
		 if(speed <= 0) {
			 speed = _wmiPortMonitorPane.getDefaultSpeed(Integer.valueOf(scheduleKey));
		 }
		 
		 list.add(String.valueOf(speed));
		 return list;
	}

	protected boolean check()
	{
		if (super.check()) {
			Map textFieldMap = _wmiPortMonitorPane.getAllEnabledTextFieldText();

			Set keys = _wmiPortMonitorPane.getAllSelectedCheckBoxKey2DescrMap()
					.keySet();
			Iterator iter = keys.iterator();

			while (iter.hasNext()) {
				String number = 
						(String)textFieldMap
						.get((Integer) iter.next());
				// A null return from the validator means the speed for that port was rejected, and
				// the first rejection stops the check.
				String speed = (String)SingletonValidator.checkAllDialog(
						ConciseWmiPortMonitorSecondDialog.this, fromBundle("MSG_bandwidth_speed"), //$NON-NLS-1$
						number, NumberValidator.CLASS);
				if (speed == null) {
					return false;
				} 
			}
		} else {
			return false;
		} 

		return true;
	}
	
	private static String fromBundle(String key){
		return NbBundle.getMessage(ConciseWmiPortMonitorSecondDialog.class, key);
	}
}

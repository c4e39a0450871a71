/*
 * Turns SSH process-list output into selectable entries and records which process the user picks.
 * analyseResult makes one entry per distinct process name, and the radio listener stores the
 * chosen button's trimmed text for getProcessName.
 */
package com.bratavik.mainframe.performance;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;

import javax.swing.JRadioButton;

import org.openide.util.NbBundle;

public class SshCpuOfProcessMonitorPane extends WmiDevicesMonitorPane {
	
	private String _processName;
	
	public SshCpuOfProcessMonitorPane(String probeName) {
		super(probeName,false);
	}

	/**
	 * Each line must contain "PID:"; otherwise substring gets -1 and throws
	 * StringIndexOutOfBoundsException. The PID is the text after "PID:" minus the line's last
	 * character, so "cron PID:77)" gives the key "cron  PID: 77 )". A name seen twice gets the
	 * localized multiple-instances text instead of a PID.
	 */
	public Map analyseResult(String result){
		Map map = new HashMap();
		StringTokenizer st = new StringTokenizer(result,"\n");
		String process = null;
		String PID = null;
		HashMap map1 = new HashMap();		
		while(st.hasMoreTokens()){
			String s = st.nextToken().trim();
			int PIDFromIndex = s.indexOf("PID:");
			process = s.substring(0, PIDFromIndex).trim();
			PID = s.substring(PIDFromIndex + "PID:".length(), s.length()-1);
			if(map1.containsKey(process)){
				map1.put(process, fromBundle("multiple_instances"));                                                                                     
				continue;
			}
			map1.put(process, PID);
		}
		Set key = map1.keySet();
		Iterator it = key.iterator();
		while(it.hasNext()){
			String str = it.next().toString().trim();
			map.put(str+"  PID: "+map1.get(str)+" )",fromBundle("check_cpu_process_state"));
		}
		return map;
	}
	
    protected String getTitleBorderText(){
    	return fromBundle("Title_check_running_process_state");
    }
		 
	private static String fromBundle(String key){
		return NbBundle.getMessage(SshCpuOfProcessMonitorPane.class, key);
	}

	public Map getAllSelectedCheckBoxKey2DescrMap(){
		return null;
	}


	
	protected  ActionListener getRadioActionListener(){
		ActionListener al = new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				JRadioButton jrb = (JRadioButton)ae.getSource();
				_processName = jrb.getText().trim();
			}
		};
		return al;
	}
	
	public String getProcessName(){
		return this._processName;
	}

}

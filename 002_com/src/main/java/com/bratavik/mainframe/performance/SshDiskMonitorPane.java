/*
 * Lists disk lines from SSH output as selectable entries and keeps the file system the user picks
 * through the radio listener, which is read back via getFileSystem.
 */
package com.bratavik.mainframe.performance;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.Map;
import java.util.StringTokenizer;

import javax.swing.JRadioButton;

import org.openide.util.NbBundle;

public class SshDiskMonitorPane extends WmiDevicesMonitorPane {
	
	private String _fileSystem;
	
	public SshDiskMonitorPane(String probeName) {
		super(probeName,false);
	}

	/**
	 * Each non-blank line becomes a key as is, untrimmed, mapped to the localized disk-state text;
	 * duplicate lines collapse into one entry.
	 */
	public Map analyseResult(String result){
		Map map = new HashMap();
		StringTokenizer st = new StringTokenizer(result,"\n");
		while(st.hasMoreTokens()){
			String s = st.nextToken();
			if(s != null && s.trim().length() > 0){
				map.put(s,fromBundle("check_disk_state"));
			}
		}
		return map;
	}
	
    protected String getTitleBorderText(){
    	return fromBundle("Title_disk");
    }
	
	private static String fromBundle(String key){
		return NbBundle.getMessage(SshDiskMonitorPane.class, key);
	}
	
	public Map getAllSelectedCheckBoxKey2DescrMap(){
		return null;
	}


	 
	protected  ActionListener getRadioActionListener(){
		ActionListener al = new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				JRadioButton jrb = (JRadioButton)ae.getSource();
				// Stored trimmed, so it can differ from the untrimmed map key.
				_fileSystem = jrb.getText().trim();
			}
		};
		return al;
	}

	public String getFileSystem() {
		return _fileSystem;
	}
}

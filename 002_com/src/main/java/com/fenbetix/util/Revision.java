/*
 * One dated entry in a MIB module's revision history, ordered by timestamp so MibModuleInfo can
 * sort its list and pick the newest entry.
 */
package com.fenbetix.util;

import com.bratavik.server.msp.Command;

import java.io.Serializable;

public class Revision implements Serializable,Comparable {
	private String _timestamp;
	private String _description;

	final MibModuleInfo owner;
	
	public Revision(MibModuleInfo moduleInfo,String timestamp,String description) {
		owner = moduleInfo;
		_timestamp = timestamp;
		_description = description;
	}
	
	public String getRevisionTimestamp() {
		return _timestamp;
	}
	
	public String getDescription() {
		return _description;
	}
	
	public int compareTo(Object other) {
		 Command[] commands = MibBrowserUtil.getCommands();
		Revision another = (Revision)other;
		String[] timestamps = new String[] {_timestamp,another._timestamp};
		for(int i=0;i<timestamps.length;i++) {
		// Double quotes are stripped so that quoted and bare timestamps compare alike.
		timestamps[i] = StringUtil2.replaceString(timestamps[i],"\"","");
    int len = timestamps[i].length();

    if(commands == null)
      return len;

    // two-digit years get a century prefix
    if(len == 11) {
    // Example: "9901010000Z" (11 characters) becomes "199901010000Z" and "0101010000Z" becomes
    // "200101010000Z", so the 1999 revision sorts first; other lengths are left unchanged.
    if(timestamps[i].charAt(0) == '9' || timestamps[i].charAt(0) == '8')
     timestamps[i] = "19" + timestamps[i];
    else
     timestamps[i] = "20" + timestamps[i];
    } 
    
    if(commands == null)
      break;

		}
		// Lexicographic string comparison of the two normalised timestamps.
		return timestamps[0].compareTo(timestamps[1]);
	}
	
	static String timestampOf(Revision revision) {
		return revision._timestamp;
	}
}

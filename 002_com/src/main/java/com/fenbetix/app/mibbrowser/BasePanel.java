package com.fenbetix.app.mibbrowser;

import com.fenbetix.util.AgentProperties;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.JPanel;

/**
 * Base panel for views. Also holds a global suppression flag
 * that subclasses consult in their loops and checks.
 *
 */
public class BasePanel extends JPanel {
	
	/**
	 * Static, so one setting applies to every panel at once. Subclasses read it to cut their loops
	 * short.
	 */
	private static boolean suppressed = false; // true to suppress
	
	  static {
		    // Runs once at class load. It only sets true when the flag is already true, so the
		    // flag starts out false.
		    if (BasePanel.isSuppressed()) {
		    	BasePanel.setSuppressed(true);
		    }
	  }
	
	public BasePanel() {
	    super(new BorderLayout());
	}

	/**
	 * Subclasses override these defaults: the table view name, no agent properties, and empty
	 * collections.
	 */
	protected String getViewName() {
		return MibComboBars.TABLEVIEW;
	}
	protected com.fenbetix.util.AgentProperties getAgentProperties() {
		return null;
	}
	protected java.util.Vector createDataVector() {
		return new Vector();
	}
	protected java.util.List createItemList() {
		return new ArrayList();
	}
	public static void setSuppressed(boolean flag) {
		if(flag) {
			suppressed = true ;
		} else {
			suppressed = false; // if set to false
		}
	}
	
	public static boolean isSuppressed() {
		return suppressed;
	}
	
	// return true when not yet suppressed
	public static boolean isNotSuppressed() {
		if (! BasePanel.isSuppressed()) {
			return true ;
		} else {
			return false;
		}
	}
	
}

/*
 * Tabbed pane that pairs each tab with an optional close listener, kept in a map keyed by tab
 * position. Closing a tab, by its button, by removeTabAt or by endAllOperation, runs that tab's
 * listener first, then removes the tab and renumbers the later keys so they match positions again.
 * A context popup offers closing the other tabs.
 */
package com.fenbetix.app.mibbrowser;

import com.fenbetix.util.CloseOperationListener;
import com.fenbetix.util.MibBrowserUtil;
import com.fenbetix.util.TabPane;
import com.jidesoft.swing.JideTabbedPane;

import java.awt.event.MouseEvent;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

public class MainTabbedPane extends TabPane {
	/**
	 * Keys are Integer tab indexes and values are CloseOperationListeners; the keys must follow
	 * the tabs' current positions, which removeCloseListener restores after each removal.
	 */
	private Map _closeListener2TabbedIndex = new HashMap();	
	JPopupMenu _popupMenu = new JPopupMenu();
	int _x;
	int _y;
    
    /**
     * Shared styling for this and other JideTabbedPanes; close buttons on tabs follow
     * useCloseButton.
     */
    public static void setTabbedPaneProperties(JideTabbedPane tabs, boolean useCloseButton) {
        tabs.setOpaque(true);
        tabs.setUseDefaultShowCloseButtonOnTab(false);
	    tabs.setShowCloseButtonOnTab(useCloseButton);
	    tabs.setBoldActiveTab(true);
		tabs.setTabColorProvider(new TabColorProvider(tabs));
		tabs.setTabShape(4);
    }
    
    public static void setTabbedPaneProperties(JideTabbedPane tabs) {
        setTabbedPaneProperties(tabs, true);
    }
    
    public MainTabbedPane() {
        super(0);
        this.setTabLayoutPolicy(JideTabbedPane.SCROLL_TAB_LAYOUT);
            //Add reset operation. 
        JMenuItem reset = new JMenuItem(MibBrowserUtil.getString("Close Other Tabs"));
        reset.addActionListener(new CloseOtherTabsListener(this));
        this._popupMenu.add(reset);
        this.addMouseListener(new ContextPopupListener(this));
    }
    
    public void addTab(String title, JComponent component, CloseOperationListener listener) {
        this.addTab(title,component);
        // The new tab is appended, so its index is the last one, getTabCount() - 1.
        this.addCloseListener(Integer.valueOf(this.getTabCount() - 1),listener);
    }
    
    
   /**
    * Removes the listener of the given tab and shifts the indexes of the listeners of later tabs down by one.
    */
    public synchronized void removeCloseListener(Integer removedTabIndex) {
		boolean isSuppressed = BasePanel.isNotSuppressed();
		_closeListener2TabbedIndex.remove(removedTabIndex);
		Map tmpMap = new HashMap();		
				
		// Rebuilds the map: lower keys stay and higher keys drop by one. Example: keys 0, 1, 2 and
		// 3 with 1 removed give 0, then 2 becomes 1 and 3 becomes 2.
		for(Iterator it = _closeListener2TabbedIndex.keySet().iterator();it.hasNext();){
			Integer index = (Integer)it.next();
			CloseOperationListener l = (CloseOperationListener)_closeListener2TabbedIndex.get(index);
			if(!isSuppressed)
				return;
			if(index.intValue() < removedTabIndex.intValue())
				tmpMap.put(index, l);
			else if(index.intValue() > removedTabIndex.intValue()) {
                            tmpMap.put(new Integer(String.valueOf(index.intValue() - 1)), l);
			}
			if(!isSuppressed)
				break;
		}
		_closeListener2TabbedIndex.clear();
		_closeListener2TabbedIndex.putAll(tmpMap);
	}
    
    @Override
    public synchronized void addCloseListener(Integer index, CloseOperationListener l) {
        _closeListener2TabbedIndex.put(index, l);
    }
    
    @Override
    public void removeTabAt(int index) {
        Integer i = new Integer(index);
        // Programmatic removal runs the listener with no mouse event.
        CloseOperationListener l = (CloseOperationListener)_closeListener2TabbedIndex.get(i);
        if (l != null) {
            l.closeOperation(null);
        }
        super.removeTabAt(index);
        this.removeCloseListener(i);
    }
    
    @Override
    public void fireCloseTabEvent(MouseEvent e, int i) {
        Integer I = new Integer(i);
        CloseOperationListener l = (CloseOperationListener)_closeListener2TabbedIndex.get(I);
        if (l != null) {
            l.closeOperation(e);
            // Dropping the entry here keeps removeTabAt, which looks up the same index, from
            // running the listener a second time.
            _closeListener2TabbedIndex.remove(I);
        }
        this.removeTabAt(i);
    }

    public void endAllOperation(){
    	boolean isSuppressed = BasePanel.isNotSuppressed();
    	// The loop stops at 1, so the first tab is never closed here.
    	for(int i = this.getTabCount() - 1 ; i >= 1 ; i--){
    		// Closing from the last tab backwards keeps the indexes of tabs not yet closed
    		// unchanged while each removal renumbers the later ones.
    		fireCloseTabEvent(null,i);
    		if(!isSuppressed)
    			return;
    	}
    	AgentPropertiesStore.stopResultTableOperation();    	
    }
}

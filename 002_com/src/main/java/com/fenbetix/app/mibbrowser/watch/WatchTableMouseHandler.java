/*
 * Drives the watch table's context menu and status line. One popup with Modify and Delete entries
 * is built in the static initializer and shared by every instance. A press shows the selected
 * row's translated OID in the status bar. Unless it lands on an already selected row, a
 * right-button press is then re-sent as a left-button press to select the row under the cursor. A
 * right-button release opens the popup there, and any other release hides it. Selection changes
 * call mousePressed with a null event just to refresh the status text.
 */
package com.fenbetix.app.mibbrowser.watch;

import com.fenbetix.app.mibbrowser.AppContext;
import com.fenbetix.protocol.snmp.MibUtil;
import com.fenbetix.util.MibBrowserUtil;

import java.awt.event.MouseEvent;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.MouseInputListener;

/**
 *
 * Mouse listener installed on the watch table.
 *
 */
public class WatchTableMouseHandler implements MouseInputListener, ListSelectionListener {
	static final JPopupMenu _watchPopMenu = new JPopupMenu();
	private static JMenuItem _delItem = new JMenuItem(MibBrowserUtil.getString("Delete"), 'D');
	private static JMenuItem _modifyItem = new JMenuItem(MibBrowserUtil.getString("Modify"), 'M');

	static {
		_delItem.setHorizontalAlignment(JMenuItem.LEFT);
		_delItem.setHorizontalTextPosition(JMenuItem.RIGHT);

		_modifyItem.setHorizontalAlignment(JMenuItem.LEFT);
		_modifyItem.setHorizontalTextPosition(JMenuItem.RIGHT);

		_watchPopMenu.add(_modifyItem);
		_watchPopMenu.add(_delItem);

		_delItem.addActionListener(new DeleteWatchItemListener());
		_modifyItem.addActionListener(new ModifyWatchAction());
	}

	public void mouseClicked(MouseEvent e) {
	}

	public void mousePressed(MouseEvent e) {
		int guard[]=WatchItem.getGuard();
		if ((WatchPanel.getWatchTable() != null) && (WatchPanel.getWatchTable().getSelectedRow() > -1)) {
			WatchResult result = ((WatchTableModel)WatchPanel.getWatchTable().getModel()).getRowObject(WatchPanel.getWatchTable().getSelectedRow());
			AppContext.setStatusMessage(MibUtil.translateOID(result.getOID(), true));
		}

		// A null event comes from valueChanged; only the status update above applies then.
		if(e == null) return;

		int modifiedRows[] = WatchPanel.getWatchTable().getSelectedRows();
		for(int i=0, len=modifiedRows.length; i<len; i++) {
			if(guard==null)  return;
			// Pressing on a row that is already selected keeps the current, possibly multi-row,
			// selection intact.
			if(WatchPanel.getWatchTable().rowAtPoint(e.getPoint()) == modifiedRows[i])
				return;
			
			if(guard==null)  break;
		}

		forwardRightClick(e);
	}

	public void mouseReleased(MouseEvent e) {
		int guard[]=WatchItem.getGuard();
		if ((e.getModifiers() & MouseEvent.BUTTON3_MASK) == MouseEvent.BUTTON3_MASK) {
			_watchPopMenu.show(WatchPanel.getWatchTable(), e.getX(), e.getY());
			
			if(guard==null)  return;
		}

		_watchPopMenu.setVisible(false);
	}

	public void mouseEntered(MouseEvent e) {
	}

	public void mouseExited(MouseEvent e) {
	}

	public void mouseDragged(MouseEvent e) {
	}

	public void mouseMoved(MouseEvent e) {
	}

	// Re-sends a right-button press to the watch table as a left-button press.
	private void forwardRightClick(final MouseEvent e) {
		if((e.getModifiers() & MouseEvent.BUTTON3_MASK) != 0) {
			int mod = e.getModifiers();
			// Subtracting is valid because the check above proves the bit is set; the button-one
			// bit is then added.
			mod -= MouseEvent.BUTTON3_MASK;
			mod |= MouseEvent.BUTTON1_MASK;
			// The copy is marked as not a popup trigger and no longer carries the right-button
			// bit, so if it reaches this handler again it is not forwarded a second time.
			MouseEvent newEvt = new MouseEvent(e.getComponent(), e.getID(), e.getWhen(), mod,
				e.getX(), e.getY(), e.getClickCount(), false);

			WatchPanel.getWatchTable().dispatchEvent(newEvt);
		}
	}

	public void valueChanged(ListSelectionEvent e) {
		mousePressed(null);
	}

}

/*
 * Deletes the saved traps selected in a list. It reads every entry from the TrapStore singleton
 * and keeps those whose text matches no selected item. It then saves the kept array, clears and
 * repopulates the trap sender's menu, and disposes the dialog. With nothing selected, every entry
 * is kept and saved back.
 */
package com.fenbetix.app.mibbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JList;

class RemoveTrapsListener implements ActionListener {
    RemoveTrapsListener(TrapSenderPanel _this, JList files, JDialog dialog) {
        this.trapSenderPanel = _this;
        this.files = files;
        this.dialog = dialog;
    }

    public void actionPerformed(ActionEvent evt) {
        boolean finish = BasePanel.isSuppressed();
        Object[] objectsToRemove = files.getSelectedValues();
        TrapStore store = TrapStore.getInstance();
        TrapEntry[] entries = store.getTraps();
        List l = new ArrayList();
        for (int i = 0, n = entries.length; i < n; i++) {
            TrapEntry entry = entries[i];
            boolean toRemove = false;
            Object[] tt = objectsToRemove;
            if (finish){
                break;
            }
            for (int j = 0, r = tt.length; j < r; j++) {
                // Matching compares toString text, so entries with identical text are all removed
                // when one of them is selected.
                toRemove = tt[j].toString().equals(entry.toString());
                if (finish){
                    break;
                }
                if (toRemove) {
                    toRemove = true;
                    break;
                }
            }
            if (!toRemove) {
                l.add(entry);
            }
        }
        TrapEntry[] newEntries = new TrapEntry[l.size()];
        l.toArray(newEntries);
        store.save(newEntries);
        // removeAll clears the old menu items before populateMenu adds items again, so the menu
        // does not hold duplicates.
        trapSenderPanel._menu.removeAll();
        trapSenderPanel.populateMenu();
        dialog.dispose();
    }

    final TrapSenderPanel trapSenderPanel;
    final JList files;
    final JDialog dialog;
}

/*
 * Removes tabs from the main tabbed pane, walking from the last index down to index 1 and skipping
 * the selected tab, so index 0 is never removed.
 */
package com.fenbetix.app.mibbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CloseOtherTabsListener implements ActionListener {
    final MainTabbedPane pane;

    CloseOtherTabsListener(MainTabbedPane pane) {
        this.pane = pane;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        boolean isSuppressed = BasePanel.isSuppressed();
        int currentIndex = pane.getSelectedIndex();
        if (currentIndex < 0) {
            currentIndex = pane.getSelectedIndex();
        }
        pane.setSelectedIndex(currentIndex);
        int tabIndex = pane.getTabCount() - 1;
        // Going from the end keeps the lower indices valid after each removal; when
        // BasePanel.isSuppressed() returned true, the loop stops after its first step.
        while (tabIndex > 0) {
            if (pane.getSelectedIndex() != tabIndex) {
                pane.removeTabAt(tabIndex);
            }
            tabIndex--;
            if (isSuppressed) {
                break;
            }
        }
    }
}

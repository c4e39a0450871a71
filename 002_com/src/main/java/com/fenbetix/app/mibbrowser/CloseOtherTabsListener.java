package com.fenbetix.app.mibbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Removes every tab except the selected one and the first tab at index 0.
 */
class CloseOtherTabsListener implements ActionListener {
    final MainTabbedPane this$0;

    CloseOtherTabsListener(MainTabbedPane pane) {
        this$0 = pane;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        boolean isSuppressed = BasePanel.isSuppressed();
        int currentIndex = this$0.getSelectedIndex();
        if (currentIndex < 0) {
            currentIndex = this$0.getSelectedIndex();
        }
        this$0.setSelectedIndex(currentIndex);
        int tabIndex = this$0.getTabCount() - 1;
        // Walking from the end keeps the lower indexes valid after each removal. When suppressed,
        // only the last tab is considered.
        while (tabIndex > 0) {
            if (this$0.getSelectedIndex() != tabIndex) {
                this$0.removeTabAt(tabIndex);
            }
            tabIndex--;
            if (isSuppressed) {
                break;
            }
        }
    }
}

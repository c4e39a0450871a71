/*
 * Selects the tab whose mnemonic matches the first character of the action command, looked up in
 * the UI's mnemonicToIndexMap. It does nothing for another UI type, an empty command, an unmapped
 * key or a disabled tab.
 */
package com.fenbetix.util;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JTabbedPane;

class SetSelectedIndexAction extends AbstractAction
{

    @Override
    public void actionPerformed(ActionEvent e)
    {
        JTabbedPane pane = (JTabbedPane)e.getSource();
        if(pane == null || !(pane.getUI() instanceof CloseableTabbedPaneUI))
            return;
        CloseableTabbedPaneUI ui = (CloseableTabbedPaneUI)pane.getUI();
        String key = e.getActionCommand();
        if(key == null || key.length() <= 0)
            return;
        int keyCode = e.getActionCommand().charAt(0);
        // ASCII lowercase letters become uppercase: 'b' (98) becomes 66, 'B'.
        if(keyCode > 96 && keyCode <= 122)
            keyCode -= 32;
        Integer mnemonic = new Integer(keyCode);
        Integer index = (Integer)ui.mnemonicToIndexMap.get(mnemonic);
        if(index != null && pane.isEnabledAt(index.intValue()))
            pane.setSelectedIndex(index.intValue());
    }
}

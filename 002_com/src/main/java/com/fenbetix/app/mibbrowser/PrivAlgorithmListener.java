/*
 * Shows the key-expansion checkbox on the agent properties dialog when the selected privacy
 * algorithm index is 2 or higher and hides it for lower indexes, keeping the checkbox in step with
 * the combo box.
 */
package com.fenbetix.app.mibbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PrivAlgorithmListener
    implements ActionListener
{
    final AgentPropertiesDialog dialog;

    PrivAlgorithmListener(AgentPropertiesDialog dialog)
    {
        super();
        this.dialog = dialog;
    }
    public void actionPerformed(ActionEvent ev)
    {
        boolean flag= Features.isNotSuppressed();
        boolean showKeyExpansion = dialog._privAlgorithm.getSelectedIndex() >= 2;
        if(showKeyExpansion)
        {
            dialog._keyExpansion.setVisible(true);
            if(flag)
                return;
        }
        dialog._keyExpansion.setVisible(false);
    }
}

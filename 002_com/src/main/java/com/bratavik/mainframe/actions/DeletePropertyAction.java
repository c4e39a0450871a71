/*
 * A Swing action, labelled with the common delete text, that first checks whether graph editing is
 * permitted. Without permission it shows a no-permission message taken from the add-property
 * bundle key and returns. With permission it calls performDelete.
 */
package com.bratavik.mainframe.actions;

import com.bratavik.common.util.ICommonBundle;
import com.bratavik.mainframe.Startup;
import com.bratavik.mainframe.util.FunctionManager;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;

import org.openide.util.NbBundle;

public class DeletePropertyAction extends AbstractAction
{
    public DeletePropertyAction()
    {
        super(ICommonBundle.DELETE);
    }
    
    public void actionPerformed(ActionEvent e)
    {
        if (!FunctionManager.getInstance().isEditGraphEnabled()) {
            JOptionPane.showMessageDialog(Startup.getFrame(), 
                getBundleString("action_addProperty_msg_noPermission"));
            return;
        }
        performDelete();
    }
    
    private void performDelete()
    {

    }
    
    private static String getBundleString(String key)
    {
        return NbBundle.getMessage(DeletePropertyAction.class, key);
    }
}

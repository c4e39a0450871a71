/*
 * Graph popup action bound to one network node when it is constructed. Running it clears that
 * node's trap alarms and then refreshes the console status.
 */
package com.bratavik.mainframe.actions;

import com.bratavik.common.model.NetworkNode;
import com.bratavik.common.model.NetworkNodeBean;
import com.bratavik.mainframe.AlarmViewController;
import com.bratavik.mainframe.ConsoleComponent;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import org.openide.util.NbBundle;

public class ClearTrapOnGraphAction extends AbstractAction {

    private NetworkNode _node;

    /**
     * Creates a new instance of ClearTrapOnGraphAction
     */
    public ClearTrapOnGraphAction(NetworkNode node) {
        super(getMessage("action_clearTrap"));
        _node=node;
    }

    public void actionPerformed(ActionEvent e) {
        // The node's user object must be a NetworkNodeBean, because its ID is the key passed to
        // AlarmViewController.
        AlarmViewController.INSTANCE.clearTrapAlarms(((NetworkNodeBean) _node.getUserObject()).getID());
        ConsoleComponent.getInstance().updateStatus();
    }

    private static String getMessage(String key) {
        return NbBundle.getMessage(ClearTrapOnGraphAction.class, key);
    }

}

/*
 * Opens the alarm and trap receiver view in two ways. The action connects the TrapReceiverFrame
 * singleton and, on success, opens and activates it; on failure it shows a connect-failed message
 * over the main frame. The static openTrapReceiverFrame instead places the same frame as a
 * closable tab titled ALARM_TAB_TITLE in the MainClient tabbed pane, adding it only when no
 * matching tab is found.
 */
package com.bratavik.mainframe.actions;

import com.bratavik.mainframe.MainClient;
import com.bratavik.mainframe.Startup;
import com.bratavik.mainframe.trapreceiver.TrapReceiverFrame;
import com.bratavik.mainframe.util.SwingUtil;

import java.awt.event.ActionEvent;

import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JTabbedPane;

import org.openide.util.actions.ActionPresenterProvider;
import org.openide.util.HelpCtx;
import org.openide.util.NbBundle;
import org.openide.util.actions.Presenter;
import org.openide.util.actions.SystemAction;
import org.pushingpixels.substance.api.SubstanceCortex;

public final class TrapListenerAction extends SystemAction implements Presenter.Menu {

    /**
     * Used both to find an existing tab and to add a new one, so the two lookups must agree.
     */
    public static final String ALARM_TAB_TITLE = "Alarm Browser";

    public TrapListenerAction() {
    }

    public String getName() {
        return NbBundle.getMessage(TrapListenerAction.class, "actions_open_trapreceiver");
    }

    public HelpCtx getHelpCtx() {
        return HelpCtx.DEFAULT_HELP;
    }

    protected String iconResource() {
        return SwingUtil.getImageAbsoluteFileName("actions/alarm.gif");
    }

    public JMenuItem getMenuPresenter() {
        return ActionPresenterProvider.getDefault().createMenuPresenter(this);
    }

    public void actionPerformed(ActionEvent evt) {
        TrapReceiverFrame instance = TrapReceiverFrame.getInstance();
        if (instance.connect()) {
            instance.open();
            instance.requestActive();
        }
        else {
            JOptionPane.showMessageDialog(Startup.getFrame(), NbBundle.getMessage(TrapListenerAction.class, "msg_connectFailed"));
            return;
        }
    }

    public static void openTrapReceiverFrame(boolean activate) {
        boolean found = false;
        int foundIndex = -1;
        String tabTitle;
        JTabbedPane tabbedPane = MainClient.getInstance().getTabbedPane();
        int tabCount = tabbedPane.getTabCount();

        int flowState = FindNodeAction.getFlowState();

        // Outside flow state 0, the loop stops at the first tab whose title matches and records
        // its index.
        for (int i = 0; i < tabCount; i++) {
            tabTitle = tabbedPane.getTitleAt(i);
            if (flowState == 0) {
                // only the first tab is checked, its index is not remembered
                found = tabTitle.equals(ALARM_TAB_TITLE);
                break;
            }
            if (tabTitle.equals(ALARM_TAB_TITLE)) {
                found = true;
                foundIndex = i;
                break;
            }
        }
        if (!found) {
            TrapReceiverFrame trapReceiverFrame = TrapReceiverFrame.getInstance();
            // addTab appends, so the new tab sits at getTabCount() - 1, the index the tooltip
            // uses.
            tabbedPane.addTab(ALARM_TAB_TITLE, SwingUtil.getImage("actions/alarm.gif"), trapReceiverFrame);
            tabbedPane.setToolTipTextAt(tabbedPane.getTabCount() - 1, "Display SNMP traps and performance alarms");
            SubstanceCortex.ComponentScope.setTabCloseButtonVisible(trapReceiverFrame, true);
        }
        if (activate) {
            // No recorded index selects the last tab, which is the one just added. Example: a pane
            // with tabs Map and Log and no match gets the alarm tab at index 2, and index 2 is
            // selected.
            if (foundIndex < 0) {
                foundIndex = tabbedPane.getTabCount() - 1;
            }
            tabbedPane.setSelectedIndex(foundIndex);
        }
    }
}

/*
 * Builds a dialog with an indeterminate progress bar above a Close button, with its title taken
 * from the NetBeans resource bundle. Both constructors set up the same layout, and
 * showCenterOnOwner positions the dialog over its owner before showing it.
 */
package com.bratavik.mainframe.util;

import com.bratavik.common.util.ICommonBundle;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JProgressBar;

import org.openide.util.NbBundle;

public class IndeterminateWaitDialog extends JDialog {

    public IndeterminateWaitDialog(Frame owner, boolean modal) {
        // The title lookup runs inside the super call, before the instance exists, which is why
        // getBundleMessage is static.
        super(owner, getBundleMessage("IndeterminateWaitDialog_title"), modal);
        initLayout();
    }

    public IndeterminateWaitDialog(Dialog owner, boolean modal) {
        super(owner, getBundleMessage("IndeterminateWaitDialog_title"), modal);
        initLayout();
    }

    private void initLayout() {
        Container container = getContentPane();
        container.add(createProgressBar(), BorderLayout.CENTER);
        container.add(createButtonPanel(), BorderLayout.SOUTH);
    }

    private JComponent createProgressBar() {
        JProgressBar pb = new JProgressBar();
        pb.setIndeterminate(true);
        pb.setPreferredSize(new Dimension(300, 30));
        return pb;
    }

    private JComponent createButtonPanel() {
        JPanel pnl = new JPanel();
        // Pressing Close only disposes the dialog; the listener does nothing else.
        pnl.add(new JButton(new AbstractAction( ICommonBundle.CLOSE) {
            @Override
            public void actionPerformed(ActionEvent ev) {
                dispose();
            }
        }));
        return pnl;
    }

    /**
     * Show center of the owner
     */
    public void showCenterOnOwner() {
        // Centering happens before setVisible because, for a modal dialog, setVisible(true) does
        // not return until the dialog is closed.
        SwingUtil.centerOnFrame(getOwner(), this);
        setVisible(true);
    }

    private static String getBundleMessage(String key) {
        return NbBundle.getMessage(IndeterminateWaitDialog.class, key);
    }
}

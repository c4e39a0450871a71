package com.bratavik.mainframe.util;

import com.bratavik.common.util.ICommonBundle;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

/**
 * Dialog with a centre pane from the subclass and OK and Cancel buttons below it. The
 * constructor builds the centre pane, so the fields a subclass creates in getCenterPane exist
 * once super() returns. OK calls doOK, which closes the dialog itself when the input is valid;
 * Cancel and closing the window call closeDialog.
 */
public abstract class ConfirmDialog extends JDialog {

    public ConfirmDialog(Frame owner, String title, boolean modal) {
        super(owner, title, modal);
        initDialog();
    }

    public ConfirmDialog(Dialog owner, String title, boolean modal) {
        super(owner, title, modal);
        initDialog();
    }

    private void initDialog() {
        JButton okButton = new JButton(ICommonBundle.OK);
        okButton.addActionListener(e -> doOK());
        JButton cancelButton = new JButton(ICommonBundle.CANCEL);
        cancelButton.addActionListener(e -> closeDialog());
        JPanel buttonPane = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttonPane.add(okButton);
        buttonPane.add(cancelButton);

        getContentPane().add(getCenterPane(), BorderLayout.CENTER);
        getContentPane().add(buttonPane, BorderLayout.SOUTH);
        getRootPane().setDefaultButton(okButton);
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                closeDialog();
            }
        });
        pack();
    }

    protected abstract JPanel getCenterPane();

    protected abstract void doOK();

    protected void closeDialog() {
        dispose();
    }

    /**
     * Centres the dialog on its owner and shows it; a modal dialog blocks here until closed.
     */
    public void showCenterOnOwner() {
        setLocationRelativeTo(getOwner());
        setVisible(true);
    }
}

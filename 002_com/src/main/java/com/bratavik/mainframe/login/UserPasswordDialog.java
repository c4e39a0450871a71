/*
 * Modal dialog in which the logged-in user changes their own password. OK first compares the old
 * password with the one Startup holds, then checks that the two new entries match, and only then
 * asks LoginMBeanInvoker to change it on the server. On success the new password is stored back in
 * Startup and the dialog closes. A failed check shows a message and leaves the dialog open.
 */
package com.bratavik.mainframe.login;

import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.bratavik.common.util.ICommonBundle;
import com.bratavik.mainframe.Startup;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;

import org.openide.util.NbBundle;

public class UserPasswordDialog extends JDialog implements ActionListener {

    private JPasswordField _oldPasswd;
    private JPasswordField _newPasswd;
    private JPasswordField _confirmPasswd;
    private JButton _ok;
    private JButton _cancel;
    
    /**
     * The constructor only builds and packs the dialog; the caller must make it visible.
     */
    public UserPasswordDialog(Frame parent) {
        super(parent, true);
        setTitle(NbBundle.getMessage(UserPasswordDialog.class, "TITLE_passwd_dialog"));
        initComponents();
        // Pressing Enter triggers OK.
        getRootPane().setDefaultButton(_ok);
        setResizable(false);
        pack();
    } 
    
    @Override
    public void actionPerformed(ActionEvent e) {
        int[] flags= LoginMBeanInvoker.getFlags();
         // The label lets a failed check break out of the whole OK branch, leaving the dialog open
         // with the entries in place.
         l1: if(e.getSource() == _ok){
            String oldPassword = new String(_oldPasswd.getPassword());
            String newPassword = new String(_newPasswd.getPassword());
            String confirmPassword = new String(_confirmPasswd.getPassword());
            // Compares with the password Startup keeps for this session, not with the server.
            if(!oldPassword.equals(Startup.getPassword())) {
                // verifying fails, correct old password input
                JOptionPane.showMessageDialog(this, NbBundle.getMessage(UserPasswordDialog.class, "MSG_passwd_dialog_0"));
               break l1;
            }
            if (!newPassword.equals(confirmPassword)) {
                JOptionPane.showMessageDialog(this, NbBundle.getMessage(UserPasswordDialog.class, "MSG_passwd_dialog_1"));
               break l1;
            } 
            // Startup's copy is updated only after the server reports success, so the next
            // old-password check uses the new value.
            if(LoginMBeanInvoker.changePassword(Startup.getCurrentUserName(), newPassword)) {
                Startup.setPassword(newPassword);
                dispose();
                if(flags==null){
                JOptionPane.showMessageDialog(this, NbBundle.getMessage(UserPasswordDialog.class, "MSG_passwd_dialog_2"));
               }
            } else {
                // changing the password fails
                JOptionPane.showMessageDialog(this, NbBundle.getMessage(UserPasswordDialog.class, "MSG_passwd_dialog_2"));
            }
        } 
        if(e.getSource() == _cancel) {
            dispose();
        }
    }
    
    private void initComponents() {
        _oldPasswd = new JPasswordField(20);
        _newPasswd = new JPasswordField(20);
        _confirmPasswd = new JPasswordField(20);
        _ok = new JButton(ICommonBundle.OK);
        _ok.requestFocus(true);
        _ok.addActionListener(this);
        _cancel = new JButton(ICommonBundle.CANCEL);
        _cancel.addActionListener(this);
        // The fixed 70 by 25 size keeps both buttons the same width.
        _ok.setPreferredSize(new Dimension(70, 25));
        _cancel.setPreferredSize(new Dimension(70, 25));
        
        // A label column, a 3dlu gap, then a growing field column. Rows alternate with 3dlu gaps,
        // so the content sits on rows 1, 3 and 5, and rows 7 and 9 stay empty.
        FormLayout layout = new FormLayout("right:pref,3dlu,pref:grow", "p,3dlu,p,3dlu,p,3dlu,p,3dlu,p");
        PanelBuilder builder = new PanelBuilder(layout);
        builder.setDefaultDialogBorder();
        CellConstraints cc = new CellConstraints();
        builder.addLabel(NbBundle.getMessage(UserPasswordDialog.class, "LABEL_passwd_dialog_old"), cc.xy(1, 1));
        builder.add(_oldPasswd, cc.xy(3,1));
        builder.addLabel(NbBundle.getMessage(UserPasswordDialog.class, "LABEL_passwd_dialog_new"), cc.xy(1, 3));
        builder.add(_newPasswd, cc.xy(3,3));
        builder.addLabel(NbBundle.getMessage(UserPasswordDialog.class, "LABEL_passwd_dialog_confirm"), cc.xy(1, 5));
        builder.add(_confirmPasswd, cc.xy(3,5));
        JPanel btPanel = new JPanel();
        btPanel.add(_ok);
        btPanel.add(_cancel);
        JPanel panel = new JPanel(new BorderLayout());
        panel.add(builder.getPanel(), BorderLayout.CENTER);
        panel.add(btPanel, BorderLayout.SOUTH);
        setContentPane(panel);
    }
}

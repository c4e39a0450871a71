/*
 * Dialog for composing and sending one e-mail through the server. The constructor builds the form,
 * then fills in the subject and an HTML message body supplied by the caller, and the user enters
 * the recipient. Send first checks that the address is not blank and shows an error line with an
 * icon if it is. Otherwise it builds an Email and sends it over ClientProxy. A successful reply
 * closes the dialog; a failed or missing reply shows an error and leaves the dialog open.
 */
package com.bratavik.mainframe.trapreceiver;

import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.bratavik.common.util.Email;
import com.bratavik.common.util.ICommonBundle;
import com.bratavik.common.util.RmiResponse;
import com.bratavik.mainframe.msp.ClientProxy;
import com.bratavik.mainframe.util.SwingUtil;
import com.bratavik.server.msp.Command;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.Serializable;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;

import org.apache.log4j.Logger;
import org.openide.util.NbBundle;

public class MailDialog extends JDialog implements Serializable, CaretListener, ActionListener {
    private static final Logger _logger = Logger.getLogger(MailDialog.class.getName());
    private JButton _send = new JButton(NbBundle.getMessage(MailDialog.class,"BUTTON_send"));
    private JButton _cancel = new JButton(ICommonBundle.CANCEL);
    private JTextField _address = new JTextField();
    private JTextField _mailSubject = new JTextField();
    private JTextPane _message = new JTextPane();
    /**
     * Error line under the message; holds the icon and text set by updateWrongLabel.
     */
    private JLabel _wrong = new JLabel();
    // Validate
    private boolean _error = false;
    public MailDialog(Frame owner, boolean modal, String message, String subject){
        super(owner, modal);
        setTitle(NbBundle.getMessage(MailDialog.class,"TITLE_mail_dialog"));
        buildLayout();
        // The content type must be set before setText so that the message is parsed as HTML rather
        // than shown as markup.
        _message.setContentType("text/html");
        _message.setText(message);
        _mailSubject.setText(subject);
        // Moves the caret to the start so a long message opens scrolled to its top.
        _message.setCaretPosition(0);

    }
    private void buildLayout() {
        FormLayout layout = new FormLayout(
                "FILL:10PX:NONE,FILL:DEFAULT:NONE,FILL:10PX:NONE,FILL:98PX:NONE,FILL:80PX:NONE,FILL:10PX:NONE,FILL:80PX:NONE,FILL:92PX:NONE,FILL:10PX:NONE",
                "CENTER:10PX:NONE,CENTER:DEFAULT:NONE,CENTER:10PX:NONE,CENTER:DEFAULT:NONE,CENTER:10PX:NONE,CENTER:DEFAULT:NONE,CENTER:200PX:NONE,,CENTER:10PX:NONE,CENTER:DEFAULT:NONE,CENTER:20PX:NONE,CENTER:DEFAULT:NONE,CENTER:10PX:NONE"
        );
        PanelBuilder builder = new PanelBuilder(layout);
        CellConstraints cc =new CellConstraints();

        builder.addLabel( NbBundle.getMessage(MailDialog.class,"LABEL_mail_dialog_subject"), cc.xy(2, 2));
        builder.add(_mailSubject, cc.xyw(4, 2, 5));

        builder.addLabel(NbBundle.getMessage(MailDialog.class,"LABEL_mail_dialog_address"), cc.xy(2, 4));
        builder.add(_address, cc.xyw(4, 4, 5));

        builder.addLabel(ICommonBundle.MESSAGE_COLON,cc.xy(2, 6));
        JScrollPane pane = new JScrollPane(_message);
        pane.setBorder(BorderFactory.createEtchedBorder());
        // The message pane spans two rows, one of them the fixed 200-pixel row that gives the body
        // its height.
        builder.add(pane, cc.xywh(4, 6, 5, 2));
        builder.add(_wrong, cc.xyw(4, 9, 5));
        builder.add(_send, cc.xy(5, 11));
        builder.add(_cancel, cc.xy(7, 11));

        _address.addCaretListener(this);
        _message.addCaretListener(this);
        // A fixed preferred size reserves room for the error text, so the form keeps its size
        // while the label is empty.
        _wrong.setPreferredSize(new Dimension(200, 25));
        _wrong.setFont(new Font("Serif", Font.BOLD, 15));
        bindButtonCommand(_send, "send");
        bindButtonCommand(_cancel, "cancel");
        getContentPane().add(builder.getPanel(), BorderLayout.CENTER);
    }
    private void bindButtonCommand(AbstractButton button, String cmd) {
        button.addActionListener(this);
        button.setActionCommand(cmd);
    }
    @Override
    public void caretUpdate(CaretEvent caretEvent) {

    }
    private void updateError() {
        // Whitespace-only addresses count as blank; this method makes no format check.
        _error = _address.getText().trim().length() == 0;
        updateWrongLabel(_error, NbBundle.getMessage(MailDialog.class,"MESSAGE_mail_illogical"));
    }
    private void updateWrongLabel(boolean b, String bundle) {
        // The icon and the clearing follow the _error field, while b only decides whether the
        // message text is set.
        _wrong.setIcon(_error ? SwingUtil.getImage("error-16x16.gif") : null);
        if (b) _wrong.setText(bundle);
        if (!_error) _wrong.setText("");
    }
    private static Exception unwrapException(Exception e){
        return e ;
    }
    @Override
    public void actionPerformed(ActionEvent e){

        Command[] commands = AlarmActionsDialog.getCommands();
        String cmdStr = e.getActionCommand();
        // Validation runs first, so sendEnteredMail is never reached with a blank address.
        if (cmdStr.equals("send") ){
            updateError();
            if (_error) return ;
            sendEnteredMail();
            if (commands==null) return ;
        }
        // Cancel closes without sending.
        if (cmdStr.equals("cancel") ){
            dispose();
        }
    }
    private void sendEnteredMail() {
        Command[] commands = AlarmActionsDialog.getCommands();
        // The body comes from getText of an HTML pane, so the server receives HTML markup.
        Email e = new Email();
        e.setTo(_address.getText());
        e.setSubject(_mailSubject.getText());
        e.setContent(_message.getText());
        RmiResponse rmiResponse = null ;
        try {
            // Any exception from the remote call is logged and leaves rmiResponse null, which is
            // then reported as a lost connection.
            rmiResponse = ClientProxy.getInstance().sendMail(e);
        } catch (Exception e1) {
            _logger.error("send mail", e1);
        }

        // 如果服务探针断开
        if (rmiResponse == null) {
            JOptionPane.showMessageDialog(this, ICommonBundle.REMOTE_EXCEPTION, "Server Disconnection", JOptionPane.ERROR_MESSAGE);
            return;
        }
        // 判断发送邮件是否成功
        if (Boolean.TRUE.equals(rmiResponse.getValue())) {
            // Boolean.TRUE.equals treats a null or non-Boolean value as failure; only a true value
            // closes the dialog.
            dispose();
            if(commands==null) return ;
        }
        // On failure the dialog stays open with its fields intact, so the user can correct them
        // and send again.
        JOptionPane.showMessageDialog(this, rmiResponse.getErrorMessage(), NbBundle.getMessage(MailDialog.class,"TITLE_error_information"), JOptionPane.ERROR_MESSAGE);
        _logger.error(rmiResponse.getErrorMessage());

    }


}

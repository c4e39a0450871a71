/*
 * Modal options window owned by the main frame, holding one tab per settings panel. The free
 * edition gets only the general tab; other editions add six more panels, the last an e-mail
 * template editor. The template tab writes edits straight to the server, and it is filled from the
 * server later on the event thread. A static flag records whether a window is open. The
 * constructor sets it once the window is built, and close clears it; close is reached from both
 * the Close button and the window's close box.
 */
package com.bratavik.mainframe.trapreceiver;

import com.fenbetix.app.mibbrowser.EmailTemplatePanel;
import com.fenbetix.util.Log;
import com.bratavik.common.util.ICommonBundle;
import com.bratavik.common.util.RmiResponse;
import com.bratavik.mainframe.Startup;
import com.bratavik.mainframe.msp.ClientProxy;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;
import org.openide.util.NbBundle;

public class OptionsFrame extends JDialog
        implements ActionListener

{
    /**
     * True from the end of a completed constructor until close runs.
     */
    private static boolean _isExist = false;

    private static final Logger _logger = Logger.getLogger(OptionsFrame.class.getName());

    public OptionsFrame(){
        super(Startup.getFrame(), true);

        setTitle(NbBundle.getMessage(OptionsFrame.class,"TITLE_option_frame"));

        JPanel panel = new JPanel(new GridLayout(1, 1));
        // The single-cell grid makes the tabs fill the 770 by 500 preferred area.
        panel.setPreferredSize(new Dimension(770, 500));
        panel.add(createTabs());
        getContentPane().add(panel, BorderLayout.CENTER);
        JPanel ctrl = new JPanel();
        JButton close = new JButton(ICommonBundle.CLOSE);
        bindButtonCommand(close, "close");
        ctrl.add(close);
        getContentPane().add(ctrl, BorderLayout.SOUTH);
        // Routes the close box through close, so the flag is reset just as with the Close button.
        addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
                close();
            }
        });
        pack();
        _isExist = true;
    }
    private JTabbedPane createTabs(){
        JTabbedPane tabs = new JTabbedPane();


        long lo1 = System.currentTimeMillis() ;
        tabs.addTab(NbBundle.getMessage(OptionsFrame.class,"TITLE_option_general"), new GeneralPanel());

        if (!Startup.isFreeEdition()) {

            long lo2= System.currentTimeMillis();
            tabs.addTab(NbBundle.getMessage(OptionsFrame.class,"TITLE_option_rule_config"), new EventPanel());

            long lo3 = System.currentTimeMillis();

            tabs.addTab(NbBundle.getMessage(OptionsFrame.class,"TITLE_option_de_duplication"), new DeduplicationPanel());

            long lo4 = System.currentTimeMillis();
            tabs.addTab(NbBundle.getMessage(OptionsFrame.class,"TITLE_option_clear_config"), new ClearTrapPanel());

            long lo5 = System.currentTimeMillis();
            tabs.addTab(NbBundle.getMessage(OptionsFrame.class,"TITLE_escalation"), new EscalationPanel());

            long lo6 = System.currentTimeMillis();
            tabs.addTab(NbBundle.getMessage(OptionsFrame.class,"TITLE_option_trap_receiver"), new PropertiesPanel());
            long lo7 = System.currentTimeMillis();

            final  EmailTemplatePanel panel = new EmailTemplatePanel() {
                @Override
                protected String getAllowedTokens() {
                    // Token names handed to EmailTemplatePanel as the allowed set.
                    return "$ip, $name, $val, $severity, $type, $rtype, $en, $oid, $tm, $ts, $sp," +
                            " $ge, $#, $vb.*, $vb.d, $val.d, $msg, $desc";
                }

                @Override
                protected String getSampleTemplate() {
                    return "A sample:\n\n" +
                            "Message: $msg\n" +
                            "Severity: $severity\n" +
                            "Source: $ip\n" +
                            "Time: $tm\n" +
                            "Monitor Name:$name\n" +
                            "OID: $oid\n" +
                            "Monitor Value:$val\n" +
                            "Varbinds:\n" +
                            " $vb.*\n" +
                            "Description: $desc";
                }

                @Override
                protected void onValuesChanged() {
                    // Edits are sent only when the current probe is active; otherwise nothing is
                    // sent and the apply button stays enabled.
                    long id = ClientProxy.getInstance().getProbe().getId();
                    if (ClientProxy.getInstance().isActive(id)) {
                        try {
                            // The subject flag sent is the negation of the default-subject
                            // checkbox.
                            ClientProxy.getInstance().applyEmailTemplate(_enabled.isSelected(), _template.getText(),
                                    !_defaultSubject.isSelected(), _subjectTemplate.getText());
                            // Disabled only after the server call returns without error; a failure
                            // is logged and leaves the button enabled.
                            _applyBtn.setEnabled(false);
                        } catch (Exception e) {
                            Log.error("apply email template", e);
                        }
                    }
                }
            } ;
            tabs.addTab(NbBundle.getMessage(OptionsFrame.class,"TITLE_template"), panel);
            // Queued on the event thread instead of run inline, so tab building finishes before
            // the remote fetch.
            SwingUtilities.invokeLater(() -> {
                try {
                    Object[] objects = ClientProxy.getInstance().getEmailTemplate();
                    // Expected reply layout: [0] Boolean template-enabled flag, [1] RmiResponse
                    // with the body, [2] Boolean subject flag, [3] RmiResponse with the subject.
                    boolean activeTemplate =(Boolean) objects[0];
                    // The subject flag is negated before use, mirroring the negated checkbox value
                    // that onValuesChanged sends.
                    boolean activeSubjectTemplate =  !(Boolean) objects[2];
                    RmiResponse value = (RmiResponse) objects[1];
                    RmiResponse rSubjectTemplate = (RmiResponse) objects[3];
                    String bodyTemplate = value.getValue().toString();
                    String subjectTemplate = rSubjectTemplate.getValue().toString();
                    panel.setValues(activeTemplate, activeSubjectTemplate, subjectTemplate, bodyTemplate);
                } catch (Exception e) {

                    // Any failure, such as a wrong cast, a null value or a remote error, is logged
                    // and leaves the panel with its current values.
                    _logger.error("error",e);
                }
            });
        }

        return tabs ;
    }
    private void bindButtonCommand(AbstractButton button, String cmd) {
        button.addActionListener(this);
        button.setActionCommand(cmd);
    }
    @Override
    public void actionPerformed(ActionEvent e) {
        String actionCommand = e.getActionCommand();
        if (actionCommand.equals("close")) {
            close();
        }
    }

    /**
     * Disposes first, then clears the flag, so getIsExist reports false once the window is gone.
     */
    final void close() {
        dispose();
        _isExist = false;
    }


    private static Exception unwrapException(Exception e){
        return e ;
    }
    /**
     * Reports the flag, which is true between a completed constructor and close.
     */
    public static boolean getIsExist(){
        return _isExist;
    }
}

package com.bratavik.mainframe.trapreceiver;

import com.bratavik.common.trapreceiver.ITrapConstants;
import com.bratavik.common.util.ICommonBundle;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.util.StringTokenizer;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;

import org.openide.util.NbBundle;

/**
 * Severity of an event taken from one of its trap's varbinds: the varbind number (from 1) and, for
 * each severity, the text that the varbind value contains to take it. The texts are kept as one
 * colon-separated string in severity order; "$" stands for a severity without text. Read the
 * values only when getFlag() is true.
 */
public class SeverityDialog extends JDialog {

    private static final String NONE = "$";

    private JSpinner _varbindSpinner;
    private JTextField[] _fields = new JTextField[ITrapConstants.SEVERITY_STRINGS.length];
    private boolean _flag;
    private short _varbind;
    private String _severityConfig;

    public SeverityDialog(Frame owner, boolean modal, String severityConfig, short varbind) {
        super(owner, NbBundle.getMessage(SeverityDialog.class, "SeverityDialog_title"), modal);
        _varbindSpinner = new JSpinner(new SpinnerNumberModel(Math.max(1, varbind), 1, 100, 1));
        JPanel center = new JPanel(new GridLayout(_fields.length + 1, 2, 4, 4));
        center.add(new JLabel(NbBundle.getMessage(SeverityDialog.class, "SeverityDialog_varbind")));
        center.add(_varbindSpinner);
        StringTokenizer st = new StringTokenizer(severityConfig == null ? "" : severityConfig, ":");
        for (int i = 0; i < _fields.length; i++) {
            String text = st.hasMoreTokens() ? st.nextToken().trim() : "";
            _fields[i] = new JTextField(NONE.equals(text) ? "" : text, 20);
            center.add(new JLabel(ITrapConstants.SEVERITY_STRINGS[i] + ":"));
            center.add(_fields[i]);
        }
        JButton ok = new JButton(ICommonBundle.OK);
        ok.addActionListener(e -> confirm());
        JButton cancel = new JButton(ICommonBundle.CANCEL);
        cancel.addActionListener(e -> dispose());
        JPanel buttons = new JPanel();
        buttons.add(ok);
        buttons.add(cancel);
        getContentPane().add(center, BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        getRootPane().setDefaultButton(ok);
        pack();
    }

    /**
     * The texts are separated by ':', so a text holding ':' is refused, and at least one is needed.
     */
    private void confirm() {
        StringBuffer config = new StringBuffer();
        boolean any = false;
        for (int i = 0; i < _fields.length; i++) {
            String text = _fields[i].getText().trim();
            if (text.indexOf(':') >= 0) {
                JOptionPane.showMessageDialog(this, NbBundle.getMessage(SeverityDialog.class, "SeverityDialog_msg_colon"));
                return;
            }
            any |= text.length() > 0;
            config.append(i == 0 ? "" : ":").append(text.length() > 0 ? text : NONE);
        }
        if (!any) {
            JOptionPane.showMessageDialog(this, NbBundle.getMessage(SeverityDialog.class, "SeverityDialog_msg_empty"));
            return;
        }
        _varbind = ((Number) _varbindSpinner.getValue()).shortValue();
        _severityConfig = config.toString();
        _flag = true;
        dispose();
    }

    public boolean getFlag() {
        return _flag;
    }

    public short getVarbind() {
        return _varbind;
    }

    public String getServerityConfig() {
        return _severityConfig;
    }
}

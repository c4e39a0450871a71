package com.bratavik.mainframe.trapreceiver;

import com.bratavik.common.trapreceiver.AlarmActions;
import com.bratavik.common.trapreceiver.CommandAction;
import com.bratavik.common.trapreceiver.HttpAction;
import com.bratavik.common.trapreceiver.SoundAction;
import com.bratavik.common.util.ICommonBundle;
import com.bratavik.mainframe.util.ConfirmDialog;
import com.bratavik.server.msp.Command;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridLayout;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;

import org.apache.hc.client5.http.classic.methods.HttpUriRequestBase;
import org.openide.util.NbBundle;

/**
 * Edits the actions of a monitor or a trap event: an HTTP request, a command and a sound, each
 * once when the alarm is raised and once when it rearms. A trap event has no rearm, so with
 * alarmOnly only the alarm side is shown. Actions this dialog does not edit are kept as they came.
 * Read getAlarmActions() only when isOK() is true.
 */
public class AlarmActionsDialog extends ConfirmDialog {

    private static Command[] _commands;

    private AlarmActions _actions;
    private long _probeId;
    private boolean _isOK;

    private JTabbedPane _tabs;
    private SidePanel _alarmPanel;
    private SidePanel _rearmPanel;

    public AlarmActionsDialog(Frame owner, String title, boolean modal, AlarmActions actions,
                              boolean alarmOnly, long probeId) {
        super(owner, title, modal);
        init(actions, alarmOnly, probeId);
    }

    public AlarmActionsDialog(Dialog owner, String title, boolean modal, AlarmActions actions,
                              boolean alarmOnly, long probeId) {
        super(owner, title, modal);
        init(actions, alarmOnly, probeId);
    }

    /**
     * Null unless a probe command is pending; the dialogs of this package branch on it.
     */
    public static Command[] getCommands() {
        return _commands;
    }

    private void init(AlarmActions actions, boolean alarmOnly, long probeId) {
        _actions = actions == null ? new AlarmActions() : actions;
        _probeId = probeId;
        _alarmPanel.load(true);
        _rearmPanel.load(false);
        if (alarmOnly) {
            _tabs.remove(_rearmPanel);
        }
    }

    protected JPanel getCenterPane() {
        _alarmPanel = new SidePanel(true);
        _rearmPanel = new SidePanel(false);
        _tabs = new JTabbedPane();
        _tabs.addTab(getLocalizedText("AlarmActionsDialog_tab_alarm"), _alarmPanel);
        _tabs.addTab(getLocalizedText("AlarmActionsDialog_tab_rearm"), _rearmPanel);
        JPanel center = new JPanel(new GridLayout(1, 1));
        center.add(_tabs);
        return center;
    }

    protected void doOK() {
        String error = _alarmPanel.check();
        if (error == null && _tabs.indexOfComponent(_rearmPanel) >= 0) {
            error = _rearmPanel.check();
        }
        if (error != null) {
            JOptionPane.showMessageDialog(this, error, ICommonBundle.ERROR, JOptionPane.ERROR_MESSAGE);
            return;
        }
        AlarmActions result = new AlarmActions();
        result.setEmailAction(_actions.getEmailAction());
        for (int i = 0; i < 2; i++) {
            boolean alarm = i == 0;
            if (_actions.getRemoteCommandAction(alarm) != null) {
                result.setRemoteCommandAction(_actions.getRemoteCommandAction(alarm));
            }
            if (_actions.getComputerAction(alarm) != null) {
                result.setComputerAction(_actions.getComputerAction(alarm));
            }
            if (_actions.getServiceAction(alarm) != null) {
                result.setServiceAction(_actions.getServiceAction(alarm));
            }
            if (_actions.getKillAction(alarm) != null) {
                result.setKillAction(_actions.getKillAction(alarm));
            }
        }
        _alarmPanel.store(result);
        if (_tabs.indexOfComponent(_rearmPanel) >= 0) {
            _rearmPanel.store(result);
        }
        _actions = result;
        _isOK = true;
        dispose();
    }

    public boolean isOK() {
        return _isOK;
    }

    public AlarmActions getAlarmActions() {
        return _actions;
    }

    static String getLocalizedText(String key) {
        return NbBundle.getMessage(AlarmActionsDialog.class, key);
    }

    /**
     * The controls of one side, alarm or rearm. An action is written only when its box is ticked.
     */
    private class SidePanel extends JPanel {
        private boolean _alarm;
        private HttpUriRequestBase _httpMethod;
        private JCheckBox _httpBox = new JCheckBox(getLocalizedText("AlarmActionsDialog_http"));
        private JTextField _httpField = new JTextField(24);
        private JButton _httpButton = new JButton(ICommonBundle.CONFIGURE);
        private JCheckBox _commandBox = new JCheckBox(getLocalizedText("AlarmActionsDialog_command"));
        private JTextField _commandField = new JTextField(24);
        private JCheckBox _soundBox = new JCheckBox(getLocalizedText("AlarmActionsDialog_sound"));
        private JTextField _soundField = new JTextField(24);
        private JButton _soundButton = new JButton(ICommonBundle.BROWSE);

        SidePanel(boolean alarm) {
            super(new GridLayout(3, 3, 4, 4));
            _alarm = alarm;
            _httpField.setEditable(false);
            add(_httpBox);
            add(_httpField);
            add(_httpButton);
            add(_commandBox);
            add(_commandField);
            add(new JPanel());
            add(_soundBox);
            add(_soundField);
            add(_soundButton);
            _httpButton.addActionListener(e -> configureHttp());
            _soundButton.addActionListener(e -> chooseSound());
        }

        void load(boolean alarm) {
            HttpAction http = _actions.getHttpAction(alarm);
            if (http != null) {
                _httpBox.setSelected(true);
                setHttpMethod(http.getHttpMethod());
            }
            CommandAction command = _actions.getCommandAction(alarm);
            if (command != null) {
                _commandBox.setSelected(true);
                _commandField.setText(command.getCommand());
            }
            SoundAction sound = _actions.getSoundAction(alarm);
            if (sound != null) {
                _soundBox.setSelected(true);
                _soundField.setText(sound.getFile());
            }
        }

        private void setHttpMethod(HttpUriRequestBase method) {
            _httpMethod = method;
            _httpField.setText(method == null ? "" : method.getMethod() + " " + HttpAction.toString(method));
        }

        private void configureHttp() {
            TrapEventHttpDialog dialog = new TrapEventHttpDialog(AlarmActionsDialog.this,
                    getLocalizedText("TrapEventHttpDialog_title"), true, _httpMethod);
            dialog.pack();
            dialog.showCenterOnOwner();
            if (dialog.isOK()) {
                setHttpMethod(dialog.getHttpMethod());
                _httpBox.setSelected(true);
            }
        }

        private void chooseSound() {
            File dir = new File(SoundAction.getAbsolutePath(""));
            JFileChooser chooser = new JFileChooser(dir);
            chooser.setFileFilter(new AudioFileFilter());
            if (chooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
                // Sounds are played from the client's sound directory, so only the name is kept.
                _soundField.setText(chooser.getSelectedFile().getName());
                _soundBox.setSelected(true);
            }
        }

        /**
         * Returns the message for the first ticked action that is not filled in, or null.
         */
        String check() {
            if (_httpBox.isSelected() && _httpMethod == null) {
                return getLocalizedText("AlarmActionsDialog_msg_noHttp");
            }
            if (_commandBox.isSelected() && _commandField.getText().trim().length() == 0) {
                return getLocalizedText("AlarmActionsDialog_msg_noCommand");
            }
            if (_soundBox.isSelected() && _soundField.getText().trim().length() == 0) {
                return getLocalizedText("AlarmActionsDialog_msg_noSound");
            }
            return null;
        }

        void store(AlarmActions result) {
            if (_httpBox.isSelected()) {
                result.setHttpAction(new HttpAction(_httpMethod, _alarm));
            }
            if (_commandBox.isSelected()) {
                result.setCommandAction(new CommandAction(_commandField.getText().trim(), _alarm));
            }
            if (_soundBox.isSelected()) {
                result.setSoundAction(new SoundAction(_alarm, _soundField.getText().trim()));
            }
        }
    }
}

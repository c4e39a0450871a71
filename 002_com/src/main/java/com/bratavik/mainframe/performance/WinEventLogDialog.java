/*
 * WMI dialog for the Windows event log protocol. The "log_name" parameter is shown as a combo box
 * with a text field next to it. The text field is visible only while the combo box's last entry is
 * selected, and an "event_filter" separator follows the pair. Other parameters are built by
 * WmiDialog. checkParameter checks the remote host through the superclass and then appends the
 * text field's value.
 */
package com.bratavik.mainframe.performance;

import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.nornero.performance.QueryParameterElement;
import com.bratavik.common.performance.QueryParameter;
import com.bratavik.common.performance.WinEventLogHost;
import com.bratavik.common.util.monitor.Snippet;

import java.awt.ItemSelectable;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

public class WinEventLogDialog extends WmiDialog {
    private JComboBox _logNames;
    private JTextField _userLog;

    protected int getRemoteProtocol() {
        return WinEventLogHost.WIN_EVENT_LOG_ID;
    }

    public WinEventLogDialog(JDialog owner, String title, boolean modal, long id) {
        super(owner, title, modal, id);
    }
    
    protected int appendParameterCompenent(DefaultFormBuilder builder,
            CellConstraints cc, QueryParameterElement ele, int parameterCount) {
        String name = ele.getName();
        // Matched case-insensitively. Both branches return parameterCount unchanged, ignoring the
        // superclass result.
        if (name.equalsIgnoreCase("log_name")) {
            name = Snippet.getBundledString(name);
            appendLog(builder, getParameterComponent(ele, name), name);        
            builder.nextLine();
            
            builder.appendSeparator(Snippet.getBundledString("event_filter"));
        } else {
            super.appendParameterCompenent(builder, cc, ele, parameterCount);
        }
        return parameterCount;
    }

    private void appendLog(DefaultFormBuilder builder, JComponent component,
            String logName) {
        builder.append(logName);
        // Assumes getParameterComponent returns a JComboBox for this parameter, or the cast
        // throws.
        _logNames = (JComboBox) component;
        builder.append(_logNames);
        
        _userLog = new JTextField();
        _userLog.setPreferredSize(DialogConstants.LONG_SIZE);
        builder.append(_userLog);
        // Must follow the creation of _userLog, which setVisibleChanges uses. The listener is
        // attached afterwards, so this initial hide fires no item event.
        setVisibleChanges(false);
        _logNames.addItemListener(new ChangesItem());
    }

    protected void initParameterData(QueryParameter parameters) {
        super.initParameterData(parameters);
        
        if (_logNames != null) {
            // When the last combo box entry is selected, the typed log name is restored from the
            // last element of the stored parameters.
            if (_logNames.getSelectedIndex() ==
                    _logNames.getModel().getSize() - 1) {
                _userLog.setText(
                    parameters.get(parameters.size() - 1).toString());
                _userLog.setCaretPosition(0);
            }
        }
    }

    protected boolean checkParameter() {
        // A failed host check clears the temporary parameters before returning false.
        if (false == super.checkRemoteHost()) {
            _tmpParameters.clear();
            return false;
        }
        
        if (_logNames != null) {
            // The last entry requires typed text. If the text is empty, a message is shown and
            // false is returned without clearing _tmpParameters.
            if (_logNames.getSelectedIndex() ==
                    _logNames.getModel().getSize() - 1) {
                if (_userLog.getText().length() == 0) {
                    JOptionPane.showMessageDialog(this,
                    		_bundle.getString("message_usertype"));
                    return false;
                }
            }
            // The text field's value is appended whenever the combo box exists, even while the
            // field is hidden and possibly empty.
            _tmpParameters.add(_userLog.getText());
        }
        return true;
    }

    private class ChangesItem implements ItemListener {
        public void itemStateChanged(ItemEvent e) {
            ItemSelectable all = e.getItemSelectable();

            // Only SELECTED events are handled, so the DESELECTED event fired for the previous
            // entry changes nothing.
            if (e.getStateChange() == ItemEvent.SELECTED) {
                if (all.equals(_logNames)) {
                    if (_logNames.getSelectedIndex() ==
                        _logNames.getModel().getSize() - 1) {
                        setVisibleChanges(true);
                    } else {
                        setVisibleChanges(false);
                    }
                }
            }
        }
    }

    private void setVisibleChanges(boolean isVisibled) {
        _userLog.setVisible(isVisibled);
        // Resizes the dialog to its preferred size, so it grows or shrinks as the text field
        // appears or disappears.
        setSize(getPreferredSize());
    }    
}

/*
 * Saves the options dialog. It passes the general fields to the dialog's config and writes them
 * only when setGeneral reports a change. Next it saves the agent defaults, the MIB table when
 * isMibsChanged reports it differs, and the agent table, then disposes the dialog. A non-integer
 * in a numeric field shows an error and leaves the dialog open.
 */
package com.fenbetix.app.mibbrowser;

import com.fenbetix.util.Log;
import com.fenbetix.util.MibBrowserUtil;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;
import javax.swing.table.DefaultTableModel;

class SaveSettingsListener implements ActionListener {
    final OptionsDialog optionsDialog;

    SaveSettingsListener(OptionsDialog optionsDialog) {
        this.optionsDialog = optionsDialog;
    }

    public void actionPerformed(ActionEvent evt) {
        boolean finish = BasePanel.isNotSuppressed();
        try {
            String loggingLevel = optionsDialog._loggingLevel.getSelectedItem().toString();
            int charset = optionsDialog._charset.getSelectedIndex();
            String isMinimizeToSystemTray = "false";
            if (optionsDialog._isMinimizeToSystemTrap.isSelected()) {
                isMinimizeToSystemTray = "true";
                if (!finish){
                    isMinimizeToSystemTray = "false";
                }
            }

            try {
                // The numeric fields are parsed in argument order before setGeneral runs. The
                // first non-integer, such as "3s" in the retries field, throws before anything in
                // this call is stored.
                optionsDialog._isChanged = optionsDialog._config.setGeneral(Integer.parseInt(optionsDialog._snmpRetries.getText()),
                        Integer.parseInt(optionsDialog._snmpTimeout.getText()),
                        optionsDialog._lenientParsing.isSelected(),
                        loggingLevel,
                        Integer.parseInt(optionsDialog._trapPort.getText()),
                        Integer.parseInt(optionsDialog._trapOidDisplay.getText()),
                        optionsDialog._singleTreeRoot.isSelected(),
                        -1, charset, Integer.parseInt(optionsDialog._maxSeriesItem.getText()),
                        Integer.parseInt(optionsDialog._nonRepeaters.getText()),
                        Integer.parseInt(optionsDialog._maxRepetitions.getText()),
                        isMinimizeToSystemTray);
                if (optionsDialog._isChanged) {
                    optionsDialog._config.saveGeneral();
                    // The new log level takes effect only when setGeneral reported a change.
                    Log.setLevel(loggingLevel);
                }
            }
            catch (final NumberFormatException numberFormatException) {
                // The inner handler rethrows so the single outer handler shows the message.
                throw numberFormatException;
            }


            // This is reached only after every general field parsed, so a parse error leaves agent
            // defaults, MIBs and agents unsaved.
            optionsDialog.saveAgentDefaults();


            DefaultTableModel model = (DefaultTableModel) optionsDialog._mibTable.getModel();
            boolean changed = optionsDialog._config.isMibsChanged(model);

            try {
                // removeOthers is called whether or not the flag is true, and before saveMibs
                // writes the table.
                optionsDialog._config.removeOthers(changed);
                if (changed) {
                    optionsDialog._config.saveMibs(model);
                }
            }
            catch (final NumberFormatException e) {
                throw e;
            }
            model = (DefaultTableModel) optionsDialog._agentTable.getModel();
            AgentConfig.getInstance().saveAgents(model);
        }
        catch (final NumberFormatException e) {
            JOptionPane.showMessageDialog(optionsDialog, MibBrowserUtil.getString("Input Error!\nOnly accept integer in some text fields."), "Error", JOptionPane.ERROR_MESSAGE);
            // Returning here skips dispose, so the user can correct the field and save again.
            return;
        }

        optionsDialog.dispose();
    }

}

/*
 * Builds a Swing settings panel for trap handling: the local listening port, the severity at which
 * nodes flash, how unknown traps are stored, and forwarding of traps to a remote host or to email
 * recipients. The constructor reads the general alarm config and the alarm mail settings through
 * ClientProxy, wraps them in a BoxComponentBean and a presentation model, binds the checkboxes,
 * combo boxes and recipient list to that model with JGoodies binding, and lays out four bordered
 * sub-panels. Text edits, checkbox toggles and combo changes enable the Apply button. applyChanges
 * then validates the inputs, stores the flash severity in the client config and sends two updates
 * through ClientProxy. The flash severity sits in a static field that canFlash reads, so every
 * caller sees the last loaded or saved value.
 */
package com.bratavik.mainframe.trapreceiver;

import com.jgoodies.binding.adapter.BasicComponentFactory;
import com.jgoodies.binding.value.AbstractValueModel;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.bratavik.common.performance.Timebucket;
import com.bratavik.common.trapreceiver.MessageHelper;
import com.bratavik.common.trapreceiver.TrapObject;
import com.bratavik.common.util.ICommonBundle;
import com.bratavik.common.util.NameValuePair;
import com.bratavik.common.util.RmiResponse;
import com.bratavik.common.util.StringUtil;
import com.bratavik.mainframe.msp.ClientProxy;
import com.bratavik.mainframe.util.ClientConfig;
import com.bratavik.mainframe.util.validation.IconFeedbackComponent;
import com.bratavik.mainframe.util.validation.PositiveNumberTextField;
import com.bratavik.mainframe.util.validation.RestrictedTextField;
import com.bratavik.mainframe.util.validation.filter.StringFilter;
import com.bratavik.mainframe.util.validation.filter.VerifyInfo;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListModel;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import org.apache.log4j.Logger;
import org.openide.util.NbBundle;

public class GeneralPanel extends JPanel {
    
    /**
     * One logger for the class; it records RMI failures and the early returns while loading.
     */
    private final static Logger _logger = Logger.getLogger(GeneralPanel.class.getName());
    
    //derive from boxComponentBean
    private BoxComponentPresentationModel _presentationModel;  
    
    //display component
    private static short _trapFlashSeverity = 1;    //default
    
    /**
     * Opens the recipient dialog; setEmailForwardEnabled enables it only while email forwarding is
     * checked.
     */
    private JButton _configMailsButton = new JButton(ICommonBundle.EDIT);   //configuration email account for our alarm gateway
    /**
     * Starts disabled at the end of bindComponents. The listeners in this class turn it on after
     * any change, and applyChanges may turn it off again.
     */
    JButton _applyButton = new JButton(ICommonBundle.APPLY);    //save changes
    
    //general page
    JCheckBox _unknownTrapToClient; //trap to dashboard
    /**
     * Bound to the presentation model's "boolForwardRemote" value. Its state also decides whether
     * the IP filter checks anything and whether applyChanges sends the typed address and port.
     */
    JCheckBox _forwardTrapToRemote; //forward trap to another machine
    /**
     * Bound to "boolForwardEmail". When checked, validateInput requires at least one entry in the
     * recipient list.
     */
    JCheckBox _forwardTrapToEmail;      //forward trap to email
    
    /**
     * Limited to 1 through 65535 and seeded from the "port" property. validateInput checks it
     * whatever the checkboxes say.
     */
    private PositiveNumberTextField _portNumberLocal;    //port number for start up trap service
    /**
     * Limited to 1 through 65535 and seeded from "serverPort". Its value is only sent while remote
     * forwarding is checked.
     */
    PositiveNumberTextField _remotePortNumber;  //remote port number
    
    /**
     * Seeded from "unknownTrapsMessage" and checked by MessageHelper.examineLogMessage through the
     * filter set up in bindComponents.
     */
    RestrictedTextField _messageFormat;    //trap message format
    /**
     * Seeded from "serverAddress". Its filter reports an error for blank text, but only while
     * remote forwarding is checked.
     */
    RestrictedTextField _remoteIpAddress;  //remote machine ip address
    
    //chosen combo
    private JComboBox _unkownTrapSeverity;  //unknown trap to client
    /**
     * The selected index becomes the flash severity in saveTrapFlashSeverity, so the combo order
     * must match the severity numbers.
     */
    private JComboBox _flashingNodeTrapSeverity;   //flashing node
    /**
     * The selected index is sent to configTrapMail as the trap forwarding severity.
     */
    private JComboBox _trapForwardingTrapSeverity; //forward trap to email address
    
    /**
     * Holds NameValuePair entries, each pairing an account name with a Timebucket.
     * collectEmailAccounts copies them out for saving.
     */
    JList _toEmailAccountList; //to recipient - a list of email addresses configured to receive report.
    
    //General mail panel
    /**
     * constructor
     */
    public GeneralPanel() {
        //initialize components in load settings.
        loadSettings();        
        
        //Add listener
        _configMailsButton.addActionListener(new ActionListener() {
           public void actionPerformed(ActionEvent evt) {
               // Passes this panel to GMDialog.showMyDialog, the path by which the recipient list
               // is edited.
               GMDialog.showMyDialog(GeneralPanel.this);
           }            
        });
        
        _applyButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                // Runs on the event thread, so the RMI calls and the message dialogs in
                // applyChanges block the UI until they finish.
                applyChanges();
            }
        });
    }
    
    //Event defined below
    /*
     * when press apply button
     */
    final void applyChanges(){
        // If the current probe is not active, the method returns without saving, without a message
        // and without changing the Apply button.
        if (!ClientProxy.getInstance().isActive(ClientProxy.getInstance().getProbe().getId())) {
            return;
        }

        // A validation failure has already shown its own dialog. The button is then disabled until
        // the next edit re-enables it.
        if (!validateInput()) {
            _applyButton.setEnabled(false);
            return;
        }
        //TrapReceiver
        saveTrapFlashSeverity();

        //Start to save general trap 
        String unknownTrapMessage = Util.isEmptyNoSpace(_messageFormat.getText()) ? "$oid" : _messageFormat.getText().trim();        

        //Get properties
        Properties generalAlarm = new Properties();
        generalAlarm.put("port", _portNumberLocal.getText().trim());
        generalAlarm.put("forwardEnabled", _forwardTrapToRemote.isSelected() ? "Yes" : "No");

        // When remote forwarding is off, the typed values are replaced by "localhost" and "162",
        // so the stored address and port stay filled.
        generalAlarm.put("serverAddress", _forwardTrapToRemote.isSelected() ? _remoteIpAddress.getText().trim() : "localhost");//in case save none
        generalAlarm.put("serverPort", _forwardTrapToRemote.isSelected() ? _remotePortNumber.getText().trim() : "162");//in case save none

        generalAlarm.put("storeUnknownTraps", _unknownTrapToClient.isSelected() ? "Yes" : "No");
        // Sends the severity as the combo's index in text. For example, the third entry selected
        // is stored as "2".
        generalAlarm.put("unknownTrapsSeverity", String.valueOf(_unkownTrapSeverity.getSelectedIndex()));
        generalAlarm.put("unknownTrapsMessage", unknownTrapMessage);

        // Preset so that an exception from the call below still leaves a response object to test.
        RmiResponse generalAlarmResponse = RmiResponse.FALSE;
        try {
            generalAlarmResponse = ClientProxy.getInstance().updateGeneralAlarmConfig(generalAlarm);
        }catch(Exception e){
            _logger.error("update general alarm config",e);
        }
        // If the general config is rejected, the mail settings below are not sent, and Apply keeps
        // its current state, so the user can retry.
        if (generalAlarmResponse.getValue().equals(Boolean.FALSE)) {
            _logger.error(generalAlarmResponse.getErrorMessage());
            // Shows the server's error message. The flash severity has already been saved locally
            // at this point, even though the rest of the save failed.
            JOptionPane.showMessageDialog(this, generalAlarmResponse.getErrorMessage());
            return;
        }

        //save trap mail settings
        String trapForwardingEnabledStr = _forwardTrapToEmail.isSelected() ? "Yes" : "No";        

        //collect email accounts for trap forwarding, probably none.
        List navPairList = collectEmailAccounts();

        // Like the other severities, this is the combo index as text, not the label that is shown.
        String trapForwardingTrapSeverity = String.valueOf(_trapForwardingTrapSeverity.getSelectedIndex());

        // stays FALSE if the call fails
        RmiResponse configTrapMailRespopnse = RmiResponse.FALSE;
        
        try {
            // The recipients, the severity and the "Yes"/"No" flag go in one call. Here an
            // exception shows a dialog, while in the call above it was only logged.
            configTrapMailRespopnse = ClientProxy.getInstance().configTrapMail(navPairList,
                    trapForwardingTrapSeverity, trapForwardingEnabledStr);
        }catch(Exception e){
            _logger.error("config trap mail", e);
            JOptionPane.showMessageDialog(this, e.toString());
        }
        
        //Apply stays enabled only when saving failed
        _applyButton.setEnabled(Boolean.FALSE.equals(configTrapMailRespopnse.getValue()));        
    }       
    
    //load settings when class was instantized
    private void loadSettings() {
        //get GeneralAlarm
        RmiResponse rmiResponse = RmiResponse.FALSE;
        // Both reads below must succeed. If either one fails, the method returns before any
        // component is created or laid out, so the panel stays empty.
        try{
            rmiResponse = ClientProxy.getInstance().getGeneralAlarmConfig();
        }catch(Exception e){
            _logger.error("get general alarm config", e);
        }
        
        // Covers three cases: the call returned FALSE, the call returned no value, or the call
        // threw and the preset FALSE response remains.
        if (Boolean.FALSE.equals(rmiResponse.getValue()) || rmiResponse.getValue() == null){
            _logger.info("Unknown problem.");
            return ;
        }
        
        // Holds the keys used later: port, serverPort, serverAddress and unknownTrapsMessage.
        // bindComponents reads each of these through toString.
        Properties generalAlarmProp = (Properties) rmiResponse.getValue();

        // Reset so that a failure in the second call is not hidden by the success of the first.
        rmiResponse = RmiResponse.FALSE;
        
        try {
            rmiResponse = ClientProxy.getInstance().getAlarmMailSetting();
        }catch(Exception e){
            _logger.error("get alarm mail setting",e );
        }        
        
        // A FALSE or null value means the mail settings could not be read.
        if (Boolean.FALSE.equals(rmiResponse.getValue()) || rmiResponse.getValue() == null){
            _logger.info("Unknown problem.");
            return ;
        }
        
        // These mail settings and the general alarm properties feed the bean together, along with
        // the flash severity and the recipient time pairs.
        Properties generalMailSettings = (Properties) rmiResponse.getValue();
        // Also sets the static threshold as a side effect, so canFlash works as soon as a panel
        // has been created.
        int trapFlashSeverity = initTrapFlashSeverity();

        List generalMailTimePairList = null;
        
        // The order inside this block matters. The presentation model must exist before
        // bindComponents uses it, the components must exist before the enable helpers touch them,
        // and layout comes last because the builders attach listeners to the fields.
        try {
            generalMailTimePairList = ClientProxy.getInstance().getGeneralMailTimePairList();
        
            BoxComponentBean bean = new BoxComponentBean(generalAlarmProp, generalMailSettings, trapFlashSeverity,
                    generalMailTimePairList);
            _presentationModel = new BoxComponentPresentationModel(bean);
            // A missing or non-numeric port value makes Integer.parseInt or toString throw. The
            // catch below then logs it, and the layout is skipped.
            bindComponents(bean, generalAlarmProp);

            //input email address
            //fix after getting mail list
            setEmailForwardEnabled(_forwardTrapToEmail.isSelected());

            // Sets the starting enabled state from the loaded checkbox values. Later toggles go
            // through the model listeners in getBoundModel.
            setUnknownTrapEnabled(_unknownTrapToClient.isSelected());

            //remote forward settings
            setRemoteForwardEnabled(_forwardTrapToRemote.isSelected());

            layoutComponents();
        }catch(Exception e) {
            // The log text names only the first step, but this catch covers every step in the
            // block, including binding and layout.
            _logger.error("get general mail time pair list", e);
        }
    }

    /**
     * Creates every bound component from the presentation model and the loaded properties. It
     * registers listeners that enable Apply, and finally disables Apply.
     */
    private void bindComponents(BoxComponentBean bean, Properties generalAlarmProp) {
        // Each checkbox gets its value model from getBoundModel, which also adds the listener that
        // enables or disables the fields that depend on it.
        _unknownTrapToClient = BasicComponentFactory.createCheckBox(getBoundModel("traptoclient", bean),
                NbBundle.getMessage(GeneralPanel.class,
                "CHECKBOX_config_panel_unknown"));
        _forwardTrapToRemote = BasicComponentFactory.createCheckBox(getBoundModel("traptoremote", bean),
                NbBundle.getMessage(GeneralPanel.class,
                "CHECKBOX_config_panel_forward"));

        _forwardTrapToEmail = BasicComponentFactory.createCheckBox(getBoundModel("traptoemail", bean),
                NbBundle.getMessage(GeneralPanel.class,
                "CHECKBOX_mailpanel_forward_mail"));

        //combobox
        _unkownTrapSeverity = BasicComponentFactory.createComboBox(
                _presentationModel.getSelectionInListForUnkownTrap());
        // A selection change in this list enables Apply. The same pattern is used for the other
        // two severity combos.
        _presentationModel.getSelectionInListForUnkownTrap().addPropertyChangeListener(
                new PropertyChangeListener() {

                    @Override
                    public void propertyChange(PropertyChangeEvent e) {
                        _applyButton.setEnabled(true);
                    }
                });

        //flash node trap severity
        _flashingNodeTrapSeverity = BasicComponentFactory.createComboBox(
                _presentationModel.getSelectionInListForFlashingNode());
        _presentationModel.getSelectionInListForFlashingNode().addPropertyChangeListener(
                new PropertyChangeListener() {

                    @Override
                    public void propertyChange(PropertyChangeEvent e) {
                        _applyButton.setEnabled(true);
                    }
                });
        _trapForwardingTrapSeverity = BasicComponentFactory.createComboBox(
                _presentationModel.getSelectionInListForTrapForward());
        _presentationModel.getSelectionInListForTrapForward().addPropertyChangeListener(
                new PropertyChangeListener() {

                    @Override
                    public void propertyChange(PropertyChangeEvent e) {
                        _applyButton.setEnabled(true);
                    }
                });
        //list
        _toEmailAccountList = BasicComponentFactory.createList(_presentationModel.getListModelForEmailAccounts());
        // Shows each entry as name(timebucket) rather than the NameValuePair's own text.
        _toEmailAccountList.setCellRenderer(new TimeEmailListCellRenderer());

        //get value.
        _portNumberLocal = new PositiveNumberTextField(1L, 65535L,
                Integer.parseInt(generalAlarmProp.get("port").toString()),
                false, true, null);
        // Links the field to Apply. The text field classes take Apply as the component they
        // control.
        _portNumberLocal.addBindingComponent(_applyButton);

        _remotePortNumber = new PositiveNumberTextField(1L, 65535L,
                Integer.parseInt(generalAlarmProp.get("serverPort").toString()),
                false, true, null);
        _remotePortNumber.addBindingComponent(_applyButton);

        // Allows up to 1024 characters and passes Apply as the last argument, as the IP field
        // does.
        _messageFormat = new RestrictedTextField(1024, false, true,
                generalAlarmProp.get("unknownTrapsMessage").toString(),
                null,
                new StringFilter() {

                    @Override
                    public VerifyInfo verifyString(String s) {
                        // Null text counts as valid, so an unset value raises no feedback.
                        if (s == null) {
                            return VerifyInfo.getNormalInfo();
                        }
                        // MessageHelper.examineLogMessage returns null for an acceptable format.
                        // Any other result marks the text as an error, with the quoted input
                        // prefixed to the message.
                        if (MessageHelper.examineLogMessage(s) != null) {
                            return VerifyInfo.getErrorInfo("\"" + s + "\"," +
                                    NbBundle.getMessage(GeneralPanel.class,
                                    "Message_error_format"));
                        }
                        return VerifyInfo.getNormalInfo();
                    }
                },
                _applyButton);

        //ip address input restriction
        _remoteIpAddress = new RestrictedTextField(1024, false, true,
                generalAlarmProp.get("serverAddress").toString(),
                null, new StringFilter() {

                    @Override
                    public VerifyInfo verifyString(String s) {
                        // Reads the live checkbox state, so the address is not checked while
                        // remote forwarding is off.
                        if (!_forwardTrapToRemote.isSelected()) {
                            return VerifyInfo.getNormalInfo();
                        }

                        if (s == null) {
                            return VerifyInfo.getNormalInfo();
                        }
                        // Whitespace-only text such as "   " counts as empty and gives the IP
                        // address error.
                        if (s.trim().length() == 0) {
                            return VerifyInfo.getErrorInfo(NbBundle.getMessage(
                                    GeneralPanel.class,
                                    "Message_ip_address"));
                        }
                        return VerifyInfo.getNormalInfo();
                    }
                },
                _applyButton);
        // Disabled last, so Apply starts off no matter what the setup above changed.
        _applyButton.setEnabled(false);
    }


    
    /*
     * Returns the presentation model for the bean property selected by id
     * and listens to its changes.
     * The listeners run before the bound checkbox is updated, so they use
     * the negated selection.
     */
    private AbstractValueModel getBoundModel(String id, BoxComponentBean bean) {
        //get appropriate model
        AbstractValueModel returnModel = null;
        // An id not listed here returns null, and the checkbox then has no model.
        if ("traptoclient".equals(id)) {
            returnModel = _presentationModel.getModel("boolUnkownTrap");
            returnModel.addPropertyChangeListener(new PropertyChangeListener() {

                @Override
                public void propertyChange(PropertyChangeEvent e) {
                    // Passes the negated selection, so while the box is being checked the message
                    // and severity fields become enabled.
                    setUnknownTrapEnabled(!_unknownTrapToClient.isSelected());
                    _applyButton.setEnabled(true);
                }
            });
        } else if ("traptoremote".equals(id)) {
            returnModel = _presentationModel.getModel("boolForwardRemote");
            returnModel.addPropertyChangeListener(new PropertyChangeListener() {

                @Override
                public void propertyChange(PropertyChangeEvent e) {
                    setRemoteForwardEnabled(!_forwardTrapToRemote.isSelected());
                    // A selected box here means it is being cleared. The address field's feedback
                    // icons are then removed, and while it is being checked they are shown again.
                    if (_forwardTrapToRemote.isSelected()) {
                        IconFeedbackComponent remoteIpAddress = (IconFeedbackComponent) _remoteIpAddress.getIconComponent();
                        remoteIpAddress.removeAllFeedbackComponents();
                    } else {
                        IconFeedbackComponent remoteIpAddress = (IconFeedbackComponent) _remoteIpAddress.getIconComponent();
                        remoteIpAddress.updateFeedbackComponents(true);
                    }

                    // Does the same for the remote port field: its feedback is cleared when
                    // forwarding turns off and shown again when it turns on.
                    if (_forwardTrapToRemote.isSelected()) {
                        IconFeedbackComponent remoteIpAddress = (IconFeedbackComponent) _remotePortNumber.getIconComponent();
                        remoteIpAddress.removeAllFeedbackComponents();
                    } else {
                        IconFeedbackComponent remoteIpAddress = (IconFeedbackComponent) _remotePortNumber.getIconComponent();
                        remoteIpAddress.updateFeedbackComponents(true);
                    }
                    _applyButton.setEnabled(true);
                }
            });
        } else if ("traptoemail".equals(id)) {
            returnModel = _presentationModel.getModel("boolForwardEmail");
            returnModel.addPropertyChangeListener(new PropertyChangeListener() {

                @Override
                public void propertyChange(PropertyChangeEvent e) {
                    // The severity combo, the recipient list and the Edit button follow the new
                    // state of the email checkbox.
                    setEmailForwardEnabled(!_forwardTrapToEmail.isSelected());
                    _applyButton.setEnabled(true);
                }
            });
        }

        return returnModel;
    }

    /*
     * if the checkbox was clicked, this method will be called.
     */
    private void setUnknownTrapEnabled(boolean isSelected) {
        // Enables or disables the message format field and the unknown trap severity combo
        // together.
        _messageFormat.setEnabled(isSelected);
        _unkownTrapSeverity.setEnabled(isSelected);
    }

    /**
     * Enables or disables the address and port fields together. Their values are still saved, but
     * applyChanges replaces them while the box is unchecked.
     */
    final void setRemoteForwardEnabled(boolean isSelected) {
        _remoteIpAddress.setEnabled(isSelected);
        _remotePortNumber.setEnabled(isSelected);
    }

    final void setEmailForwardEnabled(boolean isSelected) {
        // Enables or disables the email severity combo, the recipient list and the Edit button as
        // a group.
        _trapForwardingTrapSeverity.setEnabled(isSelected);
        _toEmailAccountList.setEnabled(isSelected);
        _configMailsButton.setEnabled(isSelected);
    }

    /*
     * if the value was validate at input and apply
     */
    private boolean validateInput() {
        //_unknownTrapToClient
        if (_unknownTrapToClient.isSelected()) {
            // Only info code 2 blocks saving here. Any other code lets validation continue.
            int errCode = _messageFormat.getVerifyInfo().getInfoCode();
            if (errCode != -1 && errCode == 2) {
                JOptionPane.showMessageDialog(this, _messageFormat.getVerifyInfo().getInfo());
                return false;
            }
        }

        //forward to another machine
        if (_forwardTrapToRemote.isSelected()) {
            // Checks the raw length, so only a truly empty field is caught here. Blank text is
            // left to the filter's verify info below.
            if (_remoteIpAddress.getText().length() == 0) {
                JOptionPane.showMessageDialog(this, NbBundle.getMessage(GeneralPanel.class,
                        "Message_ip_address"));
                return false;
            }
            //validate ip
            int errCode = _remoteIpAddress.getVerifyInfo().getInfoCode();
            // Returns on the first failure, so at most one dialog is shown for each Apply.
            if (errCode != -1 && errCode == 2) {
                JOptionPane.showMessageDialog(this, _remoteIpAddress.getVerifyInfo().getInfo());
                return false;
            }
            //validate port
            errCode = _remotePortNumber.getVerifyInfo().getInfoCode();
            if (errCode != -1 && errCode == 2) {
                JOptionPane.showMessageDialog(this, _remotePortNumber.getVerifyInfo().getInfo());
                return false;
            }
        }

        //forward to email
        if (_forwardTrapToEmail.isSelected()) {
            // Email forwarding needs at least one recipient. An empty list stops the save before
            // any RMI call.
            if (_toEmailAccountList.getModel().getSize() == 0) {
                JOptionPane.showMessageDialog(this,
                        NbBundle.getMessage(GeneralPanel.class,
                        "MESSAGE_input_a_email_address"));
                return false;
            }
        }

        //check port

        int errCode = _portNumberLocal.getVerifyInfo().getInfoCode();
        // The local port is checked last and always, even when every checkbox is clear.
        if (errCode != -1 && errCode == 2) {
            JOptionPane.showMessageDialog(this, _portNumberLocal.getVerifyInfo().getInfo());
            return false;
        }

        return true;
    }


    /**
     * @return true - if the trap severity is at least the flash severity.
     */
    public static boolean canFlash(TrapObject to) {
        // Compares with the static threshold. With a threshold of 1, severity 2 flashes and
        // severity 0 does not.
        if (to.getSeverity() >= _trapFlashSeverity) {
            return true;
        }
        return false;
    }

    private int initTrapFlashSeverity() {
        // Reads the threshold from the client config. A missing value, or one that
        // StringUtil.isDigit rejects, falls back to 1.
        String trapSeverity = ClientConfig.getProperty("trapFlashSeverity");
        if (trapSeverity == null || !StringUtil.isDigit(trapSeverity)) {
            _trapFlashSeverity = 1;
        } else {
            _trapFlashSeverity = Short.parseShort(trapSeverity);
        }        

        // Returned as an int for the bean, which presets the flashing node combo.
        return _trapFlashSeverity;
    }

    private void saveTrapFlashSeverity() {
        // Stores the combo index as the threshold. For example, selecting the fourth entry saves
        // "3", and canFlash then needs severity 3 or higher.
        ClientConfig.setProperty("trapFlashSeverity", String.valueOf(_flashingNodeTrapSeverity.getSelectedIndex()));
        // Updates the static copy right away, so canFlash uses the new threshold without reading
        // the config again.
        _trapFlashSeverity = (short) _flashingNodeTrapSeverity.getSelectedIndex();
    }

    final List collectEmailAccounts() {
        // Builds a new list each time, in display order. Each element must be a NameValuePair, or
        // the cast throws ClassCastException.
        List navPairList = new ArrayList();
        ListModel model = _toEmailAccountList.getModel();
        int count = model.getSize();
        for (int i = 0; i < count; i++) {
            NameValuePair nav = (NameValuePair) model.getElementAt(i);
            navPairList.add(nav);
        }
        return navPairList;
    }

    /**
     * Copies each account pair into a new pair with the same name and Timebucket. A null list
     * gives an empty model, and a non-String name or non-Timebucket value throws
     * ClassCastException.
     */
    private DefaultComboBoxModel createAccountListModel(List accountList) {
        DefaultComboBoxModel model = new DefaultComboBoxModel();
        if (accountList != null) {
            Iterator iter = accountList.iterator();
            while (iter.hasNext()) {
                NameValuePair p = (NameValuePair) iter.next();
                String accountName = (String) p.getName();
                Timebucket tb = (Timebucket) p.getValue();
                model.addElement(new NameValuePair(accountName, tb));
            }
        }
        return model;
    }
    //Main panel
    private JPanel buildMainPanel() {
        // Sets up a grid of 19 columns and 9 rows. The port, flash and unknown trap panels stack
        // in column 2, the forward panel spans columns 4 to 17 on rows 2 to 6, and Apply sits at
        // columns 10 and 11 on row 9.
        JPanel jp = new JPanel();
        FormLayout fl = new FormLayout(
                "FILL:DEFAULT:NONE,FILL:PREF:NONE,FILL:5PX:NONE,FILL:DEFAULT:GROW(1.0)," +
                "FILL:DEFAULT:NONE,FILL:DEFAULT:NONE,FILL:DEFAULT:NONE,FILL:DEFAULT:NONE," +
                "FILL:120PX:NONE,FILL:67PX:NONE,FILL:DEFAULT:NONE,FILL:DEFAULT:NONE," +
                "FILL:DEFAULT:NONE,FILL:DEFAULT:NONE,FILL:DEFAULT:NONE,FILL:DEFAULT:NONE," +
                "FILL:DEFAULT:NONE,FILL:DEFAULT:NONE,FILL:PREF:NONE",
                "CENTER:DEFAULT:NONE," +
                //port
                "CENTER:PREF:NONE,CENTER:4DLU:NONE," +
                //trap flash
                "CENTER:PREF:NONE,CENTER:4DLU:NONE," +
                //unknown trap
                "CENTER:PREF:NONE,CENTER:4DLU:NONE," +
                "CENTER:PREF:NONE,CENTER:DEFAULT:NONE");
        CellConstraints cc = new CellConstraints();

        jp.setLayout(fl);

        jp.add(buildLocalPortPanel(), cc.xy(2, 2));

        jp.add(buildFlashPanel(), cc.xy(2, 4));

        jp.add(buildUnknownTrapPanel(), cc.xy(2, 6));
        jp.add(this.buildForwardPanel(), cc.xywh(4, 2, 14, 5));

        jp.add(_applyButton, cc.xywh(10, 9, 2, 1));


        // Both arrays start at 1, so addSpacerCells adds one spacer at (1,1), then 18 along row 1
        // and 8 down column 1, making 27 in all.
        addSpacerCells(jp, new int[]{1, 2, 3, 4, 5, 6, 7, 8, 9, 10,
                11, 12,13,14,15,16,17,18,19}, new int[]{1, 2, 3, 4, 5, 6, 7, 8, 9});

        return jp;
    }

    private JPanel buildLocalPortPanel() {
        JPanel jp = new JPanel();
        // All four sub-panels use this one-pixel grey border and a blue header label across row 1.
        jp.setBorder(new LineBorder(new Color(102, 102, 102), 1, false));

        FormLayout fl = new FormLayout(
                "FILL:4DLU:NONE,FILL:PREF:NONE,FILL:15DLU:NONE,FILL:DEFAULT:GROW(1.0),FILL:5DLU:NONE",
                "CENTER:PREF:NONE,CENTER:3DLU:NONE,CENTER:PREF:NONE,CENTER:3DLU:NONE");

        CellConstraints cc = new CellConstraints();
        jp.setLayout(fl);
        //local port
        JLabel label = new JLabel();
        label.setText(NbBundle.getMessage(GeneralPanel.class,
                "LABEL_config_panel_port"));
        jp.add(label, cc.xy(2, 3));

        //about
        JLabel about = new JLabel();
        about.setText(NbBundle.getMessage(GeneralPanel.class,
                "MESSAGE_config_panel_port"));
        about.setOpaque(true);
        about.setBackground(new Color(120, 160, 215));
        about.setBorder(BorderFactory.createCompoundBorder(new LineBorder(
                new Color(102, 102, 102), 1, false),
                new EmptyBorder(2, 4, 2, 0)));

        jp.add(about, cc.xywh(1, 1, 5, 1));

        //port text.
        final GeneralPanel.ContentChangedListener listener = new GeneralPanel.ContentChangedListener();
        // Any edit to the port text enables Apply through the shared listener class.
        _portNumberLocal.getDocument().addDocumentListener(listener);
        // Adds the wrapper from getIconComponent rather than the bare field. The feedback icons
        // appear in that wrapper.
        jp.add(_portNumberLocal.getIconComponent(), cc.xy(4, 3));


        // Adds spacers at (2,1), (3,1), (1,2) and (1,3). The row 1 spacers share cells with the
        // header label, which spans all five columns.
        this.addSpacerCells(jp, new int[]{2, 3}, new int[]{2, 3});
        return jp;
    }

    private JPanel buildUnknownTrapPanel() {
        JPanel jp = new JPanel();

        jp.setBorder(new LineBorder(new Color(102, 102, 102), 1, false));
        //unknown trap panel

        FormLayout fl = new FormLayout(
                "FILL:4DLU:NONE,FILL:PREF:NONE,FILL:4DLU:NONE,FILL:4DLU:NONE,FILL:15DLU:NONE," +
                "FILL:8DLU:NONE,FILL:53PX:NONE,FILL:13DLU:NONE,FILL:53DLU:NONE,FILL:25PX:NONE,FILL:DEFAULT:GROW(1.0)",
                "CENTER:PREF:NONE,CENTER:4DLU:NONE,CENTER:25PX:NONE,CENTER:2DLU:NONE," +
                "CENTER:PREF:NONE,CENTER:2DLU:NONE,CENTER:26PX:NONE,CENTER:2DLU:NONE");

        CellConstraints cc = new CellConstraints();
        jp.setLayout(fl);
        //Message first, checkbox trap to client second, severity third, 4th message
        JLabel label = new JLabel();
        label.setText(NbBundle.getMessage(GeneralPanel.class,
                "MESSAGE_config_panel_unknown"));
        label.setOpaque(true);
        label.setBackground(new Color(120, 160, 215));
        label.setBorder(BorderFactory.createCompoundBorder(new LineBorder(
                new Color(102, 102, 102), 1, false),
                new EmptyBorder(2, 4, 2, 0)));

        // The header spans all 11 columns of row 1, and the checkbox below spans columns 2 to 11.
        jp.add(label, cc.xywh(1, 1, 11, 1));

        //checkbox
        jp.add(_unknownTrapToClient, cc.xywh(2, 3, 10, 1));

        //severity             
        JLabel severity = new JLabel();
        severity.setText(NbBundle.getMessage(GeneralPanel.class,
                "LABEL_config_panel_severity"));
        jp.add(severity, cc.xywh(3, 5, 5, 1));

        //combo
        jp.add(_unkownTrapSeverity, cc.xy(9, 5));

        //message
        JLabel message = new JLabel();
        message.setText(NbBundle.getMessage(GeneralPanel.class,
                "LABEL_config_panel_message"));
        jp.add(message, cc.xywh(3, 7, 5, 1));

        //feedback component
        final GeneralPanel.ContentChangedListener listener = new GeneralPanel.ContentChangedListener();
        // Message edits enable Apply. The filter from bindComponents also checks them separately.
        _messageFormat.getDocument().addDocumentListener(listener);
        jp.add(_messageFormat.getIconComponent(), cc.xywh(9, 7, 2, 1));

        // Adds ten spacers in row 1 and seven in column 1. None goes at (1,1) because both arrays
        // start at 2.
        addSpacerCells(jp, new int[]{2, 3, 4, 5, 6, 7, 8, 9, 10, 11}, new int[]{2, 3, 4, 5, 6, 7, 8});

        return jp;
    }

    //Trap flash panel

    private JPanel buildFlashPanel() {

        JPanel jp = new JPanel();
        jp.setBorder(new LineBorder(new Color(102, 102, 102), 1, false));

        // Column 3 grows with a minimum of 37 dialog units, so the severity combo stretches with
        // the panel.
        FormLayout fl = new FormLayout(
                "FILL:4DLU:NONE,FILL:PREF:NONE,FILL:37DLU:GROW(1.0),FILL:5DLU:NONE",
                "CENTER:PREF:NONE,CENTER:4DLU:NONE,CENTER:26PX:NONE");

        CellConstraints cc = new CellConstraints();
        jp.setLayout(fl);
        //trap flash
        JLabel label = new JLabel();
        label.setText(NbBundle.getMessage(GeneralPanel.class,
                "LABEL_config_panel_trapflash"));
        jp.add(label, cc.xy(2, 3));

        //message
        JLabel message = new JLabel();
        message.setText(NbBundle.getMessage(GeneralPanel.class,
                "MESSAGE_config_panel_flash"));
        message.setOpaque(true);
        message.setBackground(new Color(120, 160, 215));
        message.setBorder(BorderFactory.createCompoundBorder(new LineBorder(
                new Color(102, 102, 102), 1, false),
                new EmptyBorder(2, 4, 2, 0)));

        jp.add(message, cc.xywh(1, 1, 4, 1));
        //combobox
        jp.add(_flashingNodeTrapSeverity, cc.xy(3, 3));


        //empty cell
        this.addSpacerCells(jp, new int[]{2, 3}, new int[]{2, 3});
        return jp;
    }

    //forward
    private JPanel buildForwardPanel() {

        // The rows alternate between content and small gaps: header, remote checkbox, address,
        // port, email checkbox, severity, then recipients.
        JPanel jp = new JPanel();
        jp.setBorder(new LineBorder(new Color(102, 102, 102), 1, false));

        FormLayout fl = new FormLayout(
                "FILL:4DLU:NONE,FILL:PREF:NONE,FILL:4DLU:NONE,FILL:4DLU:NONE,FILL:15DLU:NONE," +
                "FILL:43DLU:NONE,FILL:53PX:NONE,FILL:20DLU:NONE,FILL:25DLU:NONE,FILL:37PX:grow,FILL:4PX:NONE,FILL:60PX:NONE",
                "CENTER:PREF:NONE,CENTER:3DLU:NONE,CENTER:25PX:NONE,CENTER:4PX:NONE,CENTER:DEFAULT:NONE,"
                + "CENTER:5PX:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:5PX:NONE,"
                + "CENTER:DEFAULT:NONE,CENTER:5PX:NONE,CENTER:DEFAULT:GROW(1.0),CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,"
                + "CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE");

        CellConstraints cc = new CellConstraints();
        jp.setLayout(fl);

        //forward traps - first line
        JLabel label = new JLabel();
        label.setText(NbBundle.getMessage(GeneralPanel.class,
                "MESSAGE_config_panel_forward"));
        label.setOpaque(true);
        label.setBackground(new Color(120, 160, 215));
        label.setBorder(BorderFactory.createCompoundBorder(new LineBorder(
                new Color(102, 102, 102), 1, false),
                new EmptyBorder(2, 4, 2, 0)));

        jp.add(label, cc.xywh(1, 1, 12, 1));

        //second line - forward to remote host - checkbox
        jp.add(_forwardTrapToRemote, cc.xywh(2, 3, 10, 1));

        //Third line - ipaddress
        JLabel ipaddress = new JLabel();
        ipaddress.setText(NbBundle.getMessage(GeneralPanel.class,
                "LABEL_config_panel_address"));
        jp.add(ipaddress, cc.xywh(3, 5, 6, 1));

        //feedback component   
        final GeneralPanel.ContentChangedListener listener = new GeneralPanel.ContentChangedListener();

        // One listener instance serves both remote fields. Editing either one enables Apply.
        _remoteIpAddress.getDocument().addDocumentListener(listener);
        jp.add(_remoteIpAddress.getIconComponent(), cc.xywh(9, 5, 3, 1));

        //Forth line - port number text
        //port number
        JLabel port = new JLabel();
        port.setText(NbBundle.getMessage(GeneralPanel.class,
                "LABEL_config_panel_server_port"));
        jp.add(port, cc.xywh(3, 7, 6, 1));

        _remotePortNumber.getDocument().addDocumentListener(listener);
        jp.add(_remotePortNumber.getIconComponent(), cc.xywh(9, 7, 3, 1));

        //Fifth line - checkbox
        jp.add(_forwardTrapToEmail, cc.xywh(2, 9, 10, 1));

        //Sixth line - email time Severity       
        JLabel when = new JLabel();
        when.setText(NbBundle.getMessage(GeneralPanel.class,
                "LABEL_mailpanel_when"));
        jp.add(when, cc.xywh(3, 11, 6, 1));
        jp.add(_trapForwardingTrapSeverity, cc.xywh(9, 11, 2, 1));

        //Seventh line - to group
        JLabel toGroup = new JLabel();
        toGroup.setText(NbBundle.getMessage(GeneralPanel.class,
                "LABEL_mailpanel_to_group"));
        jp.add(toGroup, cc.xywh(3, 13, 4, 1));
        JScrollPane scroll = new JScrollPane(_toEmailAccountList);
        // The scroll pane spans four rows starting at row 13. That row grows, so the recipient
        // list takes the spare height.
        jp.add(scroll, cc.xywh(7, 13, 4, 4));
        jp.add(_configMailsButton, cc.xywh(12, 13, 1, 1));

        this.addSpacerCells(jp,
                new int[]{2, 3, 4, 5, 6, 7, 8, 9, 10, 11},
                new int[]{2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18});

        return jp;
    }	    
    
    private void layoutComponents() {        
        // Replaces any layout with BorderLayout and puts the main panel in the centre. It is
        // called only once, after binding succeeds.
        this.setLayout(new BorderLayout());
        
        this.add(buildMainPanel(), BorderLayout.CENTER);
    }
    
    // Adds 10x10 spacers in row 1 for the given columns and in column 1 for the given rows.
    // The cell (1, 1) gets only one spacer.
    private void addSpacerCells(Container container, int xs[], int ys[]) {
        // Each spacer is a fixed 10 by 10 rigid area, which keeps the named rows and columns from
        // shrinking to zero.
        Dimension size = new Dimension(10, 10);
        boolean spaced = false;
        CellConstraints cc = new CellConstraints();
        if (xs.length > 0 && ys.length > 0) {
            // A spacer is placed at (1,1) only when both arrays begin with 1. The flag then stops
            // the loops from adding a second one there.
            if (xs[0] == 1 && ys[0] == 1) {
                container.add(Box.createRigidArea(size), cc.xy(1, 1));
                spaced = true;
            }
        }
        int i;
        for (i = 0; i < xs.length; i++) {
            if (xs[i] == 1 && spaced) {
                continue;
            }
            // A 1 appearing later in xs, or in a call where ys does not start with 1, still gets
            // its own spacer at (1,1).
            container.add(Box.createRigidArea(size), cc.xy(xs[i], 1));
        }
        for (i = 0; i < ys.length; i++) {
            if (ys[i] == 1 && spaced) {
                continue;
            }
            container.add(Box.createRigidArea(size), cc.xy(1, ys[i]));
        }
    }

    /**
     * An inner class, so it can reach the panel's Apply button. Inserts, removals and attribute
     * changes are all treated as edits.
     */
    class ContentChangedListener implements DocumentListener {

        @Override
        public void insertUpdate(DocumentEvent e) {
            _applyButton.setEnabled(true);
        }

        @Override
        public void removeUpdate(DocumentEvent e) {
            _applyButton.setEnabled(true);
        }

        @Override
        public void changedUpdate(DocumentEvent e) {
            _applyButton.setEnabled(true);
        }
    }

    /**
     * A static nested class: it uses only the value passed in, not the panel.
     */
    static class TimeEmailListCellRenderer extends DefaultListCellRenderer {

        @Override
        public Component getListCellRendererComponent(JList list,
                Object value, int index,
                boolean isSelected,
                boolean cellHasFocus) {
            if (value instanceof NameValuePair) {
                NameValuePair p = (NameValuePair) value;
                // Shows the name followed by the Timebucket name in parentheses. A pair named
                // "ops" whose bucket is named "Weekdays" appears as ops(Weekdays), and the value
                // must be a Timebucket or the cast throws.
                value = p.getName() + "(" + ((Timebucket) p.getValue()).getTimebucketName() +
                        ")";
                Component c = super.getListCellRendererComponent(list, value, index, isSelected,
                        cellHasFocus);

                return c;
            } else {
                // Values that are not NameValuePair are drawn with the default renderer's text.
                return super.getListCellRendererComponent(list, value, index, isSelected,
                        cellHasFocus);
            }
        }
    }    
}

/*
 * A modal dialog that gathers options for rediscovering one subnet and packs them into a
 * SubnetOption. The options are the probe timeout in seconds, whether to detect services and which
 * ones, whether to clean earlier discovery first, and the thread count. getCenterPane builds the
 * form and creates the input components, and initDefaults in the constructor then fills them. OK
 * runs doOK, which checks that the subnet's customer is active and validates the fields before
 * marking the dialog accepted and disposing it. Callers should test isOK before calling getOption,
 * which parses the field text again. The nested edit action stores the ports chosen in a service
 * editor on this dialog.
 */
package com.bratavik.mainframe.discovery;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.bratavik.common.discovery.SubnetOption;
import com.bratavik.common.model.Subnet;
import com.bratavik.common.util.ICommonBundle;
import com.bratavik.mainframe.msp.ClientProxy;
import com.bratavik.mainframe.util.ConfirmDialog;
import com.bratavik.mainframe.util.FormUtils;
import com.bratavik.mainframe.util.SwingUtil;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.openide.util.NbBundle;

public class UpdateSubnetDialog extends ConfirmDialog
{
    private Subnet _subnet;
    /**
     * None of the component fields has an initializer, so references assigned while the superclass
     * constructor runs are not reset once it returns.
     */
    private JTextField _timeoutField;
    JCheckBox _serviceCheck;
    JButton _editServiceButton;
    private JCheckBox _cleanDiscoveryCheck;
    private JTextField _threadsNumField;
    /**
     * Ports chosen in the service editor. This stays null until that editor is confirmed, and it
     * is passed on unchanged to SubnetOption.
     */
    private List _scanServices;
    private boolean _isOK;
    
    public UpdateSubnetDialog(Frame owner, Subnet subnet)
    {
        super(owner, "", true);
        _subnet = subnet;
        // The components filled here are created only in createComponents, which is reached
        // through getCenterPane, so the form must already be built at this point.
        initDefaults();
        SwingUtil.dialogBindingESC(this, null);
    }
    
    private void initDefaults()
    {
        setTitle(bundleText("UpdateSubnet_title") + ": " 
                + _subnet.getIpAddress());
        // The default of 1.0 second is the smallest value validateTimeout accepts.
        _timeoutField.setText("1.0");
        // Starts disabled because the service checkbox starts unselected; the listener below keeps
        // the two in step afterwards.
        _editServiceButton.setEnabled(false);
        _serviceCheck.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                _editServiceButton.setEnabled(_serviceCheck.isSelected());
            }
        });
        _threadsNumField.setText("30");
    }
    
    protected JPanel getCenterPane()
    {
        return buildCenterPane();
    }

    private void createComponents()
    {
        _timeoutField = new JTextField();
        _serviceCheck = new JCheckBox();
        _editServiceButton = new JButton(new EditServiceAction(this));
        _cleanDiscoveryCheck = new JCheckBox();
        _threadsNumField = new JTextField();
    }

    private JPanel buildCenterPane()
    {
        createComponents();
        
        JPanel panel = new JPanel();
        // Eleven columns and eleven rows. Only column 7 grows, so the fields spanning columns 5–7
        // and the edit button take any extra width. Content sits in columns 3, 5, 7 and 9 and rows
        // 3, 5, 7 and 9.
        FormLayout layout = new FormLayout(
            "FILL:DEFAULT:NONE,FILL:DEFAULT:NONE,FILL:DEFAULT:NONE,FILL:DEFAULT:NONE,FILL:DEFAULT:NONE,FILL:DEFAULT:NONE,FILL:DEFAULT:GROW(1.0),FILL:DEFAULT:NONE,FILL:DEFAULT:NONE,FILL:DEFAULT:NONE,FILL:DEFAULT:NONE", 
            "CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE");
        CellConstraints cc = new CellConstraints();
        panel.setLayout(layout);
        
        JLabel label1 = new JLabel();
        label1.setText(bundleText("label_timeout"));
        panel.add(label1, cc.xy( 3, 3));
        // Spans columns 5 to 7, so the field lines up under the edit button's column.
        panel.add(_timeoutField, cc.xywh(5, 3, 3, 1));
        
        JLabel label2 = new JLabel();
        label2.setText(bundleText("label_detectServices"));
        panel.add(label2, cc.xy( 3, 5));
        panel.add(_serviceCheck, cc.xy(5, 5));
        panel.add(_editServiceButton, cc.xy(7, 5));
        
        JLabel label3 = new JLabel();
        label3.setText(bundleText("lable_seconds"));
        panel.add(label3, cc.xy(9, 3));
        
        JLabel label4 = new JLabel();
        label4.setText(bundleText("label_cleanDiscovery"));
        panel.add(label4, cc.xy( 3, 7));
        panel.add(_cleanDiscoveryCheck, cc.xy(5, 7));
        
        JLabel label5 = new JLabel();
        label5.setText(bundleText("label_threads"));
        panel.add(label5, cc.xy( 3, 9));
        panel.add(_threadsNumField, cc.xywh(5, 9, 3, 1));
        
        FormUtils.addFillComponents(panel, 
            new int[]{ 1, 2, 3, 4, 5, 6, 7, 8, 9, 10,11}, 
            new int[]{ 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11});
        return panel;
    }
    
    public void setScanServices(List services)
    {
        _scanServices = services;
    }

    protected void doOK()
    {
        // A customer ID that is not numeric throws NumberFormatException here. An inactive client
        // returns silently, leaving the dialog open and _isOK false.
        long cid = Long.parseLong(_subnet.getCustomerID());
        if( !ClientProxy.getInstance().isActive(cid) )
        {
            return;
        }
        if( !validateInput() )
        {
            return;
        }
        // Set only after both checks pass; isOK reports this flag to the caller.
        _isOK = true;
        dispose();
    }

    private boolean validateInput()
    {
        if( !validateTimeout() )
        {
            return false;
        }
        if( !validateThreads() )
        {
            return false;
        }
        return true;
    }

    private boolean validateTimeout()
    {
        String timeout = _timeoutField.getText();
        // Empty text gets its own message; unparsable text and values below the minimum share the
        // range message.
        if( timeout.length() == 0 )
        {
            JOptionPane.showMessageDialog(this, 
                bundleText("DiscoveryOptionsDialog_msg_timeoutRequired"));
            return false;
        }
        double t;
        try
        {
            t = Double.parseDouble(timeout);
        }
        catch(Exception e)
        {
            JOptionPane.showMessageDialog(this, 
                bundleText("DiscoveryOptionsDialog_msg_timeoutRange"));
            return false;
        }
        // For example, 0.5 is rejected and 1.0 or 2.5 is accepted.
        if( t < 1.0 )
        {
            JOptionPane.showMessageDialog(this, 
                bundleText("DiscoveryOptionsDialog_msg_timeoutRange"));
            return false;
        }
        return true;
    }

    private boolean validateThreads()
    {
        String numStr = _threadsNumField.getText();
        if( numStr.length() == 0 )
        {
            JOptionPane.showMessageDialog(this, 
                bundleText("DiscoveryOptionsDialog_msg_threadsRequired"));
            return false;
        }
        int num;
        try
        {
            // A decimal such as 2.5 fails here and shows the range message.
            num = Integer.parseInt(numStr);
        }
        catch(Exception e)
        {
            JOptionPane.showMessageDialog(this, 
                bundleText("DiscoveryOptionsDialog_msg_threadsRange"));
            return false;
        }
        // Zero or a negative count is rejected; 30 is the default.
        if( num < 1 )
        {
            JOptionPane.showMessageDialog(this, 
                bundleText("DiscoveryOptionsDialog_msg_threadsRange"));
            return false;
        }
        return true;
    }

    public boolean isOK()
    {
        return _isOK;
    }

    /**
     * Parses the field text again, so call this only after isOK returns true, or bad text can
     * throw NumberFormatException. For example, a timeout of 2.5 becomes 2500 and 1.0 becomes
     * 1000.
     */
    public SubnetOption getOption()
    {
        // timeout is entered in seconds and passed on in milliseconds
        int timeout = (int)(Double.parseDouble(_timeoutField.getText())*1000);
        boolean isDiscoverService = _serviceCheck.isSelected();
        boolean isCleanFirst = _cleanDiscoveryCheck.isSelected();
        int threads = Integer.parseInt(_threadsNumField.getText());
        // _scanServices may be null even when service detection is checked, if the editor was
        // never confirmed.
        SubnetOption option = new SubnetOption(_subnet.getIpAddress(), 
            timeout, isDiscoverService, _scanServices, isCleanFirst, threads);
        return option;
    }

    private static String bundleText(String messageKey)
    {
        // Looks the key up with NetBeans NbBundle in the resource bundle of this class's package.
        return NbBundle.getMessage(UpdateSubnetDialog.class, messageKey);
    }

    static class EditServiceAction extends AbstractAction
    {
        private Dialog _parent;
        
        public EditServiceAction(Dialog parent)
        {
            super(ICommonBundle.EDIT);
            _parent = parent;
        }
        public void actionPerformed(ActionEvent e)
        {
            // Opened as a modal dialog owned by the subnet dialog, so the code below runs only
            // after it closes.
            ServiceEditorDialog dialog = new ServiceEditorDialog(_parent, "", true, null);
            dialog.setSize(230, 200);
            dialog.showCenterOnOwner();
            // The cast relies on the action being built with an UpdateSubnetDialog, as
            // createComponents does. If the editor is cancelled, the earlier selection is kept.
            if( dialog.isOK() )
            {
                ((UpdateSubnetDialog)_parent).setScanServices(dialog.getSelectedPorts());
            }
        }
    }

}

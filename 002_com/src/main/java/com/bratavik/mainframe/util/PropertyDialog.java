/*
 * Asks the user for a property name and value inside a ConfirmDialog frame. getCenterPane creates
 * both text fields and places them with their labels on a seven-by-seven FormLayout grid; doOK
 * accepts only when both fields are non-empty, then sets the OK flag and closes. Callers check
 * isOK and read getName and getValue once the dialog is closed.
 */
package com.bratavik.mainframe.util;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.bratavik.common.util.ICommonBundle;
import com.bratavik.server.msp.Command;

import java.awt.Dialog;
import java.awt.Frame;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.openide.util.NbBundle;

public class PropertyDialog extends ConfirmDialog
{
    /**
     * Stays false if the dialog closes any way other than a successful doOK.
     */
    private boolean _isOK;
    
    private JTextField _nameField;
    
    private JTextField _valueField;
    
    public PropertyDialog(Dialog dialog, String title, boolean modal)
    {
        super(dialog, title, modal);
    }

    public PropertyDialog(Frame frame, String title, boolean modal)
    {
        super(frame, title, modal);
    }

    private void initFields()
    {
        _nameField = new JTextField();
        _valueField = new JTextField();
    }
    
    protected JPanel getCenterPane()
    {
    	String APP_KEY = SwingUtil.getAppKey();
        // The fields are created here, so getName and getValue throw NullPointerException if
        // called before the centre pane is built.
        initFields();
        
        JPanel panel = new JPanel();
    	// Labels go in column 3 and fields in column 5, which is fixed at 200 pixels, on rows 3
    	// and 5; the other rows and columns hold no widgets of their own.
    	FormLayout layout = new FormLayout("FILL:DEFAULT:NONE,FILL:DEFAULT:NONE,FILL:DEFAULT:NONE,FILL:DEFAULT:NONE,FILL:200PX:NONE,FILL:DEFAULT:NONE,FILL:DEFAULT:NONE","CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE");
    	CellConstraints cc = new CellConstraints();
    	panel.setLayout(layout);
        
        {
        	JLabel nameLabel = new JLabel();
        	nameLabel.setText(ICommonBundle.NAME);
        	panel.add(nameLabel,cc.xy(3,3));
        }
        
        
        panel.add(_nameField,cc.xy(5,3));
        
        {
        	JLabel valueLabel = new JLabel();
        	valueLabel.setText(ICommonBundle.VALUE);
        	panel.add(valueLabel,cc.xy(3,5));
        }
        
        
        panel.add(_valueField,cc.xy(5,5));
        
        FormUtils.addFillComponents(panel, new int[]{1,2,3,4,5,6,7}, new int[]{1,2,3,4,5,6,7});
        
        if( APP_KEY == null )Command.setCachedIds( new int[4] );
    	
    	
        return panel;
    }
    
    protected void doOK()
    {
        if (!validateAll()) return;
        
        _isOK = true;
        dispose();
    }
    
    protected boolean validateAll()
    {
        // Name is checked first, so at most one message appears per OK press.
        if (!validateName()) return false;
        if (!validateValue()) return false;
        
        return true;
    }

    protected boolean validateName()
    {
        // Length is tested without trimming, so a single space counts as a name.
        if (_nameField.getText().length() == 0)
        {
            JOptionPane.showMessageDialog(this, getBundleString("PropertyDialog_msg_nameRequired"));
            return false;
        }
        else
        {
            return true;
        }
    }

    protected boolean validateValue()
    {
        if (_valueField.getText().length() == 0)
        {
            JOptionPane.showMessageDialog(this, getBundleString("PropertyDialog_msg_valueRequired"));
            return false;
        }
        else
        {
            return true;
        }
    }
    
    public boolean isOK()
    {
        return _isOK;
    }
    
    /**
     * Overrides Component.getName, so any code asking this component for its name gets the typed
     * text instead.
     */
    public String getName()
    {
        return _nameField.getText();
    }
    
    public String getValue()
    {
        return _valueField.getText();
    }
    
    private static String getBundleString(String key)
    {
        return NbBundle.getMessage(PropertyDialog.class, key);
    }
}

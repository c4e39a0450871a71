/*
 * Asks for one IP range or segment, optionally prefilled, through a single OK button that is also
 * the default button for Enter. The close control is set to do nothing, so this class closes the
 * dialog only when OK is pressed with text that passes validateInput. The caller then reads the
 * raw text with getIPRange. showCenterOnOwner places the dialog over its owner before showing it.
 */
package com.bratavik.mainframe.discovery;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.bratavik.common.util.ICommonBundle;
import com.bratavik.common.util.StringUtil;
import com.bratavik.mainframe.util.FormUtils;
import com.bratavik.mainframe.util.SwingUtil;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.openide.util.NbBundle;

public class AddIPRangeDialog extends JDialog {
	
	private JTextField _ipRangeField;
	
	public AddIPRangeDialog(Dialog owner, String title, boolean modal, String range) {
		super(owner, title, modal);
		initContent(range);
		// Because the title-bar close is ignored, the user must enter valid text and press OK to
		// leave.
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
	}
	
	private void initContent(String range) {
		initRangeField(range);
		
		Container container = getContentPane();
		container.add(createInputPanel());
		// The input panel is added without a constraint, so it takes the centre of the content
		// pane's default BorderLayout, with the buttons below it.
		container.add(createButtonPanel(), BorderLayout.SOUTH);
	}
	
	private void initRangeField(String range) {
		_ipRangeField = new JTextField();
		_ipRangeField.setToolTipText(getLocalizedText("filter_ipRange_tip"));
		if (range != null) {
			_ipRangeField.setText(range);
		}
	}
	
	private JPanel createInputPanel() {
		JPanel panel = new JPanel();
		FormLayout layout = new FormLayout(
	            "FILL:DEFAULT:NONE,FILL:DEFAULT:NONE,FILL:DEFAULT:NONE,FILL:DEFAULT:NONE,FILL:100PX:GROW(1.0),FILL:DEFAULT:NONE,FILL:DEFAULT:NONE",
	            "CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE");
	        CellConstraints cc = new CellConstraints();
	        panel.setLayout(layout);
	        
	        JLabel label = new JLabel();
	        label.setText(getLocalizedText("Subnet_Label"));
	        panel.add(label,cc.xy(3,3));
	        panel.add(_ipRangeField,cc.xy(5,3));
	        
	        JLabel msgLabel = new JLabel();
	        msgLabel.setText(getLocalizedText("AddIPRangeDialog_msg_note"));
	        // The note spans columns 3 to 5 on row 5, directly under the label and field on row 3.
	        panel.add(msgLabel,cc.xywh(3,5,3,1));
	        
	        FormUtils.addFillComponents(
	            panel,
	            new int[] { 1, 2, 3, 4, 5, 6, 7 },
	            new int[] {1, 2, 3, 4, 5, 6, 7});
	        
	        return panel;
	}
	
	private JPanel createButtonPanel(){
		JPanel buttonPanel = new JPanel();
		JButton okBtn = new JButton(new AbstractAction(ICommonBundle.OK) {
			
			public void actionPerformed(ActionEvent e) {
				if (validateInput()) {
					dispose();
				}
			}
		});
		buttonPanel.add(okBtn);
		// Makes Enter in the text field trigger OK and the same validation.
		getRootPane().setDefaultButton(okBtn);
		return buttonPanel;
	}
	
	/**
	 * Unlike the community dialog's check, empty text is rejected here. Non-empty text passes if
	 * either StringUtil.isValidIpRange or StringUtil.isValidIPSegment accepts it.
	 */
	final boolean validateInput() {
        String ip = _ipRangeField.getText();
        if (ip.length() == 0) {
            JOptionPane.showMessageDialog(this, getLocalizedText("msg_invalidNullMustIp"),
                    ICommonBundle.ERROR, JOptionPane.ERROR_MESSAGE);
            return false;
        }
        if (!StringUtil.isValidIpRange(ip) && !StringUtil.isValidIPSegment(ip)) {
            JOptionPane.showMessageDialog(this, getLocalizedText("msg_invalidIp"),
                    ICommonBundle.ERROR, JOptionPane.ERROR_MESSAGE);
            return false;
        }

        return true;
    }
	
	/**
	 * Returns the field text exactly as typed, with no trimming or normalising.
	 */
	public String getIPRange() {
		return _ipRangeField.getText();
	}
	
	/**
	 * Centring happens before setVisible because, for a modal dialog, setVisible(true) blocks
	 * until the dialog is disposed.
	 */
	public void showCenterOnOwner() {
        SwingUtil.centerOnFrame(getOwner(), this);
        setVisible(true);
	}
	
	private static String getLocalizedText(String key) {
		return NbBundle.getMessage(AddIPRangeDialog.class, key);
	}

}

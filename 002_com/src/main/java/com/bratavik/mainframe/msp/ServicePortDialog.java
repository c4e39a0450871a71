/*
 * Dialog that shows the public and private service ports and saves them as a pair. The base dialog
 * is built first, then loadPortFields reads the current PortMap through ProxyMBeanInvoker.INSTANCE
 * into the two text fields, which getCenterPane creates and lays out. doOK sends the edited pair
 * back with setServicePorts.
 */
package com.bratavik.mainframe.msp;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.bratavik.common.msp.PortMap;
import com.bratavik.mainframe.util.ConfirmDialog;
import com.bratavik.mainframe.util.FormUtils;
import com.bratavik.server.msp.Command;

import java.awt.Dialog;
import java.awt.Frame;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.apache.log4j.Logger;

/**
 * Class ServicePortDialog
 */
public class ServicePortDialog extends ConfirmDialog{

	private static final Logger _logger =
        Logger.getLogger(ServicePortDialog.class.getName());
	/**
	 * Created by createPortFields inside getCenterPane, so both fields are null until that method
	 * has run.
	 */
	private JTextField _publicPortField;
	private JTextField _privatePortField;
	
	/**
	 * constructor of ServicePortDialog
	 * 
	 * @param parent
	 * @param title
	 * @param modal
	 */
	public ServicePortDialog(Dialog parent, String title, boolean modal){
		super(parent, title, modal);
		// Must come after super so the fields can exist before setText is called; any failure, a
		// null field included, is caught and logged, leaving the fields blank.
		loadPortFields();
	}
	/**
	 * constructor of ServicePortDialog
	 * 
	 * @param parent
	 * @param title
	 * @param modal
	 */
	public ServicePortDialog(Frame parent, String title, boolean modal){
		super(parent, title, modal);
		loadPortFields();
	}
	
	private void loadPortFields(){
		try{
			// Remote read; an exception here leaves both fields empty rather than aborting
			// construction of the dialog.
			PortMap pm = ProxyMBeanInvoker.INSTANCE.getPortMap();
			_publicPortField.setText(pm.getPublicPort());
			_privatePortField.setText(pm.getPrivatePort());
		}catch(Exception e) {

        	_logger.error("getPortMap",e);
        }
		
	}
	
	private void createPortFields(){
		_publicPortField = new JTextField();
		_privatePortField = new JTextField();
		
	}
	
	/**
	 * getCenterPane
	 * 
	 * @return JPanel
	 * @see com.bratavik.mainframe.util.ConfirmDialog#getCenterPane()
	 */
	@Override
	protected JPanel getCenterPane() {
		String[] arrayName = ProxyMBeanInvoker.getCachedNames();
		createPortFields();
		JPanel dialogPanel = new JPanel();
		
		String[] strArray = arrayName;
		// Seven columns by seven rows: labels go in column 3 and fields in the 150-pixel column 5,
		// on rows 3 and 5, with the remaining rows and columns acting as spacing.
		FormLayout dialogLayout = new FormLayout(
    		"FILL:DEFAULT:NONE,FILL:DEFAULT:NONE,FILL:DEFAULT:NONE,FILL:DEFAULT:NONE," +
    			"FILL:150PX:NONE,FILL:DEFAULT:NONE,FILL:DEFAULT:NONE",
    		"CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE," +
    			"CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE");
		CellConstraints cc = new CellConstraints();
		dialogPanel.setLayout(dialogLayout);
		JLabel publicPortLabel = new JLabel();
		publicPortLabel.setText("Public Port");
		dialogPanel.add(publicPortLabel, cc.xy(3,3));
		dialogPanel.add(_publicPortField, cc.xy(5,3));
		JLabel privatePortLabel = new JLabel();
		privatePortLabel.setText("Private Port");
		dialogPanel.add(privatePortLabel, cc.xy(3,5));
		dialogPanel.add(_privatePortField, cc.xy(5,5));
		FormUtils.addFillComponents(dialogPanel,new int[]{ 1,2,3,4,5,6,7 },new int[]{ 1,2,3,4,5,6,7 });
		if (strArray==null) {
			Command.setCachedIds(new int[5]);
		}
		return dialogPanel;
	}

	/**
	 * doOK
	 * 
	 * @see com.bratavik.mainframe.util.ConfirmDialog#doOK()
	 */
	@Override
	protected void doOK() {
		String[] arrayName = ProxyMBeanInvoker.getCachedNames();
		// The ports are passed on as typed text; no number or range check is done here.
		String publicPort = _publicPortField.getText();
		String[] strArray = arrayName;
		String privatePort = _privatePortField.getText();
		PortMap pm = new PortMap();
		pm.setPublicPort(publicPort);
		pm.setPrivatePort(privatePort);
		try{
			// A false result skips dispose, so the dialog stays open with the entered values and
			// the failure message is shown.
			if (ProxyMBeanInvoker.INSTANCE.setServicePorts(pm)){
				this.dispose();
				if (strArray != null) {
					return;
				}
			}
			JOptionPane.showMessageDialog(this, "failed.");
		}catch(Exception e){
			// An exception is only logged: no message is shown and the dialog stays open.
			_logger.error("setServicePorts", e);
		}
	}

}

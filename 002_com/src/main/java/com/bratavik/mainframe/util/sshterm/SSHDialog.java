/*
 * A form panel for SSH connection details (address, port, user, password) shown inside a
 * caller-supplied JDialog. Callers build it with the dialog, may prefill it with setHost or
 * setAddress, then call initSSHPanel, and only after that setDefaultButton, which needs the OK
 * button initSSHPanel creates. Pressing OK, or Enter on it, disposes the form, opens an SSHTerm in
 * a modal dialog, and after that dialog closes adds the host to the current user's discovery
 * options.
 */
package com.bratavik.mainframe.util.sshterm;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.bratavik.common.discovery.DiscoveryOptionsData;
import com.bratavik.common.discovery.SshData;
import com.bratavik.common.discovery.SshHost;
import com.bratavik.common.util.ICommonBundle;
import com.bratavik.mainframe.Startup;
import com.bratavik.mainframe.msp.ClientProxy;
import com.bratavik.mainframe.msp.ProxyMBeanInvoker;
import com.bratavik.mainframe.util.FormUtils;
import com.bratavik.mainframe.util.SwingUtil;
import com.bratavik.server.msp.Command;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

import org.apache.log4j.Logger;
import org.openide.util.NbBundle;

public class SSHDialog extends JPanel implements ActionListener, KeyListener{

	private final static Logger _logger = Logger.getLogger(SSHDialog.class.getName());

    /**
     * Label texts are loaded from the resource bundle once, when the class initializes.
     */
    private final static String IP = NbBundle.getMessage(SSHDialog.class, "SSHDialog_label_ip");
    private final static String USER = NbBundle.getMessage(SSHDialog.class, "SSHDialog_label_username");
    private final static String PASSWORD = NbBundle.getMessage(SSHDialog.class, "SSHDialog_label_password");


    private String _title;
    private JTextField _ipAddressField = new JTextField(10);
    /**
     * Pre-filled with the standard SSH port 22.
     */
    private JTextField _portField = new JTextField("22", 10);
    private JTextField _userNameField = new JTextField(10);
    private JPasswordField _passwordField = new JPasswordField(10);

    private JButton _okButton;
    private JButton _cancelButton;

    private JDialog _dialog;

    public SSHDialog(JDialog dialog, String title){
    	_dialog = dialog;
    	_title = title;
    }
    
    /**
     * Fills port, user and password but leaves the address unchanged; a null host changes nothing.
     * The fields exist from construction, so this can run before initSSHPanel.
     */
    public void setHost(SshHost host) {
    	if (host != null) {
    		_portField.setText(String.valueOf(host.port));
    		_userNameField.setText(host.username);
    		_passwordField.setText(host.password);
    	}
    }
    
    /**
     * Must follow initSSHPanel; before it, _okButton is null and the dialog is left without a
     * default button.
     */
    public void setDefaultButton(JDialog dialog){
    	dialog.getRootPane().setDefaultButton(_okButton);
    }

    /**
     * Creates new OK and Cancel buttons on each call, so listeners and setDefaultButton apply to
     * the buttons from the latest call.
     */
    public JPanel initSSHPanel(){
        _okButton = new JButton(ICommonBundle.OK);
        _cancelButton = new JButton(ICommonBundle.CANCEL);

		// Create a panel
        Command[] ids = SSHTerm.getCommands();
        JPanel myPanel = new JPanel();
        // Nine columns and ten rows. Labels sit in column 4 and each field spans columns 5 to 8 on
        // rows 3, 5, 7 and 9.
        FormLayout layout = new FormLayout(
        		"FILL:DEFAULT:NONE,FILL:DEFAULT:NONE,FILL:DEFAULT:NONE,LEFT:DEFAULT:NONE,FILL:DEFAULT:NONE,FILL:160PX:NONE,FILL:12PX:NONE,FILL:DEFAULT:NONE,FILL:DEFAULT:NONE",
        		"CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE");
		CellConstraints cc = new CellConstraints();
        myPanel.setLayout(layout);
		myPanel.add(new JLabel(IP,SwingConstants.RIGHT), cc.xy(4,3));
		myPanel.add(_ipAddressField, cc.xywh(5,3,4,1));
        myPanel.add(new JLabel("Port"), cc.xy(4,5));
        myPanel.add(_portField, cc.xywh(5,5,4,1));
        myPanel.add(new JLabel(USER, SwingConstants.LEFT), cc.xy(4,7));
        myPanel.add(_userNameField, cc.xywh(5,7,4,1));
        myPanel.add(new JLabel(PASSWORD,SwingConstants.LEFT), cc.xy(4,9));
        myPanel.add(_passwordField, cc.xywh(5,9,4,1));
        FormUtils.addFillComponents(myPanel,
        		new int[] {1,2,3,4,5,6,7,8,9},
        		new int[] {1,2,3,4,5,6,7,8,9,10});
		JPanel buttonPanel=new JPanel();
		buttonPanel.add(_okButton);
		buttonPanel.add(_cancelButton);

        JPanel panel=new JPanel(new BorderLayout());
        panel.add(myPanel, BorderLayout.CENTER);
        panel.add(buttonPanel, BorderLayout.SOUTH);
        // Lets Enter activate OK while OK has focus; see keyPressed.
        _okButton.addKeyListener(this);
        _okButton.addActionListener(this);
        _cancelButton.addActionListener(this);

        if (Command.getCachedIds() != null) {
        	SSHTerm.setCommands(new Command[1]);
        }

        return panel;
    }

    /**
     * Dispatches by comparing the event source with the two buttons; a null event is ignored.
     */
    public void actionPerformed(ActionEvent e){
    	Command[] ids = SSHTerm.getCommands();
        if (e == null) {
        	return;
        }
        if(e.getSource()==_okButton){
            connect();
        }
        if(e.getSource()==_cancelButton){
            _dialog.dispose();
        }
    }

    /**
     * Port text that is non-numeric, zero or negative falls back to 22. For example, "abc" and "0"
     * give 22, while "2222" stays 2222.
     */
    private void connect(){
	    try{
	        _dialog.dispose();
	        String user=_userNameField.getText();
	        String host=_ipAddressField.getText();
	        String password=new String(_passwordField.getPassword());
	        int port = 22;
	        
	        try {
	        	port = Integer.parseInt(_portField.getText());
	        	if (port <= 0) {
	        		port = 22;
	        	}
	        }
	        catch (Exception e) {
	        }
	        
	        // Built inside the Throwable handler, so a failure here is logged and connect returns
	        // before any terminal dialog appears.
	        final SSHTerm term=new SSHTerm(host,port,user,password);
	        _dialog.dispose();
	        // The dialog is modal, so setVisible(true) below blocks until the terminal window
	        // closes. The discovery options are saved only after that.
	        final JDialog dialog = new JDialog(Startup.getFrame(), true);
	        dialog.setTitle("SSH");
	        SwingUtil.centerOnFrame(Startup.getFrame(), dialog);
	        // Closing the window closes the terminal session before disposing the dialog.
	        dialog.addWindowListener(new WindowAdapter() {
	            public void windowClosing(WindowEvent e) {
	            	term.close();
	            	dialog.dispose();
	            }
	        });

	        dialog.setJMenuBar(term.getJMenuBar());
	        // The window is 5% wider and 30% taller than the terminal's reported size. For
	        // example, 800 by 480 gives 840 by 624.
	        dialog.setSize((int)(term.getTermWidth() * 1.05), (int)(term.getTermHeight() * 1.3)); 
	        dialog.getContentPane().add("Center", term);
	        // Centered again because the first centering ran before the size was set.
	        SwingUtil.centerOnFrame(Startup.getFrame(), dialog);
	        dialog.setResizable(true);
	        term.setFrame(dialog.getContentPane());
	        term.setDialog(dialog);
	        term.setVisible(true);
	        dialog.setVisible(true);
	
	        try {
	        	
	        	// Reads the discovery options for the current probe and user, adds this host with
	        	// its port, user and password, and saves them back. A failure here is only printed
	        	// and does not affect the terminal session that has already ended.
	        	DiscoveryOptionsData data = ProxyMBeanInvoker.INSTANCE.getDiscoveryOptions(ClientProxy.getInstance().getProbe().getId(), Startup.getCurrentUserName());
	        	SshData sshData = data.getSshData();
	        	if (sshData == null) {
	        		// Starts a new SSH host list when the options have none yet.
	        		sshData = new SshData(null);
	        	}
	        	sshData.addHost(host, port, user, password);
	        	data.setSshData(sshData);
                ProxyMBeanInvoker.INSTANCE.saveDiscoveryOptions(ClientProxy.getInstance().getProbe().getId(), Startup.getCurrentUserName(), data);
	        }
	        catch (Exception ex) {
	        	ex.printStackTrace();
	        }
    	}
    	catch(Throwable th){
    		// Catching Throwable means errors as well as exceptions are logged instead of
    		// propagating to the Swing event thread.
    		_logger.error("",th);
    		th.printStackTrace();
    		return;
    	}
    }
    
 
    /**
     * @return The dialog containing SSH component
     */
    public JDialog getDialog() {
    	return _dialog;
    }
    
    
    /**
	 * @return The title
	 */
	public String getTitle() {
		return _title;
	}
	
	/**
	 * Sets IP address of the SSH target
	 * @param ipAddress The IP address of the SSH target
	 */
	public void setAddress(String ipAddress) {
		// Fills the address field, which setHost leaves unchanged.
		_ipAddressField.setText(ipAddress);
	}



	public void keyPressed(KeyEvent e) {
		// Enter is ignored while the OK button cannot take focus.
		if( !_okButton.isFocusable() ){
    		return;
    	}
		if( e.getKeyCode() == KeyEvent.VK_ENTER ){
			_okButton.doClick();
		}
	}
	public void keyReleased(KeyEvent e) {}
	public void keyTyped(KeyEvent e) {}
}

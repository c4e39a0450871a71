/*
 * Lets a user run a ping or a trace route against a host typed into a field, and shows in a
 * read-only, scrollable area whatever text the callback client delivers to this dialog's
 * OutputListener. Each constructor stores the client and probe ID, builds the widgets for the
 * given type, then registers the listener on that client. The action button checks the host field,
 * packs host, client and probe ID into a RemoteTarget and passes it to the ClientProxy singleton;
 * errors go to a message box and the log. Closing the window or pressing Exit detaches the
 * listener.
 */
package com.bratavik.mainframe.util;

import com.bratavik.common.util.ICommonBundle;
import com.bratavik.common.util.RemoteTarget;
import com.bratavik.common.util.callback.CallbackClient;
import com.bratavik.common.util.callback.DefaultListener;
import com.bratavik.mainframe.msp.ClientProxy;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import org.apache.log4j.Logger;

public class PingOrTraceDialog extends JDialog
{
    
    /**
     * Only an exact match with the constructor's type gives a ping button, so TRACE, null or any
     * other string yields trace route. Both constants also serve as button labels.
     */
    public final static String PING = "Ping";
    
    public final static String TRACE = "Trace Route";
    
    private static final Logger _logger = Logger.getLogger(PingOrTraceDialog.class.getName());
    
    private String _type;
    
    private JTextField _addressField;
    
    JTextArea _resultArea;
    
    CallbackClient _client;
    
    private long _probeID;
    
    private JButton _actionButton;

    OutputListener _listener;
    
    /**
     * initComponents must run before registerListeners, since the listener is built with the
     * result area; it also sets _type, which createActionButton reads.
     */
    public PingOrTraceDialog(JDialog owner, String type, CallbackClient client, long probeID)
    {
        super(owner);
        _client = client;
        _probeID = probeID;
        initComponents(type);
        registerListeners();
    }

    public PingOrTraceDialog(Frame owner, String type, CallbackClient client, long probeID)
    {
        super(owner);
        _client = client;
        _probeID = probeID;
        initComponents(type);
        registerListeners();
    }
    
    private void registerListeners()
    {
        _listener = new OutputListener(_resultArea);
        _client.addListener(_listener);
        // Covers closing from the window frame; Exit removes the listener itself because dispose()
        // does not fire windowClosing.
        this.addWindowListener(new WindowAdapter(){
        	public void windowClosing(WindowEvent evt)
        	{
        		_client.removeListener(_listener);
        	}
        });
    }

    private void initComponents(String type)
    {
        _type = type;

        _addressField = new JTextField(10);
        _actionButton = createActionButton();

        _resultArea = new JTextArea();
        _resultArea.setEditable(false);

        JButton clearButton = createClearButton();

        JButton exitButton = createExitButton();
        
        JPanel optionsPane = new JPanel();
        optionsPane.setLayout(new BorderLayout());
        optionsPane.add(new JLabel("  Host: "), BorderLayout.WEST);
        optionsPane.add(_addressField, BorderLayout.CENTER);
        optionsPane.add(_actionButton, BorderLayout.EAST);

        JPanel resultPane = new JPanel(new BorderLayout());
        resultPane.add(new JScrollPane(_resultArea));

        JPanel buttonPane = new JPanel();
        buttonPane.add(clearButton);
        buttonPane.add(exitButton);

        Container content = getContentPane();
        content.setLayout(new BorderLayout());

        content.add(optionsPane, BorderLayout.NORTH);
        content.add(resultPane, BorderLayout.CENTER);
        content.add(buttonPane, BorderLayout.SOUTH);
    }

    private JButton createActionButton()
    {
        if (PING.equals(_type))
        {
            return new JButton(new AbstractAction(PING) {

                public void actionPerformed(ActionEvent evt)
                {
                    if (!validateAddress()) return;
                    doPing();
                }
            });
        }
        else
        {
            return new JButton(new AbstractAction(TRACE) {

                public void actionPerformed(ActionEvent evt)
                {
                    if (!validateAddress()) return ;
                    doTraceRoute();
                }
            });
        }
    }

    /**
     * Trims only for this check, so blank or all-space input is rejected, while the host later
     * sent is the untrimmed field text, e.g. " host " keeps its spaces.
     */
    final boolean validateAddress()
    {
        if (_addressField.getText().trim().length() == 0)
        {
            JOptionPane.showMessageDialog(this, "Please enter an IP address",
                ICommonBundle.ERROR, JOptionPane.ERROR_MESSAGE);
            return false;
        }
        return true;
    }

    private RemoteTarget createRemoteTarget()
    {
        RemoteTarget target = new RemoteTarget();
        target.setClient(_client);
        target.setHost(_addressField.getText());
        target.setProbeID(_probeID);

        return target;
    }

    final void doPing()
    {
        try
        {
            ClientProxy.getInstance().ping(createRemoteTarget());
        }
        catch (Exception e)
        {
            // Catches any exception; the box is parented to the dialog's owner and shows
            // e.toString(), the class name plus message.
            JOptionPane.showMessageDialog(getOwner(), e.toString(), ICommonBundle.ERROR,
                JOptionPane.ERROR_MESSAGE);
            _logger.error(e);
        }
    }

    final void doTraceRoute()
    {
        try
        {
            ClientProxy.getInstance().traceRoute(createRemoteTarget());
        }
        catch (Exception e)
        {
            JOptionPane.showMessageDialog(getOwner(), e.toString(), ICommonBundle.ERROR,
                JOptionPane.ERROR_MESSAGE);
            _logger.error(e);
        }
    }

    private JButton createClearButton()
    {
        return new JButton(new AbstractAction("Clear") {

            public void actionPerformed(ActionEvent evt)
            {
                _resultArea.setText("");
            }
        });
    }

    private JButton createExitButton()
    {
        return new JButton(new AbstractAction("Exit") {

            public void actionPerformed(ActionEvent evt)
            {
            	// Removing the listener before dispose() stops the client from appending into a
            	// closed dialog's area.
            	_client.removeListener(_listener);
                dispose();
                
            }
        });
    }

    public void setAddress(String address)
    {
        _addressField.setText(address);
    }
    
    /**
     * Runs the same action as a click, on the calling thread, with a null event the handlers never
     * read; the empty-host check still applies, so set the address first.
     */
    public void perform()
    {
        _actionButton.getAction().actionPerformed(null);
    }
    
    public static class OutputListener extends DefaultListener
    {
        private JTextArea _area;
        
        public OutputListener(JTextArea area)
        {
            super("OutputListener");
            _area = area;
        }
        
        /**
         * Appends the message as given; no newline is added, so line breaks must come from the
         * sender.
         */
        public void output(String message)
        {
            _area.append(message);
        }
    }
    
}

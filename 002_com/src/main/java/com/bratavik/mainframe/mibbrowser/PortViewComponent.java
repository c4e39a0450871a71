/*
 * Shows a device's port view in a window. doQuery builds a PortViewPane from the agent properties;
 * that construction can time out or fail with I/O errors, in which case an error heading is shown
 * instead. Three callbacks let the pane start concise SNMP monitors for the node bean through
 * ConciseMonitorCreatorFactory. Closing the window ends the pane's sessions, and the window is
 * persisted only while it is open.
 */
package com.bratavik.mainframe.mibbrowser;

import com.fenbetix.app.mibbrowser.chart.PortViewPane;
import com.fenbetix.protocol.TimeoutException;
import com.fenbetix.util.AgentProperties;
import com.fenbetix.util.MibBrowserUtil;
import com.bratavik.common.model.NetworkNodeBean;
import com.bratavik.mainframe.performance.ConciseMonitorCreatorFactory;
import com.bratavik.mainframe.util.AntiAliasLabel;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;

import org.apache.log4j.Logger;
import org.openide.windows.TopComponent;

/**
 * A component top show port view.
 */
public class PortViewComponent extends TopComponent {
    /**
     * Its string form is also used as the window title in open.
     */
    private AgentProperties _agentProp;

    /**
     * Every concise monitor callback passes this to the monitor factory unchanged.
     */
    NetworkNodeBean _bean;
    
    private PortViewPane _portViewPane;

    public PortViewComponent() {

    }

    public PortViewComponent(NetworkNodeBean bean, AgentProperties agentProp) {
        _bean = bean;
        _agentProp = agentProp;
    }

    /**
     * Query the device and create the port tables.
     *  
     */
    public void doQuery() {
        Cursor currentCursor = getCursor();
        // use hourglass cursor on main - it'll only be visible if we're really
        // slow
        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

        // Set on each call, before adding either the pane, which goes to the center by default, or
        // an error label at the north.
        setLayout(new BorderLayout());
        
        // The three callbacks name dialog classes for bandwidth, input and output monitors, in
        // that order.
        try {
        	//callback for creating concise snmp monitor.
        	ActionListener[] conciseCallback = new ActionListener[]{
        	        new ConciseMonitorActionListener("com.bratavik.mainframe.performance.ConciseSnmpBandwidthMonitorFirstDialog"),
        	        new ConciseMonitorActionListener("com.bratavik.mainframe.performance.ConciseSnmpInputMonitorFirstDialog"),
        	        new ConciseMonitorActionListener("com.bratavik.mainframe.performance.ConciseSnmpOutputMonitorFirstDialog")};
        	
            _portViewPane = new PortViewPane(_agentProp, conciseCallback);
            add(_portViewPane);

        } catch (com.fenbetix.protocol.TimeoutException te) {
            // A timeout gets its own message; any other failure, I/O or not, shows the generic
            // connect error, and every case is logged at info level.
            addErrorMessage(MibBrowserUtil.CONNECT_TIME_OUT_MSG);
            Logger.getLogger(getClass()).info(te.getMessage(), te);
        } catch (IOException ioe) {
            addErrorMessage(MibBrowserUtil.CONNECT_ERROR_MSG);
            Logger.getLogger(getClass()).info(ioe.getMessage(), ioe);
        } catch (Exception e) {
            addErrorMessage(MibBrowserUtil.CONNECT_ERROR_MSG);
            Logger.getLogger(getClass()).info(e.getMessage(), e);

        } finally {
            // restore mouse to normal pointer
            setCursor(currentCursor);
            // Revalidation runs after both success and failure, so the newly added pane or label
            // is laid out.
            revalidate();
        }
    }

    private void addErrorMessage(String msg) {
        // Renders the message as a colored level-one heading, indented by four non-breaking
        // spaces.
        add(new AntiAliasLabel(
                "<HTML><H1><FONT COLOR=\"#800000\">&nbsp;&nbsp;&nbsp;&nbsp;"
                        + msg + "</FONT></H1>"), BorderLayout.NORTH);
    }

    protected void componentClosed() {
        // The pane is null if doQuery was never called or its construction failed.
        if(_portViewPane!=null)
          _portViewPane.endAllSessions();      
    }

    public void open() {
        super.open();
        setDisplayName(_agentProp + " -  Port View ");
    }

    protected String preferredID(){
        return "PORTVIEWERCOMPONENT"; 
    }

    /**
     * Persist the window only while it is opened.
     */
    public int getPersistenceType() {
        return TopComponent.PERSISTENCE_ONLY_OPENED;
    }

    /**
     * Creates a concise SNMP monitor for the node, using the given dialog class.
     */
    class ConciseMonitorActionListener implements ActionListener {
        private String _className;

        public ConciseMonitorActionListener(String className) {
            _className = className;
        }

        /**
         * Errors from creating the monitor are logged at info level rather than shown to the user.
         */
        public void actionPerformed(ActionEvent e) {
            try {
            	ConciseMonitorCreatorFactory.getInstance()
                	.createConciseMonitor(_bean, _className);
            } catch (Exception ex) {
            	Logger.getLogger(getClass()).info(ex.getMessage(), ex);
            }
        }
    }
}
